/*
 * Plays a live stream for a given live id into a LiveView, and switches between three overlay
 * views (default, loading and break) following the player's callbacks. onSetup creates the player
 * and its listener, findViews binds the views, and setLiveId or startPlay starts playback.
 * release, pausePlayback and resumePlayback pass through to the player.
 */
package jx.doctor.ui.frag.meeting;

import android.support.annotation.NonNull;
import android.view.View;

import inject.annotation.router.Injectable;

import jx.doctor.R;

import lib.jx.ui.base.BaseEventFragment;
import lib.live.LiveView;
import lib.live.PlayerListener;
import lib.live.control.LivePlayer;
import lib.ys.ui.other.NavBar;
import lib.app.util.StringUtils;

@Injectable
public class PPTLiveFrag extends BaseEventFragment {
    private LiveView liveView;
    private LivePlayer livePlayer;
    private String liveId;

    private View defaultView;
    private View loadingView;
    private View breakView;

    /**
     * Set in onSetup and cleared by the first playing or stopped callback; while it is set, a stop
     * shows the default view instead of the break view.
     */
    private boolean pendingDefault;

    @Override
    public void initNavBar(NavBar bar) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onSetup() {
        livePlayer = new LivePlayer(getContext());
        livePlayer.setListener(new PlayerListener() {
            @Override
            public void onLoading() {
                showView(loadingView);
                goneView(breakView);
                goneView(defaultView);
            }

            @Override
            public void onPlaying() {
                goneView(loadingView);
                goneView(breakView);
                goneView(defaultView);
                pendingDefault = false;
            }

            @Override
            public void onStopped() {
                if (pendingDefault) {
                    pendingDefault = false;
                    showView(defaultView);
                    goneView(loadingView);
                    goneView(breakView);
                } else {
                    showView(breakView);
                    goneView(loadingView);
                    goneView(defaultView);
                }
            }
        });
        pendingDefault = true;
    }

    @Override
    public void findViews() {
        liveView = (LiveView) findView(R.id.ppt_live_video);
        defaultView = findView(R.id.ppt_live_layout_default);
        loadingView = findView(R.id.ppt_live_layout_loading);
        breakView = findView(R.id.ppt_live_layout_live_break);

    }

    @Override
    @NonNull
    public int getContentViewId() {
        return R.layout.frag_ppt_live;
    }

    public void setLiveId(String liveId) {
        // An empty id is ignored, and any earlier id is kept.
        if (StringUtils.isEmpty((CharSequence) liveId)) return;
        this.liveId = liveId;
        startPlay();
    }

    public boolean startPlay() {
        // Playback needs both an id and the bound LiveView. Before findViews has run, this returns
        // false without touching the views, so startPlay must be called again later.
        if (StringUtils.isEmpty((CharSequence) liveId) || liveView == null) return false;
        showView(loadingView);
        goneView(breakView);
        goneView(defaultView);
        // Returns whatever the player reports for the play request; the loading view stays up
        // until a callback replaces it.
        return livePlayer.play(liveId, liveView);
    }

    public void release() {
        livePlayer.stop();
    }

    public void pausePlayback() {
        livePlayer.setActive(false);
    }

    public void resumePlayback() {
        livePlayer.setActive(true);
    }

}
