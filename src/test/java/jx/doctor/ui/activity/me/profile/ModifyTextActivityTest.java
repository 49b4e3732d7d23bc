/*
 * Robolectric tests of ModifyTextActivity, opened through its router for the cmeId field with
 * title and hint string resources. The first test types a value and taps confirm, then checks that
 * the result intent's data extra, the app's user and the back end's user row all hold that value.
 * The second test replaces the user's token in the store so the save is refused. It then checks
 * the 请重新登录 toast, that the screen stays open and that the app's value is unchanged. Each test
 * starts from an app-side sign-in in setUp, which tearDown undoes.
 */
package jx.doctor.ui.activity.me.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalvonex.yaya.constant.AppDataManager;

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

import static org.robolectric.Shadows.shadowOf;

/** Profile text edits: the CME number typed is saved to the account and kept by the app. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTextActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        com.jalvonex.yaya.Yaya.signIn(); // on the app's login screen, as the meeting page that opens this one is reached
    }

    @org.junit.After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the app-side sign-in does not carry into the
        // next test.
        com.jalvonex.yaya.Yaya.reset();
    }

    @Test
    public void savesTheTypedTextToTheAccount() {
        // The field key cmeId is what the save writes, both to the server's user row and to the
        // app's user.
        Intent intent = ModifyTextActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "cmeId",
                R.string.user_CME_number, R.string.user_input_CME_number);
        ModifyTextActivity activity = Robolectric.buildActivity(ModifyTextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_general)).setText("CME-2017-88");

        JxTests.tap(activity, activity.getString(R.string.confirm));
        // Finishing marks a successful save, and the result is set before it.
        JxTests.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CME-2017-88", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertEquals("CME-2017-88", AppDataManager.getInstance().getUser().getCmeId());
        assertEquals("CME-2017-88", Backend.store().find("users", "mobile", JxTests.MOBILE).get("cmeId"));
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndTheOldText() {
        // The stored token no longer matches the one the app sends, so the server refuses the
        // save.
        Backend.store().update("users", Backend.store().find("users", "mobile", JxTests.MOBILE).get("id"),
                java.util.Collections.singletonMap("token", "elsewhere")); // the session ended
        Intent intent = ModifyTextActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "cmeId",
                R.string.user_CME_number, R.string.user_input_CME_number);
        ModifyTextActivity activity = Robolectric.buildActivity(ModifyTextActivity.class, intent).setup().get();
        // Read before the edit, so the comparison afterwards shows that the refused save did not
        // reach the app's user.
        String old = AppDataManager.getInstance().getUser().getCmeId();
        ((EditText) activity.findViewById(R.id.et_general)).setText("CME-2017-88");

        JxTests.tap(activity, activity.getString(R.string.confirm));
        JxTests.waitFor(() -> "请重新登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        org.junit.Assert.assertFalse(activity.isFinishing());
        assertEquals(old, AppDataManager.getInstance().getUser().getCmeId());
    }
}
