/*
 * Sends two personal-account requests to the server, both through the shared LiteHttp instance
 * from ServerManger. checkUpgrade runs in the background and hands the result to the given
 * handler. submitSuggest blocks until the server answers and returns the answer.
 */
package com.dalnorex.parking.servercontroler;

import android.content.Context;

import com.litesuits.http.LiteHttp;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.JsonBody;
import com.litesuits.http.request.param.HttpMethods;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.GsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PersonalContrller
{
	// 检查更新（异步）
	public static void checkUpgrade(Context context,
			ServerManger.AsyncResponseHandler responseHandler)
	{
		LiteHttp liteHttp = ServerManger.intance().getLiteHttp();

		final StringRequest req = new StringRequest(
				"http://203.0.113.10:8080/v0.1/version/").setMethod(HttpMethods.Get);

		// The handler receives the outcome through LiteHttp's listener callbacks; performAsync
		// returns at once, without waiting for the response.
		req.setHttpListener(responseHandler);
		liteHttp.performAsync(req);
	}

	// 提交建议反馈（同步）
	public static String submitSuggest(Context context, String comment)
	{
		// The JSON body is a single object holding the user's text, for example {"comment":"..."},
		// serialized with the shared Gson settings.
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("comment", comment);

		UserManager um = UserManager.instance();
		// The credentials are read from UserManager at the time of the call, so it must already
		// hold the logged-in name and password.
		LinkedHashMap<String, String> map = ServerManger.intance()
				.createAuthHeader(um.getUserName(), um.getPassWord());

		final StringRequest req = new StringRequest(
				"http://203.0.113.20:8080/v0.1/user/suggestion/").setHeaders(map)
				.setMethod(HttpMethods.Post)
				.setHttpBody(new JsonBody(GsonUtil.createGson().toJson(h)));

		return ServerManger.intance().getLiteHttp().perform(req);
	}
}
