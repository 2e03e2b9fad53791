/*
 * Drives the password-recovery flow from the login screen against the server replacement. Each
 * test registers its own account, opens the flow from the "forgot password" link and requests a
 * code. Then it enters the code and a new password. Results are checked through the screen title,
 * toasts, UserManager and real logins.
 */
package com.dalnorex.parking.login;

import static com.dalnorex.parking.TestSupport.await;
import static com.dalnorex.parking.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.TestSupport;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FetchPasswordFragmentTest {
    private ActivityController<LoginActivity> mController;
    private LoginActivity mActivity;
    private View mRoot;

    /**
     * Keeps the controller so that a test can recreate the activity in the middle of the flow.
     */
    private String openWithCode(String phone) {
        mController = Robolectric.buildActivity(LoginActivity.class).setup();
        mActivity = mController.get();
        mActivity.findViewById(R.id.login_forget_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取回密码", title());
        mRoot = mActivity.getWindow().getDecorView();
        // The code returned is the one the server replacement issued for this phone.
        return RegisterFragmentTest.requestCode(mRoot, phone);
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.tv_titlebar_middle)).getText().toString();
    }

    /**
     * Both steps are submitted straight away; later steps depend on what the first step's result
     * left on screen.
     */
    private void reset(String code, String password) {
        type(mRoot, R.id.fetch_authcode_edit, code);
        mRoot.findViewById(R.id.fetch_auth_submit).performClick();
        type(mRoot, R.id.register_password_1_et, password);
        type(mRoot, R.id.register_password_2_et, password);
        mRoot.findViewById(R.id.register_submit_btn).performClick();
    }

    @Test
    public void resetPasswordReturnsToLogin() {
        String phone = TestSupport.register("粤C30001");
        reset(openWithCode(phone), "newpass1");
        await(() -> "登录".equals(title()));

        assertEquals(phone, UserManager.instance().getUserName());
        // login returns null for a rejected password, so the new password must succeed and the old
        // one must fail.
        assertNotNull(UserControler.login(mActivity, phone, "newpass1"));
        assertNull(UserControler.login(mActivity, phone, TestSupport.PASSWORD));
    }

    @Test
    public void emptyOrWrongCodeGoesBackToTheFirstStep() {
        String phone = TestSupport.register("粤C30002");
        String code = openWithCode(phone);
        // Submitting with no code is rejected locally with a toast.
        mRoot.findViewById(R.id.fetch_auth_submit).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        // The wrong code is chosen to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        reset(code.equals("000000") ? "111111" : "000000", "newpass1");
        await(() -> "重置密码失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, mRoot.findViewById(R.id.fetch_auth_layout).getVisibility());
        // The failed reset must leave the original password working.
        assertNotNull(UserControler.login(mActivity, phone, TestSupport.PASSWORD));
    }

    @Test
    public void rotationDuringReset() {
        String phone = TestSupport.register("粤C30003");
        reset(openWithCode(phone), "newpass1");
        mActivity = mController.recreate().get();
        // Waits until the reset has stored the user name, proving the result still arrives after
        // recreation.
        await(() -> phone.equals(UserManager.instance().getUserName()));
        assertEquals("取回密码", title());
    }
}
