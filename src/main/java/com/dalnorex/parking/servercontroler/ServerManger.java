/*
 * Holds the single LiteHttp client that every request shares and builds the Basic authorization
 * header from a user name and password. It also adapts LiteHttp's listener callbacks to an (int
 * status, String body) shape. All access goes through the lazily created instance returned by
 * intance().
 */
package com.dalnorex.parking.servercontroler;

import android.util.Base64;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.listener.HttpListener;

import java.util.LinkedHashMap;

public class ServerManger
{
	private static ServerManger sInstance;

	private final LiteHttp mLiteHttp = new LiteHttp();

	/**
	 * Synchronized, so threads racing on the first call still get one instance and therefore one
	 * LiteHttp client.
	 */
	public static synchronized ServerManger intance()
	{
		if (sInstance == null)
		{
			sInstance = new ServerManger();
		}
		return sInstance;
	}

	public LiteHttp getLiteHttp()
	{
		return mLiteHttp;
	}

	// HTTP Basic认证头
	public LinkedHashMap<String, String> createAuthHeader(String userName,
			String password)
	{
		// NO_WRAP keeps the Base64 output on one line, because a line break inside a header value
		// would corrupt it; for example "ab" and "cd" give "ab:cd", which encodes to "YWI6Y2Q=".
		String token = Base64.encodeToString((userName + ":" + password).getBytes(),
				Base64.NO_WRAP);
		LinkedHashMap<String, String> header = new LinkedHashMap<String, String>();
		header.put("Authorization", "Basic " + token);
		return header;
	}

	// 异步请求的回调，在主线程执行
	public static abstract class AsyncResponseHandler extends HttpListener<String>
	{
		public abstract void onSuccess(int statusCode, String response);

		public abstract void onFailure(int statusCode, String errorResponse,
				Throwable e);

		@Override
		public void onSuccess(String data, int statusCode)
		{
			onSuccess(statusCode, data);
		}

		@Override
		public void onFailure(Exception e, int statusCode, String body)
		{
			onFailure(statusCode, body, e);
		}
	}
}
