package lib.ys.network.image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jx.doctor.R;
import jx.doctor.ui.activity.me.profile.ClipImageActivity;
import jx.doctor.ui.activity.me.profile.ClipImageActivityRouter;
import lib.ys.view.photoViewer.NetworkPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The avatar cropper shows the chosen picture through its image view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageViewTest {

    @Test
    public void showsThePictureOfThePath() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ClipImageActivity page = Robolectric.buildActivity(ClipImageActivity.class,
                ClipImageActivityRouter.newIntent(RuntimeEnvironment.getApplication(), picture.getPath())).setup().get();
        NetworkPhotoView view = page.findViewById(R.id.clip_image_pv);
        // what the window does for a shown view on a device; Robolectric does not pass it on
        view.onVisibilityAggregated(true);

        long end = System.currentTimeMillis() + 10_000;
        while (!view.getHierarchy().hasImage() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(view.getHierarchy().hasImage());
    }
}
