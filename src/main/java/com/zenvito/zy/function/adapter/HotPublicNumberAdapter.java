/*
 * Lists public accounts with a name and a round avatar, and loads each avatar over the network
 * through ImageDownloader2. getView first sets a default head image, then tags the avatar with its
 * image address, then starts the load. The callback finds the view by that tag in the shared
 * ListView, so a bitmap only lands on a row that still shows the same item. The beans list holds
 * HotPublicNumberBean elements, which are read through getBean.
 */
package com.zenvito.zy.function.adapter;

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
import com.zenvito.Http.ImageDownloader2.OnImageDownload;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.zy.data.HotPublicNumberBean;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class HotPublicNumberAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List beans;
	private ImageDownloader2 imageDownloader;
	/**
	 * The download callback searches this list for the row image that currently carries a given
	 * address tag, so it must be the list this adapter feeds.
	 */
	ListView listView;
	public HotPublicNumberAdapter(Context context,List beans,ListView listView){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.beans = beans;
		imageDownloader = new ImageDownloader2();
		this.listView = listView;
	}
	public HotPublicNumberBean getBean(int position)
	{
		return (HotPublicNumberBean)beans.get(position);
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.search_tpublicuserinfo_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView)convertView.findViewById(R.id.textView1);
			holder.avatar = (CircularImage)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		HotPublicNumberBean bean = (HotPublicNumberBean) beans.get(position);
		holder.nameText.setText(bean.getName());
		
		// Reset before loading, so a reused row does not keep the previous item's avatar while the
		// new one downloads.
		holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
		String imgUrl = "http://images.example:8999/Docinfo!getShowDocImage?did=" + bean.getId();
		holder.avatar.setTag(imgUrl);
		imageDownloader.loadImage(context, imgUrl, holder.avatar, new OnImageDownload() {
			@Override
			public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
				// If the row has been reused for another item, its tag has changed and
				// findViewWithTag returns null, so the late bitmap is dropped.
				ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

	/**
	 * 热门公众号列表的adapter的ViewHolder
	 */
	class ViewHolder {
		TextView nameText;       //公众号的名字
		CircularImage avatar;       //这个公共号的头像
	}
}
