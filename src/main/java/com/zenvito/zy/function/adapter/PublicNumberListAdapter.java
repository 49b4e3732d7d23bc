/*
 * Feeds an ExpandableListView from the grouped list that pinyinList holds: each group row shows
 * the string stored at that group's index, and each child row shows one member's name and a
 * picture fetched by the member's user id. Counts and items are read from pinyinList.getHashList()
 * on every call, so the adapter keeps no copy of its own. After the grouped list changes, the
 * adapter must be told so the list redraws. Pictures load through one shared ImageDownloader,
 * whose callback finds its target by tag in listView.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.gongzhongzh.utils.TPublicUsermember_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * The followed public accounts grouped by the initial of their names, in the groups that the
 * screen has built in pinyinList (one letter row, then its accounts).
 */
public class PublicNumberListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ExpandableListView listView;
	private AssortPinyinList2 pinyinList;
	/**
	 * One downloader serves every child row.
	 */
	private ImageDownloader imageDownloader = new ImageDownloader();

	public PublicNumberListAdapter(Context context, List members, ExpandableListView listView,
			AssortPinyinList2 pinyinList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.pinyinList = pinyinList;
	}

	public AssortPinyinList2 getPinyinList() {
		return pinyinList;
	}

	/**
	 * The element at (group, child) is cast to the member bean, so every group must hold only
	 * members.
	 */
	public TPublicUsermember_Bean getMemberAt(int groupPosition, int childPosition) {
		return (TPublicUsermember_Bean) pinyinList.getHashList().getInGroup(groupPosition, childPosition);
	}

	@Override
	public int getGroupCount() {
		return pinyinList.getHashList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pinyinList.getHashList().getGroup(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pinyinList.getHashList().getGroup(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getMemberAt(groupPosition, childPosition);
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its group: the first child of
	 * every group gets 0.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, so the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.item_friendslist_all_parent, null);
			// The letter rows take their own touches, so tapping one does not fold the group.
			convertView.setClickable(true);
		}
		((TextView) convertView.findViewById(R.id.friendslist_all_parent_text_firstChar))
				.setText((String) pinyinList.getHashList().get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group_child, null);
		}
		// The member is looked up again by position on each call, so a recycled row is refilled
		// with the current member.
		TPublicUsermember_Bean member = getMemberAt(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.item_group_child_text_name)).setText(member.getUserName());
		ImageView avatar = (ImageView) convertView.findViewById(R.id.item_group_child_avator);
		// The picture address carries the member's user id as its did value.
		String url = "http://images.example:8999/Docinfo!getShowDocImage?did=" + member.getUserId();
		// The default head is set first, so a recycled row does not keep the last member's picture
		// while the new one loads.
		avatar.setImageResource(R.drawable.zy_default_personal_head);
		// The address is the tag that the callback searches for, which ties a downloaded picture
		// to the row that currently shows that member.
		avatar.setTag(url);
		imageDownloader.loadImage(context, url, avatar, new ImageDownloader.OnImageDownload() {
			@Override
			public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
				// If the row has been recycled for another member, its tag has changed and no view
				// is found, so the late picture is dropped.
				ImageView view = (ImageView) listView.findViewWithTag(imageUrl);
				// A null bitmap means the download gave nothing, and the default head stays.
				if (view != null && bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}
}
