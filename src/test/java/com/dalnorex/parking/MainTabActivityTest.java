/*
 * Checks the main screen's four tabs, and that two back presses are needed to leave. Every test
 * gets a newly registered, logged-in account and a fully set-up MainTabActivity from the instance
 * initializer. Tab checks run the main looper after each click, so the fragment switch has
 * happened before the assertions.
 */
package com.dalnorex.parking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * IDS, NAMES and TABS are parallel by tab index: indicator view, its label, and its fragment
     * class's simple name.
     */
    private static final int[] IDS = {R.id.id_indicator_one, R.id.id_indicator_two,
            R.id.id_indicator_three, R.id.id_indicator_four};
    private static final String[] NAMES = {"停车", "支付", "二维码", "我的"};
    private static final String[] TABS = {"ParkFragment", "PayFragment", "QRCodeFragment", "PersonalFragment"};

    private final MainTabActivity a;

    {
        // JUnit creates a new instance for each test method, so this runs once per test and each
        // test gets its own account.
        TestSupport.registerAndLogin("粤A20001");
        a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private void assertTab(int tab) {
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        for (Fragment f : fragments) {
            // Only the fragment of the chosen tab may be visible; the other three must exist but
            // be hidden.
            assertEquals(TABS[tab].equals(f.getClass().getSimpleName()), !f.isHidden());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(NAMES[i], TestSupport.text(a.findViewById(IDS[i])));
            // Exactly one indicator, the chosen tab's, is selected.
            assertEquals(i == tab, a.findViewById(IDS[i]).isSelected());
        }
    }

    @Test
    public void eachIndicatorShowsItsFragment() {
        assertTab(0);
        // The order 3, 1, 2, 0 visits every tab, each one reached from a different tab, and ends
        // back at the first.
        for (int tab : new int[] {3, 1, 2, 0}) {
            a.findViewById(IDS[tab]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTab(tab);
        }
    }

    @Test
    public void secondBackPressFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows a toast; the second, with no time passing in between, must
        // finish the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
