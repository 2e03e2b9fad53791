// Stand-in for the UnionPay plug-in screen: returns pay_result at once ("cancel" unless a test
// calls setPayResult with "success" or "fail").
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static volatile String payResult = "cancel";

    public static void setPayResult(String result) {
        payResult = result;
    }

    /**
     * Shows no payment screen, unlike UnionPay's plug-in, and answers at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
