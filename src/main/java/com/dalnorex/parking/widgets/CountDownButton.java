/*
 * A button that disables itself while a CountDownTimer runs, shows the remaining whole seconds on
 * each tick, and turns itself back on with its prompt text when the timer finishes; leaving the
 * window cancels any running timer.
 */
package com.dalnorex.parking.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {

    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        setEnabled(false);
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so with 59400 ms left the text shows 59, and with
                // 999 ms it shows 0.
                setText(millisUntilFinished / 1000 + "秒后可重发");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("获取验证码");
            }
        };

        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 界面关闭后停止计时，不再持有界面
        if (timer != null) {
            timer.cancel();
        }
    }
}
