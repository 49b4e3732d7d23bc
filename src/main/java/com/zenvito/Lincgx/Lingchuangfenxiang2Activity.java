/*
 * Shows one level of the clinical-share category tree for the parent id passed in the "data"
 * extra, or the article list under it when that level has no subcategories. onCreate checks the
 * network and opens a spinner, then run on a worker thread reads the cached category records and
 * keeps those whose pid matches; only if none match does it fetch the remote article list into
 * xmlItems. The handler, back on the main thread, closes the spinner and either reports the
 * failure or calls showList, which picks the category adapter or showFallbackList. Tapping a
 * category reopens this screen one level deeper; tapping an article opens the download screen.
 */
package com.zenvito.Lincgx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.demo.home.AndroidDownLoad_lcfx;
import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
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

public class Lingchuangfenxiang2Activity extends Activity implements Runnable{
	/**
	 * Created in showLoadingDialog before the worker starts, so it exists by the time the handler
	 * dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Matching subcategories filled by run; when this is non-empty, showList shows categories
	 * rather than articles.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Remote articles, fetched only when items ends up empty.
	 */
	ArrayList xmlItems=new ArrayList();
	/** 当前解析的分类  */
	private Lcfx1 currentItem;
	/** 从本地缓存读取的列表  */
	protected ArrayList dataList = new ArrayList();

