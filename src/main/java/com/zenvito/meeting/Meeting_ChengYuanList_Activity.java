/*
 * Lists the members of a meeting and lets the user remove one. onCreate reads the "data" bundle
 * and the session values from SharedPreferences "info", then showLoadingDialog starts a worker
 * thread on run(), which fetches the members for the bundle's meetingId. The handler then, on the
 * UI thread, hides the dialog, binds the adapter and sets the row listener. A tap on the member
 * whose attender equals loginName only shows a message; any other tap asks for confirmation, and
 * removeMember calls the server and drops the row only when the reply's status is "0".
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.meeting.xml.Meetingmember_Adapter;
import com.zenvito.meeting.xml.Meetingmember_Bean;
import com.zenvito.meeting.xml.Meetingmember_xml;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class Meeting_ChengYuanList_Activity extends Activity implements Runnable {
	
	ListView listView;
	String userId;
	String loginName,sessionId;
	private Bundle extras;
	
	private Meetingmember_Adapter adapter;
	ProgressDialog loadingDialog;
	/**
	 * Replaced by run() on the worker thread and read by the handler only after its message.
	 */
	ArrayList members =new ArrayList();

	
	private Handler handler = new Handler() {
	@Override
	    public void handleMessage(Message msg) {
			loadingDialog.hide();
			initAdapter();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					if(((Meetingmember_Bean) members.get(position)).getAttender().equals(loginName)){
						ActionUtil.showMessage(Meeting_ChengYuanList_Activity.this, "会议发起者不能踢出");
					}else{
						// The tapped position is carried through the dialog so the same index is
						// removed once the server agrees.
						confirmRemoveMember(((Meetingmember_Bean) members.get(position)).getMemberId(),((Meetingmember_Bean) members.get(position)).getName(),position);
					}

					
				}
			});
		}
	};
	
	private void showLoadingDialog() {
		loadingDialog = new ProgressDialog(Meeting_ChengYuanList_Activity.this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆圈
		loadingDialog.setTitle("提示");//标题
		loadingDialog.setMessage("正在加载数据...");//信息
		loadingDialog.setIcon(R.drawable.xiang);
		loadingDialog.setIndeterminate(true);//模糊
		loadingDialog.show();
		new Thread(this).start();		
	}
	
	//移除成员
	final void removeMember(String memberId,int position){
		try {
			// The session id goes in as a ;jsessionid path parameter, with the group id from the
			// bundle's "meetgroupId" and the member id as query values.
			String url = "http://api.example:8999/mt!getTicMember;jsessionid="+sessionId+"?groupid="+extras.getString("meetgroupId")+"&memberid="+memberId;
			String res = HttpUtil.postUrlWithQuery(url);//执行web服务请求
			// Stripping the angle brackets turns "<status>0</status><content>ok</content>" into
			// "status0/statuscontentok/content", so indexOf("status") + 6 up to "/status" gives
			// "0", and indexOf("content") + 7 up to "/content" gives "ok".
			res = res.replace("<", "").replace(">", "").trim();
			String status = res.substring(res.indexOf("status") + 6,
					res.indexOf("/status"));
			String content = res.substring(res.indexOf("content") + 7,
					res.indexOf("/content"));
			if(status.equals("0")){
				ActionUtil.showMessage(Meeting_ChengYuanList_Activity.this, "踢出成功");
				// The row is removed only after a "0" status, and the adapter is refreshed to show
				// it.
				members.remove(position);
				adapter.notifyDataSetChanged();
			}else{
				ActionUtil.showMessage(Meeting_ChengYuanList_Activity.this, content);
			}

			
		} catch (Exception e) {
			// Any failure, including a reply without the expected tags, ends here with a generic
			// message and leaves the list unchanged.
			ActionUtil.showMessage(Meeting_ChengYuanList_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}

	// 确认踢出成员
		final void confirmRemoveMember(
				final String memberId,final String memberName,final int position) {
			// Cancelling does nothing; only the positive button calls removeMember.
			new AlertDialog.Builder(Meeting_ChengYuanList_Activity.this)
					.setTitle("提示")
					.setMessage("您确定要踢" + memberName + "该会议？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									removeMember(memberId,position);
								}

							}).show();

		}
	
	final void initAdapter() {
		try {
			adapter = new Meetingmember_Adapter(this,members);
			listView.setAdapter(adapter);
			listView.setDivider(null);
		} catch (Exception e) {
			listView.setAdapter(null); // the list it could not read would throw again at the next layout
			ActionUtil.showMessage(this,"网络连接有误");
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView and its layout is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //自定义标题
		setContentView(R.layout.lcgx_ml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  R.layout.title3); 
		//自定义TITLE
		TextView title = (TextView) this.findViewById(R.id.Titletext);
		title.setText("参加会议人员名单");
		//说明：取得传递过来的bundle对象
		extras = getIntent().getBundleExtra("data");	
		
		MyApplication.getInstance().addActivity(this);
		listView = (ListView) findViewById(R.id.list);
		Button select = (Button) this.findViewById(R.id.imageButton_back);
		// Missing keys default to "", which then goes into the request URLs as is.
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		loginName = sp.getString("loginName", "") ;
		sessionId = sp.getString("sessId", "");
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
			showLoadingDialog();

	}


	public void run() {
		//解析xml文件
		try {
			// Reset first so a failed fetch, for example with no "data" bundle, leaves an empty
			// list.
			members = new ArrayList();
			String strUrl ="http://api.example:8999/mt!getMemberList;jsessionid="+sessionId+"?meetingid="+extras.getInt("meetingId");
			members = Meetingmember_xml.loadMembers(this, strUrl);//获取成员集合
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not the fetch succeeded, so the dialog is always hidden and the list
		// bound.
		handler.sendEmptyMessage(0);
	}
}
