/*
 * Click listener for the fourth picture slot: it opens the image pager at index 3 for the post at
 * the captured row position.
 */
package com.zenvito.zy.function.forum.test;

import android.view.View;

class Adapter_PostList$5 implements View.OnClickListener{
	private final int position;
	final Adapter_PostList adapter;
	Adapter_PostList$5(Adapter_PostList adapter,int positon){
		this.adapter  = adapter;
		this.position = positon;
	}
	@Override
	public void onClick(View v) {
		adapter.openImagePager(position,3);
	}
};
