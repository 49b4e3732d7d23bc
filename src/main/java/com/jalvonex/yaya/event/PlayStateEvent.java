package com.jalvonex.yaya.event;

/**
 * The live screen's player started (true) or stopped (false).
 */
public class PlayStateEvent {
    public boolean playing;

    public PlayStateEvent(boolean playing) {
        this.playing = playing;
    }
}
