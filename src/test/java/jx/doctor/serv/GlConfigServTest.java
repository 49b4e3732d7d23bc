package jx.doctor.serv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jx.doctor.JxTests;
import jx.doctor.model.config.GlConfigInfo;
import jx.doctor.model.config.HospitalLevelCache;
import jx.doctor.model.hospital.HospitalLevel;
import jx.doctor.sp.ConfigManager;

/** The global config at start: the bundled one first, replaced only by a newer one from the back end. */
@RunWith(RobolectricTestRunner.class)
public class GlConfigServTest {

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
    }

    /** Runs the service as the splash screen starts it, until it stops itself after the reply. */
    private static void runService() {
        Intent intent = GlConfigServRouter.newIntent(RuntimeEnvironment.getApplication());
        GlConfigServ service = Robolectric.buildService(GlConfigServ.class, intent).create().startCommand(0, 1).get();
        JxTests.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newerConfigOfTheBackEndReplacesTheBundledOne() {
        runService();

        assertEquals(1, ConfigManager.getInstance().getVersion());
        HospitalLevel level = (HospitalLevel) HospitalLevelCache.getInstance().getLevels().get(0);
        assertEquals("三级甲等", level.getString(HospitalLevel.HospitalLevelField.propValue));
        assertEquals("https://img.example/level/3a.png", level.getString(HospitalLevel.HospitalLevelField.picture)); // the bundled one has none
    }

    @Test
    public void configNotNewerThanTheStoredOneIsKept() {
        GlConfigInfo stored = new GlConfigInfo();
        stored.put(GlConfigInfo.GlConfigField.version, 5);
        ConfigManager.getInstance().saveConfig(stored);

        runService();

        assertEquals(5, ConfigManager.getInstance().getVersion());
    }
}
