/*
 * Exercises the register flow reached from the login screen. open builds a LoginActivity, clicks a
 * link and checks the title bar. requestCode asks ParkingServer for a code and waits until a new
 * one appears, and fill submits the code step and then the password step. mActivity is shared
 * state set by open, so open must run before fill or requestCode. The tests cover a registration
 * that logs the account in, the agreement page and back navigation, and rejection of a short
 * number, mismatched passwords and a wrong code.
 */
package com.dalnorex.parking.login;

import static com.dalnorex.parking.TestSupport.await;
import static com.dalnorex.parking.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnorex.parking.MainTabActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.TestSupport;
import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    /**
     * This is set by open and read by fill and the tests; it stays null until open runs.
     */
    private LoginActivity mActivity;

    /**
     * Idling after the click lets the page change take effect, so the title text checked below
     * belongs to the page that was opened.
     */
    private LoginActivity open(int link, String title) {
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mActivity.findViewById(link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) mActivity.findViewById(R.id.tv_titlebar_middle)).getText().toString());
        return mActivity;
    }

    /** Types the phone, asks for a code and returns it once the server has sent it. */
    static String requestCode(View root, String phone) {
        type(root, R.id.fetch_phone_edit, phone);
        // Remembering the code held before the click lets the wait below tell a freshly sent code
        // from one left over earlier.
        String old = ParkingServer.lastCode(phone);
        View button = root.findViewById(R.id.fetch_authcode_btn);
        button.performClick();
        // The button is checked right after the click, before any waiting, so it must disable
        // before the server answers.
        assertFalse(button.isEnabled());
        await(() -> ParkingServer.lastCode(phone) != old);
        return ParkingServer.lastCode(phone);
    }

    /**
     * The form has two stages. The first submit sends the code together with a fixed plate, and
     * the second sends the password pair; registerLogsTheNewAccountIn checks that plate.
     */
    private void fill(String code, String password, String passwordSure) {
        View root = mActivity.getWindow().getDecorView();
        type(root, R.id.fetch_authcode_edit, code);
        type(root, R.id.register_plate_edit, "粤B20001");
        root.findViewById(R.id.fetch_auth_submit).performClick();
        type(root, R.id.register_password_1_et, password);
        type(root, R.id.register_password_2_et, passwordSure);
        root.findViewById(R.id.register_submit_btn).performClick();
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        open(R.id.login_register_tv, "注册");
        String phone = TestSupport.newPhone();
        // newPhone supplies the number, so this account is created through the UI rather than
        // through TestSupport.register.
        fill(requestCode(mActivity.getWindow().getDecorView(), phone), "secret9", "secret9");

        LoginActivityTest.assertStarted(MainTabActivity.class, mActivity);
        assertEquals(phone, UserManager.instance().getUser().getPhoneNumber());
        assertEquals("粤B20001", UserManager.instance().getVehicleList().get(0).getPlate_number());
    }

    @Test
    public void agreementAndBackToLogin() {
        open(R.id.login_register_tv, "注册");
        mActivity.findViewById(R.id.register_agreement_tv).performClick();
        // The agreement link starts a CommonFragmentAct. Building it from the captured intent
        // shows which page that intent opens.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        CommonFragmentAct agreement = Robolectric.buildActivity(CommonFragmentAct.class, intent).setup().get();
        assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.tv_titlebar_middle)).getText().toString());

        ((View) mActivity.findViewById(R.id.tv_titlebar_left).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录", ((TextView) mActivity.findViewById(R.id.tv_titlebar_middle)).getText().toString());
        assertNotNull(mActivity.findViewById(R.id.login_btn));
    }

    @Test
    public void wrongPhoneCodeOrPasswordsStay() {
        open(R.id.login_register_tv, "注册");
        // A seven-digit number is refused before any request is sent, so the toast is read at once
        // without waiting.
        type(mActivity.getWindow().getDecorView(), R.id.fetch_phone_edit, "1390000");
        mActivity.findViewById(R.id.fetch_authcode_btn).performClick();
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());

        String code = requestCode(mActivity.getWindow().getDecorView(), TestSupport.newPhone());
        // Mismatched passwords are caught locally, so this toast is also read immediately.
        fill(code, "secret9", "secret8");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        // This picks a code sure to differ from the real one: "000000", unless the real code is
        // exactly that, in which case "111111". For example, a real code of "482913" leads to
        // "000000" being submitted.
        fill(code.equals("000000") ? "111111" : "000000", "secret9", "secret9");
        await(() -> "注册失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.isFinishing());
        // After the server refuses, the code-entry layout is still visible and the activity is
        // still open.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.fetch_auth_layout).getVisibility());
    }
}
