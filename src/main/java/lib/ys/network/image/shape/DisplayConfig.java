package lib.ys.network.image.shape;

/**
 * Display config applied to the image view.
 */
public interface DisplayConfig {

}
