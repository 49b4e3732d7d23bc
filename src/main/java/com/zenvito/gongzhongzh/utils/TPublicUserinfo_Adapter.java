/*
 * Feeds a ListView with rows showing a user name and a round avatar, one row per
 * TPublicUserinfo_Bean in the list given to the constructor. getView reuses rows through a
 * ClassView holder kept in each row's tag and sets the name at once. It then starts an
 * asynchronous avatar download. The callback finds the row again by searching the ListView for the
 * URL tag, because the row may have been recycled before the download ends.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader2;
import com.zenvito.diary.widget.CircularImage;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class TPublicUserinfo_Adapter extends BaseAdapter{
	
	/**
	 * Searched by tag in the download callback to find the image view that still shows that URL.
	 */
	ListView listView;
	private Context context;
	private ArrayList userInfos;
	private ImageDownloader2 imageDownloader;
	
	@SuppressWarnings("unused")
	private static class ClassView{
		TextView textView;	
		CircularImage imageView;
	}
	
	public TPublicUserinfo_Adapter(Context context, ArrayList userInfos,ListView listView) {
		this.context = context;
		this.userInfos = userInfos;
		this.listView = listView;
		imageDownloader = new ImageDownloader2();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return userInfos == null ? 0 : userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView cv = null;
		// Only a new row is inflated and gets its child views cached; a recycled row brings its
		// holder back through the tag.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_tpublicuserinfo_item, null);
			cv = new ClassView();
			
			cv.textView = (TextView) convertView.findViewById(R.id.textView1);
			cv.imageView = (CircularImage) convertView.findViewById(R.id.imageView1);
			
			convertView.setTag(cv);
		}	else {
			cv = (ClassView) convertView.getTag();
		}
		
		String userName = ((TPublicUserinfo_Bean)userInfos.get(position)).getUserName();
		cv.textView.setText(userName);

		int iid = ((TPublicUserinfo_Bean)userInfos.get(position)).getUserId() ;
		// The URL is built from the user id, so id 42 ends in did=42. The same string becomes the
		// tag the callback searches for.
		String imageUrl = "http://www.server.example:8999/Docinfo!getShowDocImage?did="+iid;
		
		// show the default head until the download finishes; the tag lets the callback find the row
		cv.imageView.setImageResource(R.drawable.zy_default_personal_head);
		cv.imageView.setTag(imageUrl);
		imageDownloader.loadImage(context,imageUrl , cv.imageView, new ImageDownloader2.OnImageDownload() {
			@Override
			public void onImageDownloaded(Bitmap bitmap, String url) {
				// If the row was recycled for another user meanwhile, its tag now holds a
				// different URL. No view then matches, and the late bitmap is dropped while the
				// row keeps its own image.
				ImageView imageV = (ImageView) listView.findViewWithTag(url);
				if (imageV!=null&&bitmap!=null) {
					imageV.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

}
