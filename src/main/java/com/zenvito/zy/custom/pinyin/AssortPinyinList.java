/*
 * Buckets friend beans in a HashList under a one-letter key taken from the first character of each
 * nickname. The key is the uppercased pinyin initial for a Chinese character, the uppercased
 * letter for a Latin letter, or "#" for anything else.
 */
package com.zenvito.zy.custom.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;

public class AssortPinyinList {
	private HashList assortList = new HashList(new KeySort() {
		@Override
		public Object getSortKey(Object object) {
			return getSortKey((GT_FriendList_Bean) object);
		}

		public String getSortKey(GT_FriendList_Bean bean) {
			return getFirstLetter(bean.getNickname());
		}

	});

	public HashList getAssortList() {
		return assortList;
	}

	/**
	 * Needs a non-empty string, because charAt(0) throws on an empty one. Example: 'b' (98) has no
	 * pinyin reading, so 32 is subtracted and it becomes 'B'. '张' reads "zhang1", so 'z' minus 32
	 * gives 'Z'. '1' gives "#".
	 */
	public String getFirstLetter(String chinese){
		char c = chinese.charAt(0);
		String letter = null;
		String[] s = PinyinHelper.toHanyuPinyinStringArray(c);
		if (s == null) {
			if (c >= 97 && c <= 97 + 25)
				c -= 32;
			if (c < 65 || c > 65 + 25)
				letter = "#";
			else
				letter = String.valueOf(c);
		}else{
			letter = String.valueOf((char) (s[0].charAt(0) - 32));
		}
		return letter;
	}
}
