/*
 * Keeps process-wide static screen settings: a design width and height of 1080 by 1920 by default,
 * and a column count of 3. The setters replace values without checks, so zero or negative values
 * are stored as given, and only reads made after a setter see the new value.
 */
package lib.ys.config;

public class ScreenConfig {

    public static final float DEFAULT_WIDTH = 1080f;
    public static final float DEFAULT_HEIGHT = 1920f;
    public static final int DEFAULT_COLUMN_COUNT = 3;

    private static int columnCount = DEFAULT_COLUMN_COUNT;
    private static float designWidth = DEFAULT_WIDTH;
    private static float designHeight = DEFAULT_HEIGHT;

    public static void setColumnCount(int columnCount) {
        ScreenConfig.columnCount = columnCount;
    }

    public static void setDesignWidth(float designWidth) {
        ScreenConfig.designWidth = designWidth;
    }

    public static void setDesignHeight(float designHeight) {
        ScreenConfig.designHeight = designHeight;
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static float getDesignWidth() {
        return designWidth;
    }

    public static float getDesignHeight() {
        return designHeight;
    }
}
