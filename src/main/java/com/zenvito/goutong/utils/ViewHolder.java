/*
 * Plain holder with a public TextView and CheckBox, both null until caller code fills them.
 */
package com.zenvito.goutong.utils;

import android.widget.CheckBox;
import android.widget.TextView;

/** 
 * @Description: 自定义的V辅助类 
 */  
public class ViewHolder {  
    /** 
     * 根据组件需要的不同,选择不同地辅助类
     */  
	public TextView text = null;
	
	public CheckBox checkBox = null;
	 
}
