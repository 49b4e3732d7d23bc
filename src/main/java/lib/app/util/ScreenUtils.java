/*
 * Gives the screen width as reported by ScreenInfo.
 */
package lib.app.util;

import lib.ys.device.ScreenInfo;

public class ScreenUtils {

    public static int getScreenWidth() {
        return ScreenInfo.getWidth();
    }
}
