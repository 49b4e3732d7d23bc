package lib.ys.network.image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.R;
import jx.doctor.ui.activity.me.epc.EpcDetailActivity;
import jx.doctor.ui.activity.me.epc.EpcDetailActivityRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A good's page of the points shop shows the good's picture, fetched from the back end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageViewTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Test
    public void showsThePictureServedForTheGood() {
        JxTests.freshBackend();
        Map<String, Object> good = Backend.store().all("jx_goods").get(0);
        // as a row of the shop opens it
        EpcDetailActivity page = Robolectric.buildActivity(EpcDetailActivity.class, EpcDetailActivityRouter.newIntent(
                RuntimeEnvironment.getApplication(), ((Number) good.get("id")).intValue(), (String) good.get("name"),
                (String) good.get("smallImgUrl"))).setup().get();
        NetworkImageView view = page.findViewById(R.id.epc_detail_iv);
        // what the window does for a shown view on a device; Robolectric does not pass it on
        view.onVisibilityAggregated(true);

        long end = System.currentTimeMillis() + 30_000;
        while (!view.getHierarchy().hasImage() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(view.getHierarchy().hasImage());
    }
}
