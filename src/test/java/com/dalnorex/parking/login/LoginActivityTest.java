/*
 * Drives the login screen under Robolectric using accounts created through TestSupport. loginWith
 * builds a fresh LoginActivity, types the phone and password and clicks login. assertStarted waits
 * for the activity to finish and then checks which screen it launched. The tests check three
 * things: a good login stores the credentials in the UserManager singleton and they survive
 * loadConfig, empty or wrong input keeps the screen open with a toast, and a saved account skips
 * the login screen until quit is confirmed.
 */
package com.dalnorex.parking.login;

import static com.dalnorex.parking.TestSupport.await;
import static com.dalnorex.parking.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalnorex.parking.MainTabActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.TestSupport;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.widgets.IconEditTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each call builds a new activity through setup(), so it starts from a full create, start and
     * resume. The click runs without idling the looper, so callers must wait or idle before they
     * read any result.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity.getWindow().getDecorView(), R.id.login_phone_edit, phone);
        type(activity.getWindow().getDecorView(), R.id.login_password_edit, password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /**
     * This is package-private and static so RegisterFragmentTest can reuse it. Polling isFinishing
     * first gives the asynchronous flow time to start the next screen before its intent is read;
     * reading too early would give no intent to check.
     */
    static void assertStarted(Class<?> cls, LoginActivity activity) {
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() {
        String phone = TestSupport.register("粤A10001");
        assertStarted(MainTabActivity.class, loginWith(phone, TestSupport.PASSWORD));

        UserManager um = UserManager.instance();
        assertEquals(phone, um.getUserName());
        assertEquals(TestSupport.PASSWORD, um.getPassWord());
        assertEquals("粤A10001", um.getVehicleList().get(0).getPlate_number());
        // The same credentials come back after reloading from saved config, which shows the login
        // persisted them and did not only keep them in memory.
        um.loadConfig(RuntimeEnvironment.getApplication());
        assertEquals(phone, um.getUserName());
        assertEquals(TestSupport.PASSWORD, um.getPassWord());
    }

    @Test
    public void emptyFieldsAndWrongPasswordStayOnLogin() {
        String phone = TestSupport.register("粤A10002");
        // An empty password with a valid phone is refused without a server call, so one idle is
        // enough to post the toast.
        LoginActivity activity = loginWith(phone, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        type(activity.getWindow().getDecorView(), R.id.login_password_edit, "wrong-password");
        activity.findViewById(R.id.login_btn).performClick();
        // The wrong password goes to the server, so the test polls for the failure toast instead
        // of idling once.
        await(() -> "登录失败，请检查账号密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(UserManager.instance().getUser());
        // Calling UserControler directly with the same password confirms the server itself refuses
        // it, so the null user is not only a UI effect.
        assertNull(UserControler.getUser(activity, phone, "wrong-password"));
    }

    @Test
    public void savedAccountLogsInByItselfUntilQuit() {
        String phone = TestSupport.registerAndLogin("粤A10003");
        UserManager um = UserManager.instance();
        // Saving and then reloading puts the logged-in account into persisted config, and the next
        // LoginActivity reads it to log in by itself.
        um.saveConfig(RuntimeEnvironment.getApplication());
        um.loadConfig(RuntimeEnvironment.getApplication());
        assertStarted(MainTabActivity.class, Robolectric.buildActivity(LoginActivity.class).setup().get());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Quit goes through the main screen's confirm dialog. The positive button confirms, idling
        // lets the logout run, and loadConfig re-reads what quit left saved.
        main.findViewById(R.id.entrance_quit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        um.loadConfig(RuntimeEnvironment.getApplication());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After quit the login screen stays open with the old number filled in, because only the
        // password is cleared (see PersonalFragmentTest).
        assertFalse(login.isFinishing());
        assertEquals(phone, ((IconEditTextLayout) login.findViewById(R.id.login_phone_edit)).getText());
    }
}
