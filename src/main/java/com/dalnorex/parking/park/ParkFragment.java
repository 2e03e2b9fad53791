/*
 * First home tab. It inflates the park layout and sets the title bar text. Tapping the history
 * entrance opens the parking history screen in CommonFragmentAct.
 */
package com.dalnorex.parking.park;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.parkhistory2.ParkHistoryFragment2;
import com.dalnorex.parking.widgets.PublicTitleLayout;

/**
 * 停车：首页第一个Tab
 */
public class ParkFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_park, container, false);
        ((PublicTitleLayout) rootView.findViewById(R.id.titlebar)).setTitleName("停车");

        rootView.findViewById(R.id.entrance_park_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ParkHistoryFragment2 is passed by class name for CommonFragmentAct to open, with
                // null as the last argument.
                CommonFragmentAct.enterFrament(getContext(), ParkHistoryFragment2.class.getName(), null);
            }
        });
        return rootView;
    }
}
