/*
 * Shows friend rows, each with a default avatar, a nickname-and-sign line, a location line and a
 * checkbox, and remembers which rows are ticked. getView builds each row from the
 * GT_FriendList_Bean at that position and gives its checkbox a CheckedChangeListener bound to that
 * position. The listener and getView share checkedPositions, where a key being present means that
 * row is checked.
 */
package com.zenvito.goutong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.adapter.ImageLoader_allfre;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckboxAdapter extends BaseAdapter
{
	Context context;
	ArrayList items;
	/**
	 * Keys are Integer positions and values are Boolean true. Unchecked positions are removed
	 * rather than stored as false, so test for the key being present, not for its value.
	 */
	public HashMap checkedPositions = new HashMap();
	/**
	 * One holder serves every row. Each getView call overwrites its fields, so they only point at
	 * the most recently built row.
	 */
	private ViewHolder holder;
	private boolean editMode = false;
	private ImageLoader_allfre imageLoader;

	public CheckboxAdapter(Context contextt, ArrayList itemss) {
		try {
			context = contextt;
			items = itemss;
			holder = new ViewHolder(this);
			imageLoader = new ImageLoader_allfre();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setEditMode(boolean mode) {
		editMode = mode;
	}

	public int getCount(){
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call, so the recycled convertView passed in is not
		// reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
		holder.friendImage = (ImageView) convertView.findViewById(R.id.friend_image);
		String DocID = "" + ((GT_FriendList_Bean)items.get(position)).getDocId();
		try {
			holder.friendImage.setImageResource(R.drawable.friend_head_zhaopin);
			holder.username = (TextView) convertView.findViewById(R.id.friend_username);
			// Five spaces separate the nickname from the sign.
			holder.username.setText(((GT_FriendList_Bean)items.get(position)).getNickname()+"     "+((GT_FriendList_Bean)items.get(position)).getSign());
			holder.detailText = (TextView) convertView.findViewById(R.id.textView1);
			holder.detailText.setText(((GT_FriendList_Bean)items.get(position)).getLocation());

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.selected);
			
			// The listener is attached before setChecked, so restoring the state fires it once and
			// writes the same state back into checkedPositions.
			holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
			holder.checkBox.setChecked(checkedPositions.get(position) != null);

		} catch (Exception ex) {
		}
		return convertView;
	}

	static class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener
	{
		final com.zenvito.goutong.utils.CheckboxAdapter adapter;

		CheckedChangeListener(com.zenvito.goutong.utils.CheckboxAdapter checkboxadapter, int i)
		{
			adapter = checkboxadapter;
			position = i;
		}
	
		private final int position;

		public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
		{
			// Checking stores position→true, and unchecking removes the key, so the map only ever
			// holds ticked rows.
			if (flag)
			{
				adapter.checkedPositions.put(java.lang.Integer.valueOf(position), java.lang.Boolean.valueOf(flag));
				return;
			} else
			{
				adapter.checkedPositions.remove(java.lang.Integer.valueOf(position));
				return;
			}
		}
	}

	public static class ViewHolder
	{

		final com.zenvito.goutong.utils.CheckboxAdapter adapter;

		public ViewHolder(CheckboxAdapter checkboxadapter)
		{
			adapter = checkboxadapter;
		}

		public ImageView friendImage;
		public TextView username;
		public TextView detailText;
		public CheckBox checkBox;
	}
}
