/*
 * Shows the user's message list: chat rows, group rows, one row standing for all public-account
 * messages, other stored rows, and fixed 群助手 and 通知 rows at the end. Each onResume fetches the
 * group and friend lists on a background thread. On success the handler starts a Timer that every
 * 5 seconds rebuilds the rows from the stored message maps, keeping only chats from current
 * friends and messages from current groups. The timer sorts the rows and posts them to ihandler,
 * which refills the adapter's list. Clicking a row opens the matching screen, clears its unread
 * count and writes the maps back through FileOperation.saveMessageList and MyApplication.f().b.
 * Long-pressing offers deletion with the same write-back, and onPause cancels the timer.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvito.Http.DateUtil;
import com.zenvito.Http.MYURL;
import com.zenvito.goutong.Activity.GT_Chatting_Activity;
import com.zenvito.goutong.Activity.GT_QunChatting_Activity;
import com.zenvito.goutong.Activity.Gt_QunZhuShou_Activity;
import com.zenvito.goutong.Activity.Yanzxiaoxi_Activity;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.goutong.adapter.MyMessage_item_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.news.CXActivity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.Utils;
import com.zenvito.ywfl.FileOperation;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MyInformationActivity extends Activity {
	ListView listView;
	ProgressDialog progressDialog;
	/**
	 * Created by the first timer result in ihandler; before then the list has no adapter and no
	 * rows, so click and delete handlers that call notifyDataSetChanged only run once it exists.
	 */
	MyMessage_item_Adapter ma;
	
	/**
	 * Rows shown in the list; replaced with a new empty list at the end of initViews before any
	 * adapter is bound, then changed in place by ihandler, clicks and deletes.
	 */
	ArrayList<Mymessage_Bean> messages=new ArrayList<Mymessage_Bean>();
	/**
	 * Reassigned whole by the loadData thread on each resume and read by the timer thread to keep
	 * only chat rows whose senderid matches a friend's docId.
	 */
	ArrayList<GT_FriendList_Bean> friends=new ArrayList<GT_FriendList_Bean>(); //好友集合
	/**
	 * Reassigned by the loadData thread; group rows are shown only if their qunid matches a group
	 * id here.
	 */
	ArrayList<GT_fenz_Bean> groups=new ArrayList<GT_fenz_Bean>();              //群集合
	
	String userId,sessionId;
	/**
	 * At most one timer runs: beginTimer cancels the previous one, and onPause cancels and clears
	 * it.
	 */
	private Timer timer;
	/**
	 * Checked by the handler so that a fetch finishing after onPause does not start a timer.
	 */
	private boolean resumed;//界面是否处于前台
	/**
	 * Reset and set on the timer thread in each run, and read in that same run to mark the
	 * public-account row.
	 */
	boolean isHasMessage=false;//是否有未读的公众消息
	/**
	 * The loadData thread sends 0 on success and 1 on failure; either one dismisses the progress
	 * dialog first.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if (resumed) {
					beginTimer();
				}
				break;
			case 1:
				ActionUtil.a(MyInformationActivity.this, "网络故障！");
				break;
			default:
				break;
			}
		}
	};
	//在子线程中完成耗时操作等事件，适配器所更新的数据已经在MyInformationActivity的实例变量messages中有了
	//子线程一旦调用此线程的handler的sendMessage所发的消息，就进入此handler更新适配器
	Handler ihandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Runs on the main thread, so the rows change between frames and the timer thread
				// never touches the list the adapter reads.
				messages.clear();
				messages.addAll((ArrayList<Mymessage_Bean>) msg.obj);
				if (ma==null) {
					// The adapter keeps this exact messages object. This handler clears and refills
					// it in place with the timer's rows, so the field must not be reassigned after this point.
					ma = new MyMessage_item_Adapter(MyInformationActivity.this, messages);
					//把listview的默认line隐藏掉
                    listView.setDivider(null);
					//把数据适配好后后放置于控件里
					listView.setAdapter(ma);
				} else {
					ma.notifyDataSetChanged();
				} 
				break;
			default:
				break;
			}
		}
	};
	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String,String>> getMessages(String partname){
		ArrayList<HashMap<String,String>> list=null;
		try {
			list=(ArrayList<HashMap<String,String>>)MyApplication.f().d();
			if (list==null) {
				//从文件中得到消息列表数据
				list=(ArrayList<HashMap<String, String>>) FileOperation.loadMessageList(partname);
				MyApplication.f().b(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	private void initViews() {
		// Both ids default to an empty string when missing; they go into the fetch URLs and the
		// message file name userId + "mymessage".
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessionId = sp.getString("sessId", "");
		
		listView=(ListView)findViewById(R.id.my_information_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row type is kept in the nickname field, because the timer copies mesgtype
				// into it, and each type opens a different screen with its own extras.
				String type=messages.get(position).getNickname();
				String friend_id = null;
				if (type.equals("点对点")) {
					friend_id = messages.get(position).getFromAccount();

					// For chat rows, fromAccount (senderid) holds the friend id and toAccount
					// (sendername) holds the friend's name, so the name fills both MName and
					// xingming.
					String sendername = messages.get(position).getFromAccount();
					String xingming = messages.get(position).getToAccount();
					Intent ip = new Intent();
					Bundle pbun = new Bundle();
					pbun.putString("MName", xingming);
					pbun.putString("fid", sendername);
					pbun.putString("xingming", xingming);
					pbun.putInt("oldgid", 0);
					ip.putExtra("data", pbun);
					ip.setClass(MyInformationActivity.this, GT_Chatting_Activity.class);
					startActivity(ip);

				} else if (type.equals("群消息")) {
					friend_id = messages.get(position).getAvatar();

					Intent mIntent2 = new Intent();
					// Group rows keep the group name in groupId and the group id in avatar,
					// matching the qunname and qunid keys.
					String QunName = messages.get(position).getGroupId();
					String QunId = messages.get(position).getAvatar();
					Bundle pbun2 = new Bundle();
					pbun2.putString("QunName", QunName);
					pbun2.putString("QunId", QunId);
					mIntent2.putExtra("Qun", pbun2);

					// The group is marked read through FileOperation before the chat screen opens.
					FileOperation.markGroupRead(QunId,userId);
					mIntent2.setClass(MyInformationActivity.this,GT_QunChatting_Activity.class); // 设置跳转的Activity
					startActivity(mIntent2);
				} else if (type.equals("群助手")) {
					Intent ip = new Intent();
					ip.setClass(MyInformationActivity.this, Gt_QunZhuShou_Activity.class);
					startActivity(ip);
				} else if(type.equals("通知")){
					Intent intent = new Intent(MyInformationActivity.this,NoticeActivity.class);
					startActivity(intent);
				}
				else if(type.equals("新闻消息")){
					
					Intent ip=new Intent();
					Bundle code=new Bundle();
					code.putString("type", "行业要闻");
					ip.putExtra("data", code);
					ip.setClass(MyInformationActivity.this, CXActivity.class);
					startActivity(ip);
				}else{
					// Public-account rows return here, so their unread count and the stored file
					// are left as they are.
					if(type.equals("公众账号")){//公众账号
						Intent intent=new Intent(MyInformationActivity.this, MyInformationPublicActivity.class);
						startActivity(intent);
						return;
					}else{//验证信息  
						Intent mIntent2 = new Intent();
						mIntent2.setClass(MyInformationActivity.this,Yanzxiaoxi_Activity.class); // 设置跳转的Activity
						startActivity(mIntent2);
						
					}
					// Every row type that reaches this branch, other than 公众账号, sets friend_id to
					// this label.
					friend_id = "验证消息";
				}
				// Because the clicked row is cleared here, its count written below is 0 whatever
				// the per-type checks find.
				messages.get(position).setUnread(0);
				ma.notifyDataSetChanged();
				
				// The file is rebuilt from the displayed rows rather than edited, so the map keys
				// used here must match the ones the timer reads back.
				ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
				
				String partname = userId + "mymessage";
				// Public-account messages share one displayed row, so they are copied from the stored list.
				ArrayList<HashMap<String, String>> stored = getMessages(partname);
				if (stored != null) {
					for (HashMap<String, String> m : stored) {
						if ("公众账号".equals(m.get("mesgtype"))) {
							messageList.add(m);
						}
					}
				}
				// The bound stops before the last row, which the timer fills with 通知; the 群助手 row
				// is left out by the type check.
				for (int i = 0; i < messages.size()-1; i++) {
					
					String mtype = messages.get(i).getNickname();
					if (mtype.equals("群助手") || mtype.equals("通知") || mtype.equals("公众账号")) {
						
					}else{
						int unreadnum=messages.get(i).getUnread();
						if(mtype.equals("点对点")){
							if (messages.get(i).getFromAccount()==friend_id) {
								unreadnum=0;
							}else{
							    unreadnum =messages.get(i).getUnread();
							}
						}
						else if(mtype.equals("群消息")){
							if (messages.get(i).getAvatar()==friend_id) {
								unreadnum=0;
							}else{
							    unreadnum =messages.get(i).getUnread();
							}
						}
						else if(mtype.equals("验证消息")){
								unreadnum=type.equals("验证消息")?0:messages.get(i).getUnread();
						}
						// gbl ends up as the displayed row itself; its fields go into a map under
						// the keys the timer reads, with count taken from unreadnum.
						Mymessage_Bean gbl=new Mymessage_Bean();
						gbl = messages.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("msgtitle", gbl.getThumb());
						map.put("qunname", gbl.getGroupId());
						map.put("messageid", gbl.getStatus()+"");
						map.put("senderid", gbl.getFromAccount());//此的senderid是好友id
						map.put("sendername",gbl.getToAccount());//好友昵称
						map.put("type", gbl.getType());
						map.put("senddate", gbl.getTime());
						map.put("time", gbl.getExtra());
						map.put("count", unreadnum+"");
						map.put("qunid", gbl.getAvatar());
						map.put("mesgtype", gbl.getNickname());
						map.put("mesread", gbl.getContent());
						messageList.add(map); // 填充列表
					}
				}
				// The same messageList is saved to the file and passed to MyApplication.f().b.
				FileOperation.saveMessageList(messageList,partname);// 重新将list写入磁盘文件当中去
				//并且把该list设置回全局变量中
				MyApplication.f().b(messageList);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long dex) {//删除长按某个位置的信息，最后两项（群助手、通知）除外
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				if (!(messages.size()-1==position)&&!(messages.size()-2==position)) {
					showDeleteDialog(position);
				}
				return true;
			}
		});
		//初始化集合
		messages=new ArrayList<Mymessage_Bean>();
	}
	/**
	 * Only 确定 removes the row and rewrites the store; 取消 just closes the dialog.
	 */
	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.xiang)
		.setTitle("提示")
		.setMessage("您确定要删除该信息？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Every row written back after a delete keeps its unread count.
				messages.remove(position);
				ma.notifyDataSetChanged();
				
				// Unlike the click path, stored public-account maps are not added first; the
				// written list holds only the displayed rows, including the single public-account
				// row.
				ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
				
				String partname = userId + "mymessage";
				// The last two rows, 群助手 and 通知, are the timer's own and are not stored.
				for (int i = 0; i < messages.size()-2; i++) {
					
					Mymessage_Bean gbl=new Mymessage_Bean();
					gbl = messages.get(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("msgtitle", gbl.getThumb());
					map.put("qunname", gbl.getGroupId());
					map.put("messageid", gbl.getStatus()+"");
					map.put("senderid", gbl.getFromAccount());//此的senderid是好友id
					map.put("sendername",gbl.getToAccount());//好友昵称
					map.put("type", gbl.getType());
					map.put("senddate", gbl.getTime());
					map.put("time", gbl.getExtra());
					map.put("count", gbl.getUnread()+"");
					map.put("qunid", gbl.getAvatar());
					map.put("mesgtype", gbl.getNickname());
					map.put("mesread", gbl.getContent());
					messageList.add(map); // 填充列表
					
				}
				FileOperation.saveMessageList(messageList,partname);// 重新将list写入磁盘文件当中去
				//并且把该list设置回全局变量中
				MyApplication.f().b(messageList);
			}
		}).show();
	}
	/*
	 * 获取群和好友数据，完成后启动消息列表刷新计时器
	 */
	private void loadData(){
		// A new dialog is made on each resume; the handler dismisses it on either result, and
		// onDestroy dismisses one that is still showing.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		//在子线程中执行比较耗时的操作
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				//获取群集合和好友集合
					String url1=MYURL.b+";jsessionid="+sessionId+"?yhid="+userId;
					String url2=MYURL.a+";jsessionid="+sessionId+"?yhid="+userId;
					// Groups are assigned before friends, so if the friend fetch throws, groups
					// already holds the new list, friends keeps the old one, and message 1 is sent
					// instead of 0.
					groups=GT_Fenz_XML.parseGroups(MyInformationActivity.this, url2);
					friends=GT_FriendList_XML.parseFriends(MyInformationActivity.this, url1);
					//此方法在UI线程执行
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	//信息列表刷新计时器
	final void beginTimer(){
		// Cancelling first keeps a second resume from leaving two timers posting rows.
		if (timer!=null) {
			timer.cancel();
		}
		timer=new Timer();
		// With delay 0 and period 5000 ms, the first rebuild runs at once on the Timer's own
		// thread, then again every 5 seconds until cancel.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This local list shadows the field, so the timer never changes the rows on
				// screen; ihandler copies it over on the main thread.
				ArrayList<Mymessage_Bean> messages=new ArrayList<Mymessage_Bean>();//messages显示的数据必须来源MyApplication
				String partname = userId + "mymessage";
				ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
				//获取更新后的文件数据
				messageList=getMessages(partname);
				// A null result, whether nothing is stored or the load failed, becomes an empty
				// list, so only the two fixed rows are posted.
				if(messageList==null)
					messageList=new ArrayList<HashMap<String, String>>();
				isHasMessage=false;
				Mymessage_Bean hdMsgBean = null;
				//把文件中的消息逐条加载进来
				for (int i = 0; i < messageList.size(); i++) {
					
					Mymessage_Bean gbl=new Mymessage_Bean();
					//把集合中整条信息存入到每一项中
					gbl.setThumb(messageList.get(i).get("msgtitle"));
					gbl.setGroupId(messageList.get(i).get("qunname"));
					try {
						// A missing or non-numeric messageid is printed and skipped, leaving
						// status unset on this bean.
						gbl.setStatus(Integer.parseInt(messageList.get(i).get("messageid")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					gbl.setFromAccount(messageList.get(i).get("senderid"));
					gbl.setToAccount(messageList.get(i).get("sendername"));
					gbl.setType(messageList.get(i).get("type"));
					gbl.setTime(messageList.get(i).get("senddate"));
					gbl.setContent(messageList.get(i).get("mesread"));//最后消息内容
					gbl.setExtra(messageList.get(i).get("time"));
					try {
						// A non-numeric count is likewise skipped, leaving unread unset for this
						// row.
						gbl.setUnread(Integer.parseInt(messageList.get(i).get("count")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					gbl.setAvatar(messageList.get(i).get("qunid"));
					
					//使nickname存放的是信息列表的类型  点对点，群信息等
					gbl.setNickname(messageList.get(i).get("mesgtype"));
					
					// groups_set stores a per-group flag keyed by qunid. 1 (接收不提醒) keeps the row
					// with no unread count; 2 drops it.
					if (messageList.get(i).get("mesgtype").equals("群消息")) {
						//判断该群信息是否为屏蔽的群信息
						SharedPreferences sp=getSharedPreferences("groups_set", MODE_PRIVATE);
						int result=sp.getInt(messageList.get(i).get("qunid"), 0);
						if (result==1) {
							gbl.setUnread(0);
							int count=groups.size();
							for (int j=0; j<count; j++) {
								if (groups.get(j).getGroupId()==Integer.parseInt(messageList.get(i).get("qunid"))) {
									messages.add(gbl);
								}
							}
							continue;
						}
						//为2时从列表中删除
						else if (result==2) {
							// Removing shifts later entries down by one, so i-- makes the loop
							// revisit index i: with 6 entries, removing entry 3 moves entry 4 to
							// index 3, and i returns to 3 after i-- and i++.
							messageList.remove(i);
							i--;
							continue;
						}
						
						//只显示当前仍在群集合中的群消息
						int count=groups.size();
						for (int j=0; j<count; j++) {
							if (groups.get(j).getGroupId()==Integer.parseInt(messageList.get(i).get("qunid"))) {
								messages.add(gbl);
							}
						}
						
					}
					else if (messageList.get(i).get("mesgtype").equals("点对点")) {
						int count=friends.size();
						for (int j=0; j<count; j++) {
							//从文件中获取的数据senderid的是好友id，才能说明此条消息是好友发送的
							if (messageList.get(i).get("senderid").equals(friends.get(j).getDocId()+"")) {
								messages.add(gbl);
							}
						}
					}else if(messageList.get(i).get("mesgtype").equals("公众账号")){
						//如果公众消息列表有信息，要显示一个点。
						if(gbl.getUnread()>0)
							isHasMessage=true;
							
						// Only one public-account row is kept: the first one seen, replaced by a
						// later one whenever Utils.a on the new and the kept times returns true.
						if (hdMsgBean==null) {
							hdMsgBean=gbl;
						}else{
							if (Utils.a(gbl.getTime(), hdMsgBean.getTime())) {
								hdMsgBean=gbl;
							}
						}
					}
					else {
						messages.add(gbl);
					}
				}
				if (hdMsgBean!=null) {
					//设置为显示小红点结果公众消息列表有未读消息则列表功能有消息
					if (isHasMessage) {
						// The count becomes 1 whatever the real total is, so the row shows a
						// marker rather than a number; with no unread public messages it keeps its
						// own count.
						hdMsgBean.setUnread(1);
					}
					messages.add(hdMsgBean);
				}
				//根据状态排序
				 try {  
				        // If both statuses are 0, the later time sorts first. Otherwise the lower
				        // status sorts first, and equal non-zero statuses compare as 0. A thrown
				        // exception is caught, so the fixed rows are still appended.
				        Collections.sort(messages, new Comparator() {  
				            @Override  
				            public int compare(Object obj1, Object obj2) { 
				            	Mymessage_Bean item1=(Mymessage_Bean)obj1;
				            	Mymessage_Bean item2=(Mymessage_Bean)obj2;
				            	int status1=item1.getStatus();
				            	int status2=item2.getStatus();
				            	int index=0;
				            	if(status1==0&&status2==0){
				            		Date date1=DateUtil.a(item1.getTime());
				            		Date date2=DateUtil.a(item2.getTime());
				            		boolean isAfter=date1.before(date2);
				            		// Example: item1 at 09:00 and item2 at 10:00, both with status
				            		// 0, make date1.before(date2) true and index 1, so item2, the
				            		// later one, comes first.
				            		index=isAfter?1:(date2.before(date1)?-1:0);
				            	}else if(status1<status2){
				            		index=-1;
				            	}else if(status1>status2)
				            		index=1;
				                return index;  
				            }
				        });  
				    } catch (Exception e) {  
				        e.printStackTrace();  
				    }  
				//发送人是群助手
				Mymessage_Bean bl = new Mymessage_Bean();
				// These two rows are added after sorting, so they always take the last two
				// positions, which the long-press guard and the delete write-back rely on; the
				// finished list then goes to ihandler through obtainMessage(0, messages).
				bl.setNickname("群助手");
				bl.setTime("");
				bl.setUnread(0);
				messages.add(bl);
				//发送人是通知
				bl = new Mymessage_Bean();
				bl.setNickname("通知");
				bl.setTime("");
				bl.setUnread(0);
				messages.add(bl);
				//更新适配器
				ihandler.obtainMessage(0, messages).sendToTarget();
			}
		}, 0, 5000);
	}
	//单击事件
	public void onClick(View v){
		// Only the back button id is handled; finishing leads to onPause, which cancels the timer.
		switch (v.getId()) {
		case R.id.my_information_back:
			this.finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		// Loading is left to onResume, so the lists are fetched again each time the screen
		// returns.
		MyApplication.f().a(this);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		resumed=true;
		// The timer starts only once this fetch posts message 0 while resumed is still true.
		loadData();
	}
	@Override
	protected void onPause() {
		super.onPause();
		resumed=false;
		// Cancelling stops further rebuilds, and setting the field to null lets beginTimer and
		// this check see that no timer is running; a run already in progress can still post to
		// ihandler.
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity is destroyed leaks its window, so it is
		// dismissed here.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
	
}
