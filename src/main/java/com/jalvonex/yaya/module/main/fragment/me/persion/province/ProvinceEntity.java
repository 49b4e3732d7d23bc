package com.jalvonex.yaya.module.main.fragment.me.persion.province;

/**
 * A province, city or zone (level 1, 2 or 3) of the region picker.
 */
public class ProvinceEntity {
    private int id;
    private String name;
    private int level;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
