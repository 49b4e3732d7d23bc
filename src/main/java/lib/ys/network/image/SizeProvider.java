/*
 * Exposes a width and height, as handed to ImageSizer.attach.
 */
package lib.ys.network.image;

public interface SizeProvider {
    int getWidth();
    int getHeight();
}
