package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A specialty of the specialty pickers.
 */
public class SpecialtyEntity implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
