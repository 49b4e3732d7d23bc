package com.zenvito.goutong.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

/**
 * Lists friends as rows of an avatar plus text. Avatars are loaded either on the spot or through
 * imageLoader, depending on syncLoad.
 */
public class MyAdapter extends BaseAdapter {
	
	private ArrayList friends = new ArrayList();
	private Context context;
	private boolean syncLoad; // 为true时同步加载图片，否则异步加载
	private ImageLoader imageLoader;

	public MyAdapter(Context context, ArrayList friends) {
		this.context = context;
		this.friends = friends;
		imageLoader = new ImageLoader();
	}
	
	@Override
	public int getCount() {
	
		// the count is that of the list given to the constructor.
		return friends.size();
	}
	
	@Override
	public Object getItem(int position) {
	
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("MyAdapter", "position=" + position + ",convertView=" + convertView);
		ViewHolder viewHolder;
		// Rows are inflated once and then recycled. Storing the holder as the tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			TextView nameView;
			ImageView imageView;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goutong_searchfriend_listitem, null);

			viewHolder = new ViewHolder();
			imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			nameView = (TextView) convertView
					.findViewById(R.id.text_view_name);
			viewHolder.imageView = imageView;
			viewHolder.nameView = nameView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The text is nickname, four spaces, location, a newline, then the signature, e.g. "nick
		// city\nsign".
		String friend = ((GT_FriendList_Bean) friends.get(position)).getNickname() + "    "
				+ ((GT_FriendList_Bean) friends.get(position)).getLocation() + "\n"
				+ ((GT_FriendList_Bean) friends.get(position)).getSign();
		String imgURL = "http://www.app-server.example:8999/Docinfo!getShowDocImage?did="
				+ ((GT_FriendList_Bean) friends.get(position)).getDocId();

		if (!syncLoad) {
			imageLoader.displayImage(imgURL, this, viewHolder);
		} else {

			// This runs on the thread that builds the row. A null bitmap falls back to the app
			// icon.
			Bitmap bitmap = imageLoader.getBitmap(imgURL);
			if (bitmap != null) {
				// and bind it to the imageView
				viewHolder.imageView.setImageBitmap(bitmap);
			} else {
				// no picture downloaded
				viewHolder.imageView
						.setImageResource(R.drawable.icon);
			}
		}

		viewHolder.nameView.setText(friend);

		return convertView;
	}

	/**
	 * Caches one row's views. It is stored as the row's tag and reused when the row is recycled.
	 */
	static class ViewHolder {
		TextView nameView;
		ImageView imageView;
	}
}
