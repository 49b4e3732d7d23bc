/*
 * Shows forum posts from a list of post ids, reading each post from a shared cache. getView binds
 * a cached post at once; for an uncached id it shows placeholders and calls loadPost. The
 * background fetch caches the post and messages the handler, which fills the row by finding its
 * widgets through tags built from the post id and tagSuffix. Image and avatar callbacks find views
 * again by URL tags, so a row recycled for another post is not painted with the wrong image. Taps
 * open the image pager, toggle the like or open comment details.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zenvito.utils.Utils;
import com.zenvito.zy.custom.photoBrowse.ImagePagerActivity;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Adapter_PostList extends BaseAdapter{
	
	/**
	 * Posts fetched in the background are saved here after they are cached.
	 */
	JXPostSQLiteDatabase database;
	ImageDownloader imageDownloader;
	ExecutorService executor;
	/**
	 * Maps post id to ForumPostBean and is supplied by the caller. getView reads it, the loader
	 * fills it, and entries with getReplyCount 0 are removed so they reload.
	 */
	SparseArray postCache;
	
	/** 界面控制 */
	private LayoutInflater inflater;
	/**
	 * The tag lookups in the handler and in the download callbacks all search this list view.
	 */
	XListView listView;
	Context context;
	private boolean visible = true;
	
	/**
	 * Integer post ids, one per row; position i shows the post with id postIds.get(i).
	 */
	private List postIds; // 文章ID列表
	private boolean hasImages = false;
	/**
	 * Added to every widget tag, so adapters given different suffixes produce different tags for
	 * the same post id.
	 */
	String tagSuffix; // 控件标签后缀
	
	/**
	 * Created during construction, so it is bound to the looper of the thread that creates the
	 * adapter, and loader messages are handled there.
	 */
	Handler handler = new Adapter_PostList$1(this);
	
	public Adapter_PostList(Activity context, List list, XListView listView, String tagSuf, SparseArray postCache) {
		
		this.context = context;
		this.tagSuffix = tagSuf;
		postIds = list;
		inflater = LayoutInflater.from(context);
		
		this.postCache = postCache;
		this.listView = listView;

		// Requires the activity's Application to be BMapApiDemoApp; any other class makes this
		// cast throw ClassCastException.
		database = ((BMapApiDemoApp)context.getApplication()).getPostDatabase();
		imageDownloader = new ImageDownloader();
		// Allows up to 20 post fetches to run at once.
		executor = Executors.newFixedThreadPool(20);
		// Idle threads end after a minute, so a pool that is no longer used does not keep them.
		((ThreadPoolExecutor) executor).setKeepAliveTime(60, TimeUnit.SECONDS);
		((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
	}
	
	/**
	 * If the id lookup fails, the id stays 0. Nothing opens unless the post is cached with a
	 * nonzero getReplyCount.
	 */
	final void openImagePager(int position, int imageIndex){
		int docPostId = 0;
		try {
			docPostId = (Integer)postIds.get(position);
		} catch (Exception e1) {e1.printStackTrace();}
		
		ForumPostBean post = (ForumPostBean)postCache.get(docPostId);
		if (post != null && post.getReplyCount() != 0) {
			
			ArrayList<String> imageUrls = new ArrayList<String>();
			List<PostImageUrlBean>list =  post.getImages();
			
			for (int i = 0; i < list.size(); i++) {
				try {
					// String.replace swaps every occurrence, so "x/sforum/a.jpg" becomes
					// "x/forum/a.jpg"; a URL that throws here is skipped and the others still
					// open.
					imageUrls.add(list.get(i).getUrl().replace("sforum", "forum"));
				} catch (Exception e) {e.printStackTrace();}
			}
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("image_index", imageIndex);
			context.startActivity(intent);
		}
	}
	

	/**
	 * Queues a background fetch; the result comes back as a what-0 handler message carrying this
	 * docPostId and position.
	 */
	public void loadPost(int docPostId, int position) {
		executor.execute(new Adapter_PostList$15(this, docPostId, position));
	}
	
	// 绑定图片到 ImageView 中，多出的图片从列表中移除
	public void bindImages(final Adapter_PostList$ViewHolder holder,
			final List<View> listImageView, List list) {
		// With fewer URLs than views, the first list.size() views show a placeholder and the rest
		// are hidden, so 3 URLs leave slots 0-2 visible and 3-8 gone. With as many or more URLs,
		// every view shows, and entries are removed from the end of the list down to index
		// listImageView.size(), so 12 URLs shrink to 9. This changes the passed list itself, and a
		// null or empty list hides the whole image table.
		if (list != null && list.size() != 0) {
			
			holder.imageTable.setVisibility(View.VISIBLE);
			
			if (list.size() < listImageView.size()) {
				
				for (int i = 0; i < list.size(); i++) {
					listImageView.get(i).setVisibility(View.VISIBLE);
					((ImageView) listImageView.get(i))
							.setImageResource(R.drawable.zy_default_posting);
				}
				
				for (int i = list.size(); i < listImageView.size(); i++) {
					listImageView.get(i).setVisibility(View.GONE);
				}
			
			}else{
				
				for (int i = 0; i < listImageView.size(); i++) {
					
					listImageView.get(i).setVisibility(View.VISIBLE);
					((ImageView) listImageView.get(i))
							.setImageResource(R.drawable.zy_default_posting);
				}
				for (int i = list.size() - 1; i >= listImageView.size(); i--) {
					list.remove(i);
				}
			}
		} else {
			holder.imageTable.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		// With no id list there are no rows.
		return postIds == null ? 0 : postIds.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a post.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Adapter_PostList$ViewHolder holder = null;
		// A new row inflates the layout once and stores its holder as the tag; a recycled row
		// reuses that holder.
		if (convertView == null){
			
			convertView = inflater.inflate(R.layout.item_postlist_listview, null);

			/**
			 *  init ViewHolder object 
			 */
			holder = new Adapter_PostList$ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_article_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_article_content);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_praise_count);
			holder.hospital = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_hospital);
			holder.username = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_username);
			holder.time = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_show_time);
			holder.commentCount = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_comment_count);
			holder.readCount = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_read);
			holder.plus = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_plus);

			holder.avatar = (ImageView) convertView.findViewById(R.id.item_postlist_listview_image_avator);
			holder.praise = (ImageView) convertView.findViewById(R.id.item_postlist_listview_image_praise);
			holder.comment = (ImageView) convertView.findViewById(R.id.item_postlist_listview_image_comment);

			holder.imageTable = (TableLayout) convertView.findViewById(R.id.tl_imgs);
			

			holder.update  = (TextView) convertView.findViewById(R.id.item_postlist_listview_text_update);
			
			holder.image0 = (ImageView) convertView.findViewById(R.id.img0);
			holder.image1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.image4 = (ImageView) convertView.findViewById(R.id.img4);
			holder.image5 = (ImageView) convertView.findViewById(R.id.img5);
			holder.image6 = (ImageView) convertView.findViewById(R.id.img6);
			holder.image7 = (ImageView) convertView.findViewById(R.id.img7);
			holder.image8 = (ImageView) convertView.findViewById(R.id.img8);

			convertView.setTag(holder);

		} else {
			holder = (Adapter_PostList$ViewHolder) convertView.getTag();
		}
		
		
		
		/*** 图片浏览 */
		holder.image0.setOnClickListener(new Adapter_PostList$2(this, position));
		// As with image0 above, each slot gets a fresh listener on every call, because a recycled
		// row may now show another position; image0 passes 0 and image8 passes 8.
		holder.image1.setOnClickListener(new Adapter_PostList$3(this, position));
		holder.image2.setOnClickListener(new Adapter_PostList$4(this, position));
		holder.image3.setOnClickListener(new Adapter_PostList$5(this, position));
		holder.image4.setOnClickListener(new Adapter_PostList$6(this, position));
		holder.image5.setOnClickListener(new Adapter_PostList$7(this, position));
		holder.image6.setOnClickListener(new Adapter_PostList$8(this, position));
		holder.image7.setOnClickListener(new Adapter_PostList$9(this, position));
		holder.image8.setOnClickListener(new Adapter_PostList$10(this, position));
		
		List<View>listImageView = new ArrayList<View>();
		listImageView.add(holder.image0);
		listImageView.add(holder.image1);
		listImageView.add(holder.image2);
		listImageView.add(holder.image3);
		listImageView.add(holder.image4);
		listImageView.add(holder.image5);
		listImageView.add(holder.image6);
		listImageView.add(holder.image7);
		listImageView.add(holder.image8);

		int docPostId = 0 ;
		try {
			// If the lookup fails, the row uses id 0 for its tags and for the cache lookup.
			docPostId = (Integer)postIds.get(position);
		} catch (Exception e1) {e1.printStackTrace();}
		
		// Every widget is retagged from the current post id, so id 42 with suffix "a" gives
		// "42_a0" to "42_a8" and "42_titlea". A recycled row thus stops answering to its previous
		// post's tags, and the handler finds only rows still showing that post.
		for (int i = 0; i < listImageView.size(); i++) {
			(listImageView.get(i)).setTag(docPostId + "_" + tagSuffix + i);
		}
		holder.content.setTag(docPostId+"_postContent"+tagSuffix);
		holder.avatar.setTag(docPostId+"_avator"+tagSuffix);
		holder.title.setTag(docPostId+"_title"+tagSuffix);
		holder.praiseCount.setTag(docPostId+"_praiseCount"+tagSuffix);
		holder.praise.setTag(docPostId+"_praise"+tagSuffix);
		holder.hospital.setTag(docPostId+"_hospital"+tagSuffix);
		holder.time.setTag(docPostId+"_time"+tagSuffix);
		holder.comment.setTag(docPostId+"_comment"+tagSuffix);
		holder.commentCount.setTag(docPostId+"_commentCount"+tagSuffix);
		holder.readCount.setTag(docPostId+"_readCount"+tagSuffix);
		holder.imageTable.setTag(docPostId+"_tl"+tagSuffix);
		holder.plus.setTag(docPostId+"_plus"+tagSuffix);
		holder.username.setTag(docPostId+"_username"+tagSuffix);
		holder.update.setTag(docPostId + "_update" + tagSuffix);
		
		ForumPostBean post = (ForumPostBean)postCache.get(docPostId);
		
		/** 重复刷新内容*/
		if(post != null && post.getReplyCount()==0){
			// A cached post with getReplyCount 0 is removed, so the branch below treats it as
			// uncached and fetches it again.
			postCache.remove(docPostId);
		}
		
		if (post != null && post.getReplyCount() != 0) { // 集合中获取
			
			try {
				if (post.getImages()!=null) { // 解析图片
					bindImages(holder, listImageView, post.getImages());
					for (int i=0; i<post.getImages().size(); i++) {
						// Each slot is retagged with its image URL so the download callback can
						// find it; this replaces the post-id tag set above.
						String url = ((PostImageUrlBean) post.getImages().get(i)).getUrl();
						(listImageView.get(i)).setTag(url);
						imageDownloader.loadImage(context,url,(ImageView)listImageView.get(i),new Adapter_PostList$11(this));
					}
				}
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError stops the image loop, but the rest of the row still binds.
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
				e.printStackTrace();
			}
			
			/**显示头像*/
			try {
				// The default head stays until the download finishes, or until the built-in avatar
				// for "nickuser" posts replaces it.
				holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
				if(!"nickuser".equals(post.getCoverUrl())){
					String avatarUrl = "http://www.forum-server.example:8999/"+post.getAuthor();
					// The tag is the avatar URL plus "_" plus the position, which the avatar
					// callback rebuilds to find this view.
					holder.avatar.setTag(avatarUrl+"_"+position);
					imageDownloader.loadImage(context,avatarUrl,holder.avatar,new Adapter_PostList$12(this, position));
				}else{
					holder.avatar.setImageResource(Utils.getDefaultAvatar(post.getReplyCount()));
				}
			} catch (OutOfMemoryError e) {
				Log.e("test", "com.zenvito.zy.function.forum.test.Adapter_PostList:getView()");
				e.printStackTrace();
			}
			
			/** 显示文章摘要*/
			if (post.getAvatarUrl() != null && !post.getAvatarUrl().trim().equals("")) {
				// Summary text comes from getAvatarUrl, and a blank value hides the view.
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
				// Prefers the trimmed getSummary value and falls back to getLocation. If both are
				// blank, the string stays null and any parse failure is caught below.
				String dateString = null;
				if (post.getSummary()!= null && ! post.getSummary().trim().equals("")) {
					dateString = post.getSummary().trim();
				}else{
					if (post.getLocation()!= null && ! post.getLocation().trim().equals(""))
					dateString = post.getLocation().trim();
				}
			
				long postTime = TestUtils.parseTimeMillis(dateString);
				long postOffset_AD = System.currentTimeMillis()-postTime;
				// Whole hours and whole minutes since posting, truncated: 59 minutes is hour 0 and
				// minute 59, while 150 minutes is hour 2.
				long hourOffset_AD =postOffset_AD/1000/60/60;
				long minuteOffset_AD =postOffset_AD/1000/60;
				// Under an hour, fewer than five minutes shows "刚刚" (just now) and anything longer
				// shows "N分钟前" (N minutes ago); a future timestamp also lands here as just now.
				if (hourOffset_AD < 1) {
					
					if (minuteOffset_AD < 5) {
						holder.time.setText("刚刚");
					}else{
						holder.time.setText(minuteOffset_AD+"分钟前");
					}
					
				}else if (hourOffset_AD>=1 && hourOffset_AD<24){
					// From 1 to 23 hours, the same day of month shows hours. Otherwise it shows
					// yesterday morning before hour 12, and yesterday afternoon for 12-23.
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
					// From a day up to a week, a post in the current week of the month shows whole
					// days, so 71 hours is "2天前"; otherwise it uses the month-to-minute format.
					if (TestUtils.getWeekOfMonth(dateString) != TestUtils.getCurrentWeekOfMonth()) {
						holder.time.setText(TestUtils.formatMonthToMinute(dateString));
					}else{
						holder.time.setText(hourOffset_AD/24+"天前");
					}
				}else if (hourOffset_AD >= 7 * 24){
					if(TestUtils.isSameYear(dateString)){
						// A week or older in the current year shows eleven characters after the
						// first five of the time string; a post from another year shows the full
						// string.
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
				// A parse or format failure clears the time text.
				holder.time.setText("");
			}
			
			/** 点赞*/
			holder.praise.setOnClickListener(new Adapter_PostList$13(this, this, holder, position, post));
			
			
			/** 评论*/
			holder.comment.setOnClickListener(new Adapter_PostList$14(this, post));
			// getStatus is the comment count, and a positive count also shows the update marker.
			holder.commentCount.setText(post.getStatus()+"");
			if(post.getStatus()>0){
				holder.update.setVisibility(View.VISIBLE);
			}else{
				holder.update.setVisibility(View.GONE);
			}
			holder.username.setText(post.getTitle());
			
			/**显示科室*/
			if("docuser".equals(post.getCoverUrl())){
				// The department text from getTags shows only for "docuser" posts.
				holder.hospital.setText(post.getTags());
			}else{
				holder.hospital.setText("");
			}
			/**显示点赞*/
			if("Y".equals(post.getNickname())){
				// The icon follows the "Y" flag that the like listener flips.
				holder.praise.setImageResource(R.drawable.praised);
			}else{
				holder.praise.setImageResource(R.drawable.unpraise);
			}
			
			/** 显示点赞数*/
			if (post.getShareCount() <= 9999) {
				// Caps the displayed count at 9999 and shows the plus marker above that, so 10000
				// shows "9999" plus.
				holder.praiseCount.setText(post.getShareCount() +"");
				holder.plus.setVisibility(View.GONE);
			}else if(post.getShareCount() > 9999){
				holder.praiseCount.setText("9999");
				holder.plus.setVisibility(View.VISIBLE);
			}
			
			holder.title.setText(post.getCategory());
			
		} else { // 集合无，则 load
			
			/** 清空历史缓存数据 */
			holder.title.setText("");
			// Clears whatever a recycled row showed for an earlier post and shows "载入中..."
			// (loading) until the handler fills the row.
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText("载入中...");
			holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
			holder.praise.setImageResource(R.drawable.unpraise);
			holder.commentCount.setText("0");
			holder.time.setText("");
			holder.hospital.setText("");
			holder.username.setText("");
			holder.praiseCount.setText("0");
			holder.readCount.setText("0");
			holder.imageTable.setVisibility(View.GONE);
			holder.plus.setVisibility(View.GONE);
			holder.update.setVisibility(View.GONE);
			// Each getView for an uncached post queues another fetch; only the first fetch to
			// cache the post sends a message.
			loadPost(docPostId, position);
		}
		
		return convertView;
	}
}
