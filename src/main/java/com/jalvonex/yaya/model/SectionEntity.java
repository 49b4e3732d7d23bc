/*
 * Holds a title and two display flags, section and needLine. A new instance has both flags false
 * and a null title.
 */
package com.jalvonex.yaya.model;

public class SectionEntity {
    private boolean isSection = false;
    private boolean isNeedLine = false;
    private String title;

    public String getTitle() {
        return title;
    }

    public boolean isNeedLine() {
        return isNeedLine;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setNeedLine(boolean needLine) {
        isNeedLine = needLine;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
