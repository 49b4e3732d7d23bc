/*
 * Robolectric test of ClipImageActivity. A 600 by 600 PNG is written to the app cache and passed
 * as the path extra, and the confirm text is tapped. The test then checks the result code, the
 * headimg saved in the user row, the same address in AppDataManager's user, and that the profile
 * screen loads a picture other than the placeholder. The app-side sign-in made at the start is
 * undone at the end.
 */
package jx.doctor.ui.activity.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvonex.yaya.constant.AppDataManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;

/** The avatar: the picture is cut to the frame, uploaded, and the account and the app keep its address. */
@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
        JxTests.signIn();
    }

    @Test
    public void clippedPictureBecomesTheAvatar() throws Exception {
        com.jalvonex.yaya.Yaya.signIn(); // the app's user, whose head picture the clip screen sets
        JxTests.signIn();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 600 by 600 bitmap written as PNG at quality 100 gives the clip screen a real
            // file to load.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class).putExtra("path", picture.getPath());
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();

        JxTests.tap(clip, clip.getString(R.string.confirm));
        // The activity finishes only after the upload reply has come back and the result has been
        // set.
        JxTests.waitFor(clip::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String avatar = String.valueOf(Backend.store().find("users", "mobile", JxTests.MOBILE).get("headimg"));
        // The avatar string is used as the assertion message, so a failure shows the value that
        // was stored.
        assertTrue(avatar, avatar.startsWith("https://"));
        assertEquals(avatar, AppDataManager.getInstance().getUser().getHeadimg());
        // its address gives the picture: the profile (个人资料) shows it, not the placeholder head
        android.widget.ImageView head = Robolectric.buildActivity(
                com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity.class).setup().get().findViewById(R.id.iv_head);
        // getCreatedFromResId gives the resource the drawable came from; any resource other than
        // the placeholder head means the picture from the address was loaded.
        com.jalvonex.yaya.Yaya.await(() -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_lecturer_head);
        // Undoes the app-side sign-in so the next test starts without it.
        com.jalvonex.yaya.Yaya.reset();
    }
}
