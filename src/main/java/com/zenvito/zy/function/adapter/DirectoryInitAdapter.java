/*
 * Lists Directory_Bean items as single text rows, each showing the item's name. The row's TextView
 * itself is kept as the view tag, so recycled rows skip findViewById.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.zy.data.Directory_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 目录适配器
 *
 */

public class DirectoryInitAdapter extends BaseAdapter{

	// 上下文
	private Context context;

	// 数据
	private List items;

	/**
	 * items must hold Directory_Bean elements, because getView casts each one.
	 */
	public DirectoryInitAdapter(Context context, List items) {

		this.context = context;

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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView view = null;

		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);

			view = (TextView)convertView.findViewById(R.id.adapter_directory_init_text);

			// The tag is the TextView itself rather than a holder object, and the else branch
			// relies on that.
			convertView.setTag(view);
		}
		else
		{
			view = (TextView)convertView.getTag();
		}

		Directory_Bean item = (Directory_Bean)items.get(position);

		view.setText(item.getName());

		return convertView;
	}




}
