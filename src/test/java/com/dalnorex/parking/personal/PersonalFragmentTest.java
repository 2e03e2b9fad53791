/*
 * Tests the personal tab of MainTabActivity for an account registered per test instance. main logs
 * in and shows the tab. click taps an entrance, waits for the latest alert dialog to show the
 * expected message, presses a button and idles. suggest types feedback and waits for a given
 * toast. The tests cover the header and entrances, quit with its MessageService event, the update
 * check and download, nick name refresh on event 3, and the suggestion form's limits and
 * submission, including submission while the page is destroyed.
 */
package com.dalnorex.parking.personal;

import static com.dalnorex.parking.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorex.lib.messageservice.MessageService;
import com.dalnorex.lib.messageservice.OnMessageListener;
import com.dalnorex.parking.MainTabActivity;
import com.dalnorex.parking.R;
import com.dalnorex.parking.base.BaseApplication;
import com.dalnorex.parking.base.CommonFragmentAct;
import com.dalnorex.parking.login.LoginActivity;
import com.dalnorex.parking.model.User;
import com.dalnorex.parking.usermanager.UserManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.ParkingServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    /**
     * JUnit makes a new instance per test, so each test registers its own account here.
     */
    private final String phone = register("粤A30001");

    private MainTabActivity main() {
        login(phone);
        return personalTab();
    }

    /**
     * The wait checks the message as well as isShowing, so a dialog left over from an earlier
     * click with another message does not satisfy it.
     */
    private static void click(View entrance, String message, int button) {
        entrance.performClick();
        await(() -> dialog().isShowing() && message.equals(shadowOf(dialog()).getMessage()));
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void suggest(CommonFragmentAct c, String text, String toast) {
        ((EditText) c.findViewById(R.id.suggest_input_et)).setText(text);
        c.findViewById(R.id.suggest_submit_btn).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsUserAndOpensEachEntrance() {
        ParkingServer.addVehicle(phone, "粤A30002");
        ParkingServer.setBalance(phone, 12.5);
        MainTabActivity a = main();
        // Searching from the quit entrance's parent limits the header lookups to that container of
        // the personal page.
        View root = (View) a.findViewById(R.id.entrance_quit).getParent();
        assertEquals("个人中心", text(root.findViewById(R.id.tv_titlebar_middle)));
        assertEquals(phone, text(root.findViewById(R.id.nick_name)));
        assertEquals("12.5", text(root.findViewById(R.id.monney_surplus_tv)));

        ViewGroup e = a.findViewById(R.id.entrance_carno);
        assertTrue(e.getChildAt(0).isShown());
        assertEquals("我的车辆", text(e.getChildAt(1)));
        // Sizes are read in pixels. Under the default density of 1 (see UtilTest) they equal the
        // 16 dp values.
        assertEquals(16, ((TextView) e.getChildAt(1)).getTextSize(), 0);
        assertEquals(16, e.getPaddingLeft());
        assertEquals(16, e.getPaddingRight());

        ListView cars = open(a, R.id.entrance_carno).findViewById(R.id.car_lv);
        // The vehicle added on the server is expected at index 1 of the car list.
        assertEquals("粤A30002", cars.getAdapter().getItem(1));
        assertEquals("12.5", text(open(a, R.id.entrance_monney_pack).findViewById(R.id.money_total_tv)));
        View about = open(a, R.id.entrance_about).findViewById(R.id.about_version_tv);
        assertEquals("版本号：1", text(about));
    }

    @Test
    public void quitAsksThenLogsOut() {
        MainTabActivity a = main();
        // A one-element array lets the anonymous listener set the flag, since it cannot assign a
        // local variable.
        boolean[] sent = {false};
        OnMessageListener l = new OnMessageListener() {
            public void onMessage(Integer eventType, Bundle arguments) {
                sent[0] = true;
            }
        };
        // The listener supports only event 1, so sent becomes true only when quit sends that
        // event.
        l.setSupportEvent(1, true);
        MessageService.instance().addMessageListener(l);
        View quit = a.findViewById(R.id.entrance_quit);
        click(quit, "是否退出当前账号？", AlertDialog.BUTTON_NEGATIVE);
        // The negative button closes the dialog without finishing the activity or sending the
        // event.
        assertFalse(dialog().isShowing() || a.isFinishing() || sent[0]);

        click(quit, "是否退出当前账号？", AlertDialog.BUTTON_POSITIVE);
        assertTrue(sent[0] && a.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After quit the saved name is kept and the password is null; this is why
        // LoginActivityTest sees the number filled in and no automatic login.
        UserManager.instance().loadConfig(a);
        assertEquals(phone, UserManager.instance().getUserName());
        assertNull(UserManager.instance().getPassWord());
    }

    @Test
    public void updateCheck() throws Exception {
        MainTabActivity a = main();
        View upgrade = a.findViewById(R.id.entrance_upgrade);
        // Version 2 is above the app's version code 1 (see UtilTest), so the update dialog
        // appears. Confirming it downloads the file and starts an install intent.
        ParkingServer.setLatestVersion(2);
        click(upgrade, "发现新版本，是否更新？", AlertDialog.BUTTON_POSITIVE);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(BaseApplication.instance().getDownloadFolder(), apk.getParentFile());
        // The file lands in the app's download folder under the name "parking-2.apk", and its
        // contents are that same text.
        assertEquals("parking-2.apk", new String(Files.readAllBytes(apk.toPath())));

        // A latest version equal to the installed one leads to the up-to-date message instead.
        ParkingServer.setLatestVersion(1);
        click(upgrade, "恭喜您，软件已经是最新版本", AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void nickNameFollowsEvent3Only() {
        View nick = main().findViewById(R.id.nick_name);
        // The new user has only a nick name. Event 1 leaves the shown text unchanged, and only
        // event 3 makes the view read the new user.
        UserManager.instance().setUser(new Gson().fromJson("{\"nick_name\":\"小明\"}", User.class));
        MessageService.instance().notifyMessage(1, null);
        assertEquals(phone, text(nick));
        MessageService.instance().notifyMessage(3, null);
        assertEquals("小明", text(nick));
    }

    @Test
    public void suggestionIsPosted() {
        CommonFragmentAct c = open(main(), R.id.entrance_suggest);
        // The text is "建议" repeated 50 times, which is exactly 100 characters, the longest
        // accepted; 101 is refused in the next test.
        String text = "建议".repeat(50);
        suggest(c, text, "提交成功");
        assertTrue(c.isFinishing());
        assertEquals(Arrays.asList(text), ParkingServer.suggestions(phone));
    }

    @Test
    public void emptyOrLongSuggestionIsRefused() {
        CommonFragmentAct c = open(main(), R.id.entrance_suggest);
        suggest(c, "", "请输入您的反馈建议！");
        suggest(c, "a".repeat(101), "输入字数超过了100，请减少");
        // A wrong stored password makes the server refuse the post, so the failure toast appears
        // and no suggestion is stored.
        UserManager.instance().setPassWord("wrong1");
        suggest(c, "好", "提交失败，请重试");
        assertFalse(c.isFinishing());
        assertTrue(ParkingServer.suggestions(phone).isEmpty());
    }

    @Test
    public void leavingWhileSubmitting() {
        login(phone);
        var c = open(SuggestFragment.class.getName(), null);
        ((EditText) c.get().findViewById(R.id.suggest_input_et)).setText("好");
        c.get().findViewById(R.id.suggest_submit_btn).performClick();
        // The activity is paused, stopped and destroyed right after the click, and the success
        // toast is still expected.
        c.pause().stop().destroy();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
