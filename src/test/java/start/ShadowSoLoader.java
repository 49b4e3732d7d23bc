package start;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric gives the app no native-library folder, so SoLoader.init (run by Fresco.initialize)
 * fails; under the JVM it is put in its test mode instead, where libraries load through System.
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
