/*
 * Orders strings by the first differing pair of characters. The pair is compared by its first
 * pinyin reading, or by char code when either character has no reading. When one string is a
 * prefix of the other, the shorter one comes first.
 */
package com.zenvito.zy.custom.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;

public class LanguageComparator_CN implements Comparator {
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
	 * 字符串比较器
	 * 
	 * @param p1
	 *            要比较的字符串1
	 * @param p2
	 *            要比较的字符串2
	 */
	public int compareByPinyin(String p1, String p2) {
		// 只要比较出哪个更大就返回
		int difference = 0;
		int n1 = p1.length();
		int n2 = p2.length();
		int n = (n1 > n2) ? n2 : n1;
		for (int i = 0; i < n; i++) {
			char ch1 = p1.charAt(i);
			char ch2 = p2.charAt(i);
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
					if (l1 == null || l2 == null) {
						// Example: 'a' against '张' has no reading for 'a', so 'a' - '张' is
						// negative and 'a' sorts first.
						difference = ch1 - ch2;
						break;
					} else {
						// Different characters with the same first reading count as equal and the
						// loop moves on. For example, 他 and 她 both read "ta1".
						if (!l1.equals(l2)) {
							// 读音不同则通过后续比较返回结果
							difference = l1.compareTo(l2);
							break;
						}
					}
				}
			}
		}
		// Example: "张" against "张三" matches over one character, so the result is 1 - 2 = -1.
		if (0 == difference) {
			// 较短的更小
			difference = n1 - n2;
		}
		return difference;
	}

	@Override
	public int compare(Object p1, Object p2) {
		return compareByPinyin((String)p1, (String)p2);
	}
}
