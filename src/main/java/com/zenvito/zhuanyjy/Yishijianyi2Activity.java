/*
 * Shows one level of a category tree and, when that level has no children, a list of advice items
 * fetched from the server instead. onCreate shows a spinner through startLoading, and run() then
 * works on a worker thread. It scans the entries list, keeps every entry whose parent id equals
 * the "pid" passed in the intent as a child in beans, and fetches remoteItems only if beans stays
 * empty. The handler then dismisses the spinner on the main thread and calls showLocalList. That
 * method either binds the children, where a tap reopens this activity one level deeper, or hands
 * over to showRemoteList, where a tap opens Ysjy_detail_Activity.
 */
package com.zenvito.zhuanyjy;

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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zhuanyjy.xml.Wendanxinxi_bean;
import com.zenvito.zhuanyjy.xml.Yishijianyi_zhu_bean;
import com.zenvito.zhuanyjy.xml.yisjy_2Adapter;
import com.zenvito.zhuanyjy.xml.yisjy_2XMLTest;
import com.zenvito.zhuanyjy.xml.yisjy_Adapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医师建议列表页面
 */
public class Yishijianyi2Activity extends Activity implements Runnable{
	/**
	 * Created in startLoading() and dismissed by the handler once the worker thread has finished
	 * loading.
	 */
	ProgressDialog loadingDialog;
	/**
	 * 属于当前分类的子分类
	 */
	ArrayList beans = new ArrayList();
	/**
	 * 没有子分类时从服务器获取的建议列表
	 */
	ArrayList remoteItems = new ArrayList();

