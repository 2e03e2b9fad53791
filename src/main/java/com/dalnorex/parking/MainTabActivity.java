/*
 * Main screen with four tabs, each an indicator view paired with its own fragment. On create it
 * sets the layout first. It then builds the list of TabBundle pairs from views in that layout.
 * Finally it hands the list and the fragment container id to ClickTab, which works with the
 * activity's support fragment manager.
 */
package com.dalnorex.parking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalnorex.lib.hometab.BaseTab;
import com.dalnorex.lib.hometab.ChangeColorIconView;
import com.dalnorex.lib.hometab.ClickTab;
import com.dalnorex.parking.base.BaseMainFragmentAct;
import com.dalnorex.parking.park.ParkFragment;
import com.dalnorex.parking.pay.PayFragment;
import com.dalnorex.parking.personal.PersonalFragment;
import com.dalnorex.parking.qrcode.QRCodeFragment;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseMainFragmentAct {
	
	private ClickTab mHomeTab;
	
	private List<BaseTab.TabBundle> mTabBundles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initTabBundles, otherwise findViewById finds no indicator
		// views.
		setContentView(R.layout.activity_main);
		
		initTabBundles();
		
		mHomeTab = new ClickTab(getSupportFragmentManager());
		// Tabs are handed over in the order they were added, so index 0 is the ParkFragment pair.
		mHomeTab.setup(mTabBundles, R.id.id_fragment_layput);
	}
	
	private void initTabBundles() {
		// Each block joins an indicator found by id with a newly created fragment. Adding a tab
		// means adding one more such block in the desired position.
		mTabBundles = new ArrayList<>();

		ChangeColorIconView indicatorOne = (ChangeColorIconView) 
				findViewById(R.id.id_indicator_one);
		Fragment fragmentOne = new ParkFragment();
		BaseTab.TabBundle tabBundleOne = new BaseTab.TabBundle(indicatorOne, fragmentOne);
		mTabBundles.add(tabBundleOne);
		
		ChangeColorIconView indicatorTwo = (ChangeColorIconView) 
				findViewById(R.id.id_indicator_two);
		Fragment fragmentTwo = new PayFragment();
		BaseTab.TabBundle tabBundleTwo = new BaseTab.TabBundle(indicatorTwo, fragmentTwo);
		mTabBundles.add(tabBundleTwo);

		ChangeColorIconView indicatorThree = (ChangeColorIconView) 
				findViewById(R.id.id_indicator_three);
		Fragment fragmentThree = new QRCodeFragment();
		BaseTab.TabBundle tabBundleThree = new BaseTab.TabBundle(indicatorThree, fragmentThree);
		mTabBundles.add(tabBundleThree);

		ChangeColorIconView indicatorFour = (ChangeColorIconView) 
				findViewById(R.id.id_indicator_four);
		Fragment fragmentFour = new PersonalFragment();
		BaseTab.TabBundle tabBundleFour = new BaseTab.TabBundle(indicatorFour, fragmentFour);
		mTabBundles.add(tabBundleFour);
	}
	
}
