/*
 * Login screen that collects phone and password, runs the login on a LoginTask and reports the
 * outcome to the host activity through FragmentCallback. doLogin is the shared blocking step, also
 * reused by RegisterFragment. It makes two server calls and, only when both succeed, stores the
 * account in UserManager and saves it. The prefill and the auto-login read the account that
 * UserManager restored earlier.
 */
package com.dalnorex.parking.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalnorex.parking.R;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.DialogHelper;
import com.dalnorex.parking.widgets.IconEditTextLayout;

/**
 * Login with phone and password; with the AUTO_LOGIN argument set it logs in at once with the
 * saved account.
 */
public class LoginFragment extends Fragment {
    private FragmentCallback mCallback;
    private View mRootView;
    private IconEditTextLayout mPhoneEdit;
    private IconEditTextLayout mPasswordEdit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException.
        mCallback = (FragmentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        mPhoneEdit = (IconEditTextLayout) mRootView.findViewById(R.id.login_phone_edit);
        mPasswordEdit = (IconEditTextLayout) mRootView.findViewById(R.id.login_password_edit);

        initUI();

        UserManager um = UserManager.instance();
        // A saved user name is shown even when auto-login does not run.
        if (um.getUserName() != null) {
            mPhoneEdit.setText(um.getUserName());
        }
        // Auto-login needs the AUTO_LOGIN argument plus a non-empty saved name and password.
        // Missing arguments count as false.
        boolean autoLogin = getArguments() != null && getArguments().getBoolean(LoginActivity.AUTO_LOGIN);
        if (autoLogin && !TextUtils.isEmpty(um.getUserName()) && !TextUtils.isEmpty(um.getPassWord())) {
            new LoginTask(um.getUserName(), um.getPassWord()).execute();
        }
        return mRootView;
    }

    private void initUI() {
        mRootView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the password is taken as typed, so spaces stay part of
                // it.
                String phone = mPhoneEdit.getText().trim();
                String password = mPasswordEdit.getText();
                if (phone.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                new LoginTask(phone, password).execute();
            }
        });

        mRootView.findViewById(R.id.login_register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCallback(LoginFragment.this, LoginActivity.FREGMENT_REGISTER);
            }
        });

        mRootView.findViewById(R.id.login_forget_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCallback(LoginFragment.this, LoginActivity.FREGMENT_FORGET);
            }
        });
    }

    /**
     * Logs in and fetches the user; on success UserManager holds name, password and user, and the
     * config is saved. Runs the requests synchronously, so call it off the main thread.
     */
    static boolean doLogin(Context context, String phone, String password) {
        // Only a null reply from login counts as failure here; the user fetch that follows decides
        // the rest.
        if (UserControler.login(context, phone, password) == null) {
            return false;
        }
        User user = UserControler.getUser(context, phone, password);
        if (user == null) {
            return false;
        }
        // UserManager is updated only after both requests succeed, and saveConfig comes last so
        // the saved config holds the new name, password and user.
        UserManager um = UserManager.instance();
        um.setUserName(phone);
        um.setPassWord(password);
        um.setUser(user);
        um.saveConfig(context);
        return true;
    }

    private class LoginTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private String phone;
        private String password;

        public LoginTask(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so the application context is read here and
            // handed to doInBackground in place of the fragment's own context.
            mContext = getContext().getApplicationContext();
            mProgressDialog = DialogHelper.showProgressDialog(getContext(), this, "登录中，请稍后。。。");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return doLogin(mContext, phone, password);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Checked first because the dialog may no longer be showing when the task ends.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (success) {
                // On success, control goes to the host with FREGMENT_LOGIN_DONE; the fragment does
                // no navigation itself.
                mCallback.onCallback(LoginFragment.this, LoginActivity.FREGMENT_LOGIN_DONE);
            } else {
                Toast.makeText(getContext(), "登录失败，请检查账号密码", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
