package com.zenvito.gongzhongzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Credits (我的象数): the balance, a transfer to another doctor and the log that records it. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
    }

    @Test
    public void transferMovesCreditsAndIsLogged() {
        OldApp.signIn("13800000001");
        int before = number(Backend.store().find("users", "id", 2).get("credits"));
        Backend.store().insert("creditLogs", new java.util.LinkedHashMap<>(java.util.Map.of("userId", 1, "credits", "+5",
                "creditsDate", "2015-08-01 09:00:00", "creditsDescribe", "关注医药资讯", "type", "收入", "username", "yiyaozixun")));
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        TextView balance = (TextView) screen.findViewById(R.id.textView5);
        OldApp.await(() -> balance.getText().toString().contains("100"));

        transfersThirtyToTheSecondDoctor(screen, "123456");

        ListView log = (ListView) screen.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 2));
        assertTrue(com.zenvito.zy.ZyApp.holds(log.getAdapter().getView(0, null, log), "转让给李医生")); // the latest first
        assertTrue(OldApp.await(() -> balance.getText().toString().contains("70")));
        assertEquals(70, Integer.parseInt(String.valueOf(Backend.store().find("users", "id", 1).get("credits"))));
        assertEquals(before + 30, number(Backend.store().find("users", "id", 2).get("credits")));
        OldApp.signIn("13800000002"); // the receiver's own log shows the credits given
        ListView theirs = (ListView) Robolectric.buildActivity(TCreditslog_Activity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> theirs.getAdapter() != null && theirs.getAdapter().getCount() == 1
                && com.zenvito.zy.ZyApp.holds(theirs, "张医生转让")));
    }

    /** A logged description with an ampersand in it (its text read in pieces) shows whole. */
    @Test
    public void aLoggedDescriptionWithAnAmpersandShowsWhole() {
        OldApp.signIn("13800000001");
        Backend.store().insert("creditLogs", new java.util.LinkedHashMap<>(java.util.Map.of("userId", 1, "credits", "+5",
                "creditsDate", "2015-08-01 09:00:00", "creditsDescribe", "关注A&B资讯", "type", "收入", "username", "yiyaozixun")));
        ListView log = (ListView) Robolectric.buildActivity(TCreditslog_Activity.class).setup().get().findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 1));
        assertTrue(com.zenvito.zy.ZyApp.holds(log.getAdapter().getView(0, null, log), "关注A&B资讯"));
    }

    /** 我的象数 opens on 象数记录, its tabs marked as they are once 象数转让 and 象数记录 are tapped. */
    @Test
    public void theRecordTabIsMarkedAsTheScreenOpens() {
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        TextView record = screen.findViewById(R.id.UserXsRecord);
        TextView transfer = screen.findViewById(R.id.TransferCredits);
        int[] opened = {record.getCurrentTextColor(), transfer.getCurrentTextColor()};
        transfer.performClick();
        record.performClick(); // back to the records
        assertEquals(record.getCurrentTextColor(), opened[0]);
        assertEquals(transfer.getCurrentTextColor(), opened[1]);
    }

    /** 我的象数 → 帮助 opens the help about the credits with its 收起 in sight, which closes it. */
    @Test
    public void theHelpOpensWithItsCloseInSight() {
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        View help = screen.findViewById(R.id.medical_info_expand_text);
        screen.findViewById(R.id.imageButton_help).performClick();
        assertTrue(OldApp.await(() -> help.getHeight() > 1 && (help.getAnimation() == null || help.getAnimation().hasEnded())));
        View close = screen.findViewById(R.id.medical_info_expand_close);
        assertTrue(close.getGlobalVisibleRect(new android.graphics.Rect()));
        close.performClick();
        assertTrue(OldApp.await(() -> help.getHeight() <= 1));
    }

    /** 我的中心 → 我的象数 opens with its help shut and the help's 收起 out of sight (a tap on it opened the help). */
    @Test
    public void theHelpsCloseIsOutOfSightWhileTheHelpIsShut() throws Exception {
        OldApp.signIn("13800000001");
        Activity centre = Robolectric.buildActivity(com.zenvito.gengduo.WodezhongxinActivity.class).setup().get();
        Activity screen = OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 4));
        com.jalvonex.yaya.Yaya.idle();
        assertFalse(screen.findViewById(R.id.medical_info_expand_close).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void wrongPasswordOrTooManyCreditsMoveNothing() {
        OldApp.signIn("13800000001");
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        transfersThirtyToTheSecondDoctor(screen, "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.editText1)).setText("1000");
        ((EditText) screen.findViewById(R.id.editText3)).setText("123456");
        screen.findViewById(R.id.queding).performClick();
        assertEquals("您的象数不足", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText1)).setText("10000000000"); // more than an int holds
        screen.findViewById(R.id.queding).performClick();
        assertEquals("您的象数不足", ShadowToast.getTextOfLatestToast());
        assertEquals(100, number(Backend.store().find("users", "id", 1).get("credits")));
    }

    @Test
    public void aPasswordChangedInTheNewerVersionTransfersHere() {
        assertEquals("com.zenvito.zy.function.MainActivity", // signed in here after the newer version's change
                OldApp.signInAfterTheNewerVersionChanged("abc12345").getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        transfersThirtyToTheSecondDoctor(screen, "abc12345");
        TextView balance = (TextView) screen.findViewById(R.id.textView5);
        assertTrue(OldApp.await(() -> balance.getText().toString().contains("70")));
        assertEquals(70, number(Backend.store().find("users", "id", 1).get("credits")));
    }

    /** A password with an ampersand in it moves the credits as one holding none does. */
    @Test
    public void aPasswordWithAnAmpersandTransfers() {
        OldApp.signIn("13800000001");
        Backend.store().update("users", 1, java.util.Map.of("password", "a&b"));
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        transfersThirtyToTheSecondDoctor(screen, "a&b");
        TextView balance = (TextView) screen.findViewById(R.id.textView5);
        assertTrue(OldApp.await(() -> balance.getText().toString().contains("70")));
        assertEquals(70, number(Backend.store().find("users", "id", 1).get("credits")));
    }

    /** 转让 on the credits screen: 30 象数 to 李医生 (13800000002), with the password typed. */
    /** On a small phone held sideways (480 × 320 dp): 象数转让's password box and 确定 can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheTransfersOkCanBeReached() {
        OldApp.signIn("13800000001");
        Activity screen = Robolectric.buildActivity(TCreditslog_Activity.class).setup().get();
        screen.findViewById(R.id.TransferCredits).performClick();
        com.jalvonex.yaya.Yaya.idle(); // the form laid out
        for (int shown : new int[] {R.id.editText3, R.id.queding}) {
            android.view.View view = screen.findViewById(shown);
            assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(view) && view.getHeight() > 40); // 29 and 0 high at the foot, before
        }
    }

    private static void transfersThirtyToTheSecondDoctor(Activity screen, String password) {
        screen.findViewById(R.id.TransferCredits).performClick();
        ((EditText) screen.findViewById(R.id.editText1)).setText("30");
        ((EditText) screen.findViewById(R.id.editText2)).setText("13800000002");
        OldApp.pressKeyboardEnter(screen.findViewById(R.id.editText2)); // adds nothing to the name
        ((EditText) screen.findViewById(R.id.editText3)).setText(password);
        screen.findViewById(R.id.queding).performClick();
    }

    private static int number(Object value) {
        return Integer.parseInt(String.valueOf(value));
    }
}
