/*
 * Lists conversations with public accounts. Each row shows the account avatar, user name, a
 * preview of the last message, a friendly time and an unread badge. getView reads the
 * Mymessage_Bean at the position, chooses the preview text from its mime type, and formats its
 * time with formatTime. Avatars load through ImageDownloader2 and are matched back to rows by a
 * tag on the image view inside the shared ListView.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader2;
import com.zenvito.Http.ImageDownloader2.OnImageDownload;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zhuanyeban.yaya.R;

import java.util.Calendar;
import java.util.List;

/**
 * 我与公众号对话列表的adapter
 * 
 */
public class MyInformationPublicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private ImageDownloader2 imageDownloader;
	ListView listView;

	public MyInformationPublicAdapter(Context context, List items,
			ListView listView) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader2();
		this.listView = listView;
		this.items = items;
	}

	/**
	 * 格式化时间：今天内显示"上午/下午 时:分"；昨天、前天显示"昨天/前天 时:分"；
	 * 更早显示"年-月-日"
	 * 
	 * @param date 时间字符串
	 * @return 格式化后的时间，解析失败时为null
	 */
	public static String formatTime(String date) {
		// ret stays null when parsing fails, because the catch only logs the exception, and that
		// null is what the time label then shows.
		String ret = null;
		Calendar cal = Calendar.getInstance();// 取得当前时间
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;

		try {
			// The fixed offsets assume a "yyyy-MM-dd HH:mm" prefix: year at 0-4, month at 5-7, day
			// at 8-10, hour at 11-13, and hour:minute at 11-16. A string shorter than 16
			// characters throws, and the method returns null.
			if (date != null && !date.equals("")) {
				String d = date.substring(8, 10);
				String y = date.substring(0, 4);
				String m = date.substring(5, 7);
				String H = date.substring(11, 13);
				int d2 = Integer.parseInt(d);
				int y2 = Integer.parseInt(y);
				int m2 = Integer.parseInt(m);
				int H2 = Integer.parseInt(H);
				String H_ = date.substring(11, 16);
				// A time of exactly 00:00 shows no clock part, so a message sent at midnight today
				// gives "上午 " alone.
				if (H_.equals("00:00")) {
					H_ = "";
				}
				// Yesterday and the day before are found only by day difference within the same
				// month and year. If today is the 15th, day 13 gives "前天 HH:mm", while the last
				// day of the previous month falls through to the plain date.
				if (m2 == month && y2 == year) {
					if (d2 == day) {// 今天一天之内的时间
						// Hour 12 and later show 下午.
						if (H2 >= 12) {// 下午
							ret = "下午 " + H_;
						} else {// 上午
							ret = "上午 " + H_;
						}
					} else {// 昨天、前天
						if (day - d2 == 1) {
							ret = "昨天 " + H_;
						} else if (day - d2 == 2) {
							ret = "前天 " + H_;
						} else {
							ret = date.substring(0, 10);
						}
					}
				} else {// 更早的时间
					ret = date.substring(0, 10);
				}
			} else {
				ret = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public Mymessage_Bean getMessage(int position) {
		return (Mymessage_Bean) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.gt_mymessage_item, null);
			holder = new ViewHolder();

			holder.avatar = (CircularImage) convertView.findViewById(R.id.imageView1);
			holder.titleText = (TextView) convertView.findViewById(R.id.textView3);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView1);
			holder.contentText = (TextView) convertView.findViewById(R.id.textView2);
			holder.badgeText = (TextView) convertView.findViewById(R.id.textView4);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset to the default head first, so a reused row never shows the previous conversation's
		// avatar while the new one loads.
		holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
		String imgUrl = "http://images.example:8999/Docinfo!getShowDocImage?did="
				+ ((Mymessage_Bean) items.get(position)).getDocId();
		holder.avatar.setTag(imgUrl);
		imageDownloader.loadImage(context, imgUrl, holder.avatar,
				new OnImageDownload() {
					@Override
					public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
						// A null lookup means the row has been reused for another conversation, so
						// the bitmap is skipped.
						ImageView imageView = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});

		holder.nameText.setText(((Mymessage_Bean) items.get(position)).getUserName());// 用户名称

		String mt = ((Mymessage_Bean) items.get(position)).getMimeType();

		// The mime type must be non-null. Plain text shows the message itself, and a JPEG shows a
		// picture placeholder. Any other type shows its description, or a rich-media placeholder
		// when the description is null or the literal string "null".
		if (mt.equals("text/plain")) {
			String content = ((Mymessage_Bean) items.get(position)).getContent();
			holder.contentText.setText(content);
		} else if (mt.equals("image/jpeg")) {
			holder.contentText.setText("[图片]");
		} else {
			String content = ((Mymessage_Bean) items.get(position)).getDescription();
			if (content == null ||content.equalsIgnoreCase("null")) {
				holder.contentText.setText("[图文]");
			} else {
				holder.contentText.setText(content);
			}
		}

		holder.titleText.setText(formatTime(((Mymessage_Bean) items.get(position)).getTime()));

		int count = ((Mymessage_Bean) items.get(position)).getUnreadCount();

		// GONE removes the badge's space when there are no unread messages. Any positive count is
		// shown as its number.
		if (count > 0) {
			holder.badgeText.setVisibility(View.VISIBLE);
			holder.badgeText.setText(count + "");
		} else {
			holder.badgeText.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView titleText; // 消息时间
		TextView nameText; // 公众号在你通信录名字
		TextView contentText;// 内容
		CircularImage avatar; // 公众号头像
		TextView badgeText; // 未读消息的数量
	}

}
