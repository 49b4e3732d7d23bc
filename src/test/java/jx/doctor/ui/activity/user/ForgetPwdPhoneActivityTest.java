package jx.doctor.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;

/** Captchas for a phone reset: three within ten minutes are sent (a minute apart, as the button counts down), a fourth is refused; after the ten minutes a new window holds three again. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdPhoneActivityTest {

    private org.robolectric.android.controller.ActivityController<ForgetPwdPhoneActivity> screen;
    private ForgetPwdPhoneActivity page;

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        screen = Robolectric.buildActivity(ForgetPwdPhoneActivity.class).setup();
        page = screen.get();
    }

    @org.junit.After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private static EditText firstInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstInput(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps "get captcha", then "好的" in the dialog that shows the number. */
    private void askCaptcha() {
        page.findViewById(R.id.form_tv_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "好的", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The box of the row that holds the view (the captcha's button, the password's eye). */
    private EditText inputBeside(int id) {
        return ((View) page.findViewById(id).getParent()).findViewById(R.id.form_et);
    }

    private static int captchasSent() {
        return Backend.store().findAll("jx_captchas", "mobile", JxTests.MOBILE).size();
    }

    @Test
    public void fourthCaptchaWithinTenMinutesIsRefused() throws Exception {
        firstInput(page.getWindow().getDecorView()).setText(JxTests.MOBILE);
        java.lang.reflect.Field start = ForgetPwdPhoneActivity.class.getDeclaredField("lastCaptchaTime");
        start.setAccessible(true);
        for (int window = 0; window < 2; window++) {
            if (window == 1) {
                // ten minutes later (the screen reads the wall clock: its window start is moved back) a
                // new window starts with the next request, and holds three again
                start.setLong(page, start.getLong(page) - Duration.ofMinutes(11).toMillis());
            }
            for (int i = 1; i <= 3; i++) {
                askCaptcha();
                // the reply starts the button's minute of countdown, which then runs out
                android.widget.TextView button = page.findViewById(R.id.form_tv_text);
                JxTests.waitFor(() -> "60s".equals(button.getText().toString()));
                assertEquals(window * 3 + i, captchasSent());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            }
            askCaptcha();
            assertEquals("获取验证码太频繁, 请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(window * 3 + 3, captchasSent());
        }
    }

    @Test
    public void theCaptchaSentResetsThePasswordAndLogsIn() {
        firstInput(page.getWindow().getDecorView()).setText(JxTests.MOBILE);
        askCaptcha();
        JxTests.waitFor(() -> captchasSent() == 1);
        inputBeside(R.id.form_tv_text).setText("000000"); // not the one sent
        inputBeside(R.id.form_iv).setText("abc123");
        org.junit.Assert.assertTrue(page.findViewById(R.id.forget_tv_phone_login).isEnabled());
        JxTests.tap(page, "确认并登录");
        JxTests.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        inputBeside(R.id.form_tv_text).setText(String.valueOf(Backend.store().find("jx_captchas", "mobile", JxTests.MOBILE).get("code")));
        JxTests.tap(page, "确认并登录");
        JxTests.waitFor(page::isFinishing); // logged in with the new password
        assertEquals("abc123", Backend.store().find("users", "mobile", JxTests.MOBILE).get("password"));
        assertEquals("com.jalvonex.yaya.module.main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
