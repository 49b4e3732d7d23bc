/*
 * Like toggle for rows filled by the message handler: a tap flips the post's like flag, reports
 * the new state through DataService.likePost, and updates the icon, the count and the list.
 */
package com.zenvito.zy.function.forum.test;

import android.util.Log;
import android.view.View;

import com.zhuanyeban.yaya.R;

class Adapter_PostList$1$3 extends Adapter_PostList$MyClickListener{
	final Adapter_PostList$1 outer;
	private final ForumPostBean bean;
	Adapter_PostList$1$3(Adapter_PostList$1 outer,Adapter_PostList list, Adapter_PostList$ViewHolder holder, int position,ForumPostBean bean){
		super(list,holder,position);
		this.outer = outer;
		this.bean = bean;
	}
	//点赞
	@Override
	void handleClick(Adapter_PostList$ViewHolder holder, View v, int position) {
		// The nickname field carries the like flag. "Y" means liked, so this branch sends "N" and
		// lowers the count by one; any other value sends "Y" and raises it.
		if("Y".equals(bean.getNickname())){
			// A failed request is only logged, and the local flag and count change anyway; the
			// post id sent is getReplyCount as text.
			try {
				DataService.likePost(outer.adapter.context,"N",bean.getReplyCount()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
			}
			holder.praise.setImageResource(R.drawable.unpraise);
			bean.setNickname("N");
			bean.setShareCount(bean.getShareCount()-1);
			
			holder.praiseCount.setText(bean.getShareCount()+"");
			outer.adapter.notifyDataSetChanged();
		}else{
			holder.praise.setImageResource(R.drawable.praised);
			try {
				DataService.likePost(outer.adapter.context,"Y",bean.getReplyCount()+"");
			} catch (Exception e) {
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
				e.printStackTrace();
			}
			bean.setNickname("Y");
			bean.setShareCount(bean.getShareCount()+1);
			holder.praiseCount.setText(bean.getShareCount()+"");
			outer.adapter.notifyDataSetChanged();
		}
	}
};
