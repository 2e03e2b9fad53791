/*
 * Shared helpers for the Robolectric tests. They create accounts on the server replacement through
 * the real UserControler calls and put the logged-in state into UserManager. They also drive
 * widgets and run the main looper until background results arrive. register and login need the
 * server replacement, which newPhone starts, so every account flow begins there.
 */
package com.dalnorex.parking;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.widgets.IconEditTextLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubs.ParkingServer;

/** Shared by the tests: the server replacement, new accounts, typing and waiting. */
public final class TestSupport {
    public static final String PASSWORD = "secret1";

    /**
     * Seeded from the clock so that runs started at different times use different numbers. A clock
     * ending in 1234567 gives 12345670, and the first phone is then 13912345671.
     */
    private static final AtomicLong sPhones = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

    private TestSupport() {
    }

    /** A phone number that no account has yet. */
    public static String newPhone() {
        ParkingServer.start();
        // Taking the counter mod 10^8 and padding to eight digits always yields an 11-digit number
        // starting with 139.
        return String.format("139%08d", sPhones.incrementAndGet() % 100000000L);
    }

    /** Registers an account with PASSWORD and the plate through UserControler; returns its phone. */
    public static String register(String plate) {
        String phone = newPhone();
        UserControler.getAuthCode(phone);
        // The code is read back from the server replacement. register and setLoginPassword both
        // use this same code.
        String code = ParkingServer.lastCode(phone);
        assertTrue(UserControler.register(phone, plate, code));
        assertTrue(UserControler.setLoginPassword(phone, PASSWORD, code));
        return phone;
    }

    /** Registers an account and logs it in: UserManager holds its name, password and user. */
    public static String registerAndLogin(String plate) {
        String phone = register(plate);
        login(phone);
        return phone;
    }

    /** Logs the phone in with PASSWORD as LoginFragment does, fetching the user from the server. */
    public static void login(String phone) {
        UserManager um = UserManager.instance();
        um.setUserName(phone);
        um.setPassWord(PASSWORD);
        // The User comes from the server, so a failed fetch stops the test here instead of in the
        // screen under test.
        um.setUser(UserControler.getUser(RuntimeEnvironment.getApplication(), phone, PASSWORD));
        assertNotNull(um.getUser());
    }

    /** The main screen of the logged-in user with its tab 我的 clicked. */
    public static MainTabActivity personalTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.id_indicator_four).performClick();
        // Running the looper lets the tab switch take effect before the caller inspects the
        // activity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view and builds the CommonFragmentAct that the click started. */
    public static CommonFragmentAct open(Activity from, int id) {
        from.findViewById(id).performClick();
        // getNextStartedActivity takes the intent the click produced; if the click started nothing
        // it returns null, and the build below fails.
        return Robolectric.buildActivity(CommonFragmentAct.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((IconEditTextLayout) root.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds; background work posts its results to it. */
    public static void await(BooleanSupplier condition) {
        // The 10-second deadline is checked only after the condition has been tested, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background threads time to post their results between
                // idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** CommonFragmentAct built with the intent that CommonFragmentAct.enterFrament makes. */
    public static ActivityController<CommonFragmentAct> open(String cls, Bundle args) {
        // Returns the controller rather than the activity, so callers can recreate it.
        return Robolectric.buildActivity(CommonFragmentAct.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonFragmentAct.class).putExtra(CommonFragmentAct.FRAGMENT_CLASS, cls)
                .putExtra(CommonFragmentAct.FRAGMENT_ARGS, args)).setup();
    }

    /** Park records: "编辑", check two, "删除"; then "取消" leaves edit mode and keeps the rest. */
    public static void editAndDelete(Activity a) {
        Adapter ad = a.<ListView>findViewById(R.id.history_lv).getAdapter();
        int n = ad.getCount();
        a.findViewById(R.id.titlebar_right_edit).performClick();
        // In edit mode each row's container is moved left (x below 0), which exposes the delete
        // check box.
        assertTrue(ad.getView(0, null, null).findViewById(R.id.history_container_layout).getX() < 0);
        check(ad, 0);
        check(ad, 1);
        View delete = a.findViewById(R.id.titlebar_right_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("成功删除2条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(n - 2, ad.getCount());
        a.findViewById(R.id.titlebar_right_edit).performClick();
        check(ad, 0);
        // Cancelling after checking a row must leave edit mode without deleting it; the count
        // stays at n - 2.
        a.findViewById(R.id.titlebar_right_cancel).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.titlebar_right_edit_layout).getVisibility());
        assertEquals(n - 2, ad.getCount());
    }

    private static void check(Adapter ad, int i) {
        // getView with no view to reuse creates a fresh row, so the click counts only if it
        // records the check in the adapter's data.
        ad.getView(i, null, null).findViewById(R.id.history_delete_check).performClick();
    }
}
