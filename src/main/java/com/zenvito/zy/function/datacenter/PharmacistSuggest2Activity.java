/*
 * Shows one level of the pharmacist-suggestion category tree, or the suggestion list when that
 * level has no subcategories. onCreate reads the header label and parent id from the launching
 * Intent's "data" Bundle. startLoading then fills directories on a worker thread and, if nothing
 * matches, fetches suggestions over the network. The worker reports through handler with code 0
 * for done, 1 for no network and 2 for an exception. The handler runs on the main thread,
 * dismisses the spinner and on code 0 calls showDirectories. Clicking a subcategory starts this
 * same activity with the child id as pid, so each tap descends one level.
 */
package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.xml.MyZyjy_Adapter;
import com.zenvito.xml.Tyongyjy;
import com.zenvito.xml.XMLTest2;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.data.Directory_Bean;
import com.zenvito.zy.function.MainActivity;
import com.zenvito.zy.function.adapter.DirectoryInitAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PharmacistSuggest2Activity extends Activity {
    private ListView listView;
    
    ProgressDialog progressDialog;
    Directory_Bean directory;
    /**
     * These lists are written on the worker thread before its message is sent, and read on the
     * main thread only after that message arrives.
     */
    ArrayList entries = new ArrayList();
    List directories = new ArrayList();
    ArrayList suggestions = new ArrayList();
    
    /**
     * Dispatches by view id: back closes this level, and home starts MainActivity on top without
     * finishing this one.
     */
    public void onClick(View v)
    {
    	switch(v.getId())
    	{
    	case R.id.data_center_layout_back:
    		this.finish();
    		break;
    	case R.id.data_center_layout_home:
    		startActivity(new Intent(this, MainActivity.class));
    		break;
    	}
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_data_center_layout);
		
		MyApplication.f().a(this);
		
		initViews();
		
		startLoading();
    }

    private void initViews()
    {
    	// Expects the launching Intent to carry a "data" Bundle; without it b is null and
    	// getString throws. The type string only labels the header.
    	Bundle b = getIntent().getBundleExtra("data");
    	String type = b.getString("type", "分类");
    	
    	TextView title = (TextView)this.findViewById(R.id.data_center_layout_title);
    	title.setText("药师建议");
    	
    	TextView type_tv = (TextView)this.findViewById(R.id.data_center_layout_type);
    	type_tv.setText(type);
    	
    	listView = (ListView)this.findViewById(R.id.data_center_layout_list);
    }
    
    private void startLoading()
    {
    	progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {

			public void run() {
				try{
					
					Bundle b = getIntent().getBundleExtra("data");
					// Falls back to pid 0 when the Bundle lacks the key.
					int pid = b.getInt("pid", 0);
					
					entries = MyApplication.f().w();
					for(int i = 0; i < entries.size(); i ++)
					{
						HashMap item = (HashMap)entries.get(i);
						String ml = (String)item.get("ML");
						// Each tag value is cut out by index. For "<pid>7</pid>", indexOf("<pid>")
						// plus the 5-character tag length starts at "7", and indexOf("</pid>")
						// ends it, giving 7. A missing tag makes indexOf return -1, so substring
						// throws and the catch turns that into message 2.
						int p_id = Integer.parseInt(ml.substring(ml.indexOf("<pid>") + 5, ml.indexOf("</pid>")));
						if(p_id == pid)
						{
							String id = ml.substring(ml.indexOf("<cid>") + 5, ml.indexOf("</cid>"));
							String name = ml.substring(ml.indexOf("<name>") + 6, ml.indexOf("</name>"));
							
							// Under parent 1 only the two named categories are kept; under any
							// other parent every child is listed. The parent id is stored through
							// setCount.
							if(p_id == 1)
							{
								if(name.equals("西药") || name.equals("中药"))
								{
									directory = new Directory_Bean();
									directory.setId(Integer.parseInt(id));
									directory.setCount(p_id);
									directory.setName(name);
									directories.add(directory);
								}
							}
							else
							{
								directory = new Directory_Bean();
								directory.setId(Integer.parseInt(id));
								directory.setCount(p_id);
								directory.setName(name);
								directories.add(directory);
							}
						}
					}
					
					// no sub-directories: load the suggestions of this category from the server
					if(directories.size() == 0)
					{
						// With no network, message 1 is sent and the method returns, so message 0
						// never follows and the list stays unbound.
						if(!ConnectionUtil.isNetworkAvailable(PharmacistSuggest2Activity.this))
						{
							handler.sendEmptyMessage(1);
							return;
						}
						else
						{
							
							// The parent id is appended as the cid query value; an empty result
							// later leads showSuggestions to show its notice dialog.
							suggestions = XMLTest2.parseXml(PharmacistSuggest2Activity.this, "http://www.server.example:8999/UseMed!DrugEdulistEx?cid=" + pid, "");
						}
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(2);
					return;
				}
				handler.sendEmptyMessage(0);
				
			}
			
		}).start();
    }
    
    
    Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			// The worker runs independently of the activity lifecycle, so a message can arrive
			// after destruction; all UI work is skipped then.
			if(isDestroyed())
				return;
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			switch(msg.what)
			{
			case 1:
				Toast.makeText(PharmacistSuggest2Activity.this, "无可用网络!", Toast.LENGTH_SHORT).show();
				
				break;
			case 0:
				
				showDirectories();
				
				break;
			case 2:
				ActionUtil.showMessage(PharmacistSuggest2Activity.this, "网络故障！");
				break;
			}
		}
	};
	
	final void showDirectories()
	{
		try{
			
			// An empty directory list marks a leaf level, so the suggestions fetched in
			// startLoading are shown instead.
			if(directories.size() == 0)
			{
				showSuggestions();
			}
			else
			{
				DirectoryInitAdapter adapter = new DirectoryInitAdapter(this, directories);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener(){

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						// arg2 is the row position, which indexes directories directly because the
						// adapter was built from that same list.
						String name = ((Directory_Bean)directories.get(arg2)).getName();
						int id = ((Directory_Bean)directories.get(arg2)).getId();
						
						Bundle b = new Bundle();
						b.putString("type", name);
						b.putInt("pid", id);
						intent.putExtra("data", b);
						intent.setClass(PharmacistSuggest2Activity.this, PharmacistSuggest2Activity.class);
						startActivity(intent);
					}
					
				});
				
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}

	private void showSuggestions()
	{
		try{
			// With no suggestions, a notice dialog appears whose button only dismisses it. The
			// adapter below is still set, so the list behind it is empty.
			if(suggestions.size() == 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setIcon(R.drawable.xiang);
				builder.setTitle("提示");
				builder.setMessage("我们正在努力收集，请您持续关注");
				
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.show();
			}
			
			MyZyjy_Adapter adapter = new MyZyjy_Adapter(this, suggestions);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener(){

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					String sessId = getSharedPreferences("info",Context.MODE_PRIVATE).getString("sessId", "");
					
					Intent intent = new Intent();
					
					// The detail screen receives the item's pznum under Contenturl and its name
					// under Subject. These keys are capitalized, unlike the lower-case keys this
					// activity reads.
					String userPznum = ""+((Tyongyjy)suggestions.get(arg2)).getId();
					String pznum = ((Tyongyjy)suggestions.get(arg2)).getPznum();
					String name = ((Tyongyjy)suggestions.get(arg2)).getName();
					
					Bundle b = new Bundle();
					b.putString("Type", "药师建议");
					b.putString("Contenturl", pznum);
					b.putString("Subject", name);
					intent.putExtra("data", b);
					
					intent.setClass(PharmacistSuggest2Activity.this, Ysjy_detail_Activity.class);
					
					startActivity(intent);
					
				
				}
				
			});
			
		}catch(Exception e)
		{
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}
	}
}
