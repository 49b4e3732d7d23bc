/*
 * Shared row model for both list levels: a title, isSection marking the selected row, and
 * isNeedLine, which lets the adapter control the divider for that row.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

public class SectionEntity {

    protected String title;

    protected boolean isSection=false;

    protected boolean isNeedLine=false;

    public boolean isNeedLine() {
        return isNeedLine;
    }

    public void setNeedLine(boolean needLine) {
        isNeedLine = needLine;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
