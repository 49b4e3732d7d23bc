/*
 * Lists friend groups as rows for choosing a group to move a friend into. The row whose group id
 * equals the id given at construction shows a check icon. getView hides the icon on every row,
 * shows it only for the matching group, and records that row's position for getSelectedPosition.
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

public class FriendMoveGroupingAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List groups;

	/**
	 * Compared against each GT_fenz_Bean's getGroupId to decide which row is marked.
	 */
	private int currentGroupId;

	/**
	 * Stays -1 until getView has drawn the matching row. If no group matches, or that row has not
	 * been drawn yet, it remains -1.
	 */
	private int selectedPosition = -1;

	public FriendMoveGroupingAdapter(Context context, List groups, int currentGroupId) {

		inflater = LayoutInflater.from(context);

		this.groups = groups;

		this.currentGroupId = currentGroupId;
	}

	/**
	 * Only meaningful after the list has rendered the matching row.
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {

		return groups.size();
	}

	@Override
	public Object getItem(int position) {

		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder = null;

		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.adapter_friend_move_grouping, null);

			holder = new HolderView();

			holder.nameText = (TextView)convertView.findViewById(R.id.adapter_friend_move_grouping_text);

			// 选中标记图标
			holder.checkImage = (ImageView)convertView.findViewById(R.id.adapter_friend_move_grouping_img);

			convertView.setTag(holder);
		}
		else
		{
			holder = (HolderView)convertView.getTag();
		}

		// 设置选中标记图标 的id
		holder.checkImage.setId(position);

		// Hidden first so that a recycled row which showed the mark for another group is cleared.
		holder.checkImage.setVisibility(android .view.View.GONE);

		GT_fenz_Bean bean = (GT_fenz_Bean)groups.get(position);

		holder.nameText.setText(bean.getGroupName());

		int groupId = bean.getGroupId();

		if(groupId == currentGroupId)
		{
			// Set as a side effect of drawing, so the value tracks the last time the matching row
			// was bound.
			selectedPosition = position;

			holder.checkImage.setVisibility(android .view.View.VISIBLE);
		}

		return convertView;
	}

	class HolderView{

		// 显示名称
		TextView nameText;

		// 选中标记图标
		ImageView checkImage;
	}


}
