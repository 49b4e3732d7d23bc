/*
 * Holds the examinee details for one exam as read-only values with getters only. gender is kept as
 * the raw int it arrives as, and authed is a plain flag. Nothing here converts or checks any
 * value.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * The examinee's identity for an exam.
 */
public class ExaminessInfoEntity implements Serializable {
    private String nickname;
    private int gender;
    private String identify;
    private String unitName;
    private String subUnitName;
    private boolean authed;

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getIdentify() {
        return identify;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getSubUnitName() {
        return subUnitName;
    }

    public boolean isAuthed() {
        return authed;
    }
}
