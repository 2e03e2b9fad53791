/*
 * Builds custom widgets directly rather than from layouts. PopupSelectLayout receives its
 * attributes through a built AttributeSet; its title and indicator children are checked, and two
 * clicks open and close its popup. CountDownButton is advanced by idling the main looper for set
 * times. PublicTitleLayout's title and right-side setters and EntranceLayout's padding attribute
 * are checked last.
 */
package com.dalnorex.parking.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.widget.*;

import com.dalnorex.parking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void popupSelectLayoutAttrsAndDropDown() {
        var a = Robolectric.setupActivity(Activity.class);
        // Sizes are given in px, so the expected values are pixels at any density.
        var p = new PopupSelectLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "区域")
                .addAttribute(R.attr.indicatorBackground, "@drawable/icon_more_n")
                .addAttribute(R.attr.indicatorImage, "@drawable/icon_park_road")
                .addAttribute(R.attr.titleRightMargin, "12px")
                .addAttribute(R.attr.titleSize, "20px").build());
        a.setContentView(p);
        var title = (TextView) p.getChildAt(0);
        var indicator = (ImageView) p.getChildAt(1);
        assertEquals("区域", title.getText());
        assertEquals(20f, title.getTextSize(), 0);
        assertEquals(12, ((LinearLayout.LayoutParams) title.getLayoutParams()).rightMargin);
        assertEquals(R.drawable.icon_park_road, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_more_n, shadowOf(indicator.getBackground()).getCreatedFromResId());
        // The first click shows the popup and selects the indicator; the second click hides it and
        // clears the selection.
        p.performClick();
        var popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing() && indicator.isSelected());
        p.performClick();
        assertFalse(popup.isShowing() || indicator.isSelected());
    }

    @Test
    public void countDownButtonDisablesUntilEnd() {
        var b = new CountDownButton(RuntimeEnvironment.getApplication());
        // The countdown lasts 60000 ms and ticks every 1000 ms.
        b.startCountDown(60000, 1000);
        // Idling runs the start of the countdown, so the button is disabled and shows the
        // 60-second text.
        idleMainLooper();
        assertFalse(b.isEnabled());
        assertEquals("60秒后可重发", b.getText());
        // Advancing the clock 60 s ends the countdown, which enables the button again with its
        // original label.
        idleMainLooper(60000);
        assertTrue(b.isEnabled());
        assertEquals("获取验证码", b.getText());
    }

    @Test
    public void titleBarAndEntrancePadding() {
        var a = RuntimeEnvironment.getApplication();
        var t = new PublicTitleLayout(a);
        t.setTitleName("停车");
        t.setTitleNames("停车", "记录");
        // 0 is View.VISIBLE; setTitleNames shows the second title view.
        assertEquals(0, t.findViewById(R.id.tv_titlebar_middle2).getVisibility());
        t.setRightView(new TextView(a));
        // After a custom right view is set, setRightCon with a null first argument still puts the
        // text into tv_titlebar_right.
        t.setRightCon(null, "完成");
        assertEquals("完成", ((TextView) t.findViewById(R.id.tv_titlebar_right)).getText());
        var e = new EntranceLayout(a, Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "5px").build());
        assertEquals(5, e.getPaddingTop());
    }
}
