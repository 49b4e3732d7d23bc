/*
 * Exercises the settings screen as a signed-in user, driving its rows and the dialogs they show.
 * Each test checks the user as Yaya.storedUser() reports it, the cached user or the Intents that
 * were started. setUp clears NavBarHelper's static lastClickTime and advances the main looper two
 * seconds, because rows drop a tap within a second of the last one. tapInDialog acts on the last
 * shown dialog, and rebindTo runs the phone rebinding through to the Intent the binding screen
 * starts at its end.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.event.EventConstants;
import com.jalvonex.yaya.event.WXThirdEvent;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;

import java.time.Duration;
import java.util.Map;

import backend.Backend;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jx.doctor.R;

/** The settings: WeChat binding, phone binding, e-mail unbinding, caches, auto play, version check and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Built afresh in setUp for each test; tests that need a second or recreatable screen build
     * their own.
     */
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        Yaya.signIn();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rows ignore a tap that comes within a second of the last one (NavBarHelper.isFastClick);
        // the last tap of an earlier test is forgotten, and a second passes.
        java.lang.reflect.Field lastTap = jx.doctor.common.NavBarHelper.class.getDeclaredField("lastClickTime");
        // The field is read by reflection; the null target in setLong works because the field is
        // static.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // Two seconds is past the one-second window, so the first tap in a test is never dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    private void tapInDialog(String text) {
        // Takes the dialog shown most recently; if none has been shown, shown.get(-1) throws.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog dialog = shown.get(shown.size() - 1);
        Yaya.tapText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void weChatIsBoundWithTheAnsweredCodeAndUnbound() {
        // Delivers a bind code as the login callback would; the backend answers wx-code-1 with
        // openid-1 and the nickname checked below.
        EventBus.getDefault().post(new WXThirdEvent(EventConstants.WX_BIND, "wx-code-1"));
        Yaya.idle();
        assertEquals("openid-1", Yaya.storedUser().get("openid"));
        assertTrue(Yaya.texts(settings).contains("微信张医生"));

        settings.findViewById(R.id.stv_wechat).performClick();
        tapInDialog("确定");
        // Unbinding stores an empty openid rather than removing the field.
        assertEquals("", Yaya.storedUser().get("openid"));
        assertFalse(Yaya.texts(settings).contains("微信张医生")); // the row no longer names the WeChat account
    }

    @Test
    public void aWeChatBoundToAnotherAccountIsRefused() {
        // User 2 gets the same openid first, so binding it to the signed-in user 1 must be
        // refused.
        Backend.store().update("users", 2, Map.of("openid", "openid-1", "wxNickname", "微信张医生"));
        EventBus.getDefault().post(new WXThirdEvent(EventConstants.WX_BIND, "wx-code-1"));
        Yaya.idle();
        assertEquals("", Yaya.storedUser().get("openid"));
        assertTrue(Yaya.texts(settings).toString(), Yaya.texts(settings).contains("该微信已绑定其他账号"));
        assertFalse(Yaya.texts(settings).contains("微信张医生"));
    }

    @Test
    public void weChatBindingWithoutWeChatInstalledAsksToCheckIt() {
        // Without the app installed on the test device, the tap shows a prompt instead of binding.
        settings.findViewById(R.id.stv_wechat).performClick();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        java.util.List<String> texts = Yaya.texts(shown.get(shown.size() - 1).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("请检查微信是否已安装"));
    }

    @Test
    public void phoneRowOpensTheBindingScreenAndPasswordRowThePasswordChange() {
        settings.findViewById(R.id.stv_phone).performClick();
        // The phone row asks for confirmation before starting BindMobileActivity; the password row
        // starts ChangePswActivity with no dialog.
        tapInDialog("确定");
        assertEquals("com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity", Yaya.nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.stv_pws).performClick();
        assertEquals(ChangePswActivity.class.getName(), Yaya.nextStarted().getComponent().getClassName());
    }

    /** 手机 → 确定 → the number and its code → 确定: what the binding screen then starts. */
    private Intent rebindTo(String number) {
        settings.findViewById(R.id.stv_phone).performClick();
        tapInDialog("确定");
        org.robolectric.android.controller.ActivityController<BindMobileActivity> bind =
                Robolectric.buildActivity(BindMobileActivity.class, Yaya.nextStarted()).setup();
        ((EditText) bind.get().findViewById(R.id.tv_phone)).setText(number);
        // tv_second asks for a code; its dialog's positive button confirms the send, and the idle
        // lets the captcha be stored.
        bind.get().findViewById(R.id.tv_second).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Yaya.idle();
        ((EditText) bind.get().findViewById(R.id.ed_get_phone)).setText(String.valueOf(
                Backend.store().find("captchas", "account", number).get("code")));
        bind.get().findViewById(R.id.tv_ok).performClick();
        Yaya.idle();
        bind.destroy();
        // The Intent the binding screen started after a successful bind: MainActivity, as the test
        // below checks.
        return Yaya.nextStarted();
    }

    @Test
    public void aRebindingLeavesTheOldNumberNoAccount() {
        Intent started = rebindTo("13900000001");
        assertEquals("13900000001", Yaya.storedUser().get("mobile"));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Once rebound, the old number no longer logs in (该账号不存在), while the new number logs in
        // with the same password.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_pws)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Yaya.idle();
        assertTrue(Yaya.texts(login).toString(), Yaya.texts(login).contains("该账号不存在"));
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13900000001");
        login.findViewById(R.id.tv_login).performClick();
        Yaya.idle();
        assertEquals(MainActivity.class.getName(), Yaya.nextStarted().getComponent().getClassName());
    }

    /** 我的 → 设置 → 手机 → a new number bound: the main screen under the settings comes back, the settings closed (Back showed them again, the old number in them, before). */
    @Test
    public void aNumberBoundFromTheSettingsBringsBackTheMainScreenUnderThem() throws Exception {
        // The main screen is built first, so it sits under the settings as it does after 我的 → 设置.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent home = rebindTo("13900000001");
        // Follows the system. A singleTask MainActivity that is still alive gets the Intent
        // through newIntent while the screens above it close; otherwise a new one is created.
        // Either way the settings must end up finishing.
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !main.get().isFinishing()) { // the system brings it back, closing the screens above it
            settings.finish();
            main.newIntent(home);
        } else { // a new main screen over the settings
            Robolectric.buildActivity(MainActivity.class, home).setup();
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rowsShowTheBindingsTheServerNowHas() {
        // The mobile changes on the server only, so the new screen can show it only by reading
        // from the server.
        Backend.store().update("users", 1, Map.of("mobile", "13900000009"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Yaya.idle();
        assertTrue(Yaya.texts(again).toString(), Yaya.texts(again).contains("13900000009"));
    }

    @Test
    public void eMailIsUnbound() {
        assertTrue(Yaya.texts(settings).toString(), Yaya.texts(settings).contains("zhang@hospital.example"));
        settings.findViewById(R.id.stv_emal).performClick();
        tapInDialog("确定");
        assertEquals("", Yaya.storedUser().get("email"));
        // The cached user keeps the e-mail in username, and that is cleared too.
        assertEquals("", AppDataManager.getInstance().getUser().getUsername());
        assertFalse(Yaya.texts(settings).contains("zhang@hospital.example")); // nor does the row show it
    }

    @Test
    public void imageCacheIsCleared() throws Exception {
        // a picture that the image loader (NetworkImageView) keeps on disk
        com.facebook.cache.disk.FileCache images = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache();
        com.facebook.cache.common.CacheKey key = new com.facebook.cache.common.SimpleCacheKey("cached.jpg");
        // Three bytes go in under a known key, so the key's absence afterwards proves the cache
        // was cleared.
        images.insert(key, out -> out.write(new byte[]{1, 2, 3}));
        settings.findViewById(R.id.stv_clear_img).performClick();
        tapInDialog("清除图片缓存");
        assertEquals(null, images.getResource(key));
    }

    @Test
    public void videoCacheIsCleared() throws Exception {
        // 200 × 1024 = 204800 bytes; 204800 / 1048576 ≈ 0.195, which the row shows as 0.2M.
        java.io.File cached = new java.io.File(tv.danmaku.ijk.media.player.util.CacheUtils.getVideoCacheDir(settings), "v1.mp4");
        java.nio.file.Files.write(cached.toPath(), new byte[200 * 1024]);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get(); // the row shows the cache's size
        assertTrue(Yaya.texts(again.findViewById(R.id.stv_clear_voice)).toString(), Yaya.texts(again.findViewById(R.id.stv_clear_voice)).contains("0.2M"));
        again.findViewById(R.id.stv_clear_voice).performClick();
        // This row clears at once, without a confirming dialog, unlike the image cache.
        assertFalse(cached.exists());
        assertTrue(Yaya.texts(again.findViewById(R.id.stv_clear_voice)).contains("0M"));
    }

    @Test
    public void autoPlayChoiceIsKept() {
        android.view.ViewGroup row = settings.findViewById(R.id.stv_aut_play);
        // Unchecks every CompoundButton among the row's direct children, which writes the choice.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CompoundButton) {
                ((CompoundButton) row.getChildAt(i)).setChecked(false);
            }
        }
        // The default passed is true, so a false result can only come from the stored choice.
        assertFalse(ShareUtil.getBoolean(settings, true, ShareKey.SETTING_AUTO_PLAY));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) Yaya.firstOf(again.findViewById(R.id.stv_aut_play), CompoundButton.class)).isChecked()); // shown off when opened again
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpgrade() {
        // Adds a forced version 3, which is offered as newer, while version 1 (in a later test) is
        // not.
        Backend.store().insert("versions", Map.of("version", 3, "versionStr", "3.0.0", "details", "必须升级",
                "downLoadUrl", "https://app.example/download/YaYa3.apk", "forced", true));
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        java.util.List<String> offered = Yaya.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offered.toString(), offered.containsAll(java.util.List.of("V3.0.0更新内容", "必须升级"))); // what the update brings
        // A forced update shows neither the refuse button nor the don't-remind box.
        assertFalse(offered.toString(), offered.contains("残忍拒绝") || offered.contains("不再提示"));
        tapInDialog("极速升级");

        Intent download = Yaya.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.example/download/YaYa3.apk", download.getDataString());
    }

    /** A long update note: the dialog's text dragged up to its end brings 不再提示 into sight, above the buttons. */
    @Test
    public void aLongUpdateNoteScrollsToItsEndAndItsCheckbox() {
        StringBuilder details = new StringBuilder();
        // Twenty numbered lines make the note taller than the dialog's text area.
        for (int item = 1; item <= 20; item++) {
            details.append(item).append(". 修复了会议详情页在部分机型上的显示问题\n");
        }
        Backend.store().insert("versions", Map.of("version", 3, "versionStr", "3.0.0", "details", details.toString(),
                "downLoadUrl", "https://app.example/download/YaYa3.apk", "forced", false));
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        android.view.View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.jalvonex.yaya.Yaya.dragUp(window, 300, 60); // the finger drags the note up to its end
        // getGlobalVisibleRect returns true only if some part of the checkbox is on screen.
        assertTrue(window.findViewById(R.id.checkbox_update).getGlobalVisibleRect(new android.graphics.Rect())); // in sight (never, before)
        tapInDialog("残忍拒绝"); // the buttons stay under it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateTakenOpensTheNewVersionsApk() throws Exception {
        // No version is inserted here: the backend's own latest version is newer, so the dialog
        // shows.
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        tapInDialog("极速升级");
        Intent download = Yaya.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Fetches the download URL with the app's own OkHttp client; try-with-resources closes the
        // response.
        try (okhttp3.Response apk = com.jalvonex.yaya.http.okhttp.OkHttpHelper.getClient() // what the browser gets there
                .newCall(new okhttp3.Request.Builder().url(download.getDataString()).build()).execute()) {
            assertEquals(200, apk.code());
            assertEquals("新版本安装包", apk.body().string());
        }
    }

    @Test
    public void updateThatIsNotForcedCanBeRefused() {
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        tapInDialog("残忍拒绝");
        // Refusing starts nothing, so no Intent is waiting.
        assertEquals(null, Yaya.nextStarted());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedNotCalledUpToDate() {
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Yaya.texts(settings).toString(), Yaya.texts(settings).contains("已是最新版本"));
    }

    @Test
    public void noNewerVersionIsUpToDate() {
        // Version 1 is not newer, so there is no dialog, only the up-to-date message.
        Backend.store().insert("versions", Map.of("version", 1, "versionStr", "1.0.0", "details", "",
                "downLoadUrl", "https://app.example/download/YaYa1.apk", "forced", false));
        settings.findViewById(R.id.stv_check_version).performClick();
        Yaya.idle();
        assertTrue(Yaya.texts(settings).toString(), Yaya.texts(settings).contains("已是最新版本"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        // A main screen sits under the settings, so the test can check that logout finishes it
        // too.
        android.app.Activity main = Robolectric.buildActivity(com.jalvonex.yaya.module.main.MainActivity.class).setup().get();
        assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(settings)); // registered as the app started
        settings.findViewById(R.id.tv_ok).performClick();
        tapInDialog("退出");

        // Logout clears the server token, turns the login flag off, stops push and starts
        // LoginActivity.
        assertEquals("", Yaya.storedUser().get("token"));
        assertFalse(AppDataManager.getInstance().isLogin());
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(settings));
        assertEquals("com.jalvonex.yaya.module.login.LoginActivity", Yaya.nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing()); // no way back to the main screen

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class); // signed in again: push comes again
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_pws)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Yaya.idle();
        // The main screen is built from the Intent the login started; push must be running again
        // once it exists.
        Robolectric.buildActivity(MainActivity.class, Yaya.nextStarted()).setup();
        assertFalse(cn.jpush.android.api.JPushInterface.isPushStopped(settings));
    }

    /** Scrolled down to WiFi下自动播放 when the phone turns: the settings made anew stay where they were. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theRowsScrolledDownStayScrolledThroughATurn() {
        // Builds its own controller rather than using settings, so the screen can be recreated.
        org.robolectric.android.controller.ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        android.widget.ScrollView rows = (android.widget.ScrollView) screen.get().findViewById(R.id.stv_wechat).getParent().getParent();
        rows.fullScroll(android.view.View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        int place = rows.getScrollY();
        assertTrue(place > 0);
        screen.recreate(); // the phone turned
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(place, ((android.view.View) screen.get().findViewById(R.id.stv_wechat).getParent().getParent()).getScrollY());
    }
}
