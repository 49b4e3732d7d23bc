/*
 * Callbacks for live playback entering loading, playing or stopped.
 */
package lib.live;

/**
 * 直播播放状态的回调
 */
public interface LiveListener {

    void onLoading();

    void onPlaying();

    void onStopped();
}
