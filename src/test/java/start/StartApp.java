package start;

import android.content.Intent;
import android.os.Environment;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;

/**
 * The start command (see README): starts the back-end stand-in and points the app at it, then runs
 * the manifest's launcher, or -Dstart.activity=kaiji for the older version's start, and follows the
 * screens until one waits for input. The Baidu location stand-in reports the place of
 * -Dbaidu.location=lat,lng,province,city,district, by default one in Guangzhou.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String LAUNCHER = "jx.doctor.ui.activity.SplashActivity";
    private static final String OLD_START = "com.zenvito.yaya.Kaiji";
    private static final String PLACE = "23.1291,113.2644,广东省,广州市,越秀区";

    /** Before the Application is made, so that the clients it builds trust the stand-in's https. */
    @BeforeClass
    public static void startBackend() {
        System.out.println("back-end stand-in on port " + Backend.start());
        if (System.getProperty("baidu.location", "").isEmpty()) {
            System.setProperty("baidu.location", PLACE);
        }
    }

    /** An empty, mounted external storage, as a device has, for the files the screens keep. */
    private static void mountStorage() {
        try {
            ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void start() {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty() || name.startsWith("$")) {
            name = LAUNCHER;
        } else if (name.equalsIgnoreCase("kaiji")) {
            name = OLD_START;
        }
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        mountStorage();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        new Driver().start(intent);
    }
}
