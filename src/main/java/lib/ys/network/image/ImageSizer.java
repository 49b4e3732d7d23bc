/*
 * Listener type taken by ImageBuilder.setListener, with a refresh hook and an attach hook that
 * receives a SizeProvider.
 */
package lib.ys.network.image;

public class ImageSizer {
    public void refresh() {

    }

    public void attach(SizeProvider ctl) {

    }
}
