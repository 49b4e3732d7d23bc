package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A module of a meeting (1 PPT, 2 exam … 5 sign-in).
 */
public class Modules implements Serializable {
    private int id;
    private int functionId;
    private String moduleName;

    public int getId() {
        return id;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getModuleName() {
        return moduleName;
    }
}
