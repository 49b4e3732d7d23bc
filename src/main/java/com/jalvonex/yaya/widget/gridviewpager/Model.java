package com.jalvonex.yaya.widget.gridviewpager;

/**
 * One cell of a GridViewPager: an icon and its text.
 */
public class Model {
    private final int icon;
    private final String text;

    public Model(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
