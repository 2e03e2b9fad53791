/*
 * Hosts the login, register and password recovery fragments in one container and swaps them when
 * they report status codes through onCallback. Each to...Frament method sets the title bar for its
 * screen and then replaces the container content through showFrament. Register and recovery
 * screens get a back button that leads to login. Only the first login fragment of a fresh start is
 * told to auto-login. Login and register completion open MainTabActivity and finish this activity,
 * and user settings are saved whenever it is destroyed.
 */
package com.dalnorex.parking.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalnorex.parking.MainTabActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseMainFragmentAct;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.widgets.PublicTitleLayout;

public class LoginActivity extends BaseMainFragmentAct implements FragmentCallback {
    public static final String FRAGMENT_ARGS = "fragment_args";

    /**
     * Status codes for onCallback: CANCEL and FORGET_DONE lead back to login, REGISTER_DONE and
     * LOGIN_DONE leave for the main screen.
     */
    public static final int FREGMENT_CANCEL = 1;
    public static final int FREGMENT_REGISTER = 2;
    public static final int FREGMENT_FORGET = 3;
    public static final int FREGMENT_REGISTER_DONE = 4;
    public static final int FREGMENT_FORGET_DONE = 5;
    public static final int FREGMENT_LOGIN_DONE = 6;

    /**
     * This is the Bundle key for the auto-login flag; the flag itself is the boolean stored under
     * it.
     */
    public static final String AUTO_LOGIN = "true";

    PublicTitleLayout mTitleBar;
    View.OnClickListener mBackListener;

    /**
     * True only until the first login fragment is built, and then false for the rest of this
     * instance.
     */
    boolean mFirstRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        // 重建时（如旋转屏幕）不再自动登录，并回到系统恢复的注册或取回密码界面；
        // 恢复的旧Fragment须在onStart创建其视图前被替换
        mFirstRun = savedInstanceState == null;
        // On a fresh start the container is empty, so this is null and login is shown. After a
        // rotation on the register screen it holds the restored RegisterFragment, which a new
        // RegisterFragment replaces with mFirstRun already false.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.id_fragment_layput);
        if (current instanceof RegisterFragment) {
            toRegisterFrament();
        } else if (current instanceof FetchPasswordFragment) {
            toFetchPasswordFrament();
        } else {
            toLoginFragment();
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after finish() too, so a user name stored by password recovery or login is
        // persisted when leaving for the main screen.
        UserManager.instance().saveConfig(getApplicationContext());
    }

    private void initUI() {
        mTitleBar = (PublicTitleLayout)findViewById(R.id.titlebar);
        // One listener serves both the register and recovery screens; each back press builds a
        // fresh login fragment.
        mBackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoginFragment();
            }
        };
    }
    private void toLoginFragment() {
        mTitleBar.setTitleName("登录");
        // Login is the root screen, so its title bar shows no back button.
        mTitleBar.hideLeft();
        mTitleBar.hideRight();
        LoginFragment fra = new LoginFragment();
        Bundle  args = new Bundle();
        // A fresh start passes true; returning from register or recovery later passes false, so
        // auto-login is not retried.
        args.putBoolean(AUTO_LOGIN, mFirstRun);
        mFirstRun = false;
        fra.setArguments(args);
        showFrament(fra);
    }

    private void toRegisterFrament() {
        mTitleBar.setTitleName("注册");
        mTitleBar.hideRight();
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "登录");
        mTitleBar.setLeftClickListener(mBackListener);
        showFrament(new RegisterFragment());
    }

    private void toFetchPasswordFrament() {
        mTitleBar.setTitleName("取回密码");
        mTitleBar.hideRight();
        mTitleBar.setLeftCon(R.drawable.icon_back_action_n, "登录");
        mTitleBar.setLeftClickListener(mBackListener);
        showFrament(new FetchPasswordFragment());
    }

    private void showFrament(Fragment fragment ) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace without addToBackStack drops the previous fragment, so system back leaves the
        // activity. A reset that ends while the screen is stopped still returns to login.
        transaction.replace(R.id.id_fragment_layput, fragment);
        transaction.commitAllowingStateLoss();
    }
    private void toMainActivity() {
        Intent  itent = new Intent(this, MainTabActivity.class);
        startActivity(itent);
        // Finishing removes login from the task, so back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void onCallback(Fragment fragment, int status) {
        switch (status) {
            case FREGMENT_REGISTER:
                toRegisterFrament();
                break;
            case FREGMENT_REGISTER_DONE:
                toMainActivity();
                break;
            case FREGMENT_FORGET:
                toFetchPasswordFrament();
                break;
            case FREGMENT_FORGET_DONE:
                toLoginFragment();
                break;
            case FREGMENT_CANCEL:
                toLoginFragment();
                break;
            case FREGMENT_LOGIN_DONE:
                toMainActivity();
                break;
            // Unknown status codes are ignored and leave the current screen shown.
            default:
                break;

        }
    }
}
