/*
 * Shows each Images_Bean URL in a RemoteImageView1 and reuses rows through a ViewH stored in the
 * view's tag. zy_default_posting is set as the default image before the URL on every call,
 * recycled rows included.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhuanyeban.yaya.R;

import csy.asyncdownpicdemo.RemoteImageView1;

import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private Context context;
	private List images;
	ImageAdapter.ViewH holder;
	
	public ImageAdapter(Context context, List images)
	{
		this.context = context;
		this.images = images;
		this.holder = new ViewH();
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		// The holder made in the constructor is dropped here; each branch sets it, new for an
		// inflated row or from the tag for a recycled one.
		holder = null;
		if(convertView ==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_grida, null);
			holder = new ViewH();
			holder.image = (RemoteImageView1) convertView.findViewById(R.id.remote_image_view);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewH) convertView.getTag();
		}
		
		String path = ((Images_Bean)images.get(position)).getUrl();
		holder.image.setDefaultImage(R.drawable.zy_default_posting);
		holder.image.setImageUrl(path);

		return convertView;
	}

	public class ViewH
	{
		public RemoteImageView1 image;
	}
	
}
