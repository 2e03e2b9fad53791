/*
 * Callback contract that reports a payment outcome as one of the integer codes below, together
 * with a message.
 */
package com.dalnorex.lib.pay;

/**
 * 描述：接收支付结果的消息回调接口。
 */
public interface PayResultListener {
	
	public static final int PAY_CODE_INVALID = -1;
	
	public static final int PAY_CODE_SUCCESS = 0;
	
	public static final int PAY_CODE_FAILED = 1;

	public static final int PAY_CODE_CANCEL = 2;
	
	public static final int PAY_CODE_NOORDER = 3;
	
	void onPayResult(int code, String message);
	
}
