/*
 * Runs an Alipay payment through the SDK's PayTask and returns the raw result string. A separate
 * check parses that string with PayResult and reduces its status code to a boolean.
 */
package com.dalnorex.lib.pay.zhifubao;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 描述：用于支付宝与平台交互控制器。
 */
public class AliPayController {
	
	/**
	 * 执行支付宝支付：
	 * @param activity
	 * @param payInfo
	 * @return
	 */
	public static String pay(Activity activity, String payInfo) {
		PayTask payTask = new PayTask(activity);
		return payTask.pay(payInfo, true);
	}

	/**
	 * 判断是否支付宝支付成功：
	 * @param strResult
	 * @return
	 */
	public static boolean checkSuccess(String strResult) {
		PayResult payResult = new PayResult(strResult);
		// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
		String resultInfo = payResult.getResult();
		String resultStatus = payResult.getResultStatus();
		
		// Only the exact status "9000" yields true. The status "8000" (still awaiting
		// confirmation), any other code and a null status all return false.
		boolean isSuccess = false;

		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
			isSuccess = true;
		} else {
			// 判断resultStatus 为非"9000"则代表可能支付失败
			// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
			if (TextUtils.equals(resultStatus, "8000")) {
			}
		}
		
		return isSuccess;
	}
	
}
