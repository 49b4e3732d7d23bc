/*
 * Shows each MyDisscussedPostBean as a row with the post's subject, the discussion time and the
 * discussion text, reusing rows through a view holder.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.List;

public class Adapter_MyDisscussedPostList extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List posts;

	public Adapter_MyDisscussedPostList(Context context, List posts) {
		this.context = context;
		this.posts = posts;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, and an empty list shows no placeholder row.
		return this.posts.size();
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are the row position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Adapter_MyDisscussedPostList.ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_mydiscussedpostlist_listview, null);
			holder = new Adapter_MyDisscussedPostList.ViewHolder();
			holder.postContentText = ((TextView) convertView.findViewById(R.id.item_mydiscussedpostlist_listview_text_postcontent));
			holder.discussTimeText = ((TextView) convertView.findViewById(R.id.item_mydiscussedpostlist_listview_text_discusstime));
			holder.discussContentText = ((TextView) convertView.findViewById(R.id.item_mydiscussedpostlist_listview_text_discusscontent));

			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = ((Adapter_MyDisscussedPostList.ViewHolder) convertView.getTag());
		}
		// Each element must be a MyDisscussedPostBean, or this cast fails.
		holder.postContentText.setText(((MyDisscussedPostBean) this.posts.get(position)).getSubject());
		holder.discussTimeText.setText(((MyDisscussedPostBean) this.posts.get(position)).getCreateTime());
		holder.discussContentText.setText(((MyDisscussedPostBean) this.posts.get(position)).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView postContentText;
		TextView discussTimeText;
		TextView discussContentText;
	}
}
