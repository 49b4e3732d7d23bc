/*
 * Like toggle for rows bound by getView: a tap flips the post's "Y"/"N" like flag, reports it
 * through DataService.likePost with getReplyCount as the id, and updates the icon, the count and
 * the list.
 */
package com.zenvito.zy.function.forum.test;

import android.util.Log;
import android.view.View;

import com.zhuanyeban.yaya.R;

class Adapter_PostList$13 extends Adapter_PostList$MyClickListener{
	final Adapter_PostList adapter;
	private final ForumPostBean bean;
	Adapter_PostList$13(Adapter_PostList list,Adapter_PostList adapter, Adapter_PostList$ViewHolder holder, int position,ForumPostBean bean){
		super(list,holder,position);
		this.adapter = adapter;
		this.bean = bean;
	}

	//点赞
	@Override
	void handleClick(Adapter_PostList$ViewHolder holder, View v, int position) {
		// A liked post ("Y") sends "N" and subtracts one; otherwise the listener sends "Y" and
		// adds one. Request failures are only logged, and the local change happens anyway.
		if("Y".equals(bean.getNickname())){
			try {
				DataService.likePost(adapter.context,"N",bean.getReplyCount()+"");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
			}
			holder.praise.setImageResource(R.drawable.unpraise);
			bean.setNickname("N");
			bean.setShareCount(bean.getShareCount()-1);
			
			holder.praiseCount.setText(bean.getShareCount()+"");
			// Redraws the list so getView rebinds its rows from the updated bean.
			adapter.notifyDataSetChanged();
		}else{
			holder.praise.setImageResource(R.drawable.praised);
			try {
				DataService.likePost(adapter.context,"Y",bean.getReplyCount()+"");
			} catch (Exception e) {
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
				e.printStackTrace();
			}
			bean.setNickname("Y");
			bean.setShareCount(bean.getShareCount()+1);
			holder.praiseCount.setText(bean.getShareCount()+"");
			adapter.notifyDataSetChanged();
		}
	}
	
}
