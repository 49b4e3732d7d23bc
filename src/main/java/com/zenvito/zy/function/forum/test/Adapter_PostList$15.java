/*
 * Background fetch for one post, run on the adapter's executor by loadPost. It loads the post
 * through DataService, caches it, sends a what-0 message with the post id and position to the
 * adapter's handler, and then saves the post to the database.
 */
package com.zenvito.zy.function.forum.test;

import android.os.Message;
import android.util.Log;

class Adapter_PostList$15 implements Runnable{
	private final int postId;
	private final int position;
	final  Adapter_PostList adapter;
	Adapter_PostList$15(Adapter_PostList adapter,int docPostId,int position){
		this.adapter = adapter;
		this.postId = docPostId;
		this.position = position;
	}
	@Override
	public void run() {
		try {
			ForumPostBean post = DataService.getPostContent(adapter.context,postId);
			// Nothing is stored or sent when the post is null, has getReplyCount 0, or is already
			// cached, so a second queued fetch for the same id sends no second message.
			if (post != null && post.getReplyCount() != 0 
					&& adapter.postCache.get(postId) == null) {
				adapter.postCache.put(postId, post);
				Message msg= new Message();
				msg.arg1 = postId;
				msg.what = 0;
				msg.arg2 = position;
				adapter.handler.sendMessage(msg);
				adapter.database.saveForumPost(post);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getForumPost()");
		}
	}
};
