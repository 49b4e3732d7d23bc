/*
 * Display config that draws the image as a circle with a border of the given color and width.
 * Equality compares both values, which lets the Fresco builder skip re-applying an identical
 * border.
 */
package lib.ys.network.image.shape;

import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

/**
 * Circular display with a colored border around the image.
 */
public class ColorBorder implements DisplayConfig {

    @ColorInt
    private int color = 0;
    private int width;

    /**
     * Creates a ColorBorder with a width of 0 and a transparent border.
     */
    public ColorBorder() {

    }

    public ColorBorder(@ColorInt int color, @IntRange(from = 0) int width) {
        this.width = width;
        this.color = color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public void setWidth(@IntRange(from = 0) int width) {
        this.width = width;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    /**
     * Returns the int width widened to float, as the rounding params take a float border width.
     */
    public float getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof ColorBorder) {
            ColorBorder border = (ColorBorder) object;
            // The color compares exactly, and the float width compares with the int field, which
            // matches for any stored width.
            return border.getColor() == color && border.getWidth() == width;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return color & width;
    }
}
