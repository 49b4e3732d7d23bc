/*
 * Lists friend and group verification notices and lets the user act on each row with one button.
 * getView chooses the title, button label and click handler from the bean's type, "friends" or
 * "qun", and its subtype text. The handlers post to the server through HttpUtil.postRequest with
 * the stored userId and sessionId. They then remove the row at its position and call
 * notifyDataSetChanged so the list redraws. Replies with an outcome are read by stripping angle
 * brackets and cutting out the text between the status and content markers.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_YanZhengXiaoXi_Bean;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class GT_YanZhengXiaoXi_Adapter extends BaseAdapter{

	private Context context;
	/**
	 * Shared by getView and every handler. Handlers remove rows by index, so the position captured
	 * when a row was bound must still point at the same notice.
	 */
	ArrayList messages;
	/**
	 * The current user's id, sent as did or yhid; sessionId is placed in the URL as jsessionid.
	 */
	private String userId;
	private String sessionId;
	
	
	public GT_YanZhengXiaoXi_Adapter(Context context, ArrayList messages,
			String userId, String sessionId) {
		super();
		this.context = context;
		this.messages = messages;
		this.userId = userId;
		this.sessionId = sessionId;
	}


	/**
	 * Accepts an invitation to join group qid for user uid; status "0" only drops the row. A reply
	 * missing a marker makes substring throw, which reaches the catch and shows the generic
	 * failure text.
	 */
	final void acceptJoinQun(final String tid, final String qid, final String uid, final int position){
		try {
			String url = "http://www.server.example:8999/Qun!getAgreeJoinQun;jsessionid=" + sessionId + "?qid=" + qid +
					"&uid=" + uid + "&did=" + userId + "&msglx="+"agree";
			String result = HttpUtil.postRequest(url);
			result = result.replace("<", "");
			result = result.replace(">", "");
			result = result.trim();
			// Example: a reply of <status>0</status><content>ok</content> becomes
			// "status0/statuscontentok/content". Status then runs from index 0+6=6 to 7, giving
			// "0". Content runs from 14+7=21 to 23, giving "ok".
			String status = result.substring(result.indexOf("status")+6,result.indexOf("/status"));
			String content = result.substring(result.indexOf("content")+7, result.indexOf("/content"));
			if(status.equals("0")){

				messages.remove(position);
				notifyDataSetChanged();
			}else{
				// On failure the notice is deleted on the server and removed from the list
				ActionUtil.showMessage(context, content);
				String url1 = "http://www.server.example:8999/Qun!getDeleTsMes?tid="+tid;
				// The delete reply is trimmed but never examined; the row is removed whatever it
				// says.
				String result1 = HttpUtil.postRequest(url1);
				result1 = result1.replace("<", "");
				result1 = result1.replace(">", "");
				result1 = result1.trim();
				messages.remove(position);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(context, "操作失败");
		}
    }
	
	/**
	 * Grants user uid's request to join group qid. On a non-zero status the server's content text
	 * is shown and the row stays in the list.
	 */
	final void acceptQunRequest(final String qid, final String uid, final int position){
		try {
			String url = "http://www.server.example:8999/Qun!getAgree;jsessionid=" + sessionId + "?qid=" + qid +
					"&uid=" + uid + "&did=" + userId + "&msglx="+"agree";
			String result = HttpUtil.postRequest(url);
			result = result.replace("<", "");
			result = result.replace(">", "");
			result = result.trim();
			String status = result.substring(result.indexOf("status")+6,result.indexOf("/status"));
			String content = result.substring(result.indexOf("content")+7, result.indexOf("/content"));
			if(status.equals("0")){

				messages.remove(position);
				notifyDataSetChanged();
			}else{
				ActionUtil.showMessage(context, content);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(context, "操作失败");
		}
    }
	
	/**
	 * Deletes group notice tid on the server. The reply is not checked, so the row is removed
	 * whenever the request returns without throwing.
	 */
	final void deleteQunNotice(final String tid, final int position){
		try {

			String url = "http://www.server.example:8999/Qun!getDeleTsMes?tid="+tid;
			String result = HttpUtil.postRequest(url);
			result = result.replace("<", "");
			result = result.replace(">", "");
			result = result.trim();
			messages.remove(position);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(context, "操作失败");
		}
    }
	
	/**
	 * Works like deleteQunNotice, but for friend notice fid on its own endpoint.
	 */
	private void deleteFriendNotice(final String fid, final int position){
		try {

			String url = "http://www.server.example:8999/Qun!getDeleFriendMes?fid="+fid;
			String result = HttpUtil.postRequest(url);
			result = result.replace("<", "");
			result = result.replace(">", "");
			result = result.trim();
			messages.remove(position);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(context, "操作失败");
		}
    }
	
	/**
	 * Approves friend fid, sent with fbz=Y; any non-zero status shows the server's content and
	 * keeps the row.
	 */
	private void handleFriendRequest(final int fid, final int position){
		try {
			
			String url = "http://www.server.example:8999/Gp!getFriendIsYorN;jsessionid=" + sessionId  + "?did="+fid+"&yhid="+userId+"&fbz=Y";
			String result = HttpUtil.postRequest(url);
			result = result.replace("<", "");
			result = result.replace(">", "");
			result = result.trim();
			// The reply carries a status and a content element; status "0" means success
			String status = result.substring(result.indexOf("status")+6,result.indexOf("/status"));
			String content = result.substring(result.indexOf("content")+7, result.indexOf("/content"));
			if(status.equals("0")){

				messages.remove(position);
				notifyDataSetChanged();
			}else{
				ActionUtil.showMessage(context, content);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(context, "操作失败");
		}
    }
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so position is the only row key.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		GT_YanZhengXiaoXi_ViewHolder viewHolder = null;
		// A new row is inflated and its three views cached in the tag. A recycled row reuses the
		// cached holder, so each branch below sets both the title and the button listener again.
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.gt_yanzxiaoxi_list_item, null);
			viewHolder = new GT_YanZhengXiaoXi_ViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.text_view_name);
			viewHolder.detailView = (TextView) view.findViewById(R.id.textView1);
			viewHolder.actionButton = (Button) view.findViewById(R.id.button1);
			view.setTag(viewHolder);
		}else{
			viewHolder = (GT_YanZhengXiaoXi_ViewHolder) view.getTag();
		}
		
		// An exception while binding, such as a null type or subtype, is printed. The row is then
		// returned with whatever had been set before the throw.
		try{
		String type = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getType();
		String detail = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getSubtype();
		// The detail line is set for every notice before the type is examined.
		viewHolder.detailView.setText(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getDetail());
		// An unmatched type or subtype leaves the title, button label and listener from the view's
		// previous use.
		if(type.equals("friends")){
			if(detail.equals("用户申请加为好友")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getFriendName() + "希望和您成为好友";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("同意");				
				// Each listener reads messages.get(position) when clicked, not when bound, so it
				// sends the ids of whatever notice is at that index at click time.
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
				handleFriendRequest(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getFriendId(), position);
					}
					
				});
			}else if(detail.equals("用户拒绝加为好友")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getFriendName() + "拒绝和您成为好友";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteFriendNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getFriendMessageId(), position);
					}
					
				});
			}else if(detail.equals("用户同意加为好友")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getFriendName() + "已同意和您成为好友";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteFriendNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getFriendMessageId(), position);
					}
					
				});
			}
		}else if(type.equals("qun")){
			if(detail.equals("申请加入群消息")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getSenderName() + "  申请加入“" + ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunName() + "”群";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("同意");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						acceptQunRequest(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunId(), 
								((GT_YanZhengXiaoXi_Bean)messages.get(position)).getUserId(), position);
					}
					
				});
			}else if(detail.equals("同意加入群消息")){
				// Fixed title; this notice uses no name from the bean.
				String listItemText = "群主同意加入群消息";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteQunNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getNoticeId(), position);
					}
					
				});
			}else if(detail.equals("踢出群消息")){
				String listItemText = "您被移出 “" + ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunName() + "”群";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteQunNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getNoticeId(), position);
					}
					
				});
			}else if(detail.equals("邀请加入群消息")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getSenderName() + "  邀请您加入 “" + ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunName() + "”群";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("同意");
				// The notice id is passed as tid, so a refused join can also delete the notice.
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						acceptJoinQun(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getNoticeId(), 
								((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunId(), 
								((GT_YanZhengXiaoXi_Bean)messages.get(position)).getUserId(), position);
					}
					
				});
			}else if(detail.equals("好友同意加入群消息")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getSenderName() + "  同意加入 “" + ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunName() + "”群";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteQunNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getNoticeId(), position);
					}
					
				});
			}else if(detail.equals("群主拒绝申请加入群消息")){
				String listItemText = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).
						getSenderName() + "  拒绝您加入“" + ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getQunName() + "”群";
				viewHolder.titleView.setText(listItemText);
				viewHolder.actionButton.setText("删除");
				viewHolder.actionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					deleteQunNotice(((GT_YanZhengXiaoXi_Bean)messages.get(position)).getNoticeId(), position);
					}
					
				});
			}
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return view;
	}

	
	
}
