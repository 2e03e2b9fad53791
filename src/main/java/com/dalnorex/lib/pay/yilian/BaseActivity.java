/*
 * Payment screen built in code, with a guide text filled by the subclass and a pay button. The
 * button passes the tn extra from the launching intent and the fixed MODE to the subclass's
 * doStartUnionPayPlugin. onActivityResult turns the returned pay_result string into a dialog
 * message.
 */
package com.dalnorex.lib.pay.yilian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：银联支付页面：显示接入说明，点击支付按钮用intent中的tn调起银联控件，并提示支付结果.
 */
public abstract class BaseActivity extends Activity {
	
	public static final String EXTRA_TN = "tn";
	
	/** 银联控件模式："00"正式环境，"01"测试环境 */
	private static final String MODE = "01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView guideTv = new TextView(this);
		updateTextView(guideTv);
		layout.addView(guideTv);
		
		Button payBtn = new Button(this);
		payBtn.setText("银联支付");
		payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getStringExtra returns null when the launching intent has no tn extra, and the
				// value is passed on unchecked.
				doStartUnionPayPlugin(BaseActivity.this, getIntent().getStringExtra(EXTRA_TN), MODE);
			}
		});
		layout.addView(payBtn);
		
		setContentView(layout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result intent, no dialog is shown at all.
		if (data == null) {
			return;
		}
		
		// 银联控件返回 success、fail 或 cancel
		String payResult = data.getStringExtra("pay_result");
		// Any other pay_result, null included, keeps this empty message, so the dialog opens with
		// only its title.
		String msg = "";
		if ("success".equalsIgnoreCase(payResult)) {
			msg = "支付成功！";
		} else if ("fail".equalsIgnoreCase(payResult)) {
			msg = "支付失败！";
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			msg = "用户取消了支付";
		}
		
		new AlertDialog.Builder(this).setTitle("支付结果通知").setMessage(msg)
				.setPositiveButton("确定", null).create().show();
	}
	
	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);
	
	public abstract void updateTextView(TextView tv);
}
