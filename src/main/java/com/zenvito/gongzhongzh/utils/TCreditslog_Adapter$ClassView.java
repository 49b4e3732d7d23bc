package com.zenvito.gongzhongzh.utils;

import android.widget.TextView;

/**
 * Row holder kept as the view tag: the date and detail views of tcreditslog_item.
 */
class TCreditslog_Adapter$ClassView {
	TextView dateView;
    TextView detailView;
}
