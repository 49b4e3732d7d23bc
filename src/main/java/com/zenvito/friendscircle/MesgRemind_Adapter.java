/*
 * Binds reminder beans to list rows and pairs each reminder with an entry from a second list of
 * shared posts. getView inflates a row or reuses one, then fills the name, text, time and avatar
 * according to the reminder's action. It then searches the post list for the post the reminder
 * refers to and shows either that post's first image or its shortened nickname. Both lists come
 * from the constructor and are read again on every getView call. items must hold MesgReming_Bean
 * objects and friends must hold ShareFriend objects, or the casts fail.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.Http.Time;
import com.zhuanyeban.yaya.R;

import csy.asyncdownpicdemo.RemoteImageView1;

import java.util.ArrayList;

public class MesgRemind_Adapter extends BaseAdapter {
	private Context context;// 运行上下文
	/**
	 * Reminder beans. The constructor stores the caller's list reference, so getCount and getItem
	 * always reflect that list's current contents.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Shared posts that getView searches by id to find the image or text a reminder points to.
	 */
	private ArrayList friends = new ArrayList();

	// 实例化一个适配器
	public MesgRemind_Adapter(Context context, ArrayList list,ArrayList fs) {
		this.context = context;
		this.items = list;
		this.friends = fs;
	}

	// 获取条目的个数
	public int getCount() {
		return items.size();
	}

	// 获取指定位置的条目
	public Object getItem(int position) {
		return items.get(position);
	}

	// 条目ID，固定为0
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView listItemView = null;
		// A new row looks up its child views once and stores them in a ClassView tag. A recycled
		// convertView reuses that holder. Because rows are reused, every branch below sets each
		// view's text and visibility explicitly; otherwise values from the previously shown
		// reminder would remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mesgremind_item, null);
			listItemView = new ClassView();
			listItemView.nameView = (TextView) convertView
					.findViewById(R.id.textView1);
			listItemView.timeView = (TextView) convertView
					.findViewById(R.id.textView3);
			listItemView.contentView = (TextView) convertView
					.findViewById(R.id.textView2);
			listItemView.avatarView = (RemoteImageView1) convertView
					.findViewById(R.id.imageView1);
			listItemView.pictureView = (RemoteImageView1) convertView
					.findViewById(R.id.imageView2);
			listItemView.iconView = (ImageView) convertView
					.findViewById(R.id.imageView3);
			listItemView.summaryView = (TextView) convertView
					.findViewById(R.id.textView4);
			
			convertView.setTag(listItemView);
		} else {
			listItemView = (ClassView) convertView.getTag();
		}

		String sRealPath;// 图片地址

		// The action picks the row layout. "dz" shows the icon with empty text, and "at" shows
		// fixed mention text; both use the share fields. Any other action uses the discuss fields
		// for name, content, time and avatar. A reminder with a null action throws here.
		if(((MesgReming_Bean)items.get(position)).getAction().equals("dz"))
		{
			listItemView.iconView.setVisibility(View.VISIBLE);
			listItemView.nameView.setText(((MesgReming_Bean)items.get(position)).getShareToUName());
			listItemView.contentView.setText("");
			listItemView.timeView.setText(Time.getTimeAgo(((MesgReming_Bean)items.get(position)).getRemindTime()));
			// The avatar address is the fixed image endpoint with the user id appended as the did
			// parameter.
			sRealPath = "http://api.host.example:8999/Docinfo!getShowDocImage?did="+((MesgReming_Bean)items.get(position)).getShareToUid();
			listItemView.avatarView.setImageUrl(sRealPath);
		}
		else if(((MesgReming_Bean)items.get(position)).getAction().equals("at"))
		{
			listItemView.iconView.setVisibility(View.GONE);
			listItemView.nameView.setText(((MesgReming_Bean)items.get(position)).getShareToUName());
			listItemView.contentView.setText("提到：我");
			listItemView.timeView.setText(Time.getTimeAgo(((MesgReming_Bean)items.get(position)).getRemindTime()));
			sRealPath = "http://api.host.example:8999/Docinfo!getShowDocImage?did="+((MesgReming_Bean)items.get(position)).getShareToUid();
			listItemView.avatarView.setImageUrl(sRealPath);
		}
		else
		{
			listItemView.iconView.setVisibility(View.GONE);
			listItemView.nameView.setText(((MesgReming_Bean)items.get(position)).getDiscussUidAName());
			listItemView.contentView.setText(((MesgReming_Bean)items.get(position)).getDiscussContent());
			listItemView.timeView.setText(Time.getTimeAgo(((MesgReming_Bean)items.get(position)).getDiscussTime()));
			sRealPath = "http://api.host.example:8999/Docinfo!getShowDocImage?did="+((MesgReming_Bean)items.get(position)).getDiscussUidA();
			listItemView.avatarView.setImageUrl(sRealPath);
		}
		
		// deleted records whether any post matched this reminder. The summary is cleared first so
		// a recycled row never keeps an old nickname.
		boolean deleted = false;
		listItemView.summaryView.setText("");
		// Each post whose getUserId equals the reminder's shareId is applied. The loop does not
		// stop at a match, so if several posts match, the last one decides what is shown.
		for(int i=0;i<friends.size();i++)
		{
			if(((ShareFriend)(friends.get(i))).getUserId() == ((MesgReming_Bean)(items.get(position))).getShareId())
			{
				// If the post has liked images, the first one is shown as the picture. Otherwise
				// the picture is hidden and the nickname is shown as summary text.
				if(((ShareFriend)(friends.get(i))).getLikes().size()>0)
				{
					sRealPath = ((Images_Bean)(((ShareFriend)(friends.get(i))).getLikes().get(0))).getUrl();
					listItemView.pictureView.setVisibility(View.VISIBLE);
					listItemView.pictureView.setImageUrl(sRealPath);
				}
				else
				{
					listItemView.pictureView.setVisibility(View.GONE);
					String dzhuiCont = ((ShareFriend)(friends.get(i))).getNickname();
					// Nicknames longer than 10 characters are cut to 8 characters plus "...". For
					// example, a 12-character nickname becomes 11 characters, while a 10-character
					// nickname is kept whole.
					if(dzhuiCont.length() > 10)
					{
						dzhuiCont = dzhuiCont.substring(0,8)+"...";
					}
					listItemView.summaryView.setText(dzhuiCont);
				}
				
				deleted = true;
			}
		}
		// No matching post was found, so the picture is hidden and the summary stays empty.
		if(deleted == false)
		{
			listItemView.pictureView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views of one row. It is stored as the row's tag so findViewById runs only
	 * when a row is first inflated.
	 */
	static class ClassView {
		/**
		 * 名字
		 */
		TextView nameView;
		/**
		 * 头像
		 */
		RemoteImageView1 avatarView;
		/**
		 * 时间
		 */
		TextView timeView;
		/**
		 * 内容
		 */
		TextView contentView;
		/**
		 * dz 提醒时显示的图标
		 */
		ImageView iconView;
	
		/**
		 * 动态对应的图片
		 */
		RemoteImageView1 pictureView;
		/**
		 * 动态摘要
		 */
		TextView summaryView;
	}
}
