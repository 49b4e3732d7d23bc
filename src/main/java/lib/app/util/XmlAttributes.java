/*
 * Reads typed attribute values, with no namespace, from the parser's current tag. Each getter
 * returns a default when the attribute is missing or empty: INVALID, false, Color.TRANSPARENT, 0
 * or 0f. Values that are present but malformed throw NumberFormatException from the parse call.
 * parseNumber parses a raw string as float or int depending on whether it has a decimal point.
 */
package lib.app.util;

import android.graphics.Color;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

public class XmlAttributes {
    public static final String INVALID = "invalid";
    private static final String DECIMAL_POINT = ".";

    public static boolean isNonEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static float parseNumber(String value) throws NumberFormatException {
        // "1.5" parses as a float and "3" as an int widened to 3.0f; a null value throws
        // NullPointerException.
        return value.indexOf(DECIMAL_POINT) != -1 ? Float.parseFloat(value) : Integer.parseInt(value);
    }

    public static String getString(XmlPullParser parser, String valueKey) {
        String value = parser.getAttributeValue(null, valueKey);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return INVALID;
        }
    }

    public static String getEnumString(XmlPullParser parser, Enum valueKey) {
        return getString(parser, valueKey.name());
    }

    public static boolean getBoolean(XmlPullParser parser, String valueKey) {
        String isEnabled = parser.getAttributeValue(null, valueKey);
        if (!TextUtils.isEmpty(isEnabled)) {
            // Only "true", in any letter case, gives true; any other text gives false.
            return Boolean.parseBoolean(isEnabled.toLowerCase());
        } else {
            return false;
        }
    }

    public static int getColor(XmlPullParser parser, String valueKey) {
        String strColor = parser.getAttributeValue(null, valueKey);
        if (!TextUtils.isEmpty(strColor)) {
            // The value is hex with no leading '#'; e.g. "FF8800" gives red 255, green 136, blue
            // 0. Color.rgb makes the colour fully opaque, so alpha digits are dropped, and
            // eight-digit values above 7FFFFFFF overflow int and throw NumberFormatException.
            int rgb = Integer.parseInt(strColor, 16);
            return Color.rgb(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        } else {
            return Color.TRANSPARENT;
        }
    }

    public static int getInt(XmlPullParser parser, String attributeKey) {
        String strInt = parser.getAttributeValue(null, attributeKey);
        if (!TextUtils.isEmpty(strInt)){
            // A non-integer value such as "1.5" throws NumberFormatException.
            return Integer.parseInt(strInt);
        } else {
            return 0;
        }
    }

    public static float getFloat(XmlPullParser parser, String attributeKey) {
        String strInt = parser.getAttributeValue(null, attributeKey);
        if (!TextUtils.isEmpty(strInt)){
            // Any text Float.parseFloat rejects throws NumberFormatException.
            return Float.parseFloat(strInt);
        } else {
            return 0.0f;
        }
    }
}
