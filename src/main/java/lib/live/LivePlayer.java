/*
 * Public entry point for live playback, created lazily as a single shared instance. Each method
 * passes its arguments unchanged to the LivePlayerImpl singleton and keeps no state of its own, so
 * every holder of LivePlayer drives the same underlying player.
 */
package lib.live;

import android.content.Context;

import lib.live.event.LivePlayerImpl;

public class LivePlayer {

    private static LivePlayer instance;

    /**
     * Synchronized so that two threads making the first call together still create only one
     * instance; every later call returns the cached one.
     */
    public static synchronized LivePlayer getInstance() {
        if (instance == null) {
            instance = new LivePlayer();
        }
        return instance;
    }

    public void start(Context context, LiveView view) {
        LivePlayerImpl.getInstance().start(context, view);
    }

    public void play(String url) {
        LivePlayerImpl.getInstance().play(url);
    }

    public void stop() {
        LivePlayerImpl.getInstance().stop();
    }

    public void setListener(LiveListener listener) {
        LivePlayerImpl.getInstance().setListener(listener);
    }

    public void pause() {
        LivePlayerImpl.getInstance().pause();
    }

    public void setMuted(boolean mute) {
        LivePlayerImpl.getInstance().setMuted(mute);
    }

    public void release() {
        LivePlayerImpl.getInstance().release();
    }

}
