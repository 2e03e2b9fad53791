/*
 * Tab switcher driven by taps. setup adds every fragment to one container and wires each
 * indicator's click to showTab with that indicator's own index. It then shows the first tab.
 */
package com.dalnorex.lib.hometab;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * 描述：点击指示器切换的Tab.
 */
public class ClickTab extends BaseTab {
	
	public ClickTab(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	
	/**
	 * 描述：把所有Fragment加入容器，显示第一个，点击指示器切换到对应的Fragment.
	 * @param tabBundles Tab列表
	 * @param containerId Fragment容器id
	 */
	public void setup(List<TabBundle> tabBundles, int containerId) {
		mTabBundles = tabBundles;
		
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (TabBundle bundle : tabBundles) {
			transaction.add(containerId, bundle.fragment);
		}
		// The add transaction is committed before showTab builds its show/hide transaction for the
		// same fragments, so the two are queued in that order.
		transaction.commit();
		
		for (int i = 0; i < tabBundles.size(); i++) {
			final int index = i;
			tabBundles.get(i).indicator.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}
}
