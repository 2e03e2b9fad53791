/*
 * Tests the phone-change page, reached from the personal tab through the account entrance and then
 * the modify-phone entrance. The fields are set per test instance, so each test starts with a
 * freshly registered, logged-in account and the page already open. enter types into a field, and
 * submit types a code and clicks submit. A valid new number with its sent code replaces the login
 * number on the server and in saved config; a short number or a wrong code leaves it unchanged.
 */
package com.dalnorex.parking.personal;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.dalnorex.parking.R;
import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneFragmentTest {
    private final String phone = registerAndLogin("粤A50001");
    /**
     * The inner open reaches the account page from the personal tab, and the outer open starts
     * phone change from that page.
     */
    private final CommonFragmentAct c = open(open(personalTab(), R.id.entrance_account_save), R.id.entrance_modify_phone);
    private final View button = c.findViewById(R.id.fetch_authcode_btn);

    private void enter(int edit, String text) {
        type(c.getWindow().getDecorView(), edit, text);
    }

    private void submit(String code) {
        enter(R.id.fetch_authcode_edit, code);
        c.findViewById(R.id.fetch_auth_submit).performClick();
    }

    @Test
    public void newNumberReplacesTheOld() {
        assertEquals("号码更换", text(c.findViewById(R.id.tv_titlebar_middle)));
        assertEquals(phone, text(c.findViewById(R.id.modify_phone_cur_phone)));
        String newPhone = newPhone();
        enter(R.id.fetch_phone_edit, newPhone);
        button.performClick();
        // The button disables right after the click, before the code arrives.
        assertFalse(button.isEnabled());
        await(() -> ParkingServer.lastCode(newPhone) != null);
        submit(ParkingServer.lastCode(newPhone));
        await(c::isFinishing);
        assertEquals("号码更换成功", ShadowToast.getTextOfLatestToast());
        UserManager.instance().loadConfig(c);
        assertEquals(newPhone, UserManager.instance().getUserName());
        // After the change the same password logs in only with the new number.
        assertNotNull(UserControler.login(c, newPhone, PASSWORD));
        assertNull(UserControler.login(c, phone, PASSWORD));
    }

    @Test
    public void shortNumberOrWrongCodeKeepsTheNumber() {
        enter(R.id.fetch_phone_edit, "1390000");
        button.performClick();
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
        // Unlike a valid request, a refused number leaves the button enabled.
        assertTrue(button.isEnabled());
        enter(R.id.fetch_phone_edit, newPhone());
        // The wrong code is rejected by the server, so the failure toast is awaited, not read at
        // once.
        submit("x");
        await(() -> "号码更换失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(phone, UserManager.instance().getUserName());
    }
}
