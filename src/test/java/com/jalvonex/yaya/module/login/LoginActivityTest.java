/*
 * Robolectric tests of the login screen against the in-process backend. setUp starts and resets
 * the backend, marks the app signed out and releases the WeChat API holder, so every test begins
 * with nobody logged in. Tests type an account and password, tap login and use next to get the
 * activity the app started. They then check AppDataManager's login state and user, the backend's
 * rows and the texts shown. WeChat login is driven by posting a WXThirdEvent on EventBus, as the
 * WeChat callback would. token and code read the request token and a stored captcha for the
 * assertions.
 */
package com.jalvonex.yaya.module.login;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.event.EventConstants;
import com.jalvonex.yaya.event.WXThirdEvent;
import com.jalvonex.yaya.module.login.bindmobile.BindMobileActivity;
import com.jalvonex.yaya.module.login.forget.ForgetPswActivity;
import com.jalvonex.yaya.module.main.MainActivity;

import java.util.Map;

import jx.doctor.R;
import jx.doctor.ui.activity.user.login.WXApiHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screen the start reaches when nobody is signed in: password login (the account is
 * kept for the next visit), wrong passwords, WeChat login with its account binding, phone binding.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @org.junit.After
    public void closeScreens() {
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
    }

    @Before
    public void setUp() {
        // The backend is started and its store reset, so rows changed by an earlier test do not
        // carry over.
        Backend.start();
        Backend.reset();
        AppDataManager.getInstance().setLogin(false);
        // Releasing the holder drops any WeChat API an earlier test set up.
        WXApiHolder.release();
    }

    /**
     * Fills both boxes; the login button's enabled state follows from what they hold.
     */
    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.ed_phone)).setText(account);
        ((EditText) login.findViewById(R.id.ed_pws)).setText(password);
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheAccount() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "13800000001", "123456");
        // An eleven-digit phone and a six-character password are enough to enable login.
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();

        next(MainActivity.class);
        assertTrue(AppDataManager.getInstance().isLogin());
        assertEquals("张医生", AppDataManager.getInstance().getUser().getNickname());
        // The token stored on user 1 must equal OkHttpHelper's static token, read by reflection.
        assertEquals(Backend.store().find("users", "id", 1).get("token"), token()); // the user's own requests carry the token
        // A fresh login screen must come back with the last account already typed in.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.ed_phone)).getText().toString());
    }

    @Test
    public void aLoginWhileTheServerIsOutOfReachSaysSoAndWorksOnceItIsBack() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "13800000001", "123456");
        String port = System.getProperty("https.proxyPort");
        // The original port is restored in the finally block, so later requests reach the backend
        // even if the await fails.
        System.setProperty("https.proxyPort", "1"); // nothing answers there: the connection is refused
        try {
            com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept();
            login.findViewById(R.id.tv_login).performClick();
            await("the failure told", () -> Yaya.texts(login).contains("网络连接失败"));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The failed attempt leaves the app signed out.
        assertFalse(AppDataManager.getInstance().isLogin());
        // With the port restored, the same typed account logs in on the next tap.
        login.findViewById(R.id.tv_login).performClick();
        next(MainActivity.class);
        assertTrue(AppDataManager.getInstance().isLogin());
    }

    @Test
    public void loginWaitsForAnAccountAndAPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // A seven-digit phone keeps the button disabled even with a password.
        type(login, "1380000", "123456");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // An email-form account with an empty password also keeps the button disabled.
        type(login, "zhang@hospital.example", "");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void eachClearIconSitsBesideItsBox() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "13800000001", "123456");
        Yaya.idle();
        assertBeside(login.findViewById(R.id.iv_phone_cancel), login.findViewById(R.id.ed_phone));
        assertBeside(login.findViewById(R.id.iv_psw_cancel), login.findViewById(R.id.ed_pws));
        // The clear icon empties the phone box.
        login.findViewById(R.id.iv_phone_cancel).performClick();
        Yaya.idle(); // ButterKnife takes taps again
        assertEquals("", ((TextView) login.findViewById(R.id.ed_phone)).getText().toString());
    }

    /** The icon shows on the box's own row, at its right. */
    public static void assertBeside(android.view.View icon, android.view.View box) {
        // Window coordinates put the icon and the box in one frame.
        int[] at = new int[2];
        int[] boxAt = new int[2];
        icon.getLocationInWindow(at);
        box.getLocationInWindow(boxAt);
        assertTrue(icon.isShown());
        // The icon's top must be above the box's bottom, and its left edge at or beyond the box's
        // right edge. For a box at x 40 that is 600 wide, the icon must start at x 640 or more.
        assertTrue(at[1] < boxAt[1] + box.getHeight() && at[0] >= boxAt[0] + box.getWidth());
    }

    @Test
    public void wrongPasswordsSaySoAndTheSixthOffersPasswordRecovery() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, "13800000001", "654321");
        // Five wrong tries each show only the notice; the loop checks that no dialog opens through
        // the fifth.
        for (int i = 1; i <= 5; i++) {
            // the last try's notice goes (its 1.5 s are up), so the notice awaited below is this try's
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            await("the last notice gone", () -> !Yaya.texts(login).contains("密码错误"));
            login.findViewById(R.id.tv_login).performClick();
            await("wrong password " + i, () -> Yaya.texts(login).contains("密码错误"));
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
        // The sixth wrong try opens the recovery dialog instead of only the notice.
        login.findViewById(R.id.tv_login).performClick();
        await("the recovery offer", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ForgetPswActivity.class);
        assertFalse(AppDataManager.getInstance().isLogin());
    }

    /** The login on a phone held sideways: the rows scroll, so 注册 and the WeChat login under them can be reached. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theLoginHeldSidewaysScrollsDownToTheWeChatLogin() {
        // The land qualifier lays the screen out sideways.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        android.view.View weChat = login.findViewById(R.id.login_wechat);
        // The positive height rules out a collapsed view counting as reached.
        assertTrue(Yaya.scrolledOnScreen(weChat) && weChat.getHeight() > 0);
    }

    @Test
    public void weChatLoginOfAnUnlinkedWeChatLinksItByLoggingIn() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // Tapping the WeChat login starts the authorization. The event below stands for WeChat's
        // reply.
        first.get().findViewById(R.id.login_wechat).performClick();
        // WeChat's answer to the authorization request, as its callback hands it on
        EventBus.getDefault().post(new WXThirdEvent(EventConstants.WX_Login, "wx-code-1"));

        // A code whose WeChat account is not yet linked leads to the binding screen rather than
        // the main screen.
        BindWXActivity bind = next(BindWXActivity.class);
        ((EditText) bind.findViewById(R.id.ed_phone)).setText("13800000002");
        ((EditText) bind.findViewById(R.id.ed_pws)).setText("123456");
        Yaya.idle();
        assertBeside(bind.findViewById(R.id.iv_psw_cancel), bind.findViewById(R.id.ed_pws)); // its 清除 on its row
        // Logging in on the binding screen with user 2's account links the WeChat account to it.
        bind.findViewById(R.id.tv_login).performClick();
        next(MainActivity.class);
        // The backend stores openid-1 on user 2, the openid it gives for code wx-code-1.
        assertEquals("openid-1", Backend.store().find("users", "id", 2).get("openid"));
        android.app.Activity settings = Robolectric.setupActivity(com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity.class);
        Yaya.idle();
        assertTrue(Yaya.texts(settings).toString(), Yaya.texts(settings).contains("微信张医生")); // 设置 names the WeChat account bound

        // the next WeChat login finds the linked account at once
        first.destroy();
        AppDataManager.getInstance().setLogin(false);
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        EventBus.getDefault().post(new WXThirdEvent(EventConstants.WX_Login, "wx-code-1"));
        next(MainActivity.class);
        // The user logged in is user 2, found through the link without the binding screen.
        assertEquals("李医生", AppDataManager.getInstance().getUser().getNickname());
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSo() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_wechat).performClick();
        Yaya.idle();
        // The latest dialog's decor view is searched, since the message lives in the dialog's
        // window and not the activity's.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, login.getString(R.string.wx_check_normal)));
        // Tapping the affirm button must dismiss the dialog.
        Yaya.tapText(dialog, login.getString(R.string.affirm));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Walks the views depth first and stops at the first TextView whose text equals the wanted
     * text exactly, not as a substring.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneByCodeBeforeTheMainScreen() {
        // Map.of refuses null values, so singletonMap is copied into a HashMap to set user 3's
        // mobile to null.
        Backend.store().update("users", 3, new java.util.HashMap<>(java.util.Collections.singletonMap("mobile", null)));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // User 3 logs in with an email-form account.
        type(login, "chen@hospital.example", "123456");
        login.findViewById(R.id.tv_login).performClick();

        // With no mobile on the account, login leads to phone binding before the main screen.
        BindMobileActivity bind = next(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.tv_phone)).setText("13900000003");
        // Asking for a code opens a confirmation dialog, whose positive button sends the request.
        bind.findViewById(R.id.tv_second).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The captcha row appears only after the request is handled, so it is polled for.
        await("the code", () -> Backend.store().find("captchas", "account", "13900000003") != null);
        ((EditText) bind.findViewById(R.id.ed_get_phone)).setText("000000".equals(code("13900000003")) ? "000001" : "000000");
        bind.findViewById(R.id.tv_ok).performClick();
        await("the refusal", () -> Yaya.texts(bind).contains("验证码错误"));

        ((EditText) bind.findViewById(R.id.ed_get_phone)).setText(code("13900000003"));
        pressEnter(bind.findViewById(R.id.ed_get_phone)); // the keyboard's Enter after the code adds nothing to it
        bind.findViewById(R.id.tv_ok).performClick();
        next(MainActivity.class);
        // The binding is written both to user 3's row and to the user AppDataManager holds.
        assertEquals("13900000003", Backend.store().find("users", "id", 3).get("mobile"));
        assertEquals("13900000003", AppDataManager.getInstance().getUser().getMobile());
        assertTrue(AppDataManager.getInstance().isLogin());
        // The login screen is finished once the main screen opens.
        assertTrue(login.isFinishing());
    }

    /** The keyboard's Enter key pressed at the end of the box. */
    public static void pressEnter(android.view.View box) {
        // Focus goes to the box and the caret to its end, so the key events reach this box where
        // the text stops.
        box.requestFocus();
        ((EditText) box).setSelection(((EditText) box).length());
        // A down event followed by an up event makes one full key press.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** The token the app's requests carry. */
    private static Object token() {
        // ReflectionHelpers reads OkHttpHelper's private static field sToken, which has no getter.
        return org.robolectric.util.ReflectionHelpers.getStaticField(com.jalvonex.yaya.http.okhttp.OkHttpHelper.class, "sToken");
    }

    private static String code(String account) {
        // Callers await the captcha row first, since a missing row would leave kept null.
        Map<String, Object> kept = Backend.store().find("captchas", "account", account);
        // String.valueOf turns the stored code into text whatever type the store holds it as.
        return String.valueOf(kept.get("code"));
    }
}
