/*
 * Reads device facts from Android system services: display size and density, the active network,
 * the Wi-Fi IP address, the Android ID and the app's version code. It can also hand an APK file to
 * the package installer. Each method looks up its service from the given Context on every call,
 * and the class keeps no state.
 */
package com.dalnorex.parking.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class DeviceUtil
{
	private static final String TAG = DeviceUtil.class.getSimpleName();

	/**
	 * Logs the default display's metrics at info level under the class's simple name and returns
	 * nothing.
	 */
	public static void printDeviceInfo(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		Log.i(TAG,
				"Width=" + dm.widthPixels + ", Height=" + dm.heightPixels
						+ ", Density" + dm.density + ", Dpi=" + dm.densityDpi
						+ ", xdpi=" + dm.xdpi + ", ydpi=" + dm.ydpi);
	}

	/**
	 * Fills a Point from Display.getSize, so x is the width and y the height in pixels.
	 */
	public static Point getDisplaySize(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Point p = new Point();
		d.getSize(p);
		return p;
	}

	public static int getDensityDpi(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		return dm.densityDpi;
	}

	public static float getDensity(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		return dm.density;
	}

	public static NetworkInfo getActiveNetwork(Context context)
	{
		NetworkInfo info = null;

		// The result stays null when the context or the connectivity service is missing, or when
		// no network is active.
		if (context != null)
		{
			ConnectivityManager mConnMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (mConnMgr != null)
			{
				info = mConnMgr.getActiveNetworkInfo();
			}
		}
		return info;
	}

	public static String getIp(Context context)
	{
		// Side effect: Wi-Fi is switched on if it is off, and then the address of the current
		// connection is read.
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		//打开wifi
		if (!wm.isWifiEnabled())
			wm.setWifiEnabled(true);
		
		WifiInfo wi = wm.getConnectionInfo();

		// 得到IP
		int ipAdd = wi.getIpAddress();
		return intToIp(ipAdd);
	}

	// 将获取的int转为真正的ip地址
	private static String intToIp(int i)
	{
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static String getAndroidId(Context context)
	{
		// The Secure ANDROID_ID string is upper-cased before it is returned.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID).toUpperCase();
	}

	public static int getVersionCode(Context context)
	{
		// Stays 0 if the package lookup fails, so callers should read 0 as unknown.
		int versionCode = 0;
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void installApk(Context context, String path)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-Activity context. The path is
		// turned into a file URI with the package-archive MIME type.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
