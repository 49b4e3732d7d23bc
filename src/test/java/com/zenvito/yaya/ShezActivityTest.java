/*
 * Drives the settings screen ShezActivity under Robolectric, against a backend started and signed
 * in as user 13800000001 before each test, and checks the effects in three places: dialogs and
 * toasts, intents the screen starts, and rows in Backend.store(). Each test builds a fresh
 * activity, so a later screen sees only state written to the store; the profile-switch test relies
 * on this to prove the change was saved. Several presses start another activity, which OldApp.open
 * then opens from the captured intent to carry the flow on, as from the version dialog to the
 * update page and its download. Two tests use landscape qualifiers to check that rows at the foot
 * can still be scrolled into view.
 */
package com.zenvito.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import backend.Backend;

import com.zenvito.OldApp;
import com.zenvito.zy.function.login.LoginActivity;
import com.zenvito.zy.function.me.set.IntroduceZenvitoActivity;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the newer version offered and downloaded for install, the friend permission switched
 * on the server, feedback by mail, the agreement and about pages, inviting while invitations remain, and exit;
 * an expired session leads to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class ShezActivityTest {
    @Before
    public void setUp() {
        // The backend must run before signIn, because signing in goes through it and leaves a
        // session that the screen's first request uses.
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void settingsOpenedWithTheServerOutOfReachSaySoAndStayOpen() {
        System.setProperty("http.proxyPort", "1"); // the server out of reach
        // The try/finally makes Backend.start() run whether or not the assertions pass.
        try {
            Activity settings = Robolectric.buildActivity(ShezActivity.class).setup().get();
            // The toast comes from the screen's failed load, so the check is passed to
            // OldApp.await as a condition rather than read once.
            assertTrue(OldApp.await(() -> "网络故障".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(settings.isFinishing());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void updatesSwitchesPermissionMailsInvitesAndExits() throws Exception {
        Activity settings = Robolectric.buildActivity(ShezActivity.class).setup().get();
        TextView invites = settings.findViewById(R.id.TextView01);
        // The invitation count arrives from the server after setup, so the label is awaited;
        // "contains" accepts the digit 4 anywhere in the text.
        assertTrue(OldApp.await(() -> invites.getText().toString().contains("4")));

        settings.findViewById(R.id.button1).performClick();
        // The server's version 9.9 is newer than the app's, so the first press of button1 offers
        // it in a dialog.
        assertEquals("已更新到版本9.9", OldApp.dialogMessage());
        // The negative button is the one that goes on to the update page; OldApp.nextStarted then
        // returns that page's intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity update = OldApp.open(OldApp.nextStarted());
        update.findViewById(R.id.button1).performClick();
        Intent install = OldApp.nextStarted();
        // The download is written under external storage as yaya plus the version plus .apk, so
        // the name follows the offered version.
        File apk = new File(Environment.getExternalStorageDirectory(), "yaya9.9.apk");
        assertEquals("YaYa 9.9 package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The install intent must carry the APK MIME type for the system to treat the file as a
        // package.
        assertEquals("application/vnd.android.package-archive", install.getType());

        settings.findViewById(R.id.button6).performClick();
        // One tap turns the share field of profile 1 to "C" on the server; the second tap below
        // returns it to "O", so the switch toggles the stored value.
        assertEquals("C", Backend.store().find("profiles", "id", 1).get("share"));
        settings.findViewById(R.id.button6).performClick(); // and open again
        assertEquals("O", Backend.store().find("profiles", "id", 1).get("share"));

        settings.findViewById(R.id.button2).performClick();
        assertEquals("mailto:app@service.example", OldApp.nextStarted().getData().toString());

        settings.findViewById(R.id.button3).performClick();
        Activity agreement = OldApp.open(OldApp.nextStarted());
        // The agreement page takes its title from the about_disclaimer string, so the check
        // compares against the resource and not a literal.
        assertEquals(agreement.getString(R.string.about_disclaimer),
                ((TextView) agreement.findViewById(R.id.textshow_title)).getText().toString());

        settings.findViewById(R.id.button5).performClick();
        assertEquals(IntroduceZenvitoActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());

        // The same TextView01 that shows the invitation count also opens the invite screen.
        settings.findViewById(R.id.TextView01).performClick();
        assertEquals(Yaoqingzhuce_Activity.class.getName(), OldApp.nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.button4).performClick(); // 更新日志
        assertTrue(com.zenvito.zy.ZyApp.shows(OldApp.open(OldApp.nextStarted()), "新增论坛，可发帖、评论和收藏"));
        settings.findViewById(R.id.textView2).performClick(); // 征稿启事
        assertTrue(((TextView) OldApp.open(OldApp.nextStarted()).findViewById(R.id.textshow_text)).getText().toString().contains("欢迎医生和药师投稿"));
        // With the server's version equal to the app's, the next check must find no update.
        Backend.store().update("appVersions", 1, java.util.Map.of("vno", "1.0")); // the version the app is
        settings.findViewById(R.id.button1).performClick();
        assertEquals("已是最新版本", OldApp.dialogMessage());

        settings.findViewById(R.id.TextView02).performClick();
        // TextView02 is the exit row; it finishes the settings activity itself rather than
        // starting another screen.
        assertTrue(settings.isFinishing());
    }

    /** The newer version's page (检查更新, 确定) on a phone held sideways, its note of five items: 下载 under the note can be scrolled to. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void aNewVersionsNoteHeldSidewaysScrollsDownToItsDownload() throws Exception {
        // Five numbered lines make the note tall enough to push the download button below a
        // landscape screen.
        StringBuilder note = new StringBuilder();
        for (int item = 1; item <= 5; item++) {
            note.append(item).append(". 修复了会议详情页在部分机型上的显示问题\n");
        }
        // Only the note's contents change; the version stays 9.9, so the dialog still offers the
        // update.
        Backend.store().update("appVersions", 1, java.util.Map.of("contents", note.toString()));
        Robolectric.buildActivity(ShezActivity.class).setup().get().findViewById(R.id.button1).performClick();
        assertEquals("已更新到版本9.9", OldApp.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        android.view.View download = OldApp.open(OldApp.nextStarted()).findViewById(R.id.button1);
        // The button must be scrollable into view and have a nonzero height; a zero-height view
        // would count as present but could not be tapped.
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(download) && download.getHeight() > 0); // 0 high, off the screen, before
    }

    /** On a small phone held sideways (480 × 320 dp): 退出, the last row, can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysExitCanBeReached() {
        Activity settings = Robolectric.buildActivity(ShezActivity.class).setup().get();
        android.view.View exit = settings.findViewById(R.id.TextView02);
        // The exit row is compared with button3's height, so a row squeezed smaller than its
        // neighbours fails even when it is on screen.
        assertTrue(com.jalvonex.yaya.Yaya.scrolledOnScreen(exit) && exit.getHeight() >= settings.findViewById(R.id.button3).getHeight()); // 0 high at the foot, before
    }

    @Test
    public void aDoctorWithoutAnOlderProfileOpensHisProfileToFriends() {
        Backend.store().delete("profiles", 1); // as a doctor registered in the newer version, which keeps none
        Activity first = Robolectric.buildActivity(ShezActivity.class).setup().get();
        // With no profile row the screen must still read a state and show the off picture;
        // switchShown returns 0 until then, so the await keeps waiting.
        assertTrue(OldApp.await(() -> switchShown(first) == R.drawable.off)); // the state read
        first.findViewById(R.id.button6).performClick();
        // A second activity reads the state afresh, so the on picture proves the tap was written
        // to the server, not only drawn on the first screen.
        Activity again = Robolectric.buildActivity(ShezActivity.class).setup().get();
        assertTrue(OldApp.await(() -> switchShown(again) == R.drawable.on));
    }

    /** The picture that 我的资料状态's switch shows (0 before the screen has read the state). */
    private static int switchShown(Activity settings) {
        android.graphics.drawable.Drawable shown = settings.findViewById(R.id.button6).getBackground();
        // A null background means nothing has been drawn yet and maps to 0, which no drawable
        // resource id equals.
        return shown == null ? 0 : org.robolectric.Shadows.shadowOf(shown).getCreatedFromResId();
    }

    @Test
    public void aVersionWithTwoDigitsIsOfferedAsNewer() {
        // The app's own version is 1.0, so "10.0" must be judged newer and offered.
        Backend.store().update("appVersions", 1, java.util.Map.of("vno", "10.0")); // the app is 1.0
        Robolectric.buildActivity(ShezActivity.class).setup().get().findViewById(R.id.button1).performClick();
        assertEquals("已更新到版本10.0", OldApp.dialogMessage());
    }

    @Test
    public void anExpiredSessionLeadsToTheLogin() {
        // commit writes synchronously, so the expired session id is in place before setup makes
        // its first request.
        RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putString("sessId", "expired").commit();
        Robolectric.buildActivity(ShezActivity.class).setup();
        assertEquals("您的登陆超时，请重新登陆", OldApp.dialogMessage());
        // The login must not start until the dialog is confirmed, so nothing has been started yet
        // at this point.
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // not before 确定

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Only after the negative button is tapped does the login activity start.
        assertEquals(LoginActivity.class.getName(), OldApp.nextStarted().getComponent().getClassName());
    }
}
