/*
 * Base activity for the main screen. It prepares the app folders on create and finishes only after
 * two back presses within two seconds.
 */
package com.dalnorex.parking.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

public class BaseMainFragmentAct extends FragmentActivity {

	private long mExitTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// APP根目录初始化
		BaseApplication.instance().initAppFolders();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 两秒内连按两次返回键才退出
			if ((System.currentTimeMillis() - mExitTime) > 2000) {

				mExitTime = System.currentTimeMillis();

				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
}
