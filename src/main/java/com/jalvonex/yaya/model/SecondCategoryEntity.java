/*
 * Adds nothing to SectionEntity, so it gets the title and both flags as they are.
 */
package com.jalvonex.yaya.model;

public class SecondCategoryEntity extends SectionEntity {
}
