/*
 * Base fragment for pages hosted by CommonFragmentAct. It keeps the host activity from onAttach
 * and holds the shared title bar and its parent, which the host passes in through setTitleBar. It
 * also offers helpers to finish the host, drop the title bar, or open another fragment in a new
 * host activity.
 */
package com.dalnorex.parking.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.widgets.PublicTitleLayout;

public class CommonFragment extends Fragment {
	
	/** 所在的Activity */
	Activity mCommonAct;
	
	/** 返回的监听响应 */
	View.OnClickListener mBackListener;
	
	/** Fragment所在的Activity父布局容器 */
	private ViewGroup mParentLayout;
	
	/** 公共标题栏 */
	protected PublicTitleLayout mTitleBar;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The cast assumes the context is an Activity. mCommonAct backs both the back listener and
		// quitCommonAct.
		mCommonAct = (Activity) context;
	}
	
	protected View.OnClickListener getBackListener() {
		// Created lazily once and then reused, so repeated calls return the same listener.
		if (mBackListener == null ) {
			mBackListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCommonAct.finish();
				}
			};
		}
		
		return mBackListener;
	}

	/**
	 * 设置公共标题栏：
	 * @param titleBar
	 * @param parentLayout
	 */
	public void setTitleBar(PublicTitleLayout titleBar, ViewGroup parentLayout) {
		mTitleBar = titleBar;
		mParentLayout = parentLayout;
	}
	
	/**
	 * 删除父标题栏：
	 */
	protected void removeParentTitle() {
		if (mParentLayout != null) {
			mParentLayout.removeView(mTitleBar);
		}
		
		mTitleBar = null;
	}
	
	/**
	 * 退出公共Fragment所在的Activity：
	 */
	protected void quitCommonAct() {
		mCommonAct.finish();
	}
	
	/**
	 * 描述：跳转到新的Fragment.
	 * @param className Fragment类路径
	 */
	protected void enterFrament(String className) {
		Intent intent = new Intent(getContext(),  CommonFragmentAct.class);
		intent.putExtra(CommonFragmentAct.FRAGMENT_CLASS, className);
		startActivity(intent);
	}

}
