/*
 * Gives the clinical guides the same drill-down as the share screen: run takes category records
 * from the application's guide list instead of a file cache and keeps those whose pid matches the
 * "data" extra. Only when none match does it load the guide documents for that pid into xmlItems.
 * The handler on the main thread dismisses the spinner and either shows the failure message or
 * calls showList. Category taps reopen this activity with the child cid; document taps open the
 * guide download screen.
 */
package com.zenvito.Lincgx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.AndroidDownLoad_lcgx;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.Lczn_Adapter;
import com.zenvito.xml.XMLTestzhin;
import com.zenvito.xml.Zhin_MyAdapter;
import com.zenvito.xml.Zhinan;
import com.zenvito.xml.lczn;
import com.zenvito.yaya.ConnectionUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Lingchuangzhinan2Activity extends Activity implements Runnable{
	/**
	 * Created before the worker thread starts, so it is set when the handler dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Matching child categories; when this is non-empty, showList uses the category view.
	 */
	ArrayList items = new ArrayList();
	ArrayList xmlItems=new ArrayList();
	/** 当前解析的分类  */
	private lczn currentGuide;
	/** 分类数据列表  */
	   protected  ArrayList dataList = new ArrayList();
	   

	/**
	 * Runs on the main thread; what 1 means run threw, and anything else shows the list.
	 */
	private final android.os.Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			if(msg.what==1){
				ActionUtil.showMessage(Lingchuangzhinan2Activity.this, "网络故障！");
				return;
			}
			showList();
		}
	};
	
	private void showLoadingDialog(){
		Lingchuangzhinan2Activity.this.progressDialog = new ProgressDialog(Lingchuangzhinan2Activity.this);
		Lingchuangzhinan2Activity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Lingchuangzhinan2Activity.this.progressDialog.setTitle("提示");
		Lingchuangzhinan2Activity.this.progressDialog.setMessage("正在加载数据...");
		Lingchuangzhinan2Activity.this.progressDialog.setIcon(R.drawable.xiang);
		Lingchuangzhinan2Activity.this.progressDialog.setIndeterminate(true);
		Lingchuangzhinan2Activity.this.progressDialog.show();
		// 在后台线程中加载数据
		new Thread(Lingchuangzhinan2Activity.this).start();
	}
	
	public void showList()
	{
		try
		{
			
			// There are no children under this pid, so the guide documents fetched in run are
			// listed instead.
			if(items.size() == 0)
			{
				showFallbackList();
			}
			else
			{
			Lczn_Adapter adapter = new Lczn_Adapter(this,items);
			ListView listView1 = (ListView) this.findViewById(R.id.listView);
			listView1.setAdapter(adapter);
			listView1.setDivider(null);//消除分割线
			// Each tap opens a new instance of this screen one level lower, passing the child cid
			// as pid and its name as MName.
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> listView, View itemView, int position, long id){
					String MName=((lczn)items.get(position)).getName();
					int pid=((lczn)items.get(position)).getCid();
					Intent intent = new Intent();
					intent.setClass(Lingchuangzhinan2Activity.this, Lingchuangzhinan2Activity.class);
					Bundle bl=new Bundle();
					bl.putString("MName", MName);
					bl.putInt("pid", pid);
					intent.putExtra("data",bl);
					startActivity(intent);	
				}
			});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ActionUtil.showMessage(Lingchuangzhinan2Activity.this, "网络故障！");
		}
	}
	
	public void showFallbackList()
	{
		try
		{
			// The notice is shown when no documents came back; the empty adapter is still set
			// afterwards.
			if(xmlItems.size()==0)
			{
				AlertDialog.Builder bu= new AlertDialog.Builder(this);
				bu.setIcon(R.drawable.xiang);
				bu.setTitle("提示");
				bu.setMessage("我们正在努力收集，请您持续关注");
				bu.setPositiveButton("确定", new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				bu.show();
			}
			Zhin_MyAdapter adapter = new Zhin_MyAdapter(this, xmlItems);
			ListView listView1 = (ListView) this.findViewById(R.id.listView);
			listView1.setAdapter(adapter);
			listView1.setDivider(null);//消除分割线
			// The "zuoze", "time" and "size" keys carry the guide's path, date and summary here,
			// and pid carries its mid.
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> listView, View itemView, int position, long id){
					Log.d("Mname", ((Zhinan)xmlItems.get(position)).getFileName());
					Log.d("MId", "MId="+((Zhinan)xmlItems.get(position)).getMid());
					Intent intent = new Intent();
					String MName=((Zhinan)xmlItems.get(position)).getFileName();
					int pid=((Zhinan)xmlItems.get(position)).getMid();

					Bundle bl=new Bundle();
					bl.putString("MName", MName);
					bl.putString("zuoze", ((Zhinan)xmlItems.get(position)).getPath());
					bl.putString("time", ((Zhinan)xmlItems.get(position)).getDate());
					bl.putString("size", ((Zhinan)xmlItems.get(position)).getSummary());
					bl.putInt("pid", pid);
					intent.putExtra("data",bl);
					intent.setClass(Lingchuangzhinan2Activity.this, AndroidDownLoad_lcgx.class);
					startActivity(intent);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ActionUtil.showMessage(Lingchuangzhinan2Activity.this, "网络故障！");
		}
	}
    @Override
    public void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);
		// Requesting the custom title has to come before setContentView; setFeatureInt fills it
		// afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.jyz_listview);//主窗体界面
       	// 利用应用程序抽象类的addActivity方法把当前页面添加到Activity栈中
		MyApplication.getInstance().addActivity(this);
		
		MobclickAgent.onEvent(this, "CheckClinicalShareEvent_guide_id");
  		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3); 
		TextView title=(TextView) findViewById(R.id.Titletext); 
		// A missing "data" extra makes the getString call below throw.
		Bundle bundle= getIntent().getBundleExtra("data"); 

		Button bt_close=(Button) findViewById(R.id.imageButton_back);
		bt_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Lingchuangzhinan2Activity.this.finish();		
			}});
		title.setText("临床指南");
		ImageView img=(ImageView)findViewById(R.id.imageView1);
		img.setImageResource(R.drawable.h1223_lincgx_top_img);
		TextView txt = (TextView) findViewById(R.id.textView2);
		// 设置textView
		txt.setText(bundle.getString("MName"));
		
        // Without a network, nothing loads and no adapter is attached.
        if(!ConnectionUtil.isNetworkAvailable(getApplicationContext())){
	    	Toast.makeText(Lingchuangzhinan2Activity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
	    }else{
			showLoadingDialog();
	    }
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    
	/**
	 * Runs on the worker thread; it sends message 1 if anything throws and 0 otherwise.
	 */
	@Override
	public void run() {
		try
		{	
			Bundle bundle= getIntent().getBundleExtra("data"); 
			if(dataList==null||dataList.size()==0)
				dataList =MyApplication.getInstance().getGuideList();
			
			
			// For "<pid>2</pid><cid>9</cid><name>B</name>", pid is read from just after the
			// five-character opening tag up to the closing tag, giving 2; a record becomes an item
			// only when that equals the requested pid.
			for(int i=0;i<dataList.size();i++){
				HashMap dict = (HashMap) dataList.get(i);
				String ML = (String)dict.get("ML");
				//父分类Id
				String pid =ML.substring(ML.indexOf("<pid>")+5, ML.indexOf("</pid>"));
				if(Integer.parseInt(pid)==bundle.getInt("pid")){
					
				//解析列表
				currentGuide=new lczn();
				String cid =ML.substring(ML.indexOf("<cid>")+5, ML.indexOf("</cid>"));
				//分类的名字
				String name =ML.substring(ML.indexOf("<name>")+6, ML.indexOf("</name>"));	
				
				currentGuide.setCid(Integer.parseInt(cid));
				currentGuide.setPid(Integer.parseInt(pid));
				currentGuide.setName(name);
				items.add(currentGuide);}}
			// Documents are requested for this pid, with an empty third argument, only when no
			// child categories exist.
			if(items.size()== 0){
				String url="http://data.example:8999/UseMed!MedguidelistEx?cid="+bundle.getInt("pid");//为信息添加cid参数
				xmlItems= XMLTestzhin.loadItems(this,"http://data.example:8999/UseMed!MedguidelistEx?cid="+bundle.getInt("pid"),"");
			}	

		}catch(Exception e)
		{	
			e.printStackTrace();
			handler.sendEmptyMessage(1);
			return;
		}
		handler.sendEmptyMessage(0);
	}
	
	

}
