/*
 * Binds a list of PostDiscussBean comments to rows with avatar, name, time and text, or to a
 * single no-comment row when the list is null or empty. For users whose type is not "nickuser",
 * the avatar loads from a URL built from the doctor id; other users get a built-in default picked
 * by avatar id. Long comments are measured after layout by a posted Runnable, which finds the
 * row's views again through position-based tags and hides text over five lines behind a "more"
 * view. expandedState records positions the user has expanded, so later binds skip the collapse.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.utils.Utils;
import com.zhuanyeban.yaya.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_CommentsList extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	List comments;
	ListView listView;
	private Adapter_CommentsList.ViewHolder holder;
	private ImageDownloader imageDownloader;
	/**
	 * Keys are position strings; a present key means the user expanded that comment, and the value
	 * is never read.
	 */
	Map expandedState;

	public Adapter_CommentsList(Context context, List comments, ListView listView) {
		this.context = context;
		this.comments = comments;
		this.inflater = LayoutInflater.from(context);
		this.imageDownloader = new ImageDownloader();
		this.listView = listView;
		this.expandedState = new HashMap();
	}

	public List getComments() {
		return this.comments;
	}

	public int getCount() {
		// An empty or null list still reports one row, so getView can show the no-comment text.
		if (this.comments == null || this.comments.size() == 0)
			return 1;

		return this.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new Adapter_CommentsList.ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_comment_listview, null);
			this.holder.avatar = ((CircularImage) convertView.findViewById(R.id.item_comment_listview_image_avator));
			this.holder.commentorName = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_commentor_name));
			this.holder.noCommentText = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_nocomment));
			this.holder.showTime = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_showtime));
			this.holder.commentContent = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_show_coment));
			this.holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.item_comment_listview_ll));
			this.holder.moreText = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_more));
			this.holder.allContentText = ((TextView) convertView.findViewById(R.id.item_comment_listview_text_show_all_coment));
			this.holder.allContentLayout = ((LinearLayout) convertView.findViewById(R.id.item_comment_listview_coment_linear));
			convertView.setTag(this.holder);
		} else {
			this.holder = ((Adapter_CommentsList.ViewHolder) convertView.getTag());
		}

		if ((this.comments != null) && (this.comments.size() != 0)) {
			this.holder.noCommentText.setVisibility(View.GONE);
			this.holder.contentLayout.setVisibility(View.VISIBLE);
			this.holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
			try {
				if (!"nickuser".equals(((PostDiscussBean) this.comments.get(position)).getUserType())) {
					String avatarUrl = "http://images.example:8999/Docinfo!getShowDocImage?did=" + ((PostDiscussBean) this.comments.get(position)).getDoctorId();
					// Tagging with URL and position lets the download callback update the view
					// only while it is still bound to this position.
					this.holder.avatar.setTag(avatarUrl + "_" + position);
					this.imageDownloader.loadImage(this.context, avatarUrl, this.holder.avatar, new ImageDownloader.OnImageDownload() {

						public void onImageDownloaded(Bitmap bitmap, String url) {
							// If the row was recycled for another position, its tag has changed,
							// the lookup returns null and the bitmap is dropped.
							ImageView imageView = (ImageView) listView.findViewWithTag(url + "_" + position);
							if (imageView != null && bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} else {
					this.holder.avatar.setImageResource(Utils
							.getDefaultAvatar(((PostDiscussBean) this.comments.get(position)).getAvatarId()));
				}
			} catch (Error e) {
				// Any Error from the avatar step is only logged, so the name, time and text below
				// are still bound.
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_CommentsList:getView()");
				e.printStackTrace();
			}

			try {
				// These tags let the posted Runnable find this row's views after layout; a
				// recycled row gets new tags, so lookups for the old position then fail.
				this.holder.moreText.setTag(position + "_more");
				this.holder.commentContent.setTag(position + "_content");
				this.holder.allContentText.setTag(position + "_allContent");
				this.holder.allContentLayout.setTag(position + "_linear");

				// Each bind starts with the full text shown and the collapsed layout hidden.
				this.holder.allContentLayout.setVisibility(View.GONE);
				this.holder.allContentText.setVisibility(View.VISIBLE);
				this.holder.commentorName.setText(((PostDiscussBean) this.comments.get(position)).getUserName());
				this.holder.showTime.setText(((PostDiscussBean) this.comments.get(position)).getCreateTime());
				this.holder.commentContent.setText(((PostDiscussBean) this.comments.get(position)).getContent());
				// This key equals the position + "" used elsewhere; for example position 3 gives
				// "3".
				if (this.expandedState.get(new StringBuilder(String.valueOf(position)).toString()) == null) {
					// Measure the full text once laid out and collapse it behind "more" if it is longer than 5 lines
					this.holder.allContentText.post(new Runnable() {

						public void run() {
							try {
								// Checked again because the position may have been expanded
								// between posting and running.
								if (expandedState.get(position + "") == null) {
									final TextView allContentText = (TextView) listView.findViewWithTag(position + "_allContent");
									if (allContentText == null)
										return;
									final LinearLayout allContentLayout = (LinearLayout) listView.findViewWithTag(position + "_linear");
									TextView moreText = (TextView) listView.findViewWithTag(position + "_more");
									if (allContentLayout == null || moreText == null)
										return;
									allContentText.setText(((PostDiscussBean) comments.get(position)).getContent());
									// getLineCount is only meaningful after layout, which is why
									// this runs in a post; 7 lines collapse, while exactly 5 stay
									// in full.
									if (allContentText.getLineCount() > 5) {
										allContentLayout.setVisibility(View.VISIBLE);
										allContentText.setVisibility(View.GONE);
										moreText.setOnClickListener(new View.OnClickListener() {

											public void onClick(View v) {
												// Recording the position stops later binds of this
												// row from collapsing it again.
												expandedState.put(position + "", position + "");
												allContentText.setVisibility(View.VISIBLE);
												allContentLayout.setVisibility(View.GONE);
											}
										});
									} else {
										allContentText.setVisibility(View.VISIBLE);
										allContentLayout.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.d("test", "com.zenvito.zy.function.forum.test.Adapter_CommentsList: getView");
							}
						}

					});
				} else {
					// Already expanded: the full text is set directly and stays visible from the
					// reset above.
					this.holder.allContentText.setText(((PostDiscussBean) this.comments.get(position)).getContent());
				}

			} catch (Exception e) {
				Log.d("test", "com.zenvito.zy.function.forum.test.Adapter_CommentsList:getView()");
				e.printStackTrace();
			}

		} else {
			this.holder.noCommentText.setVisibility(View.VISIBLE);
			this.holder.contentLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		CircularImage avatar;
		TextView commentorName;
		TextView showTime;
		TextView commentContent;
		TextView noCommentText;
		LinearLayout contentLayout;
		TextView moreText;
		TextView allContentText;
		LinearLayout allContentLayout;
	}
}
