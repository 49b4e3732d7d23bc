package com.zenvito.goutong.Activity;

import com.zenvito.Http.DateUtil;
import com.zenvito.goutong.utils.MessageModel;

import java.util.Comparator;
import java.util.Date;

/**
 * 数组排序
 */
class GT_Qunlishijilu_Activity$5 implements Comparator {

	
	
	GT_Qunlishijilu_Activity$5(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	@Override
	public int compare(Object object1, Object object2) {// 实现接口中的方法
		return compareByDate((MessageModel) object1, (MessageModel) object2); // 调用下
																		// 面的方法
	}

	public int compareByDate(MessageModel user1, MessageModel user2) {
		Date date1 = DateUtil.toDate(user1.getTime());
		Date date2 = DateUtil.toDate(user2.getTime());
		// Returns 1 only when the first time is later, so older messages sort first. Equal times
		// give 0.
		return date1.after(date2) ? 1 : (date1.before(date2) ? -1 : 0);
	}

}
