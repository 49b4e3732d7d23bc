/*
 * Binds a list of MeetingMenuExamBean items to rows showing a title and an image. Row views are
 * recycled through a ViewHolder kept in the view's tag. Images are loaded asynchronously by
 * ImageDownloader, and the callback finds the target ImageView in the ListView by its URL tag, so
 * a recycled row now tagged with another URL does not receive the old bitmap.
 */
package com.zenvito.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.Http.ImageDownloader.OnImageDownload;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class MeetingMenuExamAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Raw list; getView casts each element to MeetingMenuExamBean.
	 */
	private List items;
	private LayoutInflater inflater;
	private ImageDownloader imageDownloader;
	/**
	 * Used only to find a row's ImageView by tag when its download completes.
	 */
	ListView listView;
	public MeetingMenuExamAdapter(Context context, List items,ListView listView) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.listView = listView;
		imageDownloader = new ImageDownloader();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A layout is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_popup_menu_meeting,
					null); 
			holder.icon = (ImageView) convertView.findViewById(R.id.adapter_popup_menu_meeting_image);
			holder.title = (TextView) convertView.findViewById(R.id.adapter_popup_menu_meeting_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(((MeetingMenuExamBean) items.get(position))
				.getTitle());
		// The URL tag must be set before loading, since the callback looks the view up by this
		// value.
		holder.icon.setTag(((MeetingMenuExamBean) items.get(position)).getImageUrl());
		//载入图像资源
			imageDownloader.loadImage(context, ((MeetingMenuExamBean) items.get(position)).getImageUrl(), holder.icon,new OnImageDownload() {
				@Override
				public void onImageDownloaded(Bitmap bitmap, String url) {
					// Null when no visible row carries this URL any more, for example after the
					// row scrolled away and was rebound; a null view or bitmap is skipped.
					ImageView image = (ImageView) listView.findViewWithTag(url);
					if(image!=null&&bitmap!=null)
						image.setImageBitmap(bitmap);
				}
			});
	
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
