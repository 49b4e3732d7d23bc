/*
 * Tests the e-mail password reset screen against a local backend. setUp resets the backend and
 * builds the screen fresh for each test. send fills in the address field and taps the send view.
 * The tests then check the backend's jx_mails table, the dialog or toast shown, and where the
 * screen goes next.
 */
package jx.doctor.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;

/** Password reset by e-mail: a registered address gets the mail and the user goes to login; another is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdEmailActivityTest {

    private ForgetPwdEmailActivity page;

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        page = Robolectric.buildActivity(ForgetPwdEmailActivity.class).setup().get();
    }

    /**
     * The send view starts disabled, as unknownAddressIsRefused checks, so the field is filled
     * before the click.
     */
    private void send(String email) {
        View send = page.findViewById(R.id.forget_pwd_tv_send_email);
        ((EditText) page.findViewById(R.id.forget_pwd_et_email)).setText(email);
        send.performClick();
    }

    @Test
    public void registeredAddressGetsTheMailThenLogin() {
        send("zhang@hospital.example");
        ArrayList<View> know = new ArrayList<>();
        // Polls the latest dialog for a view reading 知道了. The list is filled inside the poll, and
        // the wait ends once it holds one view.
        JxTests.waitFor(() -> {
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(know, "知道了", View.FIND_VIEWS_WITH_TEXT);
            }
            return !know.isEmpty();
        });
        // Exactly one mail row for the address shows that the send reached the backend once.
        assertEquals(1, Backend.store().findAll("jx_mails", "email", "zhang@hospital.example").size());
        know.get(0).performClick();
        // Tapping 知道了 moves the user on to the login screen.
        assertEquals("com.jalvonex.yaya.module.login.LoginActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAddressIsRefused() {
        assertFalse(page.findViewById(R.id.forget_pwd_tv_send_email).isEnabled());
        send("nobody@hospital.example");
        JxTests.waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
        // An unregistered address stores no mail row, and the page stays open for another try.
        assertNull(Backend.store().find("jx_mails", "email", "nobody@hospital.example"));
        assertFalse(page.isFinishing());
    }
}
