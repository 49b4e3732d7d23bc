package lib.bd.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A location fix from the Baidu stand-in reaches the LocationManager2 listeners as a Gps. */
@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {

    private final List<Gps> fixes = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();
    private final LocationListener listener = (success, gps) -> {
        results.add(success);
        fixes.add(gps);
    };

    @After
    public void tearDown() {
        LocationClient.getInstance().stop();
        LocationManager2.getInstance().removeListener(listener);
        com.baidu.location.LocationClient.setPlace(null);
    }

    @Test
    public void fixCarriesPlaceAndCoordinates() {
        com.baidu.location.LocationClient.setPlace(new BDLocation(23.13, 113.26, new Address("广东", "广州", "天河")));
        LocationManager2.getInstance().addListener(listener);
        LocationProvider.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.get(0));
        assertEquals("广州", fixes.get(0).getString(Gps.Attribute.city));
        assertEquals("23.13", fixes.get(0).getString(Gps.Attribute.latitude));
    }

    @Test
    public void noFixIsReportedAsFailure() {
        LocationManager2.getInstance().addListener(listener);
        LocationClient.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(results.get(0));
    }
}
