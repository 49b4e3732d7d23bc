/*
 * Starts the WeChat bind screen the way the app does, through WXLoginActivity.start with an
 * openid. It then logs in with the seeded mobile and either the right or a wrong password, and
 * checks the user's stored openid, the session and the next started activity.
 */
package jx.doctor.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.sp.SessionManager;

/** WeChat "bind and log in": the account typed in is signed in and the WeChat user is bound to it. */
@RunWith(RobolectricTestRunner.class)
public class WXLoginActivityTest {

    private WXLoginActivity page;

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        // start launches through the application, and Robolectric records that launch without
        // running it. The recorded intent is read back and the activity is built from it, so the
        // screen gets the openid extra it carries.
        WXLoginActivity.start(RuntimeEnvironment.getApplication(), "openid-1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(WXLoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both boxes and taps the button by its label; the mobile is always JxTests.MOBILE and
     * only the password varies.
     */
    private void logIn(String password) {
        ((EditText) page.findViewById(R.id.login_et_name)).setText(JxTests.MOBILE);
        ((EditText) page.findViewById(R.id.login_et_pwd)).setText(password);
        JxTests.tap(page, "绑定并登录");
    }

    @Test
    public void bindsTheWeChatUserAndOpensTheMainScreen() {
        logIn(JxTests.PASSWORD);
        // The screen finishing marks the login as done, so the store and the session are read only
        // after that.
        JxTests.waitFor(page::isFinishing);
        assertEquals("openid-1", Backend.store().find("users", "mobile", JxTests.MOBILE).get("openid"));
        assertTrue(SessionManager.inst().isLogin());
        assertEquals("com.jalvonex.yaya.module.main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordBindsNothing() {
        logIn("wrong1");
        JxTests.waitFor(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // Comparing with equals, rather than asserting null, also passes when the user already had
        // some other openid or none.
        assertFalse("openid-1".equals(Backend.store().find("users", "mobile", JxTests.MOBILE).get("openid")));
    }
}
