/*
 * SectionEntity subclass whose constructor creates the list of SecondCategoryEntity children, so
 * the list is never null; addEntity skips null, and getList returns the live list.
 */
package com.jalvonex.yaya.model;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryEntity extends SectionEntity {
    private List<SecondCategoryEntity> list ;

    public MainCategoryEntity() {
        list = new ArrayList<>();
    }
    public void addEntity(SecondCategoryEntity entity){
        if (entity!=null)
            list.add(entity);
    }

    public List<SecondCategoryEntity> getList() {
        return list;
    }
}
