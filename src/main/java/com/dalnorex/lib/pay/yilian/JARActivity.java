/*
 * Starts the UnionPay payment control for a transaction number and shows integration steps in a
 * text view. These are the two hooks that its base activity declares.
 */
package com.dalnorex.lib.pay.yilian;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

public class JARActivity extends BaseActivity {

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn,
			String mode) {
		// Passes tn and mode through unchanged and leaves the two middle arguments null.
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}

	@Override
	public void updateTextView(TextView tv) {
		String txt = "接入指南：\n"
				+ "1:拷贝sdkPro目录下的UPPayAssistEx.jar到libs目录下\n"
				+ "2:根据需要拷贝sdkPro/jar/data.bin至工程的assets目录下\n"
				+ "3:根据需要拷贝sdkPro/jar/XXX/XXX.so到libs目录下\n"
				+ "4:根据需要拷贝sdkPro/jar/UPPayPluginExPro.jar到工程的libs目录下\n"
				+ "5:获取tn后通过UPPayAssistEx.startPay(...)方法调用控件"
				;

		tv.setText(txt);
	}
	
}
