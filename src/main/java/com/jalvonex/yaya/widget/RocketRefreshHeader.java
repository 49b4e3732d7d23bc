package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The home page's refresh header: a line shown while the page reloads.
 */
public class RocketRefreshHeader extends AppCompatTextView implements RefreshHeader {

    /**
     * @param light whether the text is white, for a dark background
     */
    public RocketRefreshHeader(Context context, boolean light) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(light ? Color.WHITE : Color.DKGRAY);
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
