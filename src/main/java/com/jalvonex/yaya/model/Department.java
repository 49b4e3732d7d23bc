package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A department and how many meetings it has (shown as it comes).
 */
public class Department implements Serializable {
    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
