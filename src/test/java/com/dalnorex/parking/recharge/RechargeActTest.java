/*
 * Drives RechargeAct's amount field and pay buttons; pay builds a fresh activity, enters an amount
 * and clicks a button. The Alipay test first expects failure. It then raises the balance on
 * ParkingServer, sets PayTask.setPaid(true), and expects the user's balance refreshed to 50 with a
 * success toast. The flag is reset in finally. unionPay follows the UnionPay path through
 * JARActivity and PayActivity and returns the message of the result dialog.
 */
package com.dalnorex.parking.recharge;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.dalnorex.lib.pay.yilian.JARActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.usermanager.UserManager;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeActTest {

    private RechargeAct pay(String amount, int button) {
        var a = Robolectric.setupActivity(RechargeAct.class);
        a.<EditText>findViewById(R.id.recharge_amount_et).setText(amount);
        a.findViewById(button).performClick();
        return a;
    }

    @Test
    public void alipayFailsUnpaidSucceedsPaid() {
        String phone = registerAndLogin("D1");
        pay("50", R.id.recharge_alipay_btn);
        await(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server balance is set first, so the refreshed user reads 50 once payment succeeds.
        ParkingServer.setBalance(phone, 50);
        PayTask.setPaid(true);
        try {
            pay("50", R.id.recharge_alipay_btn);
            await(() -> UserManager.instance().getUser().getAccountBalance() == 50);
            assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.setPaid(false);
        }
    }

    @Test
    public void emptyOrZeroAmountPaysNothing() {
        // Any async task submitted fails the test, which proves that empty and zero amounts are
        // refused before any work is queued.
        ShadowPausedAsyncTask.overrideExecutor(task -> fail("paid"));
        for (String amount : new String[] {"", "0"}) {
            // Resetting the toasts makes the assertion read this iteration's toast, not one left
            // from the previous amount.
            ShadowToast.reset();
            pay(amount, R.id.recharge_alipay_btn);
            assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        }
    }

    private String unionPay(String phone) {
        // The UnionPay button starts JARActivity. Its content's first child is text starting with
        // a guide heading, and clicking its second child starts the plugin for a result.
        var i = shadowOf(pay("20", R.id.recharge_unionpay_btn)).getNextStartedActivity();
        var jar = Robolectric.buildActivity(JARActivity.class, i).setup().get();
        var root = (LinearLayout) jar.<FrameLayout>findViewById(android.R.id.content).getChildAt(0);
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().startsWith("接入指南"));
        root.getChildAt(1).performClick();
        i = shadowOf(jar).getNextStartedActivityForResult().intent;
        // The "tn" extra passed to the plugin begins with the user's phone.
        assertTrue(i.getStringExtra("tn").startsWith(phone));
        var plugin = shadowOf(Robolectric.buildActivity(PayActivity.class, i).setup().get());
        // Returning the plugin's result code and intent to JARActivity makes it show the result
        // dialog that is read below.
        shadowOf(jar).receiveResult(i, plugin.getResultCode(), plugin.getResultIntent());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unionPayShowsPluginAnswer() {
        String phone = registerAndLogin("D2");
        // With the default "cancel" result the cancel message is shown; finally restores "cancel"
        // after the other two cases.
        assertEquals("用户取消了支付", unionPay(phone));
        try {
            PayActivity.setPayResult("success");
            assertEquals("支付成功！", unionPay(phone));
            PayActivity.setPayResult("fail");
            assertEquals("支付失败！", unionPay(phone));
        } finally {
            PayActivity.setPayResult("cancel");
        }
    }
}
