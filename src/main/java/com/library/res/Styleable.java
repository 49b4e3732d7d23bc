package com.library.res;

import com.zhuanyeban.yaya.R;

/** The attribute sets of the expandable view: ExpandView is content, duration (res/values/old_attrs.xml). */
public class Styleable {
	public static final int[] ExpandView = R.styleable.ExpandView;
}
