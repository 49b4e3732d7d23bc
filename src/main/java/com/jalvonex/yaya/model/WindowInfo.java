package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * An activity window of the home page.
 */
public class WindowInfo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
