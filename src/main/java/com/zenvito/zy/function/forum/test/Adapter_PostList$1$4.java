/*
 * Opens the comment details activity for a post tapped in a handler-filled row, passing getContent
 * as postUrl, getReplyCount as postId and getViewCount as userId.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class Adapter_PostList$1$4 implements View.OnClickListener{
	final Adapter_PostList$1 outer;
	private final ForumPostBean bean;
	Adapter_PostList$1$4(Adapter_PostList$1 outer,ForumPostBean bean){
		this.outer = outer;
		this.bean  = bean;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("postUrl", bean.getContent());
		bundle.putInt("postId", bean.getReplyCount());
		bundle.putInt("userId", bean.getViewCount());
		// The adapter's context was given to the constructor as an Activity, so the activity
		// starts in the current task.
		intent.setClass(outer.adapter.context, Activity_CommentsDetails.class);
		intent.putExtras(bundle);
		outer.adapter.context.startActivity(intent);
	}
	
}
