/*
 * List adapter that shows each item's title, date and a locally stored image, all read from the
 * tagged "news" string in each HashMap of items. Rows are reused through a ClassView holder kept
 * in the view's tag.
 */
package com.zenvito.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GxNews_Adapter extends BaseAdapter {
	protected ArrayList items;
	private Context context;
	private String imageDir;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView classView=null;
        if (convertView == null) {
            // Inflates with context when it is set, otherwise with the parent's context.
            convertView = LayoutInflater.from(this.context != null ? this.context : parent.getContext()).inflate(R.layout.h1225_mynewsitem, null);
            classView = new ClassView(); 
            classView.titleView = (TextView) convertView.findViewById(R.id.textView1);
            classView.imageView = (ImageView) convertView.findViewById(R.id.myimageview1);
            classView.dateView = (TextView) convertView.findViewById(R.id.textView2);
            convertView.setTag(classView);
        } else {
            classView = (ClassView) convertView.getTag();
        }
        String item=(String) ((HashMap) items.get(position)).get("news");
        String title=item.substring((item.indexOf("<subject>") + 9), item.indexOf("</subject>"));
        String date=item.substring((item.indexOf("<updatedate>") + 12), item.indexOf("</updatedate>"));
        // The image file name is whatever follows the first "image/" in the string, up to
        // "</imageurl>"; for example …/image/a.jpg gives a.jpg, which is then looked up under
        // imageDir.
        String imageUrl=item.substring((item.indexOf("image/")+6), item.indexOf("</imageurl>"));
        
        classView.titleView.setText(title);
        classView.dateView.setText(date);
        
        Bitmap bit;
        String filename=imageDir+imageUrl;
		try {
			 // decodeFile returns null for a missing or unreadable file, which clears the image;
			 // an out-of-memory error leaves the recycled row's old image in place.
			 bit= BitmapFactory.decodeFile(filename);

	        classView.imageView.setImageBitmap(bit);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        return convertView;
	}
   
	/**
	 * View holder kept in each row's tag so findViewById runs only when a row is first inflated.
	 */
	static class ClassView {
		TextView titleView;
		TextView dateView;
		ImageView imageView;
		}
	}
