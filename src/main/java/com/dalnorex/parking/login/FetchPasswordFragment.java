/*
 * Runs password recovery as two panels inside one view: first phone number and verification code,
 * then a new password entered twice. The countdown button checks the phone, starts the countdown
 * and requests a code on a separate thread. The next button only checks that a code was typed and
 * swaps panels. Submit validates the passwords and starts ResetTask, which sends phone, new
 * password and code together. It then either returns to the code panel or reports
 * FREGMENT_FORGET_DONE to the host through FragmentCallback.
 */
package com.dalnorex.parking.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalnorex.parking.R;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.DialogHelper;
import com.dalnorex.parking.util.TextProUitl;
import com.dalnorex.parking.widgets.CountDownButton;
import com.dalnorex.parking.widgets.IconEditTextLayout;

public class FetchPasswordFragment extends Fragment {
    private FragmentCallback mCallback;
    private View mRootView;
    private CountDownButton mCountDownButton;
    private IconEditTextLayout mFetchPhoneEdit;
    private IconEditTextLayout mAuthCodeEdit;
    private IconEditTextLayout mPasswordEdit;
    private IconEditTextLayout mPasswordSureEdit;
    private View mFetchAuthLayout;
    private View mResetLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback; any other host makes this cast throw
        // ClassCastException on attach.
        mCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fetch_password, container, false);

        mCountDownButton = (CountDownButton) mRootView.findViewById(R.id.fetch_authcode_btn);
        mFetchPhoneEdit = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_phone_edit);
        mAuthCodeEdit = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_authcode_edit);
        mFetchAuthLayout = mRootView.findViewById(R.id.fetch_auth_layout);
        mResetLayout = mRootView.findViewById(R.id.fetch_reset_layout);
        mPasswordEdit = (IconEditTextLayout) mRootView.findViewById(R.id.register_password_1_et);
        mPasswordSureEdit = (IconEditTextLayout) mRootView.findViewById(R.id.register_password_2_et);

        initUI();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        mCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = mFetchPhoneEdit.getText();
                // Only the trimmed length is checked, so any 11 characters pass; null, empty or a
                // 10-character entry shows the toast and sends nothing.
                if (phone == null || phone.trim().length() != 11) {
                    Toast.makeText(getContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is made, and the result of getAuthCode
                // is never read, so the button counts down even if the request fails.
                mCountDownButton.startCountDown(60000L, 1000);
                // The network request runs off the UI thread; phone is final so the anonymous
                // thread can capture it.
                Thread getAuthCodeThr = new Thread() {
                    @Override
                    public void run() {
                        UserControler.getAuthCode(phone.trim());
                    }
                };
                getAuthCodeThr.start();
            }
        });

        final View nextBtn = mRootView.findViewById(R.id.fetch_auth_submit);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authCode = mAuthCodeEdit.getText();
                // The code is not checked with the server here; it is sent only with the reset
                // request, so a wrong code surfaces as a failed reset.
                if (authCode == null || authCode.trim().isEmpty()) {
                    Toast.makeText(getContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code panel is hidden rather than removed, so its fields keep their text for
                // the reset request and for a return after failure.
                mResetLayout.setVisibility(View.VISIBLE);
                mFetchAuthLayout.setVisibility(View.GONE);
            }
        });

        final View sumitBtn = mRootView.findViewById(R.id.register_submit_btn);
        sumitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkPasswordInfo returns null when both entries are acceptable, otherwise the
                // message shown in the toast.
                String checkRet = TextProUitl.checkPasswordInfo(mPasswordEdit.getText(), mPasswordSureEdit.getText());
                if (checkRet != null) {
                    Toast.makeText(getContext(), checkRet, Toast.LENGTH_SHORT).show();
                    return;
                }
                doResetPassword();
            }
        });

    }

    private void doResetPassword() {
        // Values are read from the fields at submit time; the constructor order is phone,
        // password, authCode, which differs from the field order of the form.
        ResetTask task = new ResetTask(mFetchPhoneEdit.getText(), mPasswordEdit.getText(), mAuthCodeEdit.getText());
        task.execute();
    }

    private class ResetTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private String phone;
        private String authCode;
        private String password;

        public ResetTask(String phone, String password, String authCode) {
            this.phone = phone;
            this.password = password;
            this.authCode = authCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The application context is captured before the work starts, so the failure toast in
            // onPostExecute still has a context if the fragment is detached by then.
            mContext = getContext().getApplicationContext();
            mProgressDialog = DialogHelper.showProgressDialog(getContext(), this, "努力连接中，请稍后。。。");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread; the Boolean it returns is passed to onPostExecute on
            // the UI thread.
            return UserControler.setLoginPassword(phone, password, authCode);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // On failure the user goes back to the code panel, because the same code is sent again
            // on the next attempt.
            if (!aBoolean) {
                Toast.makeText(mContext, "重置密码失败，请重试", Toast.LENGTH_SHORT).show();
                mFetchAuthLayout.setVisibility(View.VISIBLE);
                mResetLayout.setVisibility(View.GONE);
            } else {
                // Store the phone as the user name and clear any saved password before the host
                // returns to the login screen, unless the screen was closed meanwhile.
                UserManager.instance().setUserName(phone);
                UserManager.instance().setPassWord(null);
                if (isAdded()) {
                    mCallback.onCallback(FetchPasswordFragment.this, LoginActivity.FREGMENT_FORGET_DONE);
                }
            }
        }
    }

}
