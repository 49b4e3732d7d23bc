/*
 * Holds one unit of the home list. Only attention can be changed, through its setter, so a follow
 * or unfollow can be shown on the same instance without reloading the list.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A unit (public account) of the home list.
 */
public class UnitInfo implements Serializable {
    private int id;
    private String nickname;
    private String headimg;
    private int attention;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }
}
