package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A department and how many meetings it has.
 */
public class Department implements Serializable {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
