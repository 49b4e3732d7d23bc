/*
 * Holds the server's reply to a sign-in, exam or survey request as read-only values: the record
 * id, the meeting and module ids as strings, and whether it is finished.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * The answer to a sign-in, exam or survey request.
 */
public class Sign implements Serializable {
    private int id;
    private String meetId;
    private String moduleId;
    private boolean finished;

    public int getId() {
        return id;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public boolean isFinished() {
        return finished;
    }
}
