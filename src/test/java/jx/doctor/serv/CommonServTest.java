/*
 * Runs CommonServ with type 6 against the back end and reads the ad that AccountHistory keeps. The
 * test fetches once so that an ad is kept, switches the back end's active ad off, then fetches
 * again. setUp resets the back end and signs everyone out before each test, so the first fetch
 * always sees the seeded ad.
 */
package jx.doctor.serv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.sp.AccountHistory;

/** The start-up ad that the ad screen shows next time: fetched and kept, or dropped when none is served. */
@RunWith(RobolectricTestRunner.class)
public class CommonServTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
    }

    /**
     * Builds and starts the service, then runs the main looper for up to 30 s until it stops
     * itself. The kept ad is read only after that point.
     */
    private static void fetchAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonServ.class).putExtra("type", 6);
        CommonServ service = Robolectric.buildService(CommonServ.class, intent).create().startCommand(0, 1).get();
        JxTests.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withNoAdServedTheKeptOneIsDropped() {
        fetchAd();
        assertNotNull(AccountHistory.getInstance().getAd()); // kept, as the ad screen shows it (StartChainTest)
        // Switching this row off leaves the second fetch with no ad to serve.
        Map<String, Object> ad = Backend.store().find("jx_ads", "active", true);
        Backend.store().update("jx_ads", ad.get("id"), Map.of("active", false));

        fetchAd();

        assertNull(AccountHistory.getInstance().getAd());
    }
}
