/*
 * Fills in a list row after its post has been fetched in the background. A worker sends a message
 * with what 0, the post id in arg1 and the row position in arg2. This handler reads the post from
 * the adapter's cache and rebuilds a holder by finding each widget through the tags that getView
 * assigned. It then binds images, avatar, summary, counts, relative time and click listeners the
 * same way getView does for cached posts. If that row has since been recycled for another post,
 * the lookups return null and the resulting exception is caught, so the post shows on its next
 * getView.
 */
package com.zenvito.zy.function.forum.test;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvito.utils.Utils;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's field initializer creates this handler, so handleMessage runs on the looper of the
 * thread that constructs the adapter.
 */
class Adapter_PostList$1 extends Handler{
	final  Adapter_PostList adapter;
	Adapter_PostList$1(Adapter_PostList adapter){
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		// Only what 0, sent by the background loader, is handled; any other message is ignored.
		switch (msg.what) {
			case 0:{

				int postId = msg.arg1;
				ForumPostBean post = (ForumPostBean)adapter.postCache.get(postId);
				
				int position = msg.arg2;
				// A missing post, or one whose getReplyCount is zero, is skipped. getReplyCount is
				// the value used elsewhere as the post id, and getView removes zero entries from
				// the cache.
				if (post != null && post.getReplyCount() != 0) {
					
					List<View> listImageView = new ArrayList<View>();
					// This holder is not the row's own tag object. It is assembled from the tag
					// lookups below, so it reaches the widgets only while the row still carries
					// this post's tags.
					Adapter_PostList$ViewHolder holder = new Adapter_PostList$ViewHolder(adapter);
					
					try {
						{
							
							// findViewWithTag returns null for an unknown tag rather than
							// throwing, so this catch only guards the casts.
							try{
								// Tags follow getView's scheme: for post 42 with suffix "a", the
								// table is "42_tla", the images are "42_a0" to "42_a8" and the
								// summary is "42_postContenta".
								holder.imageTable = (TableLayout)adapter.listView.findViewWithTag(postId+"_tl"+adapter.tagSuffix);
								/** 9个图片引用 */
								holder.image0 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+0);
								holder.image1 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+1);
								holder.image2 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+2);
								holder.image3 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+3);
								holder.image4 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+4);
								holder.image5 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+5);
								holder.image6 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+6);
								holder.image7 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+7);						
								holder.image8 = (ImageView)adapter.listView.findViewWithTag(postId+"_"+adapter.tagSuffix+8);
								
								/** 发帖人头像*/
								holder.avatar = (ImageView)adapter.listView.findViewWithTag(postId+"_avator"+adapter.tagSuffix);
							
								/** 其它控件*/
								holder.content = (TextView)adapter.listView.findViewWithTag(postId+"_postContent"+adapter.tagSuffix);
								holder.title = (TextView)adapter.listView.findViewWithTag(postId+"_title"+adapter.tagSuffix);
								holder.praiseCount = (TextView)adapter.listView.findViewWithTag(postId+"_praiseCount"+adapter.tagSuffix);
								holder.praise = (ImageView)adapter.listView.findViewWithTag(postId+"_praise"+adapter.tagSuffix);
								holder.hospital = (TextView)adapter.listView.findViewWithTag(postId+"_hospital"+adapter.tagSuffix);
								holder.time = (TextView)adapter.listView.findViewWithTag(postId+"_time"+adapter.tagSuffix);
								holder.comment = (ImageView)adapter.listView.findViewWithTag(postId+"_comment"+adapter.tagSuffix);
								holder.commentCount = (TextView)adapter.listView.findViewWithTag(postId+"_commentCount"+adapter.tagSuffix);
								holder.readCount = (TextView)adapter.listView.findViewWithTag(postId+"_readCount"+adapter.tagSuffix);
								holder.plus = (TextView)adapter.listView.findViewWithTag(postId+"_plus"+adapter.tagSuffix);
								holder.username = (TextView)adapter.listView.findViewWithTag(postId+"_username"+adapter.tagSuffix);
								holder.update = (TextView)adapter.listView.findViewWithTag(postId+"_update"+adapter.tagSuffix);
								
							}catch(Exception e){
								e.printStackTrace();
							}
							if (listImageView.size() > 0 && listImageView != null){
								listImageView.clear();
							}
							
							// The list order fixes the slot index: entry i receives the post's
							// i-th image, matching the index that getView's pager listener for
							// that slot passes.
							listImageView.add(holder.image0);
							listImageView.add(holder.image1);
							listImageView.add(holder.image2);
							listImageView.add(holder.image3);
							listImageView.add(holder.image4);
							listImageView.add(holder.image5);
							listImageView.add(holder.image6);
							listImageView.add(holder.image7);
							listImageView.add(holder.image8);
							
							try {
								if (post.getImages()!=null) {
								// bindImages shows the slots that are needed and trims the list to
								// at most nine URLs, so the loop below never indexes past image8.
								adapter.bindImages(holder, listImageView, post.getImages());
								for (int i=0; i<post.getImages().size(); i++) {
									// Each image view is retagged with its bare URL, replacing the
									// post-id tag, so the download callback can find it by URL
									// when the bitmap arrives.
									String url = ((PostImageUrlBean) post.getImages().get(i)).getUrl();
									((ImageView)listImageView.get(i)).setTag(url);
									adapter.imageDownloader.loadImage(adapter.context,url,(ImageView)listImageView.get(i),new Adapter_PostList$1$1(this));
								}
								}
							} catch (OutOfMemoryError e) {
								// An OutOfMemoryError ends the image loop early, but the rest of
								// the row is still bound.
								Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
								e.printStackTrace();
							}
							
							/**显示头像*/
							try {
								// The default head shows until a download finishes. Posts whose
								// getCoverUrl is not "nickuser" fetch an avatar from the server
								// path built from getAuthor; "nickuser" posts get a built-in
								// avatar picked by getReplyCount.
								holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
								if(!"nickuser".equals(post.getCoverUrl())){
									String avatarUrl = "http://www.forum-server.example:8999/"+post.getAuthor();
									// The position suffix matches the lookup in the avatar
									// callback; avatar URL "u" at position 3 becomes tag "u_3".
									holder.avatar.setTag(avatarUrl+"_"+position);
									adapter.imageDownloader.loadImage(adapter.context,avatarUrl,holder.avatar,new Adapter_PostList$1$2(this, position));
								}else{
									holder.avatar.setImageResource(Utils.getDefaultAvatar(post.getReplyCount()));
								}
							} catch (OutOfMemoryError e) {
								Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
								e.printStackTrace();
							}
						}
						
						/** 显示文章摘要*/
						if (post.getAvatarUrl() != null && !post.getAvatarUrl().trim().equals("")) {
							// getAvatarUrl carries the summary text; a null or blank value hides
							// the summary view.
							holder.content.setText(post.getAvatarUrl());
							holder.content.setVisibility(View.VISIBLE);
						}else{
							holder.content.setVisibility(View.GONE);
						}
						
						/**显示点赞数*/
						holder.praiseCount.setText(post.getShareCount()+"");
						
						/**显示阅读数*/
						holder.readCount.setText(String.valueOf(post.getType()));
						
						/**显示时间*/
						try {
							// The time string comes from getSummary, or from getLocation when
							// getSummary is blank. If both are blank, dateString stays null, and
							// any exception from parsing leaves the time text empty.
							String dateString = null;
							if (post.getSummary()!= null && ! post.getSummary().trim().equals("")) {
								dateString = post.getSummary().trim();
							}else{
								if (post.getLocation()!= null && ! post.getLocation().trim().equals(""))
								dateString = post.getLocation().trim();
							}
						
							long postTime = TestUtils.parseTimeMillis(dateString);
							long postOffset_AD = System.currentTimeMillis()-postTime;
							// Integer division truncates, so a post 150 minutes old gives
							// hourOffset 2 and minuteOffset 150. A timestamp in the future gives
							// negative offsets and falls into the first bucket.
							long hourOffset_AD =postOffset_AD/1000/60/60;
							long minuteOffset_AD =postOffset_AD/1000/60;
							// Under an hour, fewer than five minutes shows "刚刚" (just now) and
							// anything longer shows "N分钟前" (N minutes ago); 37 minutes gives
							// "37分钟前".
							if (hourOffset_AD < 1) {
								
								if (minuteOffset_AD < 5) {
									holder.time.setText("刚刚");
								}else{
									holder.time.setText(minuteOffset_AD+"分钟前");
								}
								
							}else if (hourOffset_AD>=1 && hourOffset_AD<24){
								// From 1 to 23 hours, a post on today's day of month shows "N小时前"
								// (N hours ago). Otherwise it shows as yesterday morning when its
								// hour is below 12, or yesterday afternoon, followed by its hour
								// and minute.
								if (TestUtils.isSameDayOfMonth(dateString)) {
									holder.time.setText(hourOffset_AD+"小时前");
								}else if (!TestUtils.isSameDayOfMonth(dateString)){
									if (TestUtils.getHour(dateString) < 12) {
										holder.time.setText("昨天上午"+TestUtils.getHourMinute(dateString));
									}else if (TestUtils.getHour(dateString) >= 12
											&& TestUtils.getHour(dateString) < 24){
										holder.time.setText("昨天下午"+TestUtils.getHourMinute(dateString));
									}
								}
							}else if (hourOffset_AD >= 24  && hourOffset_AD < 7 * 24){
								// From one to six days, a post in the current week of the month
								// shows whole days, so 50 hours gives "2天前". A post in another
								// week shows TestUtils' month-to-minute form.
								if (TestUtils.getWeekOfMonth(dateString) != TestUtils.getCurrentWeekOfMonth()) {
									holder.time.setText(TestUtils.formatMonthToMinute(dateString));
								}else{
									holder.time.setText(hourOffset_AD/24+"天前");
								}
							}else if (hourOffset_AD >= 7 * 24){
								if(TestUtils.isSameYear(dateString)){
									// A week or older in the current year keeps the eleven
									// characters that follow the first five of the time string; a
									// post from another year shows the whole string.
									holder.time.setText(dateString.substring(5,16));
								}else if (! TestUtils.isSameYear(dateString)) {
									holder.time.setText(dateString);
								}else{
									holder.time.setText(TestUtils.formatMonthToMinute(dateString));
								}
							} 
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
							// Any failure while parsing or formatting blanks the time rather than
							// leaving the previous text.
							holder.time.setText("");
						}
						
						/** 点赞*/
						holder.praise.setOnClickListener(new Adapter_PostList$1$3(this, adapter, holder, position, post));
						
						
						/** 评论*/
						holder.comment.setOnClickListener(new Adapter_PostList$1$4(this, post));
						// getStatus supplies the comment count, and any positive value also shows
						// the update marker.
						holder.commentCount.setText(post.getStatus()+"");
						if(post.getStatus()>0){
							holder.update.setVisibility(View.VISIBLE);
						}else{
							holder.update.setVisibility(View.GONE);
						}
						holder.username.setText(post.getTitle());
						
						/**显示科室*/
						if("docuser".equals(post.getCoverUrl())){
							// The department text from getTags shows only for "docuser" posts; for
							// all others it is cleared.
							holder.hospital.setText(post.getTags());
						}else{
							holder.hospital.setText("");
						}
						
						/**显示点赞*/
						if("Y".equals(post.getNickname())){
							// A "Y" like flag shows the liked icon; anything else shows the
							// unliked one.
							holder.praise.setImageResource(R.drawable.praised);
						}else{
							holder.praise.setImageResource(R.drawable.unpraise);
						}
						
						/** 显示点赞数*/
						if (post.getShareCount() <= 9999) {
							// Counts above 9999 show "9999" and reveal the plus marker, so 12000
							// likes reads as 9999 plus. This overrides the plain count set
							// earlier.
							holder.praiseCount.setText(post.getShareCount() +"");
							holder.plus.setVisibility(View.GONE);
						}else if(post.getShareCount() > 9999){
							holder.praiseCount.setText("9999");
							holder.plus.setVisibility(View.VISIBLE);
						}
						
						holder.title.setText(post.getCategory());
					} catch (Exception e) {
						// Reached when the row no longer carries this post's tags and a widget
						// lookup returned null; the row is left unchanged.
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
};
