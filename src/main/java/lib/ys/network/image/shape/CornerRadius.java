package lib.ys.network.image.shape;

import android.support.annotation.IntRange;

/**
 * Rounded corner config.
 */
public class CornerRadius implements DisplayConfig {

    /**
     * Used when no radius is given.
     */
    private int radius = 10;

    /**
     * Default constructor creates corner radius of 10.
     */
    public CornerRadius() {

    }

    /**
     * Construct a CornerRadius.
     *
     * @param radius The corner radius
     */
    public CornerRadius(@IntRange(from = 0) int radius) {
        this.radius = radius;
    }

    /**
     * Returns the radius.
     *
     * @return The radius
     */
    public int getRadius() {
        return radius;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof CornerRadius) {
            return ((CornerRadius) object).radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because both use only radius.
        return radius;
    }

}
