package com.zenvito.gengduo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.demo.home.Linczn_mulActivity;
import com.demo.home.XZDLinczn_mulActivity;
import com.demo.home.wodsms_mulActivity;
import com.example.jpushdemo.TestActivity;
import com.zenvito.bean.doctor;
import com.zenvito.databean.DBHelper1;
import com.zenvito.gongzhongzh.TCreditslog_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.login.LoginActivity;
import com.zenvito.userinfomanager.MyCenterActivity;
import com.zenvito.tuisongxiaoxi.TuiSXX_2XMLTest;
import com.zenvito.yaya.Wodesouchangjia;
import com.zenvito.zy.function.me.MyAchievementActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WodezhongxinActivity extends Activity implements Runnable {

	String userId;
	String smsCountLabel;
	String shareCountLabel;
	String guideCountLabel;
	String doctorInfo;
	ProgressDialog loadingDialog;

	int unreadCount;
	ArrayList messageList = new ArrayList();
	protected ArrayList pushedObjects;

	private String unreadLabel;

	int fileCount;

	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadPushedObjects();

				if (pushedObjects == null) {
					unreadCount = messageList.size();
				} else
					unreadCount = messageList.size() - pushedObjects.size();
				unreadLabel = unreadCount > 0 ? "(" + unreadCount + ")" : "";
				setupMenu();
				break;
			}
		}

	};

	private void setupMenu() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> lo1 = new HashMap<String, Object>();
		Map<String, Object> lo2 = new HashMap<String, Object>();
		Map<String, Object> lo3 = new HashMap<String, Object>();
		Map<String, Object> lo4 = new HashMap<String, Object>();
		Map<String, Object> lo5 = new HashMap<String, Object>();
		Map<String, Object> lo6 = new HashMap<String, Object>();

		Map<String, Object> lo7 = new HashMap<String, Object>();
		Map<String, Object> lo8 = new HashMap<String, Object>();
		ListView mListView = (ListView) findViewById(R.id.listView1);
		lo1.put("Name", "下载的说明书");
		lo1.put("img", R.drawable.mycenter_img1);
		lo1.put("cont", smsCountLabel);
		lo2.put("Name", "下载的临床分享");
		lo2.put("img", R.drawable.mycenter_img2);
		lo2.put("cont", shareCountLabel);
		lo3.put("Name", "下载的临床指南");
		lo3.put("img", R.drawable.mycenter_img3);
		lo3.put("cont", guideCountLabel);
		lo4.put("Name", "我的资料");
		lo4.put("img", R.drawable.mycenter_img4);

		lo7.put("Name", "我的象数");
		lo7.put("img", R.drawable.f_24);

		lo5.put("Name", "我的通知     " + unreadLabel);
		lo5.put("img", R.drawable.mycenter_img5);

		lo6.put("Name", "我的收藏");
		lo6.put("img", R.drawable.mycenter_img6);

		lo8.put("Name", "我的成绩");
		lo8.put("img", R.drawable.mycenter_grades);

		list.add(lo1);
		list.add(lo2);
		list.add(lo3);
		list.add(lo4);
		list.add(lo7);
		list.add(lo5);
		list.add(lo6);
		list.add(lo8);

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, list,
				R.layout.mycenter_listitem, new String[] { "Name", "img", "cont" },
				new int[] { R.id.text_view_name, R.id.img_bz, R.id.shuliang });
		mListView.setAdapter(listItemAdapter);

		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				switch (arg2) {
				case 0:
					Intent intent = new Intent(WodezhongxinActivity.this, wodsms_mulActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(WodezhongxinActivity.this,
							Linczn_mulActivity.class);
					startActivity(intent1);
					break;
				case 2:
					intent1 = new Intent(WodezhongxinActivity.this, XZDLinczn_mulActivity.class);
					startActivity(intent1);
					break;
				case 3:
					refreshDoctorInfo();
					break;

				case 6:
					intent = new Intent(WodezhongxinActivity.this, Wodesouchangjia.class);
					startActivity(intent);

					break;

				case 5:
					intent = new Intent(WodezhongxinActivity.this, TestActivity.class);
					startActivity(intent);
					break;

				case 4:
					intent = new Intent(WodezhongxinActivity.this, TCreditslog_Activity.class);
					startActivity(intent);
					break;

				case 7:
					intent = new Intent(WodezhongxinActivity.this, MyAchievementActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});

	}

	@SuppressWarnings("unchecked")
	final void loadPushedObjects() {
		FileInputStream fos = null;
		try {
			File storeFile = new File(Environment.getExternalStorageDirectory() + "/yayaObject.push");
			fos = new FileInputStream(storeFile);
			ObjectInputStream out = new ObjectInputStream(fos) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			DBHelper1 obj = (DBHelper1) out.readObject();
			pushedObjects = obj.getList();
			out.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadUserInfo() {
		SharedPreferences prefs = getSharedPreferences("info", Context.MODE_PRIVATE);
		String role = prefs.getString("role", "");
		String sessId = prefs.getString("sessId", "");
		userId = prefs.getString("userId", "");
		try {
			if(MyApplication.getInstance().getDoctor()==null){
			new ActionUtil();
			String url = ActionUtil.getDoctorInfo(role,sessId);
			doctorInfo = url;		
			}else
			{
				doctorInfo = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			doctorInfo = null;
		}

	}

	final void refreshDoctorInfo() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("正在加载数据...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.show();
		new Thread(this).start();

	}

	@Override
	public void run() {
		loadUserInfo();
		doctorHandler.sendEmptyMessage(0);
	}

	private Handler doctorHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			if (doctorInfo == null) {
				ActionUtil.showToast(WodezhongxinActivity.this, "网络故障！");
				return;
			}
			if (doctorInfo.contains("status")) {
				new AlertDialog.Builder(WodezhongxinActivity.this)
						.setIcon(R.drawable.xiang).setTitle("提示")
						.setMessage("登录超时！\n为了您的资料安全，请重新登录。")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent();
								intent.setClass(WodezhongxinActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						}).show();
			} else {
				if(MyApplication.getInstance().getDoctor()==null){
				doctorInfo = doctorInfo.replace("<", "");
				doctorInfo = doctorInfo.replace(">", "").trim();
				try {
				String DId = doctorInfo.substring(doctorInfo.indexOf("DId") + 3,
						doctorInfo.indexOf("/DId"));
				String DName = doctorInfo.substring(doctorInfo.indexOf("DName") + 5,
						doctorInfo.indexOf("/DName"));
				String DDegree = doctorInfo.substring(doctorInfo.indexOf("DDegree") + 7,
						doctorInfo.indexOf("/DDegree"));
				String DEmail = doctorInfo.substring(doctorInfo.indexOf("DEmail") + 6,
						doctorInfo.indexOf("/DEmail"));
				String DPosition = doctorInfo.substring(doctorInfo.indexOf("DPosition") + 9,
						doctorInfo.indexOf("/DPosition"));
				String DProvince = doctorInfo.substring(doctorInfo.indexOf("DProvince") + 9,
						doctorInfo.indexOf("/DProvince"));
				String DCity = doctorInfo.substring(doctorInfo.indexOf("DCity") + 5,
						doctorInfo.indexOf("/DCity"));
				String DDname = doctorInfo.substring(doctorInfo.indexOf("DDname") + 6,
						doctorInfo.indexOf("/DDname"));
				String HCname = doctorInfo.substring(doctorInfo.indexOf("HCname") + 6,
						doctorInfo.indexOf("/HCname"));

				String DLicense = doctorInfo.substring(doctorInfo.indexOf("DLicense") + 8,
						doctorInfo.indexOf("/DLicense"));

				String DGender = doctorInfo.substring(doctorInfo.indexOf("DGender") + 7,
						doctorInfo.indexOf("/DGender"));

				String DZw = doctorInfo.substring(doctorInfo.indexOf("DZw") + 3,
						doctorInfo.indexOf("/DZw"));
				String DMobile = doctorInfo.substring(doctorInfo.indexOf("DMobile") + 7,
						doctorInfo.indexOf("/DMobile"));

				doctor c = new doctor();
				c.setDId(DId);
				c.setDName(DName);
				c.setDDegree(DDegree);
				c.setDEmail(DEmail);
				c.setDPosition(DPosition);
				c.setDDname(DDname);
				c.setHCname(HCname);
				c.setDProvince(DProvince);
				c.setDCity(DCity);
				c.setDZw(DZw);
				c.setDMobile(DMobile);
				c.setDLicense(DLicense);
				c.setDGender(DGender);
				MyApplication.getInstance().setDoctor(c);
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					ActionUtil.showToast(WodezhongxinActivity.this, "网络故障！");
					return;
				}
				}
				Intent intent = new Intent(WodezhongxinActivity.this, MyCenterActivity.class);
				startActivity(intent);

			}
		}
	};

	public void fetchMessages() {
		try {
			new Thread(new Runnable() {
				public void run() {
					String url = "http://api.example:8999/Ts!getGbtslist";
					messageList = TuiSXX_2XMLTest.parseXml(WodezhongxinActivity.this, url);
					updateHandler.sendEmptyMessage(0);
				}
			}).start();
		}

		catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(this, "网络故障！");
		}
	}

	public void countFilesIn(String dirPath) {
		File f = new File(dirPath);
		File[] files = f.listFiles();
		if (files == null)
			fileCount = 0;
		else
			fileCount = files.length;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.h1221_wodezhongxin);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView titeext = (TextView) findViewById(R.id.Titletext);
		titeext.setText("我的中心");
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.onEvent(this, "CheckMyCenterEvent_id");
		Button btnHome = (Button) findViewById(R.id.imageButton_back);
		btnHome.setBackgroundResource(R.drawable.home_bg);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		try {
			// 获取新的消息数
			fetchMessages();

			if (unreadCount > 0)
				unreadLabel = "(" + unreadCount + ")";
			else
				unreadLabel = "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		String user_id = getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "0");
		String filePath = Environment.getExternalStorageDirectory() + "/yayasms/" + user_id + "/";
		countFilesIn(filePath);
		smsCountLabel = "(" + fileCount + "/200)";

		filePath = Environment.getExternalStorageDirectory() + "/yaya/lcgx/" + user_id + "/";
		countFilesIn(filePath);
		guideCountLabel = "(" + fileCount + "/50)";

		filePath = Environment.getExternalStorageDirectory() + "/yaya/lcfx/" + user_id + "/";
		countFilesIn(filePath);
		shareCountLabel = "(" + fileCount + "/50)";

		setupMenu();

	}

	@Override
	public void onPause() {// 停止
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	public void onResume() {// 重新启动
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