	/**
	 * Built with the activity on the main thread, so handleMessage runs there and may touch views;
	 * what 1 means run threw, and 0 means the data is ready.
	 */
	private final android.os.Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			if(msg.what==1){
				ActionUtil.showMessage(Lingchuangfenxiang2Activity.this, "网络故障！");
				return;
			}
			showList();
		}
	};
	/**
	* 加载本地缓存数据（序列化的对象文件）
	*/
	private void loadCache(String adBar){	
		// Any failure (missing file, rejected class, bad cast) is printed and leaves dataList as
		// it was, so run then finds no categories and falls back to the remote list.
		try {
			// The cache file is named "Object." plus the key passed in, under yaya/genxin on
			// external storage.
			File file = new File(Environment.getExternalStorageDirectory() + "/yaya/genxin","Object."+adBar);
			FileInputStream fis = new FileInputStream(file);
			// Deserialisation is limited to DBHelper1, ArrayList, HashMap and String; any other
			// class named in the stream raises InvalidClassException before it is loaded.
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String n = desc.getName();
					if (!n.equals(DBHelper1.class.getName()) && !n.equals(ArrayList.class.getName())
							&& !n.equals(HashMap.class.getName()) && !n.equals(String.class.getName())) {
						throw new InvalidClassException(n);
					}
					return super.resolveClass(desc);
				}
			};
			// The stream must hold a DBHelper1 at its root, and that object's list replaces
			// dataList.
			dataList = ((DBHelper1) ois.readObject()).getDataList();
			ois.close();
			fis.close();          	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The indeterminate spinner stays up until the handler receives either result message.
	 */
	private void showLoadingDialog(){
		Lingchuangfenxiang2Activity.this.progressDialog = new ProgressDialog(Lingchuangfenxiang2Activity.this);
		Lingchuangfenxiang2Activity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		Lingchuangfenxiang2Activity.this.progressDialog.setTitle("提示");
		Lingchuangfenxiang2Activity.this.progressDialog.setMessage("正在加载数据...");
		Lingchuangfenxiang2Activity.this.progressDialog.setIcon(R.drawable.xiang);
		Lingchuangfenxiang2Activity.this.progressDialog.setIndeterminate(true);
		Lingchuangfenxiang2Activity.this.progressDialog.show();
		// 在后台线程中加载数据
		new Thread(Lingchuangfenxiang2Activity.this).start();
	}
	
	public void showList()
	{
		try
		{    
			// An empty items list means this parent has no subcategories, so its articles are
			// shown instead.
			if(items.size() == 0)
			{
				showFallbackList();
			}
			else
			{		
				Lcfx_Adapter adapter = new Lcfx_Adapter(this, items);
				ListView listView1 = (ListView) this.findViewById(R.id.listView);		
				listView1.setAdapter(adapter);
				listView1.setDivider(null);//消除分割线
				// Reopens this same activity with the tapped category's cid as the new pid, so
				// each tap descends one level; MName becomes the next screen's subtitle.
				listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> listView, View itemView, int position, long id){
						String MName=((Lcfx1)items.get(position)).getName();
						int pid=((Lcfx1)items.get(position)).getCid();
						Intent intent = new Intent();
						intent.setClass(Lingchuangfenxiang2Activity.this, Lingchuangfenxiang2Activity.class);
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
			ActionUtil.showMessage(Lingchuangfenxiang2Activity.this, "网络故障！");
		}
	}
	
	public void showFallbackList()
	{
		try
		{
			// When there are no articles either, a notice is shown, but the empty adapter is still
			// attached below, so the list shows nothing.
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
			Lcfx_2Adapter adapter = new Lcfx_2Adapter(this, xmlItems);
			ListView listView1 = (ListView) this.findViewById(R.id.listView);
			listView1.setAdapter(adapter);
			listView1.setDivider(null);//消除分割线
			// Passes the tapped article's title, zuoze, time and size values, and its cid as pid,
			// to the download screen inside the "data" bundle.
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> listView, View itemView, int position, long id){
					Log.d("Mname", ((Lcfx)xmlItems.get(position)).getTitle());
					Log.d("MId", "MId="+((Lcfx)xmlItems.get(position)).getCid());
					Intent intent = new Intent();
					String MName=((Lcfx)xmlItems.get(position)).getTitle();
					int pid=((Lcfx)xmlItems.get(position)).getCid();

					Bundle bl=new Bundle();
					bl.putString("MName", MName);
					bl.putString("zuoze", ((Lcfx)xmlItems.get(position)).getZuoze());
					bl.putString("time", ((Lcfx)xmlItems.get(position)).getTime());
					bl.putString("size", ((Lcfx)xmlItems.get(position)).getSize());
					bl.putInt("pid", pid);
					intent.putExtra("data",bl);
					intent.setClass(Lingchuangfenxiang2Activity.this, AndroidDownLoad_lcfx.class);
					startActivity(intent);
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ActionUtil.showMessage(Lingchuangfenxiang2Activity.this, "网络故障！");
		}
	}
    @Override
    public void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and is filled by setFeatureInt
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.jyz_listview);//主窗体界面
       	// 利用应用程序抽象类的addActivity方法把当前页面添加到Activity栈中
		MyApplication.getInstance().addActivity(this);
		
  		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3); 
		TextView title=(TextView) findViewById(R.id.Titletext); 
		// Callers must pass a "data" bundle with MName and pid; without it, the getString call
		// below throws.
		Bundle bundle= getIntent().getBundleExtra("data"); 

		Button bt_close=(Button) findViewById(R.id.imageButton_back);
		MobclickAgent.onEvent(this, "CheckClinicalShareEvent_share_id");
		bt_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Lingchuangfenxiang2Activity.this.finish();		
			}});
		title.setText("临床分享");
		ImageView img=(ImageView)findViewById(R.id.imageView1);
		img.setImageResource(R.drawable.h1223_lincgx_top_img);
		TextView txt = (TextView) findViewById(R.id.textView2);
		// 设置textView
		txt.setText(bundle.getString("MName"));
		
        // With no network nothing is loaded, not even the local cache, and the list stays empty.
        if(!ConnectionUtil.isNetworkAvailable(getApplicationContext())){
	    	Toast.makeText(Lingchuangfenxiang2Activity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
	    }else{
			showLoadingDialog();
	    }
    }

	/**
	 * onPause and onResume pair the analytics session calls for this screen.
	 */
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
	 * Runs on the worker thread started by showLoadingDialog; every path ends in exactly one
	 * handler message.
	 */
	@Override
	public void run() {
		try
		{	
			Bundle bundle= getIntent().getBundleExtra("data"); 

			// Reset here so that, if the cache read fails, the loop sees an empty list rather than
			// old data.
			dataList = new ArrayList();
				// 加载缓存
				loadCache("临床分享");
			// Each record's ML string holds tagged fields; for example,
			// "<pid>3</pid><cid>7</cid><name>A</name>" gives pid "3" because indexOf("<pid>")+5
			// skips the five-character tag, and only records whose pid equals the requested pid
			// become items. A missing closing tag or a non-numeric value throws, which is reported
			// through message 1.
			for(int i=0;i<dataList.size();i++){
				HashMap dict = (HashMap) dataList.get(i);
				String ML = (String)dict.get("ML");
				//父分类Id
				String pid =ML.substring(ML.indexOf("<pid>")+5, ML.indexOf("</pid>"));
				if(Integer.parseInt(pid)==bundle.getInt("pid")){
				//解析列表
				currentItem=new Lcfx1();
				String cid =ML.substring(ML.indexOf("<cid>")+5, ML.indexOf("</cid>"));
				//分类的名字
				String name =ML.substring(ML.indexOf("<name>")+6, ML.indexOf("</name>"));			
				currentItem.setCid(Integer.parseInt(cid));
				currentItem.setPid(Integer.parseInt(pid));
				currentItem.setName(name);
				items.add(currentItem);}}
			// Remote articles are requested only when the cache has no subcategories here, with
			// the current pid sent as cid.
			if(items.size()== 0){
				String url="http://data.example:8999/UseMed!LcfxlistEx?cid="+bundle.getInt("pid");//为信息添加cid参数
				xmlItems= Lcfx_2XMLTest.parseDocuments(this,url);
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
