/*
 * Base for a home screen whose tabs each pair a ChangeColorIconView indicator with a Fragment. A
 * subclass fills mTabBundles and adds the fragments, then calls showTab. showTab walks every
 * bundle in a single transaction, so only the chosen fragment is shown and only its indicator is
 * lit.
 */
package com.dalnorex.lib.hometab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 描述：主页Tab，每个Tab由一个指示器和一个Fragment组成.
 */
public abstract class BaseTab {
	
	protected FragmentManager mFragmentManager;
	
	/**
	 * The subclass must set this before showTab runs, because showTab reads it without a null
	 * check.
	 */
	protected List<TabBundle> mTabBundles;
	
	public BaseTab(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}
	
	/**
	 * 描述：显示指定Tab的Fragment并选中其指示器，隐藏其余Tab.
	 */
	protected void showTab(int index) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (int i = 0; i < mTabBundles.size(); i++) {
			TabBundle bundle = mTabBundles.get(i);
			if (i == index) {
				transaction.show(bundle.fragment);
			} else {
				transaction.hide(bundle.fragment);
			}
			bundle.indicator.setIconAlpha(i == index ? 1f : 0f);
		}
		transaction.commit();
	}
	
	public static class TabBundle {
		
		public final ChangeColorIconView indicator;
		
		public final Fragment fragment;
		
		public TabBundle(ChangeColorIconView indicator, Fragment fragment) {
			this.indicator = indicator;
			this.fragment = fragment;
		}
	}
}
