/*
 * Lets the user replace the account's phone number: it shows the stored current number, requests a
 * verification code for a new number, then submits the number and code to the server. initUI wires
 * both buttons and must run after the layout is inflated in onCreateView, since every view is
 * looked up from mRootView. The code request runs on a plain background thread and its result is
 * ignored. The submit goes through an asynchronous handler whose success path saves the number
 * locally and closes the screen.
 */
package com.dalnorex.parking.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragment;
import com.dalnorex.parking.servercontroler.ServerManger;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.widgets.CountDownButton;
import com.dalnorex.parking.widgets.IconEditTextLayout;

public class ModifyPhoneFragment extends CommonFragment {

    View mRootView;

    TextView mCurPhoneTv;
    IconEditTextLayout mPhoneInputEt;
    IconEditTextLayout mAuthCodeEt;

    CountDownButton  mCountDownButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_modify_phone, container, false);

        initUI();

        return mRootView;
    }

    private void initTitle() {
        mTitleBar.setTitleName("号码更换");
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "\t");
        mTitleBar.setLeftClickListener(getBackListener());
    }

    private void initUI() {
        initTitle();

        mCurPhoneTv = (TextView) mRootView.findViewById(R.id.modify_phone_cur_phone);
        mPhoneInputEt = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_phone_edit);
        mAuthCodeEt = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_authcode_edit);
        mCountDownButton = (CountDownButton) mRootView.findViewById(R.id.fetch_authcode_btn);

        // Shows the number held by UserManager, not one fetched from the server.
        mCurPhoneTv.setText(UserManager.instance().getPhoneNumber());

        mCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = mPhoneInputEt.getText();
                // Only the trimmed length is checked, so any 11 characters pass, while "138 0000
                // 0000" with inner spaces (13 characters) is rejected.
                if (phone != null && phone.trim().length() == 11) {
                    // Counts down 60000 ms in 1000 ms ticks, and starts before the request is
                    // sent, so the cooldown runs even if the request fails.
                    mCountDownButton.startCountDown(60000, 1000);
                    // getAuthCode is called synchronously, so it is moved to a new thread to keep
                    // it off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            UserControler.getAuthCode(phone.trim());
                        }
                    }.start();
                } else {
                    Toast.makeText(getContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        View submitBtn = mRootView.findViewById(R.id.fetch_auth_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = mPhoneInputEt.getText();
                String authCode = mAuthCodeEt.getText();
                // The number is checked again because the user may edit it after requesting a
                // code.
                if (phone == null || phone.trim().length() != 11) {
                    Toast.makeText(getContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (authCode == null || authCode.trim().isEmpty()) {
                    Toast.makeText(getContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserControler.modifyPhone(phone.trim(), authCode.trim(), new ServerManger.AsyncResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Stores the trimmed number through setUserName and writes the config
                        // before quitCommonAct leaves the screen.
                        UserManager.instance().setUserName(phone.trim());
                        UserManager.instance().saveConfig(getContext());
                        Toast.makeText(getContext(), "号码更换成功", Toast.LENGTH_SHORT).show();
                        quitCommonAct();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorResponse, Throwable e) {
                        // The screen stays open with the entered values, so the user can retry or
                        // request a new code.
                        Toast.makeText(getContext(), "号码更换失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
