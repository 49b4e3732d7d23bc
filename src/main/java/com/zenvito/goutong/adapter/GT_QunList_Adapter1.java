/*
 * Keeps the rows and backgrounds of GT_Fenz_Adapter and changes only the text, which shows a
 * group's details.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;

import com.zenvito.goutong.Bean.GT_fenz_Bean;

import java.util.List;

/** Groups found by a search: name, member count and introduction. */
public class GT_QunList_Adapter1 extends GT_Fenz_Adapter {
	public GT_QunList_Adapter1(Context context, List groups) {
		super(context, groups);
	}

	@Override
	protected String text(GT_fenz_Bean group) {
		// For example, name A with 12 members and last message X gives "A(12人)" with X on a second
		// line; a null last message leaves that line empty.
		return group.getGroupName() + "(" + group.getMemberCount() + "人)\n" + (group.getLastMessage() == null ? "" : group.getLastMessage());
	}
}
