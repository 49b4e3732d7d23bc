package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * Whether a meeting's reminder is set.
 */
public class Reminder implements Serializable {
    private boolean reminded;

    public boolean isReminded() {
        return reminded;
    }
}
