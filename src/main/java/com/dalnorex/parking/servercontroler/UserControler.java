/*
 * Wraps the parking server's account and user HTTP endpoints in static calls. Each call builds a
 * LiteHttp StringRequest and runs it on the client that ServerManger.intance() shares.
 * Authenticated calls add headers from createAuthHeader, taking the credentials either from the
 * caller or from the current UserManager session. Calls that rely on a verification code send no
 * such headers. Blocking variants return the raw response string, or a boolean derived from it;
 * async variants pass the caller's AsyncResponseHandler as the request listener and return at
 * once. Request bodies are flat string maps that GsonUtil serializes to JSON.
 */
package com.dalnorex.parking.servercontroler;

import android.content.Context;
import android.util.Log;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.GsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserControler
{
	/**
	 * A handler that only logs the response body under the "cwf" tag, at debug level on success
	 * and error level on failure.
	 */
	private final static ServerManger.AsyncResponseHandler mAsyncResponseHandler = new ServerManger.AsyncResponseHandler()
	{
		public void onSuccess(int statusCode, String response)
		{
			Log.d("cwf", "---onSuccess--response=" + response);
		}

		public void onFailure(int statusCode, String errorResponse, Throwable e)
		{
			Log.e("cwf", "---onFailure--response=" + errorResponse);
		};
	};

	public static String login(Context context, String userName,
			String password)
	{
		// perform waits for the reply on the calling thread, so this call blocks until the server
		// answers.
		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();
		// Credentials travel only in the headers that createAuthHeader builds, since the POST
		// carries no body; the raw response string is returned unparsed.
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(userName, password);

		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/account/login/").setHeaders(map).setMethod(
				HttpMethods.Post);

		String result = liteHttp.perform(req);

		Log.d("cwf", "login -- result=" + result);

		return result;
	}
	
	//同步
	public static User getUser(Context context, String userName,
			String password)
	{
		// Blocking variant: it sends the same authenticated GET as the async overload below, but
		// parses the reply into a User itself.
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(userName, password);
		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/user/").setHeaders(map).setMethod(
						HttpMethods.Get);
		
		String result = liteHttp.perform(req);
		
		Log.d("cwf", "getUser -- result=" + result);
		
		User user = null;
		// Only a null result gives a null User; any non-null body goes straight to Gson, with no
		// status check before it.
		if (result != null) 
		{
			user = GsonUtil.createGson().fromJson(result,
					User.class);
		}
		return user;
	}
	
	//异步
	public static void getUser(Context context, String userName,
			String password, ServerManger.AsyncResponseHandler responseHandler)
	{
		// Async variant: the reply goes to responseHandler as a raw string and is never turned
		// into a User here, so the caller does its own parsing.
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(userName, password);
		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/user/").setHeaders(map).setMethod(
				HttpMethods.Get);
		
		// The listener must be set before performAsync, because the request is handed to the
		// client at that call.
		req.setHttpListener(responseHandler);
        liteHttp.performAsync(req);
	}

	// 获取短信验证码
	public static String getAuthCode(String phone)
	{
		// No auth header is sent here. The phone number is appended to the query string as given,
		// and the server's raw reply is returned.
		String url = "http://203.0.113.20:8080/v0.1/account/verify/?phone_number=" + phone;

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		final StringRequest req = new StringRequest(url)
				.setMethod(HttpMethods.Get);

		String result = liteHttp.perform(req);

		Log.d("cwf", "getAuthCode -- result=" + result);
		return result;
	}

	// 注册
	public static boolean register(String phone, String carNum, String authCode)
	{
		// The keys must match the server's JSON field names; JsonBody sends the serialized map as
		// the request body.
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("phone_number", phone);// 手机号
		h.put("plate_number", carNum);// 车牌号
		h.put("verification_code", authCode);// 验证码

		String strJson = GsonUtil.createGson().toJson(h);

		Log.d("cwf", "register -- strJson=" + strJson);

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		// 注意设置post方法
		final StringRequest req = new StringRequest("http://203.0.113.20:8080/v0.1/account/register/");
		req.setMethod(HttpMethods.Post);

		req.setHttpBody(new JsonBody(strJson));

		String result = liteHttp.perform(req);

		Log.d("cwf", "register -- result=" + result);

		// Success means only that perform returned a non-null string; the content of the reply is
		// not examined.
		return result != null;
	}

	// 设置登录密码
	public static boolean setLoginPassword(String phone, String password,
			String authCode)
	{
		// Shares createRequest with the async overload, so both send the same body to the same
		// endpoint; only the delivery of the result differs.
		final StringRequest req = createRequest(phone, password, authCode);

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();
		String result = liteHttp.perform(req);

		return result != null;
	}

	// 设置登录密码
	public static void setLoginPassword(String phone, String password,
			String authCode, ServerManger.AsyncResponseHandler responseHandler)
	{
		final StringRequest req = createRequest(phone, password, authCode);
		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();
	    
		req.setHttpListener(responseHandler);
        liteHttp.performAsync(req);
	}

	/**
	 * Builds the unauthenticated password-reset request: identity is proven by the verification
	 * code in the JSON body rather than by headers, so it works before the user has a session.
	 */
	private static StringRequest createRequest(String phone, String password,
			String authCode)
	{
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("phone_number", phone);// 手机号
		h.put("password", password);// 密码
		h.put("verification_code", authCode);// 验证码

		String strJson = GsonUtil.createGson().toJson(h);

		// 注意设置post方法
		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/account/reset_password/");
		req.setMethod(HttpMethods.Post);

		req.setHttpBody(new JsonBody(strJson));
		return req;
	}

	// 设置支付密码
	public static void setPayPassword(String phone, String payPassword,
			String authCode, ServerManger.AsyncResponseHandler responseHandler)
	{
		// The new pay password goes under the same "password" key that the login reset uses; only
		// the endpoint tells the two requests apart.
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("phone_number", phone);// 手机号
		h.put("password", payPassword);// 密码
		h.put("verification_code", authCode);// 验证码

		// 获取当前用户的用户名、密码
		UserManager um = UserManager.instance();
		// Unlike the login reset, this call is authenticated with the credentials stored in
		// UserManager. The stored user name and password must therefore be set before calling, or
		// the auth headers are built from whatever values are there.
		String userName = um.getUserName();
		String password = um.getPassWord();
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(userName, password);

		String strJson = GsonUtil.createGson().toJson(h);

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		// 注意设置post方法
		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/account/reset_payment_password/");
		req.setHeaders(map);
		req.setMethod(HttpMethods.Post);

		req.setHttpBody(new JsonBody(strJson));

		req.setHttpListener(responseHandler);
		liteHttp.performAsync(req);
	}
	
	// 更换手机号
	public static void modifyPhone(String phone, String authCode, ServerManger.AsyncResponseHandler responseHandler)
	{
		// Sends the new number together with a verification code, authenticated with the stored
		// session credentials; this endpoint takes PUT, not POST.
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("phone_number", phone);// 新手机号
		h.put("verification_code", authCode);// 验证码

		// 获取当前用户的用户名、密码
		UserManager um = UserManager.instance();
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(um.getUserName(), um.getPassWord());

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		// 注意设置put方法
		final StringRequest req = new StringRequest("http://203.0.113.20:8080/v0.1/account/update_phone/");
		req.setMethod(HttpMethods.Put);
		req.setHeaders(map);

		req.setHttpBody(new JsonBody(GsonUtil.createGson().toJson(h)));

		req.setHttpListener(responseHandler);
		liteHttp.performAsync(req);
	}
	
	//修改登录密码
	public static void modifyLoginPassword(String oldPassword,String newPassword,ServerManger.AsyncResponseHandler responseHandler)
	{
		// Both modify methods delegate to modifyPassword and differ only in the endpoint URL.
		modifyPassword("http://203.0.113.20:8080/v0.1/account/update_password/", oldPassword, newPassword, responseHandler);
	}
	
	//修改支付密码
	public static void modifyPayPassword(String oldPassword,String newPassword,ServerManger.AsyncResponseHandler responseHandler)
	{
		modifyPassword("http://203.0.113.20:8080/v0.1/account/update_payment_password/", oldPassword, newPassword, responseHandler);
	}
		
	/**
	 * PUTs the old and new passwords as JSON under the stored UserManager credentials; the result
	 * reaches the caller only through responseHandler.
	 */
	private static void modifyPassword(String url,String oldPassword,String newPassword,ServerManger.AsyncResponseHandler responseHandler)
	{
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("old_password", oldPassword);// 旧密码
		h.put("new_password", newPassword);// 新密码

		String strJson = GsonUtil.createGson().toJson(h);

		// 获取当前用户的用户名、密码
		UserManager um = UserManager.instance();
		String userName = um.getUserName();
		String password = um.getPassWord();
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(userName, password);

		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		// 注意设置put方法
		final StringRequest req = new StringRequest(url);
		req.setMethod(HttpMethods.Put);
		req.setHeaders(map);

		req.setHttpBody(new JsonBody(strJson));

		req.setHttpListener(responseHandler);
		liteHttp.performAsync(req);
	}
}
