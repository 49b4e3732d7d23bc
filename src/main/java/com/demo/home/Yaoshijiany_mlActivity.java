/*
 * Browses the "yaya" folder on external storage. Tapping a folder reloads the list in place, and
 * tapping a doc, pdf or ppt file opens it in an outside viewer. Below the root, two navigation
 * rows come first: position 0 points back to rootPath and position 1 to the parent folder, so the
 * folder's own entries start at position 2. Names and paths sit in parallel lists. A long press
 * stores the position, and the context menu's delete removes a file of that name directly under
 * rootPath, then returns to the root.
 */
package com.demo.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Yaoshijiany_mlActivity extends Activity{
	private List fileNames = null;  
    List filePaths = null;  
    /**
     * loadFiles compares its argument with this exact string to decide whether to add the two
     * navigation rows, so the trailing slash is part of the test.
     */
    String rootPath = Environment.getExternalStorageDirectory() + "/yaya/"; 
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
     * Rebuilds both lists, the adapter and all listeners on each call. Any exception is printed
     * and swallowed, so a failed listing leaves whatever was built.
     */
    public void loadFiles(String path){  
    	try {
    		fileNames = new ArrayList();  
            filePaths = new ArrayList();  
            File f = new File(path);  
            File[] files = f.listFiles();  
            // For example, loading "<external>/yaya/a" adds the two rows, while loading rootPath
            // itself adds none.
            if(!path.equals(rootPath)){  
            	fileNames.add("返回上一层目录");
                // Position 0 maps to rootPath, which is a directory, so tapping it reloads the
                // root.
                filePaths.add(rootPath);  
                fileNames.add("\u6769\u65bf\u6d16\u6d93\u5a41\u7af4\u705e\u509c\u6d30\u8930?");
                // Position 1 maps to the parent of the current path, giving a one-step move up.
                filePaths.add(f.getParent());  
            }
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
					String filePath = (String)filePaths.get(arg2);  
		            File temp = new File(filePath);  
		            // Directories, including the two navigation rows, reload the list instead of
		            // launching a viewer.
		            if(temp.isDirectory()){
		                loadFiles(filePath);
		                return;
		            }
		            // Takes everything after the last dot, so "a.b.pdf" gives "pdf". A name with no
		            // dot is compared whole, since lastIndexOf returns -1 and the substring starts at 0.
		            if(temp.getName().substring(temp.getName().lastIndexOf(".")+1).equals("doc")){  
		                Intent intent = createWordIntent(filePath);    
		                // A missing viewer app is only logged, so tapping an unsupported file
		                // leaves the screen as it is.
		                try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
		            }
		            else if(temp.getName().substring(temp.getName().lastIndexOf(".")+1).equals("pdf")){  
		                Intent intent = createPdfIntent(filePath);    
		                try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
		            }  
		            else if(temp.getName().substring(temp.getName().lastIndexOf(".")+1).equals("ppt")){  
		                Intent intent = createPowerPointIntent(filePath);    
		                try { startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
		            }  
				}
            });
			
			list.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					selectedPosition = arg2;
					return false;
				}
            });
			list.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("长按菜单");  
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
        	// Only the name of the selected entry is used; the file deleted is rootPath plus that
        	// name, whatever folder is being shown.
        	String filePath = (String)filePaths.get(selectedPosition);
            File temp = new File(filePath);      
        	File file = new File(rootPath+temp.getName());
        	if(file.exists())
        		file.delete();
        	// Listing jumps back to the root after any delete, so the positions match the new
        	// rows.
        	loadFiles(rootPath);
            break;    
        default:
            break;    
        }    
        return super.onContextItemSelected(item);    
    }    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView for the custom title layout to
		// apply.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//定义标题 
		setContentView(R.layout.lcgx_ml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title4);
		TextView Title = (TextView) findViewById(R.id.Titletext);
		Title.setText("我的专业建议");

		MyApplication.getInstance().addActivity(this);
		
		// Starting at rootPath means the first listing has no navigation rows.
		loadFiles(rootPath);
	}
}
