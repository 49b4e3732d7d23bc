/*
 * Holds one unit of the unit search as read-only values: its id, nickname and head image, with
 * getters only.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A unit of the unit search.
 */
public class PublicNumEntity implements Serializable {
    private int id;
    private String nickname;
    private String headimg;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
