/*
 * Sets a new account's balance on ParkingServer before login and opens MoneyPackFragment. It then
 * checks the title and the balance text, and that the recharge button starts RechargeAct.
 */
package com.dalnorex.parking.personal;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dalnorex.parking.R;
import com.dalnorex.parking.recharge.RechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyPackFragmentTest {

    @Test
    public void showsTheBalanceAndOpensRecharge() {
        String phone = register("C1");
        // The balance is set before login so it is already in place when the account is loaded.
        ParkingServer.setBalance(phone, 88.5);
        login(phone);
        var a = open(MoneyPackFragment.class.getName(), null).get();
        assertEquals("我的钱包", a.<TextView>findViewById(R.id.tv_titlebar_middle).getText());
        // The balance 88.5 is shown as "88.5", not padded to two decimals.
        assertEquals("88.5", a.<TextView>findViewById(R.id.money_total_tv).getText());
        a.findViewById(R.id.money_recharge_btn).performClick();
        assertEquals(RechargeAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
