/*
 * Drives the scanner screen end to end under Robolectric. Each test signs in, grants the camera,
 * opens the main screen on its first page and taps the scan icon, then builds the scanner from the
 * intent the main screen started for a result. A bitmap is handed straight to the ScannerView. The
 * scanner's result code and intent are then passed back to the main screen through receiveResult,
 * and that is what makes the main screen start the page the tests read. The fields carry the main
 * screen, the scanner and that start request from setUp into each test.
 */
package com.jalvonex.yaya.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.login.register.RegisterTest;
import com.jalvonex.yaya.module.main.MainActivity;
import com.mylhyl.zxing.scanner.ScannerView;

import jx.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home tab's scanner: a QR code in view opens its address as a web page (a referral code's with the user's id and phone); a frame without one keeps scanning. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OptionsScannerActivityTest {
    private MainActivity main;
    private OptionsScannerActivity scanner;
    /**
     * The start request the scan icon made. Its intent builds the scanner, and receiveResult must
     * be given the same intent so the main screen can match the result to its request.
     */
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() {
        // Signed in before anything opens, since the referral test reads the user id from
        // AppDataManager.
        Yaya.signIn();
        // Granted before the scanner is built; the refused-camera test revokes it again for a
        // second scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("currPage", 0)).setup().get();
        Yaya.idle();
        // The icon is looked up on the screen that currPage 0 opened.
        main.findViewById(R.id.iv_scan).performClick();
        opened = shadowOf(main).getNextStartedActivityForResult();
        Yaya.nextStarted();
        assertEquals(OptionsScannerActivity.class.getName(), opened.intent.getComponent().getClassName());
        scanner = Robolectric.buildActivity(OptionsScannerActivity.class, opened.intent).setup().get();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void aScannedCodeOpensItsPage() throws Exception {
        ((ScannerView) scanner.findViewById(R.id.scan_layout_scanner_view)).scanImage(RegisterTest.qr("https://app.meeting.example/forum"));
        // A found code ends the scanner at once, and its result waits in the shadow until it is
        // handed on.
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver results by itself, so the scanner's code and intent are
        // passed to the main screen by hand, and only then does it start the page.
        shadowOf(main).receiveResult(opened.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        Intent page = Yaya.nextStarted();
        // The page is the web view activity, with the scanned address unchanged in its url extra.
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", page.getComponent().getClassName());
        assertEquals("https://app.meeting.example/forum", page.getStringExtra("url"));
    }

    @Test
    public void aScannedReferralCodeOpensWithTheUsersIdAndPhone() throws Exception {
        // The address already carries a query, so the expected url adds userId and yayaPhone after
        // '&', as in code + "&userId=" + id + "&yayaPhone=13800000001".
        String code = "https://www.clinic-portal.example/prmMobile/REFyaya/doctorMain?from=yayaReferral";
        ((ScannerView) scanner.findViewById(R.id.scan_layout_scanner_view)).scanImage(RegisterTest.qr(code));
        shadowOf(main).receiveResult(opened.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(code + "&userId=" + com.jalvonex.yaya.constant.AppDataManager.getInstance().getUserId() + "&yayaPhone=13800000001",
                Yaya.nextStarted().getStringExtra("url"));
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() {
        ((ScannerView) scanner.findViewById(R.id.scan_layout_scanner_view)).scanImage(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        // An all-transparent 240x240 bitmap holds no code, so the scanner shows this toast and
        // stays open.
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    /** The camera refused at AndPermission's question: the scanner tells it in words that show (the status bar's height it hands on is no colour). */
    @Test
    public void aRefusedCameraIsToldInWordsThatShow() {
        // Revoked after setUp, so only the second scanner built below meets a refused camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Clears earlier starts so that the next started activity is AndPermission's request
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OptionsScannerActivity refused = Robolectric.buildActivity(OptionsScannerActivity.class, opened.intent).setup().get();
        // AndPermission asks through its own PermissionActivity, and building that from the
        // started intent makes it request the camera.
        android.app.Activity asking = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, Yaya.nextStarted()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Answers the request as denied, the way the system would call back.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        // Lets the denial travel back to the scanner before its snackbar is looked up.
        Yaya.idle();

        android.widget.TextView told = refused.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("请开启拍照权限", told.getText().toString());
        // Alpha 255 means the text is fully opaque.
        assertEquals(255, android.graphics.Color.alpha(told.getCurrentTextColor()));
    }
}
