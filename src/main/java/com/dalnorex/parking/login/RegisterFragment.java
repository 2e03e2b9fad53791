/*
 * Registration in two stages inside one layout. The auth stage asks for phone, auth code and plate
 * number, and the password stage asks for the password twice. Switching stages only toggles the
 * visibility of mAuthLayout and mPasswordLayout. The final submit runs RegisterTask, which
 * registers, sets the password and logs in through LoginFragment.doLogin. It then reports success
 * to the host through FragmentCallback, or goes back to the auth stage.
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
import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.util.DialogHelper;
import com.dalnorex.parking.util.TextProUitl;
import com.dalnorex.parking.widgets.CountDownButton;
import com.dalnorex.parking.widgets.IconEditTextLayout;

/**
 * Two-step registration in one layout, as in FetchPasswordFragment: phone, auth code and plate
 * number first, then the password. On success the new account is logged in.
 */
public class RegisterFragment extends Fragment {
    private FragmentCallback mCallback;
    private View mRootView;
    private CountDownButton mCountDownButton;
    private IconEditTextLayout mPhoneEdit;
    private IconEditTextLayout mAuthCodeEdit;
    private IconEditTextLayout mPlateEdit;
    private IconEditTextLayout mPasswordEdit;
    private IconEditTextLayout mPasswordSureEdit;
    private View mAuthLayout;
    private View mPasswordLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        mCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_register, container, false);

        mCountDownButton = (CountDownButton) mRootView.findViewById(R.id.fetch_authcode_btn);
        mPhoneEdit = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_phone_edit);
        mAuthCodeEdit = (IconEditTextLayout) mRootView.findViewById(R.id.fetch_authcode_edit);
        mPlateEdit = (IconEditTextLayout) mRootView.findViewById(R.id.register_plate_edit);
        mAuthLayout = mRootView.findViewById(R.id.fetch_auth_layout);
        mPasswordLayout = mRootView.findViewById(R.id.fetch_reset_layout);
        mPasswordEdit = (IconEditTextLayout) mRootView.findViewById(R.id.register_password_1_et);
        mPasswordSureEdit = (IconEditTextLayout) mRootView.findViewById(R.id.register_password_2_et);

        initUI();
        return mRootView;
    }

    private void initUI() {
        mCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = mPhoneEdit.getText().trim();
                // Only the length is checked: any trimmed input of exactly 11 characters passes,
                // and nothing else is validated before the request.
                if (phone.length() != 11) {
                    Toast.makeText(getContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent, whatever its result, with 60000
                // ms in total and a 1000 ms step passed to CountDownButton.
                mCountDownButton.startCountDown(60000L, 1000);
                // The request runs on a plain thread so the main thread is not blocked, and its
                // return value is ignored.
                new Thread() {
                    @Override
                    public void run() {
                        UserControler.getAuthCode(phone);
                    }
                }.start();
            }
        });

        mRootView.findViewById(R.id.fetch_auth_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the code itself goes to the server later, in
                // RegisterTask.
                if (mAuthCodeEdit.getText().trim().isEmpty()) {
                    Toast.makeText(getContext(), "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Moving to the password stage keeps the auth stage's fields, which RegisterTask
                // still reads.
                mPasswordLayout.setVisibility(View.VISIBLE);
                mAuthLayout.setVisibility(View.GONE);
            }
        });

        mRootView.findViewById(R.id.register_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPasswordInfo returns null when the two entries pass, and otherwise the
                // message to show.
                String checkRet = TextProUitl.checkPasswordInfo(mPasswordEdit.getText(), mPasswordSureEdit.getText());
                if (checkRet != null) {
                    Toast.makeText(getContext(), checkRet, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Phone, plate and code are trimmed, but the password is passed as typed.
                new RegisterTask(mPhoneEdit.getText().trim(), mPlateEdit.getText().trim(),
                        mAuthCodeEdit.getText().trim(), mPasswordEdit.getText()).execute();
            }
        });

        mRootView.findViewById(R.id.register_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentAct.enterFrament(getContext(), AgreementFragment.class.getName(), null);
            }
        });
    }

    private class RegisterTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private String phone;
        private String plate;
        private String authCode;
        private String password;

        public RegisterTask(String phone, String plate, String authCode, String password) {
            this.phone = phone;
            this.plate = plate;
            this.authCode = authCode;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // Read on the main thread so doInBackground works with the application context rather
            // than the fragment's.
            mContext = getContext().getApplicationContext();
            mProgressDialog = DialogHelper.showProgressDialog(getContext(), this, "努力连接中，请稍后。。。");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The three blocking steps run in order, and && stops at the first failure. If
            // register fails, no password is set and no login is tried. If setLoginPassword fails,
            // the account exists but doLogin is skipped.
            return UserControler.register(phone, plate, authCode)
                    && UserControler.setLoginPassword(phone, password, authCode)
                    && LoginFragment.doLogin(mContext, phone, password);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Guarded because the dialog may already be gone when the task finishes.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (success) {
                // On success the account is already logged in and saved by doLogin, so the host
                // only receives FREGMENT_REGISTER_DONE.
                mCallback.onCallback(RegisterFragment.this, LoginActivity.FREGMENT_REGISTER_DONE);
            } else {
                // Back to the first step to enter a code again.
                Toast.makeText(getContext(), "注册失败，请重试", Toast.LENGTH_SHORT).show();
                mAuthLayout.setVisibility(View.VISIBLE);
                mPasswordLayout.setVisibility(View.GONE);
            }
        }
    }
}
