package lib.live;

/**
 * 即LiveListener
 */
public interface PlayerListener extends LiveListener {
}
