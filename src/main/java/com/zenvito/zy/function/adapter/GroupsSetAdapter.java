/*
 * Shows a list of group beans as rows, and sets each row's text from the bean's group name. The
 * holder keeps the row's image and text views in the row tag, so a reused row skips the view
 * lookups. The image view is looked up but never set here.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 分组设置界面的适配器
 *
 */
public class GroupsSetAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Raw list. getView casts each element to GT_fenz_Bean, so an element of any other type throws
	 * ClassCastException when its row is drawn.
	 */
	private List items;
	public GroupsSetAdapter(Context context, List items){
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// views are cached. Otherwise the holder stored in the tag is reused.
		if (convertView== null){
			convertView = inflater.inflate(R.layout.adapter_groups_set, null);
			holder = new HolderView();
			holder.image = (ImageView)convertView.findViewById(R.id.adapter_groups_set_img);
			holder.text = (TextView)convertView.findViewById(R.id.adapter_groups_set_text);
			convertView.setTag(holder);	
		}else {
			holder = (HolderView)convertView.getTag();
		}
		GT_fenz_Bean bean = (GT_fenz_Bean) items.get(position);
		holder.text.setText(bean.getGroupName());
		return convertView;
	}

	/**
	 * 分组设置的adapter的ViewHolder
	 */
	class HolderView {
		ImageView image;    //图片
		TextView text;      //文本
	}

}
