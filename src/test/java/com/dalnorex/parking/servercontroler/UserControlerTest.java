/*
 * Calls UserControler's password requests against ParkingServer. call passes a handler that stores
 * success or failure in ok and polls until it is set, and end also asserts that the callback runs
 * on the main looper. The tests check that the pay and login passwords change only when the old
 * one is given correctly.
 */
package com.dalnorex.parking.servercontroler;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class UserControlerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The field is boxed so that null means no answer yet; call resets it before every request.
     */
    private Boolean ok;

    private boolean call(Consumer<ServerManger.AsyncResponseHandler> request) {
        ok = null;
        request.accept(new ServerManger.AsyncResponseHandler() {
            public void onSuccess(int status, String response) {
                end(true);
            }

            public void onFailure(int status, String response, Throwable e) {
                end(false);
            }
        });
        await(() -> ok != null);
        return ok;
    }

    private void end(boolean success) {
        // This fails the test if a response callback arrives on any thread other than the main
        // one.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        ok = success;
    }

    @Test
    public void payPasswordIsSetThenChangedWithTheOldOne() {
        String phone = registerAndLogin("粤A60001");
        // getAuthCode makes ParkingServer hold a code, which is read next and passed to
        // setPayPassword.
        UserControler.getAuthCode(phone);
        String code = ParkingServer.lastCode(phone);
        assertTrue(call(h -> UserControler.setPayPassword(phone, "pay1", code, h)));
        assertFalse(call(h -> UserControler.modifyPayPassword("bad", "pay2", h)));
        assertTrue(call(h -> UserControler.modifyPayPassword("pay1", "pay2", h)));
        // After the change "pay1" is no longer the current password, so this attempt fails.
        assertFalse(call(h -> UserControler.modifyPayPassword("pay1", "pay3", h)));
    }

    @Test
    public void loginPasswordChangesWithTheOldOne() {
        String phone = registerAndLogin("粤A60002");
        assertFalse(call(h -> UserControler.modifyLoginPassword("bad", "new1", h)));
        assertTrue(call(h -> UserControler.modifyLoginPassword(PASSWORD, "new1", h)));
        // login returns a user for the new password and null for the old one.
        assertNotNull(UserControler.login(app, phone, "new1"));
        assertNull(UserControler.login(app, phone, PASSWORD));
    }
}
