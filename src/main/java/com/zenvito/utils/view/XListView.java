package com.zenvito.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat screens' name for the pull-to-refresh list of news.XListView. */
public class XListView extends com.zenvito.news.XListView {

	public interface IXListViewListener extends com.zenvito.news.XListView.IXListViewListener {
	}

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
