/*
 * Checks the change-password screen against the backend for a signed-in user. submit fills the old
 * and new password fields, taps tv_ok and idles so the request returns before the assertions. A
 * correct old password finishes the screen and stores the MD5 of the new one. A wrong one leaves
 * the screen open with the server's message, and the seeded password stays as it was.
 */
package com.jalvonex.yaya.module.main.fragment.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.utils.Md5Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.R;

/** Changing the password: the old one must match; the server then keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePswActivityTest {
    @Before
    public void setUp() {
        Yaya.signIn();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    private ChangePswActivity submit(String oldPassword, String newPassword) {
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_old_pws)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.ed_new_pws)).setText(newPassword);
        screen.findViewById(R.id.tv_ok).performClick();
        Yaya.idle();
        return screen;
    }

    @Test
    public void newPasswordIsKept() {
        assertTrue(submit("123456", "abc12345").isFinishing());
        // The server holds the MD5 of the new password, so the expected value is hashed with
        // Md5Tool.
        assertEquals(Md5Tool.getMD5("abc12345"), Yaya.storedUser().get("password"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        ChangePswActivity screen = submit("654321", "abc12345");
        assertFalse(screen.isFinishing());
        assertTrue(Yaya.texts(screen).contains("原密码错误")); // the server's refusal, shown
        assertEquals("123456", Yaya.storedUser().get("password"));
    }

    @Test
    public void confirmLooksOffUntilBothPasswordsAreLongEnough() {
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        View ok = screen.findViewById(R.id.tv_ok);
        assertFalse(ok.isEnabled());
        // Reads the background colour the button shows while disabled, to compare with it once
        // both fields are filled.
        int off = ((GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor();

        ((EditText) screen.findViewById(R.id.ed_old_pws)).setText("123456");
        ((EditText) screen.findViewById(R.id.ed_new_pws)).setText("abc12345");

        assertTrue(ok.isEnabled());
        assertNotEquals(off, ((GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    /** The box beside each password says what its tick does. */
    @Test
    public void thePasswordsBoxesSayTheyHideThem() {
        ChangePswActivity screen = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // Covers the box for the old password and the box for the new one.
        for (int box : new int[] {R.id.old_cb_visible_pwd, R.id.new_cb_visible_pwd}) {
            assertEquals("隐藏密码", ((android.widget.CheckBox) screen.findViewById(box)).getText().toString());
        }
    }
}
