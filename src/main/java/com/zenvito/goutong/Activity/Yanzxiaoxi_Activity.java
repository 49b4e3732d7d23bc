package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.DateUtil;
import com.zenvito.Http.HttpUtil;
import com.zenvito.goutong.Bean.GT_YanZhengXiaoXi_Bean;
import com.zenvito.goutong.adapter.GT_YanZhengXiaoXi_Adapter;
import com.zenvito.goutong.xml.GT_YanZhengXiaoXi_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Yanzxiaoxi_Activity  extends Activity implements Runnable {
	private String sessId;
	ArrayList messages = new ArrayList();
	ProgressDialog m_Dialog;
	String userId;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (m_Dialog != null)
			m_Dialog.hide();
			setupListView();
		}};
		GT_YanZhengXiaoXi_Adapter adapter;
		/**
		 * 群相关通知，确定后删除该通知
		 */
		private void showNoticeDialog(final String ms,final String yhID,final int actionCode)
		{
			try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.xiang);
		    	builder.setMessage(ms);
		    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						HttpUtil.postUrlWithQuery("http://server.example:8999/Qun!getDeleTsMes?tid="+yhID).replace("<", "").replace(">", "").trim();
						messages.remove(actionCode);
						adapter.notifyDataSetChanged();
					}
				});
		    	builder.show();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
		}
		/**
		 * 好友相关通知，确定后删除该通知
		 */
		final void showFriendNoticeDialog(final String ms,final String fId,final int actionCode)
		{
			try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.xiang);
		    	builder.setMessage(ms);
		    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						HttpUtil.postUrlWithQuery("http://server.example:8999/Qun!getDeleFriendMes?fid="+fId).replace("<", "").replace(">", "").trim();
						messages.remove(actionCode);
						adapter.notifyDataSetChanged();
					}
				});
		    	builder.show();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
		}
		/**
		 * 用户申请加入群的动态消息
		 * @param fId
		 * @param qId
		 */
		final void showGroupRequestDialog(final String fId,final String qId,final String qunName,final int ts){
			try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.xiang1);
		    	builder.setTitle("提示");
		    	builder.setMessage(qunName);
		    	builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						String returnString = HttpUtil.postUrlWithQuery("http://server.example:8999/Qun!getAgree?qid="+fId+"&uid="+qId+"&did="+userId+"&msglx=agree").replace("<", "").replace(">", "").trim();
						// 返回内容形如 status...0/status content.../content
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
							if (status.equals("0")) {
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, "添加成功");
								messages.remove(ts);
								adapter.notifyDataSetChanged();
							}else{
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
							}
					}
				});
		    	builder.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						String returnString = HttpUtil.postUrlWithQuery("http://server.example:8999/Qun!getAgree?qid="+fId+"&uid="+qId+"&did="+userId+"&msglx=refuse").replace("<", "").replace(">", "").trim();
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
							if (status.equals("0")) {
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, "拒绝成功");
								messages.remove(ts);
								adapter.notifyDataSetChanged();
							}else{
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
							}
					}
				});
		    	builder.show();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
			}
		/**
		 * 用户被加群的动态消息
		 * @param fId
		 * @param qId
		 */
		final void showGroupInviteDialog(final String fId,final String qId,final String qunName,final int ts){
			try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.xiang1);
		    	builder.setTitle("提示");
		    	builder.setMessage(qunName);
		    	builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						String returnString = HttpUtil.postUrlWithQuery(
								"http://server.example:8999/Qun!getAgreeJoinQun?qid="+fId+"&uid="+qId+"&did="+userId+"&msglx=agree").replace("<", "").replace(">", "").trim();
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
							if (status.equals("0")) {
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, "添加成功");
								messages.remove(ts);
								adapter.notifyDataSetChanged();
							}else{
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
							}
					}
				});
		    	builder.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						String returnString = HttpUtil.postUrlWithQuery(
								"http://server.example:8999/Qun!getAgreeJoinQun?qid="+fId+"&uid="+qId+"&did="+userId+"&msglx=refuse").replace("<", "").replace(">", "").trim();
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
							if (status.equals("0")) {
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, "拒绝成功");
								messages.remove(ts);
								adapter.notifyDataSetChanged();
							}else{
								ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
							}
					}
				});
		    	builder.show();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
			}
		private void showFriendRequestDialog(final String ms,final int yhId,final int actionCode)
		{
			try{
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setIcon(R.drawable.xiang1);
		    	builder.setTitle("提示");
		    	
		    	builder.setMessage(ms+"希望和您成为好友，您是否同意？");
		    	builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// fbz=Y 加为好友，N 拒绝
						String returnString = HttpUtil.postUrlWithQuery("http://server.example:8999/Gp!getFriendIsYorN?did="+yhId+"&yhid="+userId+"&fbz=Y").replace("<", "").replace(">", "").trim();
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
						if (status.equals("0")) {
							ActionUtil.showToast(Yanzxiaoxi_Activity.this, "添加成功");
							messages.remove(actionCode);
							adapter.notifyDataSetChanged();
						}else{
							ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
						}
					}
				});
		    	builder.setPositiveButton("拒绝", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						String returnString = HttpUtil.postUrlWithQuery("http://server.example:8999/Gp!getFriendIsYorN?did="+yhId+"&yhid="+userId+"&fbz=N").replace("<", "").replace(">", "").trim();
						String status  = returnString.substring(returnString.indexOf("status")+6,returnString.indexOf("/status"));
						String statusInfo = returnString.substring(returnString.indexOf("content")+7,returnString.indexOf("/content"));
						if (status.equals("0")) {
							ActionUtil.showToast(Yanzxiaoxi_Activity.this, "拒绝成功");
							messages.remove(actionCode);
							adapter.notifyDataSetChanged();
						}else{
							ActionUtil.showToast(Yanzxiaoxi_Activity.this, statusInfo);
						}
					}
				});
		    	builder.show();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.gt_qunchengyuanlist);
			TextView bar_title = (TextView) super.findViewById(R.id.Titletext);
			bar_title.setText("验证信息");

			MyApplication.f().a(this);
			Button imageButton_fh = (Button) findViewById(R.id.imageButton_back);
			SharedPreferences sp_set = getSharedPreferences("info", MODE_PRIVATE);
			userId = sp_set.getString("userId", "");
			sessId = sp_set.getString("sessId", "");
			imageButton_fh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Yanzxiaoxi_Activity.this.finish();
				}
			});
			try{
				showLoadingDialog();
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障");
			}
		}
		private void showLoadingDialog(){
			m_Dialog = new ProgressDialog(this);
			m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_Dialog.setTitle("提示");
			m_Dialog.setMessage("正在加载数据...");
			m_Dialog.setIcon(R.drawable.xiang);
			m_Dialog.setIndeterminate(true);
			m_Dialog.show();

			// 在后台线程加载验证消息
			new Thread(this).start();
		} 
		@Override
		public void onDestroy()
		{
			m_Dialog = null;
			super.onDestroy();
		}
		@Override
		public void run() { 
			loadMessageList();
			handler.sendEmptyMessage(0);
		}
		
		
		private void loadMessageList(){
			final String strUrl="http://server.example:8999/Gt!getYzMesgList;jsessionid="+sessId+"?uid="+userId;
			try{
			messages=GT_YanZhengXiaoXi_XML.loadMessages(this, strUrl);
			// 去掉没有群名的群消息
			for(int i=0;i<messages.size();i++){
				if(((GT_YanZhengXiaoXi_Bean)messages.get(i)).getNickname().equals("qun")){
					if(((GT_YanZhengXiaoXi_Bean)messages.get(i)).getGroupName()==null || ((GT_YanZhengXiaoXi_Bean)messages.get(i)).getGroupName().equals("null") || ((GT_YanZhengXiaoXi_Bean)messages.get(i)).getGroupName().equals("")){
						messages.remove(i);
						i--;
					}
				}
			}
			// 按日期从新到旧排序
			Collections.sort(messages, new Comparator(){
				public int compare(Object lhs, Object rhs) {
					return compareByDate((GT_YanZhengXiaoXi_Bean) lhs, (GT_YanZhengXiaoXi_Bean) rhs);
				}
				
				public int compareByDate(GT_YanZhengXiaoXi_Bean lhs, GT_YanZhengXiaoXi_Bean rhs) {
					Date lhsDate = DateUtil.parseDate(lhs.getReason());
				    Date rhsDate = DateUtil.parseDate(rhs.getReason());
					if (lhsDate.before(rhsDate)) {
						return 1;
					} else {
						return -1;
					}
				}
			});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void setupListView()
		{
			try{
				ListView list = (ListView) findViewById(R.id.list);
				list.setSelector(new ColorDrawable(0));
				adapter = new GT_YanZhengXiaoXi_Adapter(this, this.messages, userId, sessId);
				
				list.setAdapter(adapter);
				
				list.setOnItemClickListener( new   AdapterView.OnItemClickListener   () {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try{
							String messagetype = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getNickname();
							String shuoming = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getGroupAccount();
							if(messagetype.equals("friends")){
								if(shuoming.equals("用户申请加为好友")){
									showFriendRequestDialog(((GT_YanZhengXiaoXi_Bean) messages.get(position)).getQuestion(),((GT_YanZhengXiaoXi_Bean) messages.get(position)).getVerifyStatus(), position);
								}else if(shuoming.equals("用户拒绝加为好友")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getQuestion()+"拒绝加您为好友。";
									showFriendNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getLastMessage(),position);
								}else if(shuoming.equals("用户同意加为好友")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getQuestion()+"同意加您为好友。";
									showFriendNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getLastMessage(),position);
								}
							}else if(messagetype.equals("qun")){
								if(shuoming.equals("申请加入群消息")){
									String fId = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getAvatar();
									String qId = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getMessage();
									String info = "是否同意"+((GT_YanZhengXiaoXi_Bean)messages.get(position)).getTime()+"加入"+((GT_YanZhengXiaoXi_Bean)messages.get(position)).getGroupName()+"群？";
									showGroupRequestDialog(fId,qId,info,position);
								}else if(shuoming.equals("同意加入群消息")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getTime()+"同意您加入"+((GT_YanZhengXiaoXi_Bean) messages.get(position)).getGroupName()+"群。";
									showNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getContent(),position);
								}else if(shuoming.equals("踢出群消息")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getTime()+"将您踢出"+((GT_YanZhengXiaoXi_Bean) messages.get(position)).getGroupName()+"群。";
									showNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getContent(),position);
								}else if(shuoming.equals("邀请加入群消息")){
									String fId = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getAvatar();
									String qId = ((GT_YanZhengXiaoXi_Bean)messages.get(position)).getMessage();
									String info = "是否同意加入"+((GT_YanZhengXiaoXi_Bean)messages.get(position)).getGroupName()+"群？";
									showGroupInviteDialog(fId,qId,info,position);
								}else if(shuoming.equals("好友同意加入群消息")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getTime()+"同意您加入"+((GT_YanZhengXiaoXi_Bean) messages.get(position)).getGroupName()+"群。";
									showNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getContent(),position);
								}else if(shuoming.equals("群主拒绝申请加入群消息")){
									String str = ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getTime()+"拒绝您加入"+((GT_YanZhengXiaoXi_Bean) messages.get(position)).getGroupName()+"群。";
									showNoticeDialog(str, ((GT_YanZhengXiaoXi_Bean) messages.get(position)).getContent(),position);
								}
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this, "网络故障！");
			}
		}
	
}
