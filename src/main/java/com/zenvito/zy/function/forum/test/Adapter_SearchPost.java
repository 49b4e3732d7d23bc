/*
 * Shows forum search results as list rows, reusing each row's views through a ViewHolder kept in
 * the view tag. For each row, getView reads the SearchPostBean at that position and fetches its
 * avatar from the forum host through ImageDownloader. It fills in the author, summary and title,
 * and turns the server's date into a relative label with TestUtils. getItem and getItemId both
 * return the position itself, not the bean.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.diary.widget.CircularImage;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class Adapter_SearchPost extends BaseAdapter {

	private Context context;
	private List posts;
	private LayoutInflater inflater;
	private ImageDownloader imageDownloader;
	ListView listView;

	public Adapter_SearchPost(Context context, List posts, ListView lv) {
		this.context = context;
		this.posts = posts;
		this.listView = lv;
		// 得到LayoutInflater用于将xml转化为View
		inflater = LayoutInflater.from(context);
		// 初始化ImageDownloader
		imageDownloader = new ImageDownloader();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows rather than failing.
		return (posts == null) ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// 实例化convertView
			convertView = inflater.inflate(
					R.layout.item_searchpost_listview, null);
			// 实例化convertView中的控件
			holder.avatar = (CircularImage) convertView
					.findViewById(R.id.item_searchpost_listview_image_avator);
			holder.username = (TextView) convertView
					.findViewById(R.id.item_searchpost_listview_text_username);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.item_searchpost_listview_text_publishtime);
			holder.postTitle = (TextView) convertView
					.findViewById(R.id.item_searchpost_listview_text_posttitle);
			holder.postContent = (TextView) convertView
					.findViewById(R.id.item_searchpost_listview_text_postcontent);
			// 添加头像默认图片
			holder.avatar.setImageResource(R.drawable.ic_launcher);
			// 将viewholder附加到convertview上
			convertView.setTag(holder);

		} else {
			// 重用convertView,取出viewholder
			holder = (ViewHolder) convertView.getTag();
		}

		// 异步加载头像图片
		final String url = "http://www.forum.example:8999/"
				+ ((SearchPostBean) posts.get(position)).getUrl();
		// Resetting to the default head first keeps a recycled row from showing the previous
		// post's avatar while the new one loads.
		holder.avatar
				.setImageResource(R.drawable.zy_default_personal_head);
		// The tag pairs the url with the position. The callback's findViewWithTag then matches
		// only if this view still shows the same row, so a late download for a scrolled-away row
		// is dropped.
		holder.avatar.setTag(url + "_" + position); 
		imageDownloader.loadImage(context, url,
				holder.avatar, new ImageDownloader.OnImageDownload() {

					@Override
					public void onImageDownloaded(Bitmap bitmap, String uri) {
						ImageView viewByTag = (ImageView) listView
								.findViewWithTag(uri + "_" + position);
						if (viewByTag != null && bitmap != null) {
							viewByTag.setImageBitmap(bitmap);
						}

					}

				});

		// 控件填充字符
		holder.username.setText(((SearchPostBean) posts.get(position)).getAuthor());
		holder.postContent.setText(((SearchPostBean) posts.get(position)).getSummary());
		String time = ((SearchPostBean) posts.get(position)).getDate().toString()
				.trim();
		// 将服务器返回时间转化为距现在的时间
		long timestamp_0 = TestUtils.parseTimeMillis(time);

		// The difference is negative for a date later than now, so it falls into the first branch
		// below and shows "刚刚".
		long timestamp = System.currentTimeMillis() - timestamp_0;

		// 将现在时间转换为小时、分钟
		long minuteStamp = timestamp / 1000 / 60 / 60;
		long secondStamp = timestamp / 1000 / 60;
		if (minuteStamp < 1) {
			if (secondStamp < 5) {
				holder.publishTime.setText("刚刚");
			} else {
				holder.publishTime.setText(String.valueOf(secondStamp) + "分钟前");
			}
		} else if (minuteStamp >= 1 && minuteStamp < 24) {
			if (TestUtils.isSameDayOfMonth(time)) {
				holder.publishTime.setText(String.valueOf(minuteStamp)
						+ "小时前");
			} else if (!TestUtils.isSameDayOfMonth(time)) {
				if (TestUtils.getHour(time) < 12){
					holder.publishTime.setText("昨天上午"+TestUtils.getHourMinute(time));					
				}
				else if (TestUtils.getHour(time) >= 12
						&& TestUtils.getHour(time) < 24){
					holder.publishTime.setText("昨天下午"+TestUtils.getHourMinute(time));
				}
						
			}
		} else if (minuteStamp >= 24 && minuteStamp < 24 * 7) {
			if (TestUtils.getWeekOfMonth(time) != TestUtils.getCurrentWeekOfMonth()) {
				holder.publishTime.setText(TestUtils.formatMonthToMinute(time));
			} else {
				holder.publishTime.setText(String.valueOf(minuteStamp / 24)
						+ "天前");
			}
		} else if (minuteStamp >= 24 * 7) {
			if (TestUtils.isSameYear(time)) {
				// In the same year, only characters 5 to 15 of the server's date string are shown.
				// Otherwise the whole string is shown.
				holder.publishTime.setText(time
						.substring(5, 16));
			} else if (!TestUtils.isSameYear(time)) {
				holder.publishTime.setText(time);
			} else {
				holder.publishTime.setText(TestUtils.formatMonthToMinute(time));
			}

		}
		holder.postTitle.setText(((SearchPostBean) posts.get(position)).getTitle());

		return convertView;
	}

	class ViewHolder {
		CircularImage avatar;
		TextView username;
		TextView publishTime;
		TextView postTitle;
		TextView postContent;
	}

}
