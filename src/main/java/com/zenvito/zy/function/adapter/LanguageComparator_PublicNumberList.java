/*
 * Orders public-account members by user name, comparing Chinese characters by their first Hanyu
 * Pinyin reading from pinyin4j. Characters that have no reading are compared by char code. When
 * one name is a prefix of the other, the shorter name sorts first.
 */
package com.zenvito.zy.function.adapter;

import net.sourceforge.pinyin4j.PinyinHelper;

import com.zenvito.gongzhongzh.utils.TPublicUsermember_Bean;

import java.util.Comparator;

/**
 * 这个类是对公众号进行 有序的排列
 * 
 * 
 */
public class LanguageComparator_PublicNumberList implements Comparator {
	// 取字符对应字符串数组中的第一项
	private String pinyinInitial(char c) {
		String[] array = PinyinHelper.toHanyuPinyinStringArray(c);
		if (array == null) return null;
		return array[0]; // 以第一个为准
	}
	public int compareByPinyin(TPublicUsermember_Bean language1,
			TPublicUsermember_Bean language2) {
		int k = 0;
		while (k < language1.getUserName().length()
				&& k < language2.getUserName().length()) {
			char c1 = language1.getUserName().charAt(k);
			char c2 = language2.getUserName().charAt(k);
			// 处理增补字符
			if (Character.isSupplementaryCodePoint(c1)
					|| Character.isSupplementaryCodePoint(c2)) {
				k++;
			}
			if (c1 != c2) {
				if (Character.isSupplementaryCodePoint(c1)
						|| Character.isSupplementaryCodePoint(c2)) {
					// 含增补字符，直接比较两个字符的值
					return (int) c1 - (int) c2;
				} else {
					// 比较两个字符对应字符串的大小
					String p1 = pinyinInitial(c1);
					String p2 = pinyinInitial(c2);
					// Non-Chinese characters have no reading, so a pair such as 'a' and 'b' falls
					// back to the difference of their codes.
					if (p1 == null || p2 == null) {
						return (int) c1 - (int) c2; // 取不到时直接按原字符比较
					}
					// Equal readings, as with two homophones, do not decide the order, and the
					// loop moves on to the next character. Different readings compare as strings,
					// so 李 (li) sorts before 张 (zhang).
					if (!p1.equals(p2))
						return p1.compareTo(p2);
				}
			}
			k++;
		}
		return language1.getUserName().length() - language2.getUserName().length();
	}
	public int compare(Object o1, Object o2) {
		// Both arguments are cast, so elements of any other type throw ClassCastException.
		TPublicUsermember_Bean language1 = (TPublicUsermember_Bean)o1;
		TPublicUsermember_Bean language2 = (TPublicUsermember_Bean)o2;
		return compareByPinyin(language1, language2);
	}
}
