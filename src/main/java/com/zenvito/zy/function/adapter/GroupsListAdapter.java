/*
 * Lists friend groups as rows, each showing the group's name. Row views are reused through a
 * HolderView kept as the row tag.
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

public class GroupsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Must hold GT_fenz_Bean elements; getView casts each one to read its group name.
	 */
	private List groups;

	public GroupsListAdapter(Context context, List groups) {

		inflater = LayoutInflater.from(context);

		// 组列表
		this.groups = groups;
	}

	@Override
	public int getCount() {

		return groups.size();
	}

	public Object getItem(int position) {

		return groups.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder = null;

		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.adapter_groups_list, null);

			holder = new HolderView();

			// 选中标记图标
			holder.imageView = (ImageView)convertView.findViewById(R.id.adapter_groups_list_img);

			// 显示名称
			holder.nameText = (TextView)convertView.findViewById(R.id.adapter_groupd_list_text);

			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries its holder, so no view lookup is repeated.
			holder = (HolderView)convertView.getTag();
		}

		// 显示名称
		holder.nameText.setText(((GT_fenz_Bean)groups.get(position)).getGroupName());

		return convertView;
	}

	class HolderView{

		// 选中标记图标
		ImageView imageView;

		// 显示名称
		TextView nameText;

	}
	
	
}
