/*
 * Account security screen built on CommonFragment. After inflation it sets up the inherited title
 * bar with a back action. Tapping the modify-phone entry opens ModifyPhoneFragment through the
 * inherited enterFrament.
 */
package com.dalnorex.parking.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;

public class AccountFragment extends CommonFragment {

    View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_account, container, false);

        // Runs after inflation because initUI looks up views in mRootView.
        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("账户安全");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        View modifyPhone = mRootView.findViewById(R.id.entrance_modify_phone);
        modifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fragment is named by its class name, the form enterFrament takes
                // here.
                enterFrament(ModifyPhoneFragment.class.getName());
            }
        });
    }
}
