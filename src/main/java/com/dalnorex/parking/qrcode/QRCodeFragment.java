/*
 * Supplies the third home-screen tab as a fragment whose view is a plain layout with only its
 * title bar's text set.
 */
package com.dalnorex.parking.qrcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.widgets.PublicTitleLayout;

/**
 * 二维码：首页第三个Tab
 */
public class QRCodeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_plain, container, false);
        ((PublicTitleLayout) rootView.findViewById(R.id.titlebar)).setTitleName("二维码");
        return rootView;
    }
}
