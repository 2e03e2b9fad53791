/*
 * Application that stores itself as a static instance in onCreate and restores the saved account
 * through UserManager. It also builds the app's download directory under its external files
 * directory.
 */
package com.dalnorex.parking.base;

import android.app.Application;

import com.dalnorex.parking.usermanager.UserManager;

import java.io.File;

public class BaseApplication extends Application {
	
	private static BaseApplication sInstance;
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication instance() {
		return sInstance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		
		// 恢复上次保存的用户名和密码
		UserManager.instance().loadConfig(this);
	}
	
	/** APP根目录 */
	public File getAppFolder() {
		return getExternalFilesDir(null);
	}
	
	/** 下载目录 */
	public File getDownloadFolder() {
		return new File(getAppFolder(), "download");
	}
	
	/**
	 * 创建APP目录，已存在时不做处理
	 */
	public void initAppFolders() {
		getDownloadFolder().mkdirs();
	}
	
}
