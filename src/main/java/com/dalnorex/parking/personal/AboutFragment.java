/*
 * About screen built on CommonFragment. onCreateView inflates the layout, then initUI sets up the
 * inherited title bar with a back action. It also writes the app's version code from DeviceUtil
 * into a text view.
 */
package com.dalnorex.parking.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.util.DeviceUtil;

public class AboutFragment extends CommonFragment {

    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_about, container, false);

        // initUI must run after inflation because it looks up views in mRootView.
        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("关于我们");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        // getBackListener is inherited from CommonFragment.
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        TextView versionTv = (TextView) mRootView.findViewById(R.id.about_version_tv);
        versionTv.setText("版本号：" + DeviceUtil.getVersionCode(getContext()));
    }
}
