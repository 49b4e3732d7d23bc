package com.zenvito.goutong.adapter;

import android.content.Context;

import java.util.List;

/** The groups of the group assistant and of the group message settings, by name. */
public class GT_QunzhusList_Adapter extends GT_Fenz_Adapter {
	public GT_QunzhusList_Adapter(Context context, List groups) {
		super(context, groups);
	}
}
