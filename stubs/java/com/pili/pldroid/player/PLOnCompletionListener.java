package com.pili.pldroid.player;

/**
 * Stand-in for the Qiniu PLDroid player (player SDK, not served): told when a source has played to its end.
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
