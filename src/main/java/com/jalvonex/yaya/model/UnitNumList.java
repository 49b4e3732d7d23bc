/*
 * Holds one unit from the subscribed-unit list. The id, nickname and avatar have no setters, so
 * only code that reaches the fields directly, such as serialization, fills them; alpha and index
 * are the fields meant to be set after loading.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A subscribed unit of the unit list.
 */
public class UnitNumList implements Serializable {
    private int id;
    private String nickname;
    private String headimg;
    private String alpha;
    private boolean index;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public boolean isIndex() {
        return index;
    }

    public void setIndex(boolean index) {
        this.index = index;
    }
}
