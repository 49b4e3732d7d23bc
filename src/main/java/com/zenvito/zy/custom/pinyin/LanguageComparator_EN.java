/*
 * Orders strings ignoring case through String.compareToIgnoreCase, so "apple" and "Apple" compare
 * equal; non-string arguments fail the cast.
 */
package com.zenvito.zy.custom.pinyin;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator {
	/**
	 * 字符串比较器
	 * 
	 * @param p1
	 *            要比较的字符串1
	 * @param p2
	 *            要比较的字符串2
	 */
	public int compareText(String p1, String p2) {
		// 忽略大小写的情况下比较字符串
		return p1.compareToIgnoreCase(p2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareText((String)lhs, (String)rhs);
	}

}
