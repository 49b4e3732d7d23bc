package com.jalvonex.yaya.module.main.fragment.me.persion.section;

/**
 * A specialty of api/register/specialty: its name and the category it is listed under.
 */
public class SpecialtyEntity {
    private String category;
    private String name;

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
