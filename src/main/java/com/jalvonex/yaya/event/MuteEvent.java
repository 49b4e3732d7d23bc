package com.jalvonex.yaya.event;

/**
 * The live screen's sound was switched off (true) or on (false).
 */
public class MuteEvent {
    public boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }
}
