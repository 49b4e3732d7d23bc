package com.pili.pldroid.player;

/**
 * Stand-in for the Qiniu PLDroid player (player SDK, not served): told when a source is ready.
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
