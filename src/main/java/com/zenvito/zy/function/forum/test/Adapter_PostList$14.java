/*
 * Opens the comment details activity for a post in a getView row, putting getContent as postUrl,
 * getReplyCount as postId and getViewCount as userId.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class Adapter_PostList$14 implements View.OnClickListener{
	private final ForumPostBean bean;
	final Adapter_PostList adapter;
	Adapter_PostList$14(Adapter_PostList adapter,ForumPostBean bean){
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("postUrl", bean.getContent());
		bundle.putInt("postId", bean.getReplyCount());
		bundle.putInt("userId", bean.getViewCount());
		intent.setClass(adapter.context, Activity_CommentsDetails.class);
		intent.putExtras(bundle);
		// Started from the adapter's Activity context.
		adapter.context.startActivity(intent);
	}
};
