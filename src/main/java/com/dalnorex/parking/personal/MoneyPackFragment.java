/*
 * Shows the wallet screen: the balance from UserManager's cached user, and a button that opens
 * RechargeAct. The balance is read only once in initUI, when the view is created. It is not
 * refreshed while the screen stays open, even after coming back from a recharge.
 */
package com.dalnorex.parking.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.recharge.RechargeAct;
import com.dalnorex.parking.usermanager.UserManager;

public class MoneyPackFragment extends CommonFragment {

    View mRootView;

    TextView mMoneyPackTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_money_pack, container, false);

        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("我的钱包");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        mMoneyPackTv = (TextView) mRootView.findViewById(R.id.money_total_tv);
        // The balance is shown in its plain String.valueOf form, with no currency formatting.
        mMoneyPackTv.setText(String.valueOf(UserManager.instance().getUser().getAccountBalance()));

        View rechargeBtn = mRootView.findViewById(R.id.money_recharge_btn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge runs as a separate activity started from here, not as a fragment pushed
                // through enterFrament.
                Intent intent = new Intent(getContext(), RechargeAct.class);
                startActivity(intent);
            }
        });
    }
}
