/*
 * Plain holder for one record: an integer cost, a long costTime, a description, an oppositeName
 * and an integer type. Getters and setters copy the values unchanged with no validation, so cost
 * and type can be any int and unset strings stay null.
 */
package com.jalvonex.yaya.model;

public class DealDeatilEntity {
    private int cost;
    private long costTime;
    private String description;
    private String oppositeName;
    private int type;

    public int getCost() {
        return cost;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getDescription() {
        return description;
    }

    public String getOppositeName() {
        return oppositeName;
    }

    public int getType() {
        return type;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOppositeName(String oppositeName) {
        this.oppositeName = oppositeName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
