package com.tencent.rtmp;

/**
 * Stand-in for Tencent LiteAV (live player SDK, not served): render modes.
 */
public class TXLiveConstants {
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
