/*
 * Creates Gson instances that read and write Date fields as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.dalnorex.parking.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil
{
	// 与服务器约定的日期格式
	public static Gson createGson()
	{
		// A new Gson is built on every call.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}
}
