package com.dalnorex.lib.mapservice;

/**
 * 地图常量
 *
 */
public final class MapConstants {
	
	/** 最大缩放率 */
	public static final float ZOOM_MAX = 20.0f;
	
	/** 最小缩放率 */
	public static final float ZOOM_MIN = 3.0f;
	
	/** 定位缩放率 */
	public final static float ZOOM_LOCATION = 15.0f;

}
