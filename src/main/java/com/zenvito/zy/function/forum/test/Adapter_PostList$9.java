/*
 * Click listener for the eighth picture slot: it opens the image pager at index 7 for the post at
 * the captured row position.
 */
package com.zenvito.zy.function.forum.test;

import android.view.View;

class Adapter_PostList$9 implements View.OnClickListener{
	private final int position;
	final Adapter_PostList adapter;
	Adapter_PostList$9(Adapter_PostList adapter,int position){
		this.adapter  = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		adapter.openImagePager(position,7);
	}
};
