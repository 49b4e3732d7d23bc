/*
 * Backs a ListView of MessageModel items with one row per message, drawn as a sent row (layout A)
 * or a received row (layout B) holding text, an image or a voice clip, chosen by comparing
 * getTime() with MIME type strings. Each row view is inflated and fully bound once, then kept in
 * convertViewCache at its position. Later getView calls for that position only re-attach voice
 * click listeners and restart avatar and image loads on the cached view. The voice click listeners
 * and stopPlaying share playingPosition, playingView and playingAnimation, and each start calls
 * stopPlaying first, which stops the previous animation and releases the player. Avatar downloads
 * finish later and find their target view in listView by the tag "url_position".
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.ImageDownloader2;
import com.zenvito.utils.ExpressionUtil;
import com.zenvito.utils.SoundPlayer;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingHuiyijiluAdapter extends BaseAdapter{ 

	/**
	 * Loads sender avatars into imgA or imgB and calls back one of the OnImageDownload listeners
	 * below.
	 */
	private ImageDownloader2 imageDownloader;

	/**
	 * initViewCache reads this.messages, so messages must be assigned before it runs. listView is
	 * assigned afterwards but before any getView call, which is enough for the download listeners
	 * that search it.
	 */
	public MeetingHuiyijiluAdapter(final Context context, List messages,String sessionId,ListView listView) { 
		this.context = context; 
		this.messages = messages; 
		this.sessionId = sessionId;
		viewHolder = new MeetingMessageAdapter.ViewHolder(); 
		imageLoader = new ImageLoader_Qunchatting();		
		soundPlayer = new SoundPlayer();
		soundLoader = new SoundLoader();
		initViewCache();
		this.listView = listView;
		imageDownloader = new ImageDownloader2();
	} 
	
	public boolean isSelecting = false;
	
	public Context context;
	
	public List messages;
	
	/**
	 * One slot per message position: null means the row has not been built yet, otherwise it holds
	 * that row's View. Its length must track messages, or get(position) in getView throws.
	 */
	List convertViewCache = new ArrayList();
	
	@Override
	public int getCount() { 
		return messages.size(); 
	} 

	@Override
	public Object getItem(int position) { 
		return messages.get(position); 
	} 

	@Override
	public long getItemId(int position) { 
		// The id is the position itself, so ids shift whenever messages are inserted in front.
		return position; 
	} 
	
	
	@SuppressLint("SimpleDateFormat")
	public static int minutesBetween(String dateStr, String endTime)
	  {
	    int mins = -1;
	    // A new formatter on each call keeps this static method free of shared SimpleDateFormat
	    // state.
	    SimpleDateFormat simpleformat = new SimpleDateFormat(
	      "yyyy-MM-dd HH:mm:ss");
	    try
	    {
	      Date d1 = simpleformat.parse(dateStr);
	      Date d2 = simpleformat.parse(endTime);
	      long diff = d1.getTime() - d2.getTime();
	      // Only a positive difference is converted, so equal times and out-of-order times both
	      // keep -1. The division truncates, so 59 seconds gives 0.
	      if (diff > 0L)
	        mins = (int)(diff / 60000L);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    Log.d("this  is =  ", "dateStr = " + dateStr + 
	      "endTime = " + endTime + " mins = " + mins);
	    return mins;
	  }
	
	/**
	 * Evaluated once, when the class loads.
	 */
	private static String imageDir = 
		      Environment.getExternalStorageDirectory() + 
		      "/yaya/img/Meeting/";

	// Returns the weekday name for dates within the last seven days, otherwise the date itself
	private String formatDay(String strDate)
	  {
	    // The weekday suffix below is appended to this prefix.
	    String week = "星期";
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    Date date = null;
	    try
	    {
	      // If parsing fails, date stays null and format(null) on the next line throws. Nothing in
	      // this method catches that, so the exception reaches the catch in getView and the rest
	      // of that row's binding is skipped.
	      date = format.parse(strDate);
	    }
	    catch (ParseException e)
	    {
	      e.printStackTrace();
	    }
	    // The format and parse round trip gives a Date at the start of that day, which the
	    // Calendar then uses.
	    String dateStr = format.format(date);
	    Calendar c = Calendar.getInstance();
	    try
	    {
	      c.setTime(format.parse(dateStr));
	    }
	    catch (android.net.ParseException e)
	    {
	      e.printStackTrace();
	    }
	    catch (ParseException e) {
	      e.printStackTrace();
	    }

	    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value appends its
	    // own one-character weekday suffix.
	    switch (c.get(Calendar.DAY_OF_WEEK))
	    {
	    case 1:
	      week = week + "日";
	      break;
	    case 2:
	      week = week + "一";
	      break;
	    case 3:
	      week = week + "二";
	      break;
	    case 4:
	      week = week + "三";
	      break;
	    case 5:
	      week = week + "四";
	      break;
	    case 6:
	      week = week + "五";
	      break;
	    case 7:
	      week = week + "六";
	    }

	    try
	    {
	      Calendar cal = Calendar.getInstance();
	      // These hold today's date parts. Calendar.MONTH is zero-based, hence the +1 so it can be
	      // compared with the MM text.
	      int day = cal.get(Calendar.DATE);
	      int year = cal.get(Calendar.YEAR);
	      int month = cal.get(Calendar.MONTH) + 1;
	      if ((!strDate.equals("")) && (strDate != null)) {
	        // The substrings assume the yyyy-MM-dd layout and need at least 10 characters. A
	        // shorter string throws StringIndexOutOfBoundsException, and the catch below then
	        // returns the weekday name.
	        String str_day = strDate.substring(8, 10);
	        String str_year = strDate.substring(0, 4);
	        String str_month = strDate.substring(5, 7);
	        int day_int = Integer.parseInt(str_day);
	        int year_int = Integer.parseInt(str_year);
	        int month_int = Integer.parseInt(str_month);
	        // This is the fast path within the current month. Example: today the 20th and strDate
	        // the 15th gives 20 - 15 = 5, which is under 7, so the weekday name is returned.
	        if ((month_int == month) && (year_int == year) && 
	          day - day_int < 7)
	          return week;
	        // Other dates use the day count between today's midnight and strDate. Rounding the
	        // milliseconds / 86400000 result absorbs a day that is an hour shorter or longer.
	        // Example: today the 3rd and strDate the 28th of a 30-day previous month gives 5, so
	        // the weekday name is returned.
	        long daysAgo = Math.round((format.parse(format.format(cal.getTime())).getTime() - 
	          format.parse(strDate).getTime()) / 86400000.0);
	        if ((daysAgo >= 0) && (daysAgo < 7))
	          return week;
	        // Dates 7 or more days back, or later than today in another month, come back unchanged
	        // as yyyy-MM-dd.
	        return strDate;
	      }

	    }
	    catch (Exception e)
	    {
	      return week;
	    }
	    // Reached when strDate is empty.
	    return week;
	  }
	  

	
	/**
	 * Only the download listeners use this, through findViewWithTag.
	 */
	ListView listView;
	
	/**
	 * Creates one null slot per message present at construction.
	 */
	private void initViewCache() {
		for (int i=0; i<messages.size(); i++) {
			convertViewCache.add(null);
		}
	}
	

	/**
	 * A single holder field that getView reassigns for each row. The completion listeners reset
	 * playProgress on whichever holder getView used last.
	 */
	public MeetingMessageAdapter.ViewHolder viewHolder; 
 

	/**
	 * Inserts size null slots at index 0, so the cached views move down by the same amount as
	 * messages inserted at the front. Example: cache [v0, v1] with reserveCacheSlots(2) becomes
	 * [null, null, v0, v1]. The two new rows are then built fresh, and the old rows keep their
	 * views under the new indices.
	 */
	public void reserveCacheSlots(int size) {
		for (int i=0; i<size; i++) {
			convertViewCache.add(0, null);
		}
	}
	

	public ImageLoader_Qunchatting imageLoader = null;
	public SoundLoader soundLoader = null;
	SoundPlayer soundPlayer = null;
	String sessionId = "";

	
	/**
	 * Index into messages of the clip now playing, or -1 when none is.
	 */
	int playingPosition = -1;
	
	/**
	 * Releases the player, stops the running animation and puts the idle icon back on the playing
	 * row: gif03 for messages where isSelf() is true, gif04 otherwise. playingPosition is reset
	 * only when playingView is set, and playingView itself keeps its last value. Exceptions are
	 * printed and swallowed.
	 */
	public void stopPlaying() {
		try {
			if (soundPlayer != null) {
				soundPlayer.release();
				if (playingAnimation != null)
					playingAnimation.stop();
				if (playingView != null) {
					if (playingPosition >= 0) {
						MessageModel model = (MessageModel) messages.get(playingPosition);
						boolean isSender = model.isSelf();
						if (isSender) {
							playingView.setImageResource(R.drawable.gif03);
						} else {
							playingView.setImageResource(R.drawable.gif04);
						}
					}
					playingPosition = -1;
				}
			}
			// Cleared even when soundPlayer is null, so the next click always counts as a new
			// start.
			playingAnimation = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The icon view and animation of the clip now playing. The click listeners compare the clicked
	 * view's drawable with playingAnimation to decide between starting and stopping.
	 */
	ImageView playingView;
	AnimationDrawable playingAnimation;
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) { 
		try {
			if (convertViewCache.get(position) == null) { // 缓存里无此项
				// A fresh holder for a fresh row, because the holder is stored as the view's tag
				// at the end of binding.
				viewHolder = new MeetingMessageAdapter.ViewHolder(); 
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_qungoutong, null); 
			}else { // 缓存中此项存在，直接取
				convertView = (View) convertViewCache.get(position);
				try {
					// This holder was stored as the tag when the row was first built.
					viewHolder = (MeetingMessageAdapter.ViewHolder) convertView.getTag(); 
					if (((MessageModel) messages.get(position)).isSelf()) { // send message 
						// getTime() carries the content type here. Image rows restart their load
						// through imageLoader with the same by-id request used for voice clips.
						if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
							final String messageId = ((MessageModel) messages.get(position)).getMessageId();
							String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
							imageLoader.loadReceiveImage(voiceUrl, this, viewHolder, messageId);
						} else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg") 
								|| ((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
							Drawable drawable = viewHolder.imageE.getDrawable();
							// This stops an animation left running on a reused row that is not the
							// one playing, so only the row at playingPosition keeps animating.
							if (playingPosition != position &&
									drawable != null && drawable instanceof AnimationDrawable &&
									(drawable != null)) {
								AnimationDrawable anim = (AnimationDrawable) drawable;
								if (anim != null)
									anim.stop();
							}
							// the row may have moved down (earlier messages put before it): its tap plays the message now at this position
							viewHolder.imageE.setOnClickListener(((MessageModel) messages.get(position)).getTime().equals("audio/mpeg") ? new SentMpegVoiceClickListener(this, position) : new SentAacVoiceClickListener(this, position));
						} 
						// The avatar is reset to the placeholder before the async load. The tag
						// "url_position" lets the listener find this exact view later, and drops
						// the bitmap if the tag has changed.
						viewHolder.imageA.setImageResource(R.drawable.friend_head_zhaopin);
						String url = "http://api.server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
						viewHolder.imageA.setTag(url + "_" + position);
						imageDownloader.loadImageAtIndex(context, url, viewHolder.imageA, position, 
								new CachedImageADownloadListener(this, position));
					} else { // receive message
						if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
							final String messageId = ((MessageModel) messages.get(position)).getMessageId();
							String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
							imageLoader.loadSendImage(voiceUrl, this, viewHolder, messageId);
						} else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg") 
								|| ((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
							// An mpeg listener is given a fixed file path under external storage,
							// while an aac listener is given none.
							viewHolder.imageF.setOnClickListener(((MessageModel) messages.get(position)).getTime().equals("audio/mpeg") ? new ReceivedMpegVoiceClickListener(this, position, Environment.getExternalStorageDirectory().getAbsolutePath() + "/yaya1.mp3") : new ReceivedAacVoiceClickListener(this, position));
						} 
					}
					
					// This sits outside the sent/received branch, so cached rows on both sides
					// restart the imgB avatar load.
					viewHolder.imageB.setImageResource(R.drawable.friend_head_zhaopin);
					String url = "http://api.server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
					viewHolder.imageB.setTag(url + "_" + position);
					imageDownloader.loadImageAtIndex(context, url, viewHolder.imageB, position,
							new CachedImageBDownloadListener(this, position));
					
					return convertView;
					
				} catch (Exception e) {
					e.printStackTrace();
					return convertView;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
		
		try {
			// First build of this row: every child view is looked up once and kept in the holder,
			// which is later stored as the tag.
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.dateA);
			viewHolder.messageAView = (TextView) convertView.findViewById(R.id.messageA);
			viewHolder.messageBView = (TextView) convertView.findViewById(R.id.messageB);
			viewHolder.nameAView = (TextView) convertView.findViewById(R.id.nameA);
			viewHolder.nameBView = (TextView) convertView.findViewById(R.id.nameB);
			viewHolder.layoutB = (LinearLayout) convertView.findViewById(R.id.layoutB);
			viewHolder.layoutA = (LinearLayout) convertView.findViewById(R.id.layoutA);
			viewHolder.imageA = (ImageView) convertView.findViewById(R.id.imgA);
			viewHolder.imageB = (ImageView) convertView.findViewById(R.id.imgB);
			viewHolder.imageC = (ImageView) convertView.findViewById(R.id.imgC);
			viewHolder.imageD = (ImageView) convertView.findViewById(R.id.imgD);
			viewHolder.imageE = (ImageView) convertView.findViewById(R.id.imgE);
			viewHolder.imageF = (ImageView) convertView.findViewById(R.id.imgF);
			viewHolder.descriptionAView = (TextView) convertView.findViewById(R.id.miaoshuA);
			viewHolder.descriptionBView = (TextView) convertView.findViewById(R.id.miaoshuB);
			viewHolder.congfaView = (TextView) convertView.findViewById(R.id.congfa);
			try {
				// The time string is expected as yyyy-MM-dd HH:mm:ss. substring(0, 10) gives the
				// day for formatDay and substring(11) gives the clock part.
				String time = ((MessageModel) messages.get(position)).getDate();
				if (position > 0) {
					// only show the time when at least a minute passed since the previous message
					if (minutesBetween(time, ((MessageModel) messages.get(position - 1)).getDate()) >= 1) {
						String day = time.substring(0, 10);
						String clock = time.substring(11);
						viewHolder.dateView.setText(formatDay(day) + " " + clock);
					} else {
						viewHolder.dateView.setText("");
					}
				} else {
					// The first row has no predecessor, so it always shows its time.
					String day = time.substring(0, 10);
					String clock = time.substring(11);
					viewHolder.dateView.setText(formatDay(day) + " " + clock);
				}
				// The congfa view is hidden only for "Y". Any other flag leaves it as inflated.
				if (((MessageModel) messages.get(position)).getSentFlag().equals("Y")) {
					viewHolder.congfaView.setVisibility(View.GONE);
				}
				if (((MessageModel) messages.get(position)).isSelf()) { // send message
					// Sent rows use the A-side views and hide the whole B layout.
					viewHolder.layoutB.setVisibility(View.GONE);
					viewHolder.nameAView.setText(((MessageModel) messages.get(position)).getSenderName() + ":");
					if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
						viewHolder.messageAView.setVisibility(View.GONE);
						viewHolder.imageE.setVisibility(View.GONE);
						viewHolder.descriptionAView.setVisibility(View.GONE);
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						imageLoader.loadReceiveImage(voiceUrl, this, viewHolder, messageId);
					} else if (((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
						viewHolder.messageAView.setVisibility(View.GONE);
						viewHolder.imageC.setVisibility(View.GONE);
						// The clip length is shown with a double-quote suffix, so a length of 5
						// displays as 5".
						viewHolder.descriptionAView.setText(((MessageModel) messages.get(position)).getVoiceLength() + "\"");
						viewHolder.imageE.setImageResource(R.drawable.gif03);
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						// Fetches the clip by message id and session. soundLoader is null-checked
						// here, but imageLoader is used without a check in the image branch.
						if (soundLoader != null) {
							soundLoader.loadSound(voiceUrl, this, viewHolder, messageId);
						}
						String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yaya1.aac";
						viewHolder.imageE.setOnClickListener(new SentAacVoiceClickListener(this, position));
					} else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")) {
						viewHolder.messageAView.setVisibility(View.GONE);
						viewHolder.imageC.setVisibility(View.GONE);
						// mpeg rows show an empty length label.
						viewHolder.descriptionAView.setText("");
						viewHolder.imageE.setImageResource(R.drawable.gif03);
						viewHolder.imageE.getDrawable();
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						if (soundLoader != null) {
							soundLoader.loadSound(voiceUrl, this, viewHolder, messageId);
						}
						Environment.getExternalStorageDirectory().getAbsolutePath();
						viewHolder.imageE.setOnClickListener(new SentMpegVoiceClickListener(this, position));
					} else {
						viewHolder.messageBView.setVisibility(View.VISIBLE);
						viewHolder.imageC.setVisibility(View.GONE);
						viewHolder.imageE.setVisibility(View.GONE);
						viewHolder.descriptionAView.setVisibility(View.GONE);
						String text = ((MessageModel) messages.get(position)).getMessage();
						try {
							// Tokens matching 'f' followed by three digits are handled by
							// ExpressionUtil.parseExpressions. OutOfMemoryError is an Error, not
							// an Exception, so it needs its own catch for the row to still reach
							// the cache below.
							SpannableString spannable = ExpressionUtil.parseExpressions(context, text, "f[0-9][0-9][0-9]");
							viewHolder.messageAView.setText(spannable);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
					viewHolder.imageA.setImageResource(R.drawable.friend_head_zhaopin);
					String url = "http://api.server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
					viewHolder.imageA.setTag(url + "_" + position);
					// ImageADownloadListener serves the first build of a row. Cached rows use
					// CachedImageADownloadListener instead.
					imageDownloader.loadImageAtIndex(context, url, viewHolder.imageA, position,
							new ImageADownloadListener(this, position));
				} else { // receive message
					// Received rows use the B-side views and hide the A layout and the B name.
					viewHolder.layoutA.setVisibility(View.GONE);
					viewHolder.nameBView.setVisibility(View.GONE);
					if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
						viewHolder.messageBView.setVisibility(View.GONE);
						viewHolder.imageF.setVisibility(View.GONE);
						viewHolder.descriptionBView.setVisibility(View.GONE);
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						imageLoader.loadSendImage(voiceUrl, this, viewHolder, messageId);
					} else if (((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
						viewHolder.descriptionBView.setText(((MessageModel) messages.get(position)).getVoiceLength() + "\"");
						viewHolder.messageBView.setVisibility(View.GONE);
						viewHolder.imageD.setVisibility(View.GONE);
						// The received side uses the gif04 idle icon, which stopPlaying and the
						// received completion listeners also restore.
						viewHolder.imageF.setImageResource(R.drawable.gif04);
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						if (soundLoader != null) {
							soundLoader.loadSound(voiceUrl, this, viewHolder, messageId);
						}
						String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yaya1.aac";
						viewHolder.imageF.setOnClickListener(new ReceivedAacVoiceClickListener(this, position));
					} else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")) {
						viewHolder.descriptionBView.setText("");
						viewHolder.messageBView.setVisibility(View.GONE);
						viewHolder.imageD.setVisibility(View.GONE);
						viewHolder.imageF.setImageResource(R.drawable.gif04);
						String messageId = ((MessageModel) messages.get(position)).getMessageId();
						String voiceUrl = "http://api.server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + messageId;
						if (soundLoader != null) {
							soundLoader.loadSound(voiceUrl, this, viewHolder, messageId);
						}
						String voicePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yaya1.mp3";
						viewHolder.imageF.setOnClickListener(new ReceivedMpegVoiceClickListener(this, position, voicePath));
					} else {
						viewHolder.messageBView.setVisibility(View.VISIBLE);
						viewHolder.descriptionBView.setVisibility(View.GONE);
						viewHolder.imageD.setVisibility(View.GONE);
						viewHolder.imageF.setVisibility(View.GONE);
						String text = ((MessageModel) messages.get(position)).getMessage();
						try {
							SpannableString spannable = ExpressionUtil.parseExpressions(context, text, "f[0-9][0-9][0-9]");
							viewHolder.messageBView.setText(spannable);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
					viewHolder.imageB.setImageResource(R.drawable.friend_head_zhaopin);
					String url = "http://api.server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
					viewHolder.imageB.setTag(url + "_" + position);
					// Same tag scheme as the sent avatar, but loaded into imgB.
					imageDownloader.loadImageAtIndex(context, url, viewHolder.imageB, position,
							new ImageBDownloadListener(this, position));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// The view is stored under its position, so the next getView for this position returns
			// it directly.
			convertViewCache.set(position, convertView);
			convertView.setTag(viewHolder);
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
	} 

	/**
	 * Toggles playback of a sent voice clip. The position is fixed when the listener is built, so
	 * the cached path in getView replaces it each time.
	 */
	static class SentAacVoiceClickListener implements View.OnClickListener {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		SentAacVoiceClickListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onClick(View v) {

			ImageView iv = (ImageView) v;
			iv.setImageResource(R.anim.gif_left);
			AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
			// A different drawable means a new start. The same one means this row is already
			// playing and the tap stops it.
			if (adapter.playingAnimation != anim) {

				// stopPlaying must come before the assignments below, because it clears
				// playingAnimation and resets the previous row's icon.
				adapter.stopPlaying();
				anim.start();
				anim.getDuration(0);
				adapter.playingAnimation = anim;
				adapter.playingView = iv;
				adapter.playingPosition = position;
			
				try {
					String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
					// Plays by message id and session. The completion listener is attached after
					// play, on the player's mediaPlayer. Any failure, including a null
					// mediaPlayer, falls to stopPlaying, which resets the shared state.
					adapter.soundPlayer.play(id, adapter.sessionId);
					adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
				} catch (Exception e) {
					Log.e("MeetingHuiyijiluAdapter", "play failed", e);
					adapter.stopPlaying();
				}
			
			} else {
				// Stop branch: puts the sent idle icon back and clears the shared state directly
				// instead of calling stopPlaying.
				iv.setImageResource(R.drawable.gif03);
				if (adapter.soundPlayer != null) {
					adapter.soundPlayer.release();
				}
				adapter.playingPosition = -1;
				adapter.playingAnimation = null;
			}

		}

		/**
		 * When the clip ends, the row returns to the sent idle icon and the shared playback state
		 * is cleared, ready for the next tap.
		 */
		static class CompletionListener implements MediaPlayer.OnCompletionListener {
	
			final SentAacVoiceClickListener owner;
	
			CompletionListener(SentAacVoiceClickListener owner) {
				this.owner = owner;
			}
			@Override
			public void onCompletion(MediaPlayer mp) {
				owner.adapter.stopPlaying();
				if (owner.adapter.playingView != null) {
					// stopPlaying already sets this icon when playingPosition is 0 or more.
					// Setting it again here covers the case where it was already -1.
					owner.adapter.playingView.setImageResource(R.drawable.gif03);
				}
				owner.adapter.playingPosition = -1;
				owner.adapter.viewHolder.playProgress = 0;
				owner.adapter.playingAnimation = null;
			}
		}
	}

	/**
	 * Same toggle as the aac sender, except the listeners are attached outside the try block. The
	 * early return means a failed play gets no listeners.
	 */
	static class SentMpegVoiceClickListener implements View.OnClickListener {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		SentMpegVoiceClickListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
		
			ImageView iv = (ImageView) v;
			iv.setImageResource(R.anim.gif_left);
			AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
			if (adapter.playingAnimation != anim) {

				adapter.stopPlaying();
				anim.start();
				adapter.playingAnimation = anim;
				adapter.playingView = iv;
				adapter.playingPosition = position;
			
				try {
					String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
					adapter.soundPlayer.play(id, adapter.sessionId);
				} catch (Exception e) {
					e.printStackTrace();
					adapter.stopPlaying();
					return;
				}
				adapter.soundPlayer.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
				adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			} else {
				adapter.stopPlaying();
			}
		
		}

		/**
		 * Attached to the player, but its callback does nothing.
		 */
		static class PreparedListener implements MediaPlayer.OnPreparedListener {
	
			final SentMpegVoiceClickListener owner;
	
			PreparedListener(SentMpegVoiceClickListener owner) {
				this.owner = owner;
			}
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		}

		/**
		 * Resets the shared playback state and the sent idle icon when the clip finishes.
		 */
		static class CompletionListener implements MediaPlayer.OnCompletionListener {
	
			final SentMpegVoiceClickListener owner;
	
			CompletionListener(SentMpegVoiceClickListener owner) {
				this.owner = owner;
			}
			@Override
			public void onCompletion(MediaPlayer mp) {
				owner.adapter.stopPlaying();
				owner.adapter.viewHolder.playProgress = 0;
				owner.adapter.playingAnimation = null;
				if (owner.adapter.playingView != null) {
					owner.adapter.playingView.setImageResource(R.drawable.gif03);
				}
				owner.adapter.playingPosition = -1;
			}
		}
	}

	/**
	 * Finds the avatar view by "url_position" at the moment the download finishes. A scrolled-away
	 * or re-tagged row gives null, and the bitmap is dropped.
	 */
	static class ImageADownloadListener implements ImageDownloader2.OnImageDownload {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		ImageADownloadListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onImageDownloaded(Bitmap bitmap, String url) {
			ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Toggle for a received aac clip. It uses the right-hand animation, and stopping restores
	 * gif04 through stopPlaying.
	 */
	static class ReceivedAacVoiceClickListener implements View.OnClickListener {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		ReceivedAacVoiceClickListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
		
			ImageView iv = (ImageView) v;
			iv.setImageResource(R.anim.gif_right);
			AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
			if (adapter.playingAnimation != anim) {
			
				adapter.stopPlaying();
				anim.start();
				adapter.playingAnimation = anim;
				adapter.playingView = iv;
				adapter.playingPosition = position;
			
				try {
					String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
					adapter.soundPlayer.play(id, adapter.sessionId);
					adapter.soundPlayer.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
				} catch (Exception e) {
					e.printStackTrace();
					adapter.stopPlaying();
				}
			
			} else {
				adapter.stopPlaying();
			}
		
		}

		/**
		 * Resets playback state when a received aac clip ends, restoring the received idle icon
		 * gif04.
		 */
		static class CompletionListener implements MediaPlayer.OnCompletionListener {
	
			final ReceivedAacVoiceClickListener owner;
	
			CompletionListener(ReceivedAacVoiceClickListener owner) {
				this.owner = owner;
			}
			@Override
			public void onCompletion(MediaPlayer mp) {
				owner.adapter.stopPlaying();
				owner.adapter.viewHolder.playProgress = 0;
				owner.adapter.playingAnimation = null;
				if (owner.adapter.playingView != null) {
					owner.adapter.playingView.setImageResource(R.drawable.gif04);
				}
				owner.adapter.playingPosition = -1;
			}
		}
	}

	/**
	 * Toggle for a received mpeg clip that also gets a file path. Before playing, it passes the
	 * message body and that path to Conn.saveBase64File.
	 */
	static class ReceivedMpegVoiceClickListener implements View.OnClickListener {
		private final int position;
		private final String path;
	
		final MeetingHuiyijiluAdapter adapter;
	
		ReceivedMpegVoiceClickListener(MeetingHuiyijiluAdapter adapter, int position, String path) {
			this.adapter = adapter;
			this.position = position;
			this.path = path;
		}
		@Override
		public void onClick(View v) {
		
			ImageView iv = (ImageView) v;
			iv.setImageResource(R.anim.gif_right);
			AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
			if (adapter.playingAnimation != anim) {

				adapter.stopPlaying();
				anim.start();
				adapter.playingAnimation = anim;
				adapter.playingView = iv;
				adapter.playingPosition = position;
			
				try {
					String mesg = ((MessageModel) adapter.messages.get(position)).getMessage();
					// A failure to save is only printed, and playback by message id is still
					// attempted below.
					Conn.saveBase64File(mesg, path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				File file = new File(path);
				try {
					String id = ((MessageModel) adapter.messages.get(position)).getMessageId();
					// Playback goes by message id and session, the same as the other listeners.
					adapter.soundPlayer.play(id, adapter.sessionId);
					adapter.soundPlayer.mediaPlayer.setOnCompletionListener(
							new CompletionListener(this));
				} catch (Exception e) {
					e.printStackTrace();
					adapter.stopPlaying();
				}
			} else {
				adapter.stopPlaying();
			}
		
		}

		/**
		 * Resets playback state when a received mpeg clip ends, restoring the received idle icon
		 * gif04.
		 */
		static class CompletionListener implements MediaPlayer.OnCompletionListener {
			final ReceivedMpegVoiceClickListener owner;
	
			CompletionListener(ReceivedMpegVoiceClickListener owner) {
				this.owner = owner;
			}
	
			@Override
			public void onCompletion(MediaPlayer mp) {
				owner.adapter.stopPlaying();
				owner.adapter.viewHolder.playProgress = 0;
				owner.adapter.playingAnimation = null;
				if (owner.adapter.playingView != null) {
					owner.adapter.playingView.setImageResource(R.drawable.gif04);
				}
				owner.adapter.playingPosition = -1;
			}
		}
	}

	/**
	 * Same lookup-by-tag pattern as ImageADownloadListener, used for received avatars on a row's
	 * first build.
	 */
	static class ImageBDownloadListener implements ImageDownloader2.OnImageDownload {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		ImageBDownloadListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onImageDownloaded(Bitmap bitmap, String url) {
			ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Used for sent avatars when a cached row is refreshed. It looks up the view by tag in the
	 * same way.
	 */
	static class CachedImageADownloadListener implements ImageDownloader2.OnImageDownload {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		CachedImageADownloadListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onImageDownloaded(Bitmap bitmap, String url) {
			ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Used for the imgB avatar when any cached row is refreshed.
	 */
	static class CachedImageBDownloadListener implements ImageDownloader2.OnImageDownload {
		private final int position;
	
		final MeetingHuiyijiluAdapter adapter;
	
		CachedImageBDownloadListener(MeetingHuiyijiluAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		@Override
		public void onImageDownloaded(Bitmap bitmap, String url) {
			ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Waits delay milliseconds on its own thread, then stops the given animation and zeroes
	 * playProgress on the shared holder. Exceptions, including interruption, are printed.
	 */
	static class DelayedStopThread extends Thread {
		MeetingHuiyijiluAdapter adapter;
		private int delay;
		private AnimationDrawable animation;

		DelayedStopThread(MeetingHuiyijiluAdapter adapter, AnimationDrawable animation, int delay) {
			this.adapter = adapter;
			this.animation = animation;
			this.delay = delay;
		}

		@Override
		public void run() {
			try {
				sleep(delay);
				animation.stop();
				adapter.viewHolder.playProgress = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
