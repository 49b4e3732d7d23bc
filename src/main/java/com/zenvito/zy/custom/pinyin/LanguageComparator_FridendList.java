/*
 * Orders friend beans by nickname using the same per-character pinyin rule as
 * LanguageComparator_CN. The first differing pair decides, by reading or by char code when either
 * character has none; otherwise the shorter nickname comes first.
 */
package com.zenvito.zy.custom.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;

import java.util.Comparator;

public class LanguageComparator_FridendList implements Comparator {
	// 传入字，获取读音
	private String firstPinyin(char ch) {
		String ret;
		String[] s = PinyinHelper.toHanyuPinyinStringArray(ch);
		if (s == null) {
			ret = null;
		} else {
			ret = s[0];
		}
		return ret;
	}

	/**
	 * 按昵称比较好友
	 * 
	 * @param p1
	 *            要比较的好友1
	 * @param p2
	 *            要比较的好友2
	 */
	public int compareBeans(GT_FriendList_Bean p1, GT_FriendList_Bean p2) {
		// 只要比较出哪个更大就返回
		int difference = 0;
		// Both nicknames must be non-null, since length() on a null nickname throws.
		int n1 = p1.getNickname().length();
		int n2 = p2.getNickname().length();
		int n = (n1 > n2) ? n2 : n1;
		for (int i = 0; i < n; i++) {
			char ch1 = p1.getNickname().charAt(i);
			char ch2 = p2.getNickname().charAt(i);
			// 非一般字符特殊处理
			if (Character.isSupplementaryCodePoint(ch1)
					|| Character.isSupplementaryCodePoint(ch2)) {
				i++;
			}
			if (ch1 != ch2) {
				if ((Character.isSupplementaryCodePoint(ch1))
						|| (Character.isSupplementaryCodePoint(ch2))) {
					difference = ch1 - ch2;
					break;
				} else {
					// 获取拼音
					String l1 = firstPinyin(ch1);
					String l2 = firstPinyin(ch2);
					// Example: "Li" against "王" differs at 'L', which has no reading, so 'L' - '王'
					// is negative and "Li" sorts first.
					if (l1 == null || l2 == null) {
						difference = ch1 - ch2;
						break;
					} else {
						if (!l1.equals(l2)) {
							// 读音不同则通过后续比较返回结果
							difference = l1.compareTo(l2);
							break;
						}
					}
				}
			}
		}
		// Example: "王" and "王五" agree for one character, giving 1 - 2 = -1.
		if (0 == difference) {
			// 较短的更小
			difference = n1 - n2;
		}
		return difference;
	}

	@Override
	public int compare(Object p1, Object p2) {
		return compareBeans((GT_FriendList_Bean)p1, (GT_FriendList_Bean)p2);
	}
}
