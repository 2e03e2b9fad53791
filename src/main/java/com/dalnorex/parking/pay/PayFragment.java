/*
 * Second home tab: inflates the shared plain layout and only sets the title bar text on it.
 */
package com.dalnorex.parking.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.widgets.PublicTitleLayout;

/**
 * 支付：首页第二个Tab
 */
public class PayFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // QRCodeFragment uses the same plain layout, so the title is the only difference between
        // the two tabs.
        View rootView = inflater.inflate(R.layout.fragment_plain, container, false);
        ((PublicTitleLayout) rootView.findViewById(R.id.titlebar)).setTitleName("支付");
        return rootView;
    }
}
