/*
 * Recharge screen whose amount text is checked by getAmount. The Alipay button builds an order
 * string and pays on an AliPayTask. The UnionPay button starts JARActivity with a generated order
 * number as its tn extra. After a successful Alipay payment the user is fetched again so
 * UserManager holds the new balance.
 */
package com.dalnorex.parking.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnorex.lib.pay.yilian.BaseActivity;
import com.dalnorex.lib.pay.yilian.JARActivity;
import com.dalnorex.lib.pay.zhifubao.AliPayController;
import com.dalnorex.parking.R;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.servercontroler.ServerManger;
import com.dalnorex.parking.servercontroler.UserControler;
import com.dalnorex.parking.usermanager.UserManager;
import com.dalnorex.parking.util.GsonUtil;

/**
 * 充值：输入金额后选择支付宝或银联支付
 */
public class RechargeAct extends Activity {

    EditText mAmountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        mAmountEt = (EditText) findViewById(R.id.recharge_amount_et);

        findViewById(R.id.recharge_alipay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = getAmount();
                if (amount != null) {
                    // The order number is made once here and embedded in the order string as
                    // out_trade_no.
                    new AliPayTask(createOrderInfo(createOrderNo(), amount)).execute();
                }
            }
        });

        findViewById(R.id.recharge_unionpay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAmount() != null) {
                    Intent intent = new Intent(RechargeAct.this, JARActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_TN, createOrderNo());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * @return 输入的金额，为空或不大于0时提示并返回null
     */
    private String getAmount() {
        // Returns the trimmed text, not the parsed number. "abc" and "" fail parsing, stay 0 and
        // are rejected, "-5" is rejected, and "12.50" is returned as "12.50".
        String amount = mAmountEt.getText().toString().trim();
        double value = 0;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // 按未输入处理
        }
        if (value <= 0) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return null;
        }
        return amount;
    }

    private String createOrderNo() {
        // Phone number followed by the current time in milliseconds: phone "123" at 456 ms gives
        // "123456". Two orders in the same millisecond get the same number.
        return UserManager.instance().getPhoneNumber() + System.currentTimeMillis();
    }

    private String createOrderInfo(String orderNo, String amount) {
        // Builds key="value" pairs joined by &. With order "123456", phone "123" and amount "10"
        // it yields out_trade_no="123456"&subject="账户充值"&body="123"&total_fee="10".
        return "out_trade_no=\"" + orderNo + "\"&subject=\"账户充值\"&body=\""
                + UserManager.instance().getPhoneNumber() + "\"&total_fee=\"" + amount + "\"";
    }

    private class AliPayTask extends AsyncTask<Void, Integer, Boolean> {
        private String orderInfo;

        AliPayTask(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // pay runs off the main thread inside doInBackground, and checkSuccess turns its
            // result into the boolean passed to onPostExecute.
            return AliPayController.checkSuccess(AliPayController.pay(RechargeAct.this, orderInfo));
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                Toast.makeText(RechargeAct.this, "充值失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(RechargeAct.this, "充值成功", Toast.LENGTH_SHORT).show();
            // 刷新余额
            UserManager um = UserManager.instance();
            // The refresh uses the saved name and password, and it replaces the user only when the
            // request succeeds. A failure silently keeps the old balance.
            UserControler.getUser(RechargeAct.this, um.getUserName(), um.getPassWord(),
                    new ServerManger.AsyncResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String response) {
                            UserManager.instance().setUser(GsonUtil.createGson().fromJson(response, User.class));
                        }

                        @Override
                        public void onFailure(int statusCode, String errorResponse, Throwable e) {
                        }
                    });
        }
    }
}
