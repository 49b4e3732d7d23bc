/*
 * Holds one meeting material file as read-only values. Because fileType starts as "", getFileType
 * returns an empty string rather than null unless a value is filled in. fileSize is a long.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A material file of a meeting.
 */
public class Materials implements Serializable {
    private int id;
    private String name;
    private String fileType = "";
    private String fileUrl;
    private long fileSize;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getFileSize() {
        return fileSize;
    }
}
