package start;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the manifest's launcher, or -Dstart.activity=kaiji for the
 * older version's start, and follows the screens until one waits for input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String LAUNCHER = "jx.doctor.ui.activity.SplashActivity";
    private static final String OLD_START = "com.zenvito.yaya.Kaiji";

    @Test
    public void start() {
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty() || name.startsWith("$")) {
            name = LAUNCHER;
        } else if (name.equalsIgnoreCase("kaiji")) {
            name = OLD_START;
        }
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        new Driver().start(intent);
    }
}
