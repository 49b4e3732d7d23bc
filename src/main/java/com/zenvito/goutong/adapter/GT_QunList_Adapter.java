package com.zenvito.goutong.adapter;

import android.content.Context;

import java.util.List;

/** The user's chat groups, by name; flags holds one entry per group. */
public class GT_QunList_Adapter extends GT_Fenz_Adapter {
	public GT_QunList_Adapter(Context context, List groups, List flags) {
		super(context, groups);
	}
}
