/*
 * A first-level row that carries its second-level rows; addEntity skips null, so the list holds
 * only real entries.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryEntity extends SectionEntity {
    private List<SecondCategoryEntity> list;

    public MainCategoryEntity() {
        list = new ArrayList<>();
    }

    public List<SecondCategoryEntity> getList() {
        return list;
    }

    public void addEntity(SecondCategoryEntity secondCategoryEntity) {
        if (secondCategoryEntity != null)
            list.add(secondCategoryEntity);
    }
}
