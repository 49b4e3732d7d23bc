/*
 * A second-level row with no fields beyond those of SectionEntity.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

public class SecondCategoryEntity extends SectionEntity {
}
