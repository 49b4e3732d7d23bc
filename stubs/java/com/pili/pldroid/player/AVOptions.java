package com.pili.pldroid.player;

/**
 * Stand-in for the Qiniu PLDroid player (player SDK, not served): player options, which a player
 * that plays nothing has no use for.
 */
public class AVOptions {
    public void setInteger(String key, int value) {
    }
}
