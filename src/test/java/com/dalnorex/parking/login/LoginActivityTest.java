package com.dalnorex.parking.login;

import static com.dalnorex.parking.TestSupport.await;
import static com.dalnorex.parking.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalnorex.parking.MainTabActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.TestSupport;
import com.dalnorex.parking.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity loginWith(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.login_phone_edit, phone);
        type(activity.getWindow().getDecorView(), R.id.login_password_edit, password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        String phone = TestSupport.register("粤A10001");
        LoginActivity activity = loginWith(phone, TestSupport.PASSWORD);
        await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        UserManager um = UserManager.instance();
        assertEquals(phone, um.getUserName());
        assertEquals(TestSupport.PASSWORD, um.getPassWord());
        assertEquals("粤A10001", um.getVehicleList().get(0).getPlate_number());
        um.loadConfig(RuntimeEnvironment.getApplication());
        assertEquals(phone, um.getUserName());
        assertEquals(TestSupport.PASSWORD, um.getPassWord());
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnLogin() {
        String phone = TestSupport.register("粤A10002");
        LoginActivity activity = loginWith(phone, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        type(activity.getWindow().getDecorView(), R.id.login_password_edit, "wrong-password");
        activity.findViewById(R.id.login_btn).performClick();
        await(() -> "登录失败，请检查账号密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(UserManager.instance().getUser());
    }
}
