/*
 * Screen for composing a friends-circle post with a grid of chosen photos. Tapping the grid cell
 * whose position equals the item count opens a dialog to pick from the gallery (request 0) or take
 * a photo (request 1). onActivityResult decodes the result into a Griditem, appends it and
 * refreshes the adapter, which shares the griditems list.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Sharefriend_addshare extends Activity{ 
	private GridView gridView;
	private Button sendButton,cancelButton;
	private TextView titleText;
	/**
	 * The same list is given to the adapter, so adding here followed by notifyDataSetChanged
	 * updates the grid.
	 */
	ArrayList<Griditem> griditems = new ArrayList<Griditem>();//要显示的项目
	private GridViewAdapter gridAdapter;//适配器主体
	private Bitmap bitmap;
	private byte[] buff;
	Griditem currentItem = new Griditem();//item
	  @Override  
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);  
		  
		    if (requestCode == 0) {
		      	try{
		      		// The gallery returns a content URI, and the DATA column of the media store
		      		// gives the file path to open.
		      		Uri originalUri = data.getData();        //获得图片的uri 
		      		String[] proj = {MediaStore.Images.Media.DATA};
		      		//好像是android多媒体数据库的封装接口，具体的看Android文档 
		      		Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null); 
		      		String path;
		      		try {
		      		//将光标移至开头 ，这个很重要，不小心很容易引起越界
		      		cursor.moveToFirst();
		      		//根据索引值获取图片路径
		      		path = cursor.getString(cursor.getColumnIndex(proj[0]));
		      		} finally {
		      		// The cursor is closed even if reading the path throws.
		      		cursor.close();
		      		}
		      		Bitmap photoBitmap = null;
		      		currentItem = new Griditem();
		      	    FileInputStream fis = null;
		      	    try {
		      	    	fis = new FileInputStream(path);
		      	    	BitmapFactory.Options options=new BitmapFactory.Options();
		     	        // inSampleSize 4 keeps every fourth pixel in each direction and RGB_565
		     	        // uses 2 bytes per pixel, so a 3264x2448 photo decodes to 816x612, about 1
		     	        // MB instead of about 32 MB at full size in ARGB_8888.
		     	        options.inTempStorage = new byte[100 * 1024];
		     	        options.inPreferredConfig = Bitmap.Config.RGB_565;
		     	        options.inPurgeable = true;
		     	        options.inSampleSize =4;
		     	        options.inInputShareable = true;
		      	    	photoBitmap = BitmapFactory.decodeStream(fis,null,options);
		      	    	currentItem.setBitmap(photoBitmap);
		         		}
		         		catch(Exception e){
		         			e.printStackTrace();
			        		}	
		         		finally {
		         			if (fis != null) {
		         				// A close failure is ignored because the bitmap has already been
		         				// decoded.
		         				try { fis.close(); } catch (IOException ex) { }
		         			}
		         		}
		      		// Added only when decoding produced a bitmap.
		      		if (photoBitmap != null) {
		      		griditems.add(currentItem);
		      		gridAdapter.notifyDataSetChanged();
		      		}
		         }catch(Exception e){
		        	 	e.printStackTrace();
		         }
		    }
		    else if (requestCode == 1){
		    try {
		       	// Without an output URI the camera returns only a small bitmap in the "data"
		       	// extra.
		       	Bundle extras = data.getExtras();
		       	bitmap = null;
				bitmap = (Bitmap)extras.get("data");
				//以下是取得图片的方法
		      	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		      	//将Bitmap压缩成JPEG编码，质量为100%存储
		      	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		      	// The full-quality JPEG bytes are kept in buff alongside the bitmap.
		      	buff = baos.toByteArray();  
		       	}catch(Exception e){
		       		e.printStackTrace();
		       		return;
		       		}
		    // Added only when the extra was read.
		    currentItem = new Griditem();
		    currentItem.setBitmap(bitmap);
		    griditems.add(currentItem);
		    gridAdapter.notifyDataSetChanged();
		    }
		    }
	
	
	  @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.sharefriend_addshare);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title1);
			MyApplication.getInstance().addActivity(this);
			
	    	//找到主要的GridView；
			gridView=(GridView) findViewById(R.id.gridView1);
			//设定title
			sendButton = (Button)findViewById(R.id.imageButton_help);
	    	sendButton.setBackgroundResource(R.drawable.share_send);
	    	sendButton.setText("发送");
	    	cancelButton = (Button)findViewById(R.id.imageButton_back);
	    	cancelButton.setBackgroundResource(R.drawable.share_close);
	    	cancelButton.setText("取消");
	    	cancelButton.setOnClickListener(new View.OnClickListener(){
	    		public void onClick(View v){
	    			Sharefriend_addshare.this.finish();
	    		}
	    	});
			titleText = (TextView)findViewById(R.id.Titletext);
			titleText.setText("我的圈子");
	    	//设定适配器
	    	gridAdapter = new GridViewAdapter(this,griditems);
	    	
	    	gridView.setAdapter(gridAdapter);

	    	//设定GridView选择事件
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView parent, View v, int position, long id){
					// Only the cell just past the last photo opens the picker, and taps on
					// existing photos do nothing.
					if (position==griditems.size()) {
				    	final CharSequence[] ss={"相册", "拍照"};
				    	new AlertDialog.Builder(Sharefriend_addshare.this) .setTitle("选择照片")
				    	.setItems(ss, new DialogInterface.OnClickListener() {
				    	 public void onClick(DialogInterface dialog, int which) {
				    		 // Index 1 is the second choice, "拍照", which opens the camera; any
				    		 // other index opens the gallery.
				    		 if (which == 1) {
				    			 // ---starts a new photo capture event---
				    			Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					    		Sharefriend_addshare.this.startActivityForResult(camIntent, 1);  
				    		 }else{
				    			 Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				    			 intent.addCategory(Intent.CATEGORY_OPENABLE);
				    			 // The picker is limited to JPEG images.
				    			 intent.setType("image/jpeg");
				    			 Sharefriend_addshare.this.startActivityForResult(intent, 0);
				    		 }
				    	}}) .create().show();
		    		}
				}});
			
			
	    }
	}
