package tv.danmaku.ijk.media.player.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the player module under the ijkplayer namespace (not served; no such classes in any release): a video player view, a plain black view that plays nothing (no source is fetched); it keeps
 * its state: playing after start once a source is set, not after pause or reset.
 */
public class IjkPlayerView extends FrameLayout {
    private String source;
    private boolean playing;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView enableDanmaku(boolean enable) {
        return this;
    }

    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String blueRay) {
        source = medium != null ? medium : smooth != null ? smooth : high != null ? high : superHigh != null ? superHigh : blueRay;
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        return this;
    }

    public void start() {
        playing = source != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void reset() {
        playing = false;
    }
}
