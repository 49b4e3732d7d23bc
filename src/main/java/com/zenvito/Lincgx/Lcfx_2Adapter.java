/*
 * Adapts a raw list of Lcfx to rows of one inflated layout whose text view shows each item's
 * title. A row view passed back by the list is reused instead of inflated again.
 */
package com.zenvito.Lincgx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

/** Rows of shared clinical documents, by file name. */
public class Lcfx_2Adapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself, not a copy, so changes made to it show after notifyDataSetChanged.
	 */
	public ArrayList items;

	public Lcfx_2Adapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position serves as the id, so ids are not stable when items move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);
		}
		// Each element must be an Lcfx; any other type throws ClassCastException here.
		Lcfx item = (Lcfx) items.get(position);
		((TextView) convertView.findViewById(R.id.adapter_directory_init_text)).setText(item.getTitle());
		return convertView;
	}
}
