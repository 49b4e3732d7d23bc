package com.zenvito.zy.function.adapter;

import net.sourceforge.pinyin4j.PinyinHelper;

import com.zenvito.gongzhongzh.utils.TPublicUsermember_Bean;
import com.zenvito.zy.custom.pinyin.HashList;
import com.zenvito.zy.custom.pinyin.KeySort;

public class AssortPinyinList2 {
    
    /**
     * Groups public-account members by the uppercase initial of their user name; the KeySort below
     * gives HashList each member's key through getInitial.
     */
    private HashList hashList=new HashList(new KeySort() {
        
        @Override
        public Object getSortKey(Object obj) {
        	// Elements must be TPublicUsermember_Bean; any other type fails this cast.
        	TPublicUsermember_Bean gt_friendList_bean=(TPublicUsermember_Bean) obj;
            return getSortKey(gt_friendList_bean);
        }
        
        public String getSortKey(TPublicUsermember_Bean gt_friendList_bean) {
            return getInitial(gt_friendList_bean.getUserName());
        }
    });
    
    public HashList getHashList() {
        return hashList;
    }
    
    /**
     * Reads only the first character, so the string must be non-null and non-empty. A Chinese
     * character yields the first letter of its first pinyin reading, uppercased. A Latin letter is
     * uppercased, so 'b' gives "B". Anything else, such as '3', gives "#".
     */
    public String getInitial(String string) {
        char c = string.charAt(0);
        String py=null;
        String[] pinyin=PinyinHelper.toHanyuPinyinStringArray(c);
        if(pinyin==null) {
            if(c>='a'&&c<='z'){
               c-=32;
            }
            if(c>='A'&&c<='Z') {
                py=String.valueOf(c);
            }else {
                py="#";
            }
        }else {
            // pinyin4j returns lowercase pinyin, so subtracting 32 gives the uppercase letter.
            py=String.valueOf((char)(pinyin[0].charAt(0)-32));
        }
        if(py==null) {
            py="?";
        }
        return py;
    }
    
}
