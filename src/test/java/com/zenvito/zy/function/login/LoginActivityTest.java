package com.zenvito.zy.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.yaya.Kaiji;
import com.zenvito.zy.ZyApp;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in from the start (the session kept for the next start) and log out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context app;

    @Before
    public void setUp() {
        OldApp.startBackend();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("kaiji", Context.MODE_PRIVATE).edit().putInt("content", 3).commit();
    }

    private String className(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void logInIsKeptForTheNextStartAndLogOutEndsIt() throws Exception {
        Robolectric.buildActivity(Kaiji.class).setup();
        Activity login = OldApp.open(OldApp.nextStarted());
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.nextStarted()));
        SharedPreferences info = app.getSharedPreferences("info", Context.MODE_PRIVATE);
        assertEquals("1", Backend.store().find("users", "sessId", info.getString("sessId", "")).get("id").toString());
        assertEquals("普通", info.getString("taocan", "")); // the plan the downloads are granted by

        Robolectric.buildActivity(Kaiji.class).setup();
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.nextStarted()));
        // the start signs in on http://app.example:8999 (Kaiji), which a phone lets out only where the app's policy allows plain http
        assertTrue(new android.security.net.config.ApplicationConfig(new android.security.net.config.ManifestConfigSource(app)).isCleartextTrafficPermitted("app.example"));

        Activity hub = ZyApp.hub();
        Activity settings = ZyApp.fromHub("设置");
        settings.findViewById(R.id.set_list_exit).performClick();
        TextView quit = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account);
        android.graphics.drawable.Drawable panel = ((android.view.View) quit.getParent()).getBackground(); // the dialog's window is see-through
        assertTrue(panel instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) panel).getColor() == 0xFFFFFFFF
                && quit.getCurrentTextColor() == 0xFF222222); // dark words on a white panel, not on the dimmed screen
        quit.performClick();
        android.content.Intent loggedOut = OldApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), className(loggedOut));
        assertEquals("", info.getString("sessId", ""));
        OldApp.open(loggedOut); // back from it leaves the app, not to the signed-out user's settings and hub
        assertTrue(hub.isFinishing() && settings.isFinishing());
    }

    @Test
    public void theNextUserIsNotGivenTheLastUsersForumNickname() throws Exception {
        MyApplication.getInstance().setNickname(null); // as at a start: none read yet (an earlier test's stays in the singleton)
        ZyApp.signIn("13800000003"); // forum nickname 儿科小陈
        Activity comments = openComments();
        assertTrue(OldApp.await(() -> "儿科小陈".equals(nicknameShown(comments))));
        Activity settings = ZyApp.fromHub("设置");
        settings.findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick();
        assertEquals(LoginActivity.class.getName(), className(OldApp.nextStarted()));

        ZyApp.signIn("13800000001"); // no forum nickname yet: asked to set one
        Activity next = openComments();
        assertTrue(OldApp.await(() -> nicknameShown(next) == null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_setting_nick_setnick) != null));
    }

    @Test
    public void aDoctorSignedInAfterTheLastOnesSessionEndedIsGivenNoneOfHisProfileOrNickname() throws Exception {
        MyApplication.getInstance().setNickname(null); // as at a start: none read yet
        MyApplication.getInstance().setDoctor(null);
        ZyApp.signIn("13800000003"); // forum nickname 儿科小陈
        Activity comments = openComments();
        assertTrue(OldApp.await(() -> "儿科小陈".equals(nicknameShown(comments))));
        assertTrue(ZyApp.shows(myProfile(), "陈医生"));
        app.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("sessId", "expired").commit(); // gone on the server
        Robolectric.buildActivity(com.zenvito.yaya.ShezActivity.class).setup(); // the older 设置 finds it so: the login page, after 确定
        assertEquals("您的登陆超时，请重新登陆", OldApp.dialogMessage());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        Activity login = OldApp.open(OldApp.nextStarted());
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.nextStarted()));

        assertTrue(ZyApp.shows(myProfile(), "张医生"));
        Activity next = openComments(); // no forum nickname yet: asked to set one
        assertTrue(OldApp.await(() -> nicknameShown(next) == null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_setting_nick_setnick) != null));
    }

    /** 我的中心 → 我的资料 (the older version's profile). */
    private static Activity myProfile() throws Exception {
        Activity centre = Robolectric.buildActivity(com.zenvito.gengduo.WodezhongxinActivity.class).setup().get();
        return OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 3));
    }

    @Test
    public void theNextUserIsNotShownTheLastUsersLikesInTheHub() throws Exception {
        ZyApp.signIn("13800000003"); // has liked 心衰患者利尿剂的用法
        assertTrue(praised((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), "心衰患者利尿剂的用法"));
        Activity settings = ZyApp.fromHub("设置");
        settings.findViewById(R.id.set_list_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_quit_check_account).performClick();
        Activity login = OldApp.open(OldApp.nextStarted());
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        Activity hub = OldApp.open(OldApp.nextStarted());
        assertFalse(praised((ListView) hub.findViewById(R.id.zy_main_posts), "心衰患者利尿剂的用法"));
    }

    @Test
    public void aDoctorSignedInOnTheLoginPageHasHisPictureInHisProfile() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.nextStarted()));
        assertTrue(OldApp.await(() -> MyApplication.d("2") != null)); // his picture on the phone, as the start's login keeps it
        Activity profile = ZyApp.fromHub("我的资料");
        assertTrue(ZyApp.shows(profile, "李医生")); // loaded
        android.widget.ImageView head = profile.findViewById(R.id.mydata_redact_check_picture);
        assertTrue(org.robolectric.Shadows.shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.zy_default_personal_head);
    }

    /** Large text (1.3) on a 320 dp phone: each entry of the hub's menu keeps a cell of its own, none running into the row under it. */
    @Test
    @org.robolectric.annotation.Config(fontScale = 1.3f)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void withLargeTextTheHubsMenuRowsStayApart() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
        login.findViewById(R.id.zy_login_button).performClick();
        android.widget.GridView menu = OldApp.open(OldApp.nextStarted()).findViewById(R.id.zy_main_menu);
        for (int i = 3; i < menu.getChildCount(); i++) { // 搜索会议 … 关于, each under the one three before it
            assertTrue(menu.getAdapter().getItem(i) + " runs into " + menu.getAdapter().getItem(i - 3),
                    menu.getChildAt(i).getTop() >= menu.getChildAt(i - 3).getBottom());
        }
    }

    /** Whether the hub's row of that post, once shown, marks it liked by the user. */
    private static boolean praised(ListView list, String title) {
        android.widget.ImageView[] praise = new android.widget.ImageView[1];
        assertTrue(OldApp.await(() -> {
            for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                if (title.contentEquals(((TextView) row.findViewById(R.id.item_postlist_listview_text_article_title)).getText())) {
                    praise[0] = row.findViewById(R.id.item_postlist_listview_image_praise);
                    return true;
                }
            }
            return false;
        }));
        return org.robolectric.Shadows.shadowOf(praise[0].getDrawable()).getCreatedFromResId() == R.drawable.praised;
    }

    /** Opens the comments of the hub's first post. */
    private static Activity openComments() throws Exception {
        Activity post = OldApp.open(OldApp.tapRow((ListView) ZyApp.hub().findViewById(R.id.zy_main_posts), 1));
        post.findViewById(R.id.activity_post_discuss_image_comment).performClick();
        Activity comments = OldApp.open(OldApp.nextStarted());
        comments.findViewById(R.id.activity_comment_details_btn_comment).performClick();
        return comments;
    }

    /** Ticks 昵称 on the comments page; the nickname it then shows, or null if it shows none. */
    private static String nicknameShown(Activity comments) {
        CheckBox nick = comments.findViewById(R.id.activity_comment_details_checkbox_nick);
        nick.setChecked(false);
        nick.setChecked(true);
        TextView shown = comments.findViewById(R.id.activity_comment_details_text_show_nickname);
        return shown.getVisibility() == android.view.View.VISIBLE ? shown.getText().toString() : null;
    }

    @Test
    public void aPasswordChangedInTheNewerVersionSignsInHereAndChangesHere() throws Exception {
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.signInAfterTheNewerVersionChanged("abc12345")));

        ZyApp.fromHub("设置").findViewById(R.id.set_list_modify_password).performClick(); // and changed again here
        Activity again = OldApp.open(OldApp.nextStarted());
        ((EditText) again.findViewById(R.id.modify_password_old)).setText("abc12345");
        ((EditText) again.findViewById(R.id.modify_password_new)).setText("123456");
        ((EditText) again.findViewById(R.id.modify_password_confirm)).setText("123456");
        again.findViewById(R.id.modify_password_confirm_btn).performClick();
        assertTrue(OldApp.await(again::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginSentAgainForAnotherAccountBeforeTheFirstWasAnsweredOpensOneHubForTheLastAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("UseMed!LoginMD5", () -> { // the server slow to answer the first login
            ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
            ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
            login.findViewById(R.id.zy_login_button).performClick();
        }, letGo);
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000002"); // another account, and 登录 again
        login.findViewById(R.id.zy_login_button).performClick();
        assertEquals("com.zenvito.zy.function.MainActivity", className(OldApp.nextStarted()));
        letGo.countDown(); // the first login's reply comes last
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(LoginActivity.class.getName() + "$"))));
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no second hub
        assertEquals("2", app.getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "")); // signed in as the last
    }

    @Test
    public void aLoginLeftWithBackBeforeItsReplyOpensNoHub() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        java.util.concurrent.CountDownLatch letGo = loginHeld(login);
        login.onBackPressed(); // the user leaves the login page (and the app)
        letGo.countDown();
        assertTrue(OldApp.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(LoginActivity.class.getName() + "$"))));
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no hub over the home screen
    }

    @Test
    public void aLoginSentBeforeThePhoneTurnedLeavesNoLoginPageUnderTheHub() throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = page.get();
        java.util.concurrent.CountDownLatch letGo = loginHeld(login);
        page.recreate(); // the phone turned meanwhile: the page is made anew
        letGo.countDown();
        assertTrue(OldApp.await(() -> page.get().isFinishing()));
        android.content.Intent hub = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.zenvito.zy.function.MainActivity.class.getName(), hub.getComponent().getClassName());
    }

    /** 张医生 sent to log in on the page, the server slow to answer until the latch given back is counted down. */
    private static java.util.concurrent.CountDownLatch loginHeld(Activity login) throws Exception {
        java.util.concurrent.CountDownLatch letGo = new java.util.concurrent.CountDownLatch(1);
        OldApp.holdReply("UseMed!LoginMD5", () -> {
            ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
            ((EditText) login.findViewById(R.id.zy_login_password)).setText("123456");
            login.findViewById(R.id.zy_login_button).performClick();
        }, letGo);
        return letGo;
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.zy_login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.zy_login_password)).setText("654321");
        login.findViewById(R.id.zy_login_button).performClick();
        OldApp.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast()); // the server's reason
        assertEquals(null, app.getSharedPreferences("info", Context.MODE_PRIVATE).getString("sessId", null));
    }
}
