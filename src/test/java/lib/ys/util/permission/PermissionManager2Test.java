package lib.ys.util.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import jx.doctor.ui.activity.home.BannerActivity;
import jx.doctor.ui.activity.home.BannerActivityRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A page asks for a runtime permission only while it is not granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManager2Test {

    @Test
    public void asksUntilGranted() {
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, BannerActivityRouter.newIntent(
                RuntimeEnvironment.getApplication(), "http://app.example:8999/adv/welcome.html", "banner")).setup().get();

        assertFalse(PermissionManager2.hasPermissions(page, Manifest.permission.CAMERA));
        assertFalse(page.checkPermission(7, Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionManager2.hasPermissions(page, Manifest.permission.CAMERA));
        assertTrue(page.checkPermission(8, Manifest.permission.CAMERA));
        assertEquals(7, shadowOf(page).getLastRequestedPermission().requestCode);
    }
}
