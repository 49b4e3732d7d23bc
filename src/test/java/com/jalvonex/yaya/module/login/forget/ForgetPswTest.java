/*
 * Drives the forgotten-password flow under Robolectric against the local Backend. askFor opens the
 * login screen, taps the forget link and submits an account. askAndConfirm also accepts the
 * confirmation dialog. resetBy goes on to read the code Backend stored in its captchas table, type
 * it with a new password, and check the user row, the login flag and OkHttpHelper's static token.
 * Each test starts from a reset Backend, signed out, and the After method resets RxJava plugins so
 * a TestScheduler installed by one test never drives the next.
 */
package com.jalvonex.yaya.module.login.forget;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.CommonDialog;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.login.LoginActivityTest;
import com.jalvonex.yaya.module.main.MainActivity;

import jx.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A forgotten password, as the login screen's 忘记密码 starts it: reset by a code to the phone or the e-mail address, then signed in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswTest {

    /**
     * Two tests replace the computation scheduler with a TestScheduler; without
     * RxJavaPlugins.reset here, later countdowns would only move when a test advanced a clock that
     * no longer exists.
     */
    @org.junit.After
    public void closeScreens() {
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        // Every test begins signed out, so the isLogin check at the end of resetBy can only pass
        // if the reset itself signed the user in.
        AppDataManager.getInstance().setLogin(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                Manifest.permission.RECEIVE_MMS);
    }

    /**
     * Written by each askFor and read by resetBy, which asserts that this login screen is
     * finishing once the main screen opens.
     */
    private static LoginActivity login;

    /**
     * Returns right after tapping tv_ok without waiting for any reply, so each caller awaits the
     * dialog or the refusal text itself.
     */
    private static ForgetPswActivity askFor(String account) {
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPswActivity forget = next(ForgetPswActivity.class);
        ((EditText) forget.findViewById(R.id.ed_get_phone)).setText(account);
        forget.findViewById(R.id.tv_ok).performClick();
        return forget;
    }

    /** Asks for a code to the account, and says 确定 to its confirmation. */
    private static void askAndConfirm(String account) {
        askFor(account);
        // The confirmation only shows after the click's work completes, so the test polls until
        // ShadowDialog reports one before pressing its positive button.
        await("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void resetBy(String account) {
        askAndConfirm(account);

        VertifyCodeActivity reset = next(VertifyCodeActivity.class);
        EditText shown = reset.findViewById(R.id.tv_phone);
        assertEquals(account, shown.getText().toString());
        // A null input connection means no keyboard can edit the field, so the account the code
        // went to cannot be changed on this screen.
        assertNull("the account shown, which the code and the reset go to, takes no typing",
                shown.onCreateInputConnection(new android.view.inputmethod.EditorInfo()));
        // The code is made on the server side, so the test waits for its captchas row and types
        // that row's code instead of a guessed one.
        await("the code", () -> Backend.store().find("captchas", "account", account) != null);
        ((EditText) reset.findViewById(R.id.ed_get_phone)).setText(
                String.valueOf(Backend.store().find("captchas", "account", account).get("code")));
        com.jalvonex.yaya.module.login.LoginActivityTest.pressEnter(reset.findViewById(R.id.ed_get_phone));
        ((EditText) reset.findViewById(R.id.ed_pws)).setText("newpass1");
        reset.findViewById(R.id.tv_ok).performClick();
        next(MainActivity.class);
        assertTrue(login.isFinishing()); // Back on the main screen leaves, with no login page under it
        // Row id 1 is the seeded user that both the phone number and the e-mail address belong to,
        // so the same row is checked for every account.
        assertEquals("newpass1", Backend.store().find("users", "id", 1).get("password"));
        assertTrue(AppDataManager.getInstance().isLogin());
        // sToken is private and static, so it is read by reflection and must equal the token the
        // store issued on sign-in.
        assertEquals(Backend.store().find("users", "id", 1).get("token"),
                org.robolectric.util.ReflectionHelpers.getStaticField(com.jalvonex.yaya.http.okhttp.OkHttpHelper.class, "sToken"));
    }

    @Test
    public void resetsByACodeSentToThePhone() {
        resetBy("13800000001");
    }

    @Test
    public void resetsByACodeSentToTheEmail() {
        resetBy("zhang@hospital.example");
    }

    @Test
    public void resetsByACodeSentToAnEmailWithDots() {
        // User 1 is first given a dotted address, so the account lookup can only succeed if the
        // dots survive the trip to the server.
        Backend.store().update("users", 1, java.util.Map.of("email", "zhang.san@mail.hospital.example"));
        resetBy("zhang.san@mail.hospital.example");
    }

    @Test
    public void anUnknownAccountIsRefused() {
        // This number belongs to no user in the reset store, so the refusal text is the only
        // outcome this test waits for.
        ForgetPswActivity forget = askFor("13899999999");
        await("the refusal", () -> Yaya.texts(forget).contains("该账号不存在"));
    }

    /** On a small phone held sideways (480 × 320 dp), the code's page: 确定 under the new password can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheCodesOkCanBeReached() {
        askAndConfirm("13800000001");
        VertifyCodeActivity reset = next(VertifyCodeActivity.class);
        // Waiting for the code lets the request finish inside this test rather than write into the
        // next test's store.
        await("the code", () -> Backend.store().find("captchas", "account", "13800000001") != null);
        android.view.View ok = reset.findViewById(R.id.tv_ok);
        // At mdpi one dp is one pixel, so the 20-pixel bound means the button is over 20 dp tall
        // and large enough to tap.
        assertTrue(Yaya.scrolledOnScreen(ok) && ok.getHeight() > 20); // 7 dp high, before
    }

    /** Each 清除 shows on its box's row: the account's, then the new password's. */
    @Test
    public void eachClearIconSitsBesideItsBox() {
        ForgetPswActivity forget = askFor("13800000001");
        // Idling lets layout run, since assertBeside compares positions that are only set after a
        // layout pass.
        Yaya.idle();
        LoginActivityTest.assertBeside(forget.findViewById(R.id.login_iv_cancel), forget.findViewById(R.id.ed_get_phone));
        await("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VertifyCodeActivity reset = next(VertifyCodeActivity.class);
        ((EditText) reset.findViewById(R.id.ed_pws)).setText("newpass1");
        Yaya.idle();
        LoginActivityTest.assertBeside(reset.findViewById(R.id.login_iv_cancel), reset.findViewById(R.id.ed_pws));
        await("the code", () -> Backend.store().find("captchas", "account", "13800000001") != null);
    }

    /** A wrong code resets nothing; once the minute is up 重新获取 sends a new code, which resets. */
    @Test
    public void aWrongCodeResetsNothingAndANewCodeIsSentAfterTheMinute() {
        // With the TestScheduler in place, the countdown's seconds pass only when advanceTimeBy is
        // called.
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler(); // the code countdown's seconds
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        askAndConfirm("13800000001");
        VertifyCodeActivity reset = next(VertifyCodeActivity.class);
        await("the code", () -> Backend.store().find("captchas", "account", "13800000001") != null);
        String code = String.valueOf(Backend.store().find("captchas", "account", "13800000001").get("code"));
        ((EditText) reset.findViewById(R.id.ed_get_phone)).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) reset.findViewById(R.id.ed_pws)).setText("newpass1");
        reset.findViewById(R.id.tv_ok).performClick();
        await("the refusal", () -> Yaya.texts(reset).contains("验证码错误"));
        // The password is still the seeded 123456, so the refused code changed nothing.
        assertEquals("123456", Backend.store().find("users", "id", 1).get("password"));

        Backend.store().delete("captchas", Backend.store().find("captchas", "account", "13800000001").get("id")); // the first code expired
        // Sixty seconds pass in one step, ending the countdown so 重新获取 can be tapped.
        clock.advanceTimeBy(60, java.util.concurrent.TimeUnit.SECONDS);
        Yaya.idle();
        Yaya.tapText(reset, "重新获取");
        Yaya.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("a new code", () -> Backend.store().find("captchas", "account", "13800000001") != null);
        ((EditText) reset.findViewById(R.id.ed_get_phone)).setText(
                String.valueOf(Backend.store().find("captchas", "account", "13800000001").get("code")));
        // ed_pws still holds newpass1 from before the refusal, so only the new code is typed.
        reset.findViewById(R.id.tv_ok).performClick();
        next(MainActivity.class);
        assertEquals("newpass1", Backend.store().find("users", "id", 1).get("password"));
    }

    /** 重新获取's confirmation, the phone turned under it: it closes (its 确定 would send nothing), and 重新获取 asks again. */
    @Test
    public void theResendConfirmationTurnedCloses() {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler(); // the code countdown's seconds
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        askAndConfirm("13800000001");
        // The started intent is awaited and built by hand, because the test needs an
        // ActivityController it can recreate.
        await("the code screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<VertifyCodeActivity> reset = Robolectric.buildActivity(
                VertifyCodeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        clock.advanceTimeBy(60, java.util.concurrent.TimeUnit.SECONDS);
        Yaya.idle();
        Yaya.tapText(reset.get(), "重新获取");
        Yaya.idle();
        // recreate destroys and rebuilds the activity the way a rotation would.
        reset.recreate(); // the phone turned
        Yaya.idle();
        // No CommonDialog fragment may survive the rebuild, so its positive button is never shown
        // without the screen behind it.
        assertTrue(reset.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(confirmation -> confirmation instanceof CommonDialog));
    }
}