	/**
	 * Replaced in run(); each element is cast to a HashMap whose "ML" value is a tagged string
	 * that run() cuts apart with substring.
	 */
	protected ArrayList entries = new ArrayList();
	/**
	 * Built as a field while the activity is constructed on the main thread, so its messages are
	 * handled there; handleMessage ignores msg.what, so any message dismisses the dialog and
	 * builds the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
			showLocalList();
		}
	};

	private void startLoading() {//开启线程

		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆圈风格
		this.loadingDialog.setTitle("提示");
		this.loadingDialog.setMessage("正在加载数据...");
		this.loadingDialog.setIcon(R.drawable.xiang);
		this.loadingDialog.setIndeterminate(true);
		this.loadingDialog.show();

		// The dialog is assigned before the thread starts because the handler dismisses it when
		// run() sends its message.
		new Thread(this).start();
	}

	/**
	 * 本地子分类列表，没有子分类时改为显示服务器列表
	 */
	public void showLocalList(){

		try{
			// An empty beans list means this category has no local children, so the server list is
			// shown instead; showRemoteList covers the case where that list is empty too.
			if(this.beans.size() == 0)
				showRemoteList();
			else{
				ListView lv = (ListView) this.findViewById(R.id.listView);
				lv.setAdapter(new yisjy_Adapter(this, this.beans));
				lv.setDivider(null);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView arg0, View arg1,int position, long arg3) {

						Intent intent = new Intent();
						// For example, tapping a child whose id is 7 starts a new instance of this
						// activity with pid 7, so each tap goes one level deeper and the back
						// button closes only the top level.
						String keyWord  = ((Yishijianyi_zhu_bean) Yishijianyi2Activity.this.beans.get(position)).getName();//大类名称
						int pid = ((Yishijianyi_zhu_bean) Yishijianyi2Activity.this.beans.get(position)).getId();//大类的id
						Bundle b = new Bundle();
						b.putString("MName",keyWord);
						b.putInt("pid",pid);
						intent.putExtra("data", b);
						intent.setClass(Yishijianyi2Activity.this, Yishijianyi2Activity.class);

						Yishijianyi2Activity.this.startActivity(intent);
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
			ActionUtil.showMessage(Yishijianyi2Activity.this, "网络故障！");
		}
	}

	/**
	 * 服务器返回的建议列表
	 */
	public void showRemoteList(){
		try{
			// When the server returned nothing, the notice dialog is shown but the code below
			// still binds an empty adapter, so the list is blank behind the dialog.
			if(this.remoteItems.size()==0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setIcon(R.drawable.xiang);
				dialog.setTitle("提示");
				dialog.setMessage("我们正在努力收集，请您持续关注");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.show();
			}
			yisjy_2Adapter adapter = new yisjy_2Adapter(this, this.remoteItems);
			ListView lv = (ListView) this.findViewById(R.id.listView);
			lv.setAdapter(adapter);
			lv.setDivider(null);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView arg0, View arg1,int position, long arg3) {
					SharedPreferences sp22 = getSharedPreferences("info", MODE_PRIVATE);
					String u = sp22.getString("sessId", "");
					Intent intent = new Intent();
					String wdid = ""+ ((Wendanxinxi_bean) Yishijianyi2Activity.this.remoteItems.get(position)).getId();
					String Content_url = ((Wendanxinxi_bean) Yishijianyi2Activity.this.remoteItems.get(position)).getContentUrl();
					String Subject = ((Wendanxinxi_bean) Yishijianyi2Activity.this.remoteItems.get(position)).getSubject();
					Bundle b = new Bundle();
					// The detail page receives Type, Contenturl and Subject inside the "data"
					// bundle; the item id read above is not passed on.
					b.putString("Type","医师建议");
					b.putString("Contenturl",Content_url);
					b.putString("Subject",Subject);
					intent.putExtra("data", b);
					intent.setClass(Yishijianyi2Activity.this, Ysjy_detail_Activity.class);

					Yishijianyi2Activity.this.startActivity(intent);
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			ActionUtil.showMessage(Yishijianyi2Activity.this, "网络故障！");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// can only be set after it, which is why Titletext is looked up only after that.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.jyz_listview);


		//添加标题
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3);
		TextView Titletext = (TextView) this.findViewById(R.id.Titletext);

		MyApplication.f().a(this);

		// The intent must carry a "data" bundle holding MName and pid; both openers shown here
		// supply them, and without it getString below throws a NullPointerException.
		Bundle b1 = this.getIntent().getBundleExtra("data");
		final Button back = (Button)this.findViewById(R.id.imageButton_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		Titletext.setText("医师建议");
		ImageView iv = (ImageView) this.findViewById(R.id.imageView1);
		iv.setImageResource(R.drawable.h0227_yisjy_top_img);

		TextView textView2 = (TextView) this.findViewById(R.id.textView2);
		String MName = b1.getString("MName");

		textView2.setText(MName);
		try{
			this.startLoading();
		}catch(Exception e){
			e.printStackTrace();
			ActionUtil.showMessage(this,"网络故障");
		}
	}

	@Override
	public void run() {
		// This is the same bundle read in onCreate; its pid selects which entries count as
		// children and which server list is requested.
		Bundle b = this.getIntent().getBundleExtra("data");

		//加载全部分类列表
		entries = new ArrayList();
		entries = MyApplication.f().x();
		String ml ;
		String pid;
		String id;
		for(int i=0;i<entries.size();i++)
		{
			ml=(String) ((HashMap)entries.get(i)).get("ML");
			// The +5 skips the five characters of "<pid>". For example,
			// "<pid>3</pid><cid>7</cid><name>X</name>" gives pid "3", cid "7" and name "X". Each
			// ML must contain all three tag pairs with integer text for pid and cid, otherwise
			// substring or parseInt throws.
			pid =ml.substring(ml.indexOf("<pid>")+5, ml.indexOf("</pid>"));
			if(Integer.parseInt(pid) == b.getInt("pid"))//父分类是当前分类时即为其子分类
			{
				currentBean = new Yishijianyi_zhu_bean();
				id=ml.substring(ml.indexOf("<cid>")+5, ml.indexOf("</cid>"));
				String MName=ml.substring(ml.indexOf("<name>")+6, ml.indexOf("</name>"));
				currentBean.setId(Integer.parseInt(id));
				currentBean.setPid(Integer.parseInt(pid));
				currentBean.setName(MName);

				// beans is only ever appended to, and run() is started once per activity from
				// onCreate, so the list holds the children of one parent.
				beans.add(currentBean);
			}

		}
		System.out.println(beans.size());
		//本地没有子分类时从服务器加载
		if(beans.size() ==0){
			// The server list is requested with cid set to the current pid, so it is the category
			// itself that is looked up remotely.
			this.remoteItems = yisjy_2XMLTest.loadItems(this,"http://www.drug-advice.example:8999/UseMed!YsjylistEx?cid="+b.getInt("pid") );
		}
		// Always sent, even when both lists are empty, so the dialog is dismissed and showLocalList
		// decides what to show.
		handler.sendEmptyMessage(0);
	}
    /**
     * This is a scratch reference used only inside run(); it ends up holding the last child that
     * was built.
     */
    private Yishijianyi_zhu_bean currentBean;
}
