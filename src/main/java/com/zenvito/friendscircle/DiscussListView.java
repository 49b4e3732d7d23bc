package com.zenvito.friendscircle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The comment list inside a friends-circle row; the feed adapter sets its height to that of all
 * its rows.
 */
public class DiscussListView extends ListView {
	public DiscussListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
