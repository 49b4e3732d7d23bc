/*
 * Shows the top level of the pharmacist-suggestion category tree together with a collapsible
 * explanation panel. startLoading runs on a worker thread and collects every "ML" entry whose
 * parent id is "0". It then posts message 0, so the main-thread handler dismisses the spinner and
 * binds the list. Tapping a category opens PharmacistSuggest2Activity with that category's id as
 * pid, which walks the lower levels. The panel height is measured on the first expand, because it
 * depends on where the divider line sits on screen.
 */
package com.zenvito.zy.function.datacenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.zenvito.zy.data.Directory_Bean;
import com.zenvito.zy.function.adapter.DirectoryInitAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PharmacistSuggestActivity extends Activity {

	ProgressDialog progressDialog;
	Directory_Bean directory;
	
	List directories = new ArrayList();
	
	ArrayList entries = new ArrayList();
	
	private ListView listView;
	
	// 展开
    // 是否设置布局
    private boolean heightSet = false;
    
    /**
     * Ensures the list is redrawn only once, on the first expand toggle.
     */
    private boolean listInvalidated = false;

	private View expandLine;
	private TextView expandText;
	private LinearExpandView expandView;
	
	public void onClick(View v)
    {
    	switch(v.getId())
    	{
    	case R.id.data_center_layout2_back:
    		finish();
    		break;
    	// Opens search with type 3, packed in the same "data" Bundle shape that these activities
    	// read.
    	case R.id.data_center_layout2_search:
    		Intent intent = new Intent(this, SearchDataActivity.class);
    		Bundle b = new Bundle();
			b.putInt("type", 3);
			intent.putExtra("data", b);
			startActivity(intent);
    		break;
    	case R.id.data_center_layout2_explain:
    		if (!heightSet) {  
                // 获取浮层布局的高度，将其设置为收缩时的高度。  
                int[] location = new int[2];  
                
                // Measured at click time rather than in onCreate, since getLocationOnScreen gives
                // no usable position before layout.
                expandLine.getLocationOnScreen(location);
                DisplayMetrics outMetrics = new DisplayMetrics();   
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);    
                
                // The panel spans from the divider to the screen bottom: with heightPixels 1920
                // and the line at y 400, the height is 1520.
                int viewHeight = outMetrics.heightPixels - location[1];  
                expandView.setHeight(viewHeight);  
                heightSet = true;
            }
    		
    		expandView.toggle(); 
    		
    		if(!listInvalidated)
    		{
    			listView.invalidate();
    			listInvalidated = true;
    		}
    		break;
    	case R.id.data_center_layout2_expand_close:
    		expandView.toggle();
    		break;
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_data_center_layout2);
		
		MyApplication.f().a(this);
		
		initTitleAndList();
		
		// Running this after the load thread starts is fine, because the panel views are touched
		// only from click handlers.
		startLoading();
		
		// 展开
		initViews();
		
	}
	
	private void initViews()
	{
		expandLine = findViewById(R.id.data_center_layout2_line);
		expandText = (TextView)findViewById(R.id.data_center_layout2_expand_text);
		expandText.setMovementMethod(new ScrollingMovementMethod());
		expandText.setText(getString(R.string.pharmacist_first_directory_i));
		expandView = (LinearExpandView)findViewById(R.id.data_center_layout2_expand);
		
		
	}
    
    private void initTitleAndList()
    {
    	Bundle b = getIntent().getBundleExtra("data");
    	String type = b.getString("type", "分类");
    	
    	TextView title = (TextView)this.findViewById(R.id.data_center_layout2_title);
    	title.setText("药师建议");
    	
    	TextView type_tv = (TextView)this.findViewById(R.id.data_center_layout2_type);
    	type_tv.setText(type);
    	
    	listView = (ListView)this.findViewById(R.id.data_center_layout2_list);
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
					
					// collect the top-level directories (pid 0)
					entries = MyApplication.f().w();
					for(int i = 0; i < entries.size(); i ++)
					{
						HashMap item = (HashMap)entries.get(i);
						String ml = (String)item.get("ML");
						// The id is compared as text, so only an exact "0" matches. A malformed
						// tag throws, but the catch falls through to message 0, which shows
						// whatever was collected before the failure.
						String p_id = ml.substring(ml.indexOf("<pid>") + 5, ml.indexOf("</pid>"));
						if(p_id.equals("0"))
						{
							directory = new Directory_Bean();
							String id = ml.substring(ml.indexOf("<cid>") + 5, ml.indexOf("</cid>"));
							String name = ml.substring(ml.indexOf("<name>") + 6, ml.indexOf("</name>"));
							directory.setId(Integer.parseInt(id));
							// setCount stores the parent id, which is always 0 here because only
							// "0" passes the check above.
							directory.setCount(Integer.parseInt(p_id));
							directory.setName(name);
							directories.add(directory);
						}
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
				
			}
			
		}).start();
    }
    
    
    Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			// Skips UI work if the activity was destroyed while the thread ran.
			if(isDestroyed())
				return;
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
			switch(msg.what)
			{
			case 0:
				
				showDirectories();
				
				break;
			}
		}
	};
	
	final void showDirectories()
	{
		try{
			
			DirectoryInitAdapter adapter = new DirectoryInitAdapter(this, directories);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener(){

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent();
					// arg2 indexes directories directly because the adapter was built from that
					// list.
					String name = ((Directory_Bean)directories.get(arg2)).getName();
					int id = ((Directory_Bean)directories.get(arg2)).getId();
					
					Bundle b = new Bundle();
					b.putString("type", name);
					b.putInt("pid", id);
					intent.putExtra("data", b);
					intent.setClass(PharmacistSuggestActivity.this, PharmacistSuggest2Activity.class);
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
