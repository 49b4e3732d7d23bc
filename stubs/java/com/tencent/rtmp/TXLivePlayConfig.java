package com.tencent.rtmp;

/**
 * Stand-in for Tencent LiteAV (live player SDK, not served): player settings.
 */
public class TXLivePlayConfig {
    public void setEnableMessage(boolean enable) {
    }
}
