/*
 * Lists the files in a per-user folder under external storage and opens Word, PDF or PowerPoint
 * files in an outside viewer when tapped. The user folder is rootPath plus the "userId" string
 * from the "info" preferences, with "0" as the default. loadFiles rebuilds two parallel lists, one
 * of names and one of full paths, so a list position indexes both of them. A long press stores the
 * row position, and the context menu's only item deletes the file with that name from the user
 * folder. The folder is then reloaded.
 */
package com.demo.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XZDLinczn_mulActivity extends Activity{
	/**
	 * Parallel to filePaths: entry i here is the display name of filePaths entry i, and both lists
	 * are replaced on each loadFiles call.
	 */
	private List fileNames = null;  
    List filePaths = null;  
    /**
     * Base folder only; every listing and delete appends the user id and a slash, giving for
     * example "<external>/yaya/lcgx/0/" when no id is stored.
     */
    String rootPath = Environment.getExternalStorageDirectory() + "/yaya/lcgx/"; 
    /**
     * Written by the long-click listener and read by onContextItemSelected, so the context menu
     * acts on the row that was last long-pressed.
     */
    int selectedPosition = 0;  
    
    public static Intent createWordIntent(String filePath) {    
        Intent intent = new Intent("android.intent.action.VIEW");    
       intent.addCategory("android.intent.category.DEFAULT");    
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        Uri uri = Uri.fromFile(new File(filePath));       
      intent.setDataAndType(uri, "application/msword");    
       return intent;    
   }    
    public static Intent createPdfIntent(String filePath) {    
        Intent intent = new Intent("android.intent.action.VIEW");    
        intent.addCategory("android.intent.category.DEFAULT");    
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        Uri uri = Uri.fromFile(new File(filePath));    
        intent.setDataAndType(uri, "application/pdf");    
        return intent;    
    }    
    public static Intent createPowerPointIntent(String filePath) {    
        Intent intent = new Intent("android.intent.action.VIEW");    
        intent.addCategory("android.intent.category.DEFAULT");    
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        Uri uri = Uri.fromFile(new File(filePath));    
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");    
        return intent;    
    }  
    Mymul_Adapter adapter; 
    /**
     * Lists one directory level and rebinds a new adapter and new listeners on every call. A null
     * from listFiles, for a missing folder or a non-directory, gives an empty list. Any exception
     * is printed and swallowed.
     */
    public void loadFiles(String path){  
    	try {
    		fileNames = new ArrayList();  
            filePaths = new ArrayList();  
            File f = new File(path);  
            File[] files = f.listFiles();  
            if (files!=null) { 
                for (File file : files) {  
                    fileNames.add(file.getName());  
                    filePaths.add(file.getPath());
                }  
            }  
            ListView list=(ListView) findViewById(R.id.list);
            adapter=new Mymul_Adapter(this,fileNames);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 is the tapped row position, valid for filePaths because the lists are
					// parallel.
					String filePath = (String)filePaths.get(arg2);  
					File temp = new File(filePath);       
		            // The type is chosen from the last three characters of the name and is
		            // case-sensitive, so "guide.pdf" gives "pdf" while "GUIDE.PDF" and other
		            // endings open nothing.
		            if(temp.getName().substring(temp.getName().length()-3).equals("doc")){  
		                Intent intent = createWordIntent(filePath);    
		                startActivity(intent);  
		            }
		            else if(temp.getName().substring(temp.getName().length()-3).equals("pdf")){  
		                Intent intent = createPdfIntent(filePath);    
		                startActivity(intent);  
		            }  
		            else if(temp.getName().substring(temp.getName().length()-3).equals("ppt")){  
		                Intent intent = createPowerPointIntent(filePath);    
		                startActivity(intent);  
		            }  
				}
            });
			
			list.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Returning false lets the long press go on to build the context menu after
					// the position has been stored.
					selectedPosition = arg2;
					return false;
				}
            });
			list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("长按菜单");  
			        // Item id 0 is the value matched by case 0 in onContextItemSelected.
			        menu.add(0, 0, 0, "删除");  
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @Override    
    public boolean onContextItemSelected(MenuItem item) {    
        switch (item.getItemId()) {    
        case 0:  
        	// Only the file's name is used; the file to delete is rebuilt under the current user's
        	// folder.
        	String filePath = (String)filePaths.get(selectedPosition);
            File temp = new File(filePath);      
        	SharedPreferences spf = getSharedPreferences("info", MODE_PRIVATE); 	
        	String userName = spf.getString("userId", "0");
        	String userPath = rootPath+userName+"/";
        	File file = new File(userPath+temp.getName());
        	if(file.exists())
        		file.delete();
        	// Reloading keeps the rows and their positions in step with the folder after the
        	// delete.
        	loadFiles(userPath);
            break;    
        default:    
            break;    
        }    
        return super.onContextItemSelected(item);    
    }    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt can
		// only follow it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//定义标题 
		setContentView(R.layout.lcgx_ml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView Title = (TextView) findViewById(R.id.Titletext);
		Title.setText("下载的临床指南");

		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		MyApplication.getInstance().addActivity(this);
		
		MobclickAgent.onEvent(this, "CheckMyCenterEvent_Downedguide_id");
		
		SharedPreferences spf = getSharedPreferences("info", MODE_PRIVATE); 	
    	String userName = spf.getString("userId", "0");
    	String userPath = rootPath+userName+"/";
		loadFiles(userPath);
	}
	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause call is paired with the onResume call below to track each visible
		// session.
		MobclickAgent.onPause(XZDLinczn_mulActivity.this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(XZDLinczn_mulActivity.this);
	}
}
