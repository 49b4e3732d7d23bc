package lib.ys.network.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import backend.Backend;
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

/** An image view of a screen loads a picture from the back end and reports its size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageViewTest {

    @Test
    public void loadsThePictureAndReportsItsSize() {
        Backend.start();
        ClipImageActivity page = Robolectric.buildActivity(ClipImageActivity.class,
                ClipImageActivityRouter.newIntent(RuntimeEnvironment.getApplication(), "/none.png")).setup().get();
        NetworkPhotoView view = page.findViewById(R.id.clip_image_pv);
        int[] size = new int[2];
        view.url("http://app.example:8999/Docinfo!getShowDocImage?did=7").listener(new ImageSizer() {
            @Override
            public void refresh() {
                size[0] = -1;
            }

            @Override
            public void attach(SizeProvider provider) {
                size[0] = provider.getWidth();
                size[1] = provider.getHeight();
            }
        }).load();
        // what the window does for a shown view on a device; Robolectric does not pass it on
        view.onVisibilityAggregated(true);

        long end = System.currentTimeMillis() + 10_000;
        while (size[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertEquals(48, size[0]);
        assertEquals(48, size[1]);
    }
}
