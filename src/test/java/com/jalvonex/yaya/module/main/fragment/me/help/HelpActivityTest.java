/*
 * Tests the help screen and the feedback screen reached from it, reading results back from the
 * Backend store's feedbacks by user id 1. setUp signs in, opens help, taps its feedback row and
 * builds AdviceActivity from the started intent, so every test begins with both screens. Photos
 * arrive in one of two ways. From the camera, the test writes a JPEG into the file the camera was
 * pointed at and returns RESULT_OK. From the album, a MediaStore row is inserted and returned as
 * the result's data. Sending runs in the background, so tests wait for the screen to finish before
 * checking the store.
 */
package com.jalvonex.yaya.module.main.fragment.me.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.constant.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jx.doctor.R;

/** Help and feedback: the feedback text reaches the server, with a picked photo as an upload. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private HelpActivity help;
    private AdviceActivity advice;

    @Before
    public void setUp() {
        Yaya.signIn();
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.stv_advice).performClick();
        advice = Robolectric.buildActivity(AdviceActivity.class, Yaya.nextStarted()).setup().get();
    }

    @After
    public void tearDown() {
        Yaya.reset();
    }

    @Test
    public void theFootersAgreementOpensItsPage() {
        Yaya.tapText(help, "《用户服务协议》");
        android.content.Intent page = Yaya.nextStarted();
        assertEquals("com.jalvonex.yaya.module.webview.CommonActivity", page.getComponent().getClassName());
        // The agreement link opens the shared web view screen, with the article's address in the
        // url extra.
        assertEquals("https://app.doctorservice.example/view/article/17051509491821468946", page.getStringExtra("url"));
    }

    /** On a small phone held sideways (480 × 320 dp): help's last row (关于我们), 《用户服务协议》 under it and 意见反馈's 提交 can be scrolled to and tapped. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheLastRowsAndButtonsCanBeReached() {
        // Each of these three views must be brought onto the screen by scrolling and keep a usable
        // height over 20 px, which at mdpi is 20 dp.
        for (android.view.View last : new android.view.View[] {help.findViewById(R.id.stv_jx),
                help.findViewById(R.id.help_and_feedback_footer_tv_agreement), advice.findViewById(R.id.tv_commit)}) {
            assertTrue(Yaya.scrolledOnScreen(last) && last.getHeight() > 20); // squeezed out at the foot, nothing to scroll, before
        }
    }

    @Test
    public void feedbackTextIsSent() {
        ((EditText) advice.findViewById(R.id.ed_title)).setText("希望增加夜间模式");
        advice.findViewById(R.id.tv_commit).performClick();
        Yaya.idle();

        assertTrue(advice.isFinishing());
        assertEquals("希望增加夜间模式", Backend.store().find("feedbacks", "userId", 1).get("content"));
    }

    @Test
    public void feedbackTakesNoMoreThanTheCountedLimit() {
        EditText text = advice.findViewById(R.id.ed_title);
        // 150 copies of one character, made by replacing the nulls of a new char array.
        text.setText(new String(new char[150]).replace('\0', '好'));
        // The field caps input at 120, so the last 30 are dropped as the text is set.
        assertEquals(120, text.length());
        advice.findViewById(R.id.tv_commit).performClick();
        Yaya.idle();
        // The server receives those same 120 characters, not the 150 that were set.
        assertEquals(120, String.valueOf(Backend.store().find("feedbacks", "userId", 1).get("content")).length());
    }

    /** A photo taken with the camera from the feedback screen. */
    private void takePhoto() throws Exception {
        // The camera intent is captured from a tap on the add-image view; the first file under the
        // photo folder is taken as the shot's target.
        android.content.Intent camera = Yaya.cameraFrom(advice, R.id.iv_add);
        File photo = new File(AppConstant.BASE_PATH, "photo").listFiles()[0]; // the camera writes the picture there
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 600 × 400 JPEG at quality 90, so the screen has image data to read and
            // to upload.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Shadows.shadowOf(advice).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // The counter reads 1/1 once the picture is accepted.
        assertEquals("1/1", ((android.widget.TextView) advice.findViewById(R.id.tv_img_num)).getText().toString());
    }

    @Test
    public void aPhotoPickedFromTheAlbumIsShown() {
        android.content.Intent album = Yaya.photoFrom(advice, R.id.iv_add, "从相册选择");
        android.content.ContentValues shot = new android.content.ContentValues();
        shot.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "shot.jpg");
        shot.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a row into the image store yields a content uri, which is passed back as the
        // album result's data.
        android.net.Uri picked = advice.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        org.robolectric.Shadows.shadowOf(advice).receiveResult(album, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        assertEquals("1/1", ((android.widget.TextView) advice.findViewById(R.id.tv_img_num)).getText().toString());
        assertEquals(android.view.View.VISIBLE, advice.findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void aPhotoDeletedIsNotSent() throws Exception {
        takePhoto();
        advice.findViewById(R.id.iv_delete).performClick();
        // Deleting brings the counter back to 0/1 before any text is typed.
        assertEquals("0/1", ((android.widget.TextView) advice.findViewById(R.id.tv_img_num)).getText().toString());
        ((EditText) advice.findViewById(R.id.ed_title)).setText("没有截图");
        Yaya.idle();
        advice.findViewById(R.id.tv_commit).performClick();
        Yaya.await(advice::isFinishing);
        // A photoSize of 0 means the submission carried no image.
        assertEquals(0, ((Number) Backend.store().find("feedbacks", "userId", 1).get("photoSize")).intValue());
    }

    @Test
    public void feedbackWithAPhotoIsUploaded() throws Exception {
        takePhoto();

        ((EditText) advice.findViewById(R.id.ed_title)).setText("截图里的按钮点不动");
        advice.findViewById(R.id.tv_commit).performClick();
        Yaya.await(advice::isFinishing);

        Map<String, Object> feedback = Backend.store().find("feedbacks", "userId", 1);
        assertEquals("截图里的按钮点不动", feedback.get("content"));
        assertTrue(((Number) feedback.get("photoSize")).intValue() > 0);
        com.jalvonex.yaya.module.ModuleTesting.awaitNoConnectionKept(); // the reply read, its connection is given back
    }

    /** A photo sent with only spaces typed (the screen sends the words trimmed, none) is kept, as the screen says. */
    @Test
    public void aPhotoSentWithoutWordsIsKept() throws Exception {
        takePhoto();
        ((EditText) advice.findViewById(R.id.ed_title)).setText("   ");
        advice.findViewById(R.id.tv_commit).performClick();
        Yaya.await(advice::isFinishing);

        // The success toast and a stored photo size above zero together show the submission was
        // kept.
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(((Number) Backend.store().find("feedbacks", "userId", 1).get("photoSize")).intValue() > 0);
    }
}
