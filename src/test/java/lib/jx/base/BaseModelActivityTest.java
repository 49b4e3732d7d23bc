/*
 * Robolectric tests of the phone password reset page against a local back end that is reset before
 * each test. collect walks the window's view tree and gathers its EditTexts in layout order.
 * sentCaptcha inserts the captcha row that the back end checks a submitted code against. The test
 * fills the rows one by one and watches the submit button's enabled state. It then submits and
 * checks the stored password, the page closing, the activity opened next, and that a second reset
 * with the same code is refused.
 */
package lib.jx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.ui.activity.user.ForgetPwdPhoneActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A form page as the phone password reset builds it: one row per field, each row reports its
 * input, the page reads the rows by key and sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModelActivityTest {

    /**
     * A new page is built for each test, and submit holds the button of that first page only.
     */
    private ForgetPwdPhoneActivity page;
    private View submit;

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        // No sign-in happens first: the reset runs signed out.
        page = Robolectric.buildActivity(ForgetPwdPhoneActivity.class).setup().get();
        submit = page.findViewById(R.id.forget_tv_phone_login);
    }

    /**
     * Depth first with children in index order, so matches come back in the order of the layout. A
     * view that is neither an EditText nor a ViewGroup adds nothing.
     */
    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The rows' inputs, in the order of the form: phone, captcha, new password. */
    private List<EditText> fields() {
        List<EditText> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), found);
        return found;
    }

    private void sentCaptcha(String code) {
        Map<String, Object> captcha = new LinkedHashMap<>();
        captcha.put("mobile", JxTests.MOBILE);
        captcha.put("code", code);
        // Stamped with the current time, so the code is fresh when it is checked.
        captcha.put("time", System.currentTimeMillis());
        Backend.store().insert("jx_captchas", captcha);
    }

    @Test
    public void enablesSendingOnceEveryRowIsFilledAndSendsTheRows() {
        List<EditText> fields = fields();
        assertEquals(3, fields.size());
        assertEquals("请输入手机号", fields.get(0).getHint().toString());
        assertEquals("验证码", fields.get(1).getHint().toString());
        assertEquals("请输入新密码", fields.get(2).getHint().toString());
        // With no row filled, sending stays off.
        assertFalse(submit.isEnabled());

        fields.get(0).setText(JxTests.MOBILE);
        fields.get(1).setText("246810");
        // Two of the three rows filled is still not enough.
        assertFalse(submit.isEnabled());
        fields.get(2).setText("newpass1");
        assertTrue(submit.isEnabled());

        // The code is stored only after the rows are filled but before the click, and it must
        // equal the one typed, 246810.
        sentCaptcha("246810");
        submit.performClick();
        // Polls the back end's users row until the new password is stored.
        JxTests.waitFor(() -> "newpass1".equals(Backend.store().find("users", "mobile", JxTests.MOBILE).get("password")));
        // The page signs in with the new password and opens the main screen.
        JxTests.waitFor(() -> page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.jalvonex.yaya.module.main.MainActivity", next.getComponent().getClassName());

        // the captcha is used up: a second reset with it is refused
        page = Robolectric.buildActivity(ForgetPwdPhoneActivity.class).setup().get();
        fields = fields();
        fields.get(0).setText(JxTests.MOBILE);
        fields.get(1).setText("246810");
        fields.get(2).setText("newpass2");
        page.findViewById(R.id.forget_tv_phone_login).performClick();
        // The refusal shows as a toast, the password stays as the first reset set it, and the page
        // stays open.
        JxTests.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass1", Backend.store().find("users", "mobile", JxTests.MOBILE).get("password"));
        assertFalse(page.isFinishing());
    }
}
