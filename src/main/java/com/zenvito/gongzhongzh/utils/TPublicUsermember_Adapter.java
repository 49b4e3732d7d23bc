/*
 * Shows members as rows with a name and a round picture, one row per TPublicUsermember_Bean in the
 * public members list. Rows are recycled through a ClassView holder stored in the row's tag. The
 * picture is the Bitmap that MyApplication.d returns for the user id's decimal text, or a default
 * icon when that is null.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.diary.widget.CircularImage;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class TPublicUsermember_Adapter extends 

BaseAdapter{
	public ArrayList members;
	private Context context;

	@SuppressWarnings("unused")
	private static class ClassView{
		TextView textView;
		CircularImage imageView;
	}

	public TPublicUsermember_Adapter(Context context, ArrayList members) {
		super();
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Any exception here, such as a null list, gives zero rows.
		try {
			count = members.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView cv = null;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tpublicusermember_item, null);
			cv = new ClassView();
			
			cv.textView = (TextView) convertView.findViewById(R.id.textView1);
			cv.imageView = (CircularImage) convertView.findViewById(R.id.imageView1);
			
			convertView.setTag(cv);
		}	else {
			cv = (ClassView) convertView.getTag();
		}
		
		String userName = ((TPublicUsermember_Bean)members.get(position)).getUserName();
		
		// break long names onto a second line after 8 characters
		try {
			// A name longer than 8 characters is split, so "abcdefghij" shows as "abcdefgh" with
			// "ij" on a second line. A null name throws, the exception is caught, and the name
			// stays null.
			if (userName.length()>8) {
				userName = userName.substring(0, 8)+"\n"+userName.substring(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cv.textView.setText(userName);
		
		// The key is the id as a string, so user 42 looks up "42". A recycled row always has its
		// image replaced, either with this bitmap or with the default.
		Bitmap bitmap = MyApplication.d(""+((TPublicUsermember_Bean)members.get(position)).getUserId());
		if (bitmap==null) {
			cv.imageView.setImageResource(R.drawable.gt_mymessage_item_geren);
		}
		else
			cv.imageView.setImageBitmap(bitmap);
		return convertView;
	}

}
