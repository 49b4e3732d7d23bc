/*
 * Supplies a ListView with one row per GT_SearchFriend_Bean, putting name, title and description
 * into a single text view and asking ImageLoader_search to fill the avatar. getView recycles rows
 * through a ViewHolder kept in each row's tag, so findViewById runs only when a row is first
 * inflated. One loader instance serves every row of this adapter.
 */
package com.zenvito.goutong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * Rows of doctors found by a friend search or listed as group members: name, account and
 * signature, with the avatar fetched by ImageLoader_search.
 */
public class zhaohaoyou_Adapter extends BaseAdapter {
	private final Context context;
	private final List friends;
	private final ImageLoader_search imageLoader = new ImageLoader_search();

	public zhaohaoyou_Adapter(Context context, List friends) {
		this.context = context;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goutong_searchfriend_listitem, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.text_view_name);
			holder.avatarView = (ImageView) view.findViewById(R.id.imageView1);
			// The holder is stored on the row so that a recycled row passed back as view can be
			// read with getTag.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		GT_SearchFriend_Bean friend = (GT_SearchFriend_Bean) friends.get(position);
		// Null fields become empty strings. For example, a doctor with no title shows the name
		// followed by four spaces, with the description on the next line.
		holder.nameView.setText((friend.getName() == null ? "" : friend.getName()) + "    " + (friend.getTitle() == null ? "" : friend.getTitle()) + "\n"
				+ (friend.getDescription() == null ? "" : friend.getDescription()));
		// The avatar request is keyed by the friend's user id, and this adapter and this row's
		// holder are passed along with it.
		imageLoader.displayImage("http://www.server.example:8999/Docinfo!getShowDocImage?did=" + friend.getUserId(), this, holder);
		return view;
	}

	/**
	 * Static, so it holds no reference to the adapter; avatarView is public and can be reached
	 * from outside this class.
	 */
	public static class ViewHolder {
		public ImageView avatarView;
		TextView nameView;
	}
}
