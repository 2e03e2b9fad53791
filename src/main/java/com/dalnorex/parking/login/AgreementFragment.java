/*
 * Shows the service agreement screen: it inflates a fixed layout, then sets the inherited title
 * bar's title, a back icon and the click listener that getBackListener() supplies.
 */
package com.dalnorex.parking.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;

public class AgreementFragment extends CommonFragment {
    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_agreement, container, false);
        // The title bar is set up only after inflation, on each view creation, so a recreated view
        // gets the same title and back action.
        initTitle();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("服务协议");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }
}
