/*
 * Gives a page live-stream playback by forwarding each call to the LivePlayerImpl singleton. As a
 * result, all LivePlayer objects share one player and one listener.
 */
package lib.live.control;

import android.content.Context;

import lib.live.LiveView;
import lib.live.PlayerListener;
import lib.live.event.LivePlayerImpl;

/**
 * 页面用的直播播放器: play时绑定LiveView并拉流, setActive切换暂停与继续
 */
public class LivePlayer {

    private final Context context;

    public LivePlayer(Context context) {
        this.context = context;
    }

    public void setListener(PlayerListener listener) {
        LivePlayerImpl.getInstance().setListener(listener);
    }

    /**
     * 播放直播流, id即流地址
     */
    public boolean play(String id, LiveView view) {
        // Binds the view first, creating the player if needed, so that play has a player to use.
        LivePlayerImpl.getInstance().start(context, view);
        return LivePlayerImpl.getInstance().play(id);
    }

    public void stop() {
        LivePlayerImpl.getInstance().stop();
    }

    /**
     * True resumes and false pauses; both do nothing unless a stream is playing.
     */
    public void setActive(boolean active) {
        if (active) {
            LivePlayerImpl.getInstance().resume();
        } else {
            LivePlayerImpl.getInstance().pause();
        }
    }
}
