package lib.app.util;

import lib.ys.scale.ScaleFacade;

/**
 * Integer.MIN_VALUE marks a missing value, then the alternative is scaled instead.
 * Zero is returned as it is.
 */
public class NumberConverter {

    /**
     * Integer.MIN_VALUE marks a missing value; the alternative is scaled with toPx, while other
     * non-zero values go through toDesignInt.
     */
    public static int convertInt(int value, int alternative) {
        if (value == Integer.MIN_VALUE) {
            return ScaleFacade.toPx((float) alternative);
        } else if (value == 0) {
            return value;
        } else {
            return ScaleFacade.toDesignInt(value);
        }
    }

    public static float convertFloat(float value, int alternative) {
        // The float comparison is exact because Integer.MIN_VALUE, -2^31, is a power of two and
        // converts to float without rounding.
        if (value == (float) Integer.MIN_VALUE) {
            return ScaleFacade.toPx((float) alternative);
        } else if (value == 0) {
            return value;
        } else {
            return ScaleFacade.toDesignPx(value);
        }
    }
}
