/*
 * Binds a list of chat messages to row views, inflating one row per position and keeping each
 * finished row in viewCache so that position is reused rather than rebuilt. getView casts each
 * entry to MessageModel and picks the side by isSelf and the content kind by the getTime string,
 * then fills text, image, audio or file views. Image and audio content is fetched by
 * ImageLoader_chatting and DDSoundLoader from server URLs built from sessionId and the message id.
 * All audio rows share one SoundPlayer and one currentAnimation, so stopPlaying runs before any
 * new clip starts.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.utils.ExpressionUtil;
import com.zenvito.utils.SoundPlayer;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements are cast to MessageModel on every access; its indexes must line up
	 * with viewCache.
	 */
	public List messages;
	public Context context;
	/**
	 * Holder most recently built or restored by getView; the audio completion listeners reset
	 * playState on whatever holder this names when playback ends.
	 */
	public MessageAdapter.ViewHolder viewHolder;
	public ImageLoader_chatting imageloader;
	public DDSoundLoader soundloader;
	/**
	 * One slot per message position, null until getView has bound that row; getView assumes it is
	 * at least as long as messages.
	 */
	List viewCache = new ArrayList();
	public  boolean enabled = false;
	SoundPlayer soundPlayerHelper;
	private static String avatarDir = Environment
			.getExternalStorageDirectory()
			+ "/yaya/img/geren/";
	/**
	 * Maps a message id to the animation drawable bound to its audio row.
	 */
	public final HashMap drawableMap;
	/**
	 * Animation of the clip now playing, or null; onClick compares against it to decide between
	 * starting a clip and stopping the current one.
	 */
	AnimationDrawable currentAnimation;

	String sessionId = "";
	/**
	 * Same setup as the two-argument constructor, plus the session id that is spliced into every
	 * content URL.
	 */
	public MessageAdapter(Context context, List messages,
						  String sessionId) {
		super();
		this.context = context;
		this.messages = messages;
		this.sessionId = sessionId;
		this.imageloader = new ImageLoader_chatting();
		this.soundPlayerHelper = new SoundPlayer();
		this.drawableMap = new HashMap();
		this.soundloader = new DDSoundLoader();
		initCache();
	}

	/**
	 * Leaves sessionId at its field initializer, so URLs built later carry that value.
	 */
	public MessageAdapter(Context context, List messages) {
		super();
		this.context = context;
		this.messages = messages;
		this.imageloader = new ImageLoader_chatting();
		this.soundPlayerHelper = new SoundPlayer();
		this.drawableMap = new HashMap();
		this.soundloader = new DDSoundLoader();
		initCache();
	}

	/**
	 * @param dateString1
	 *            字符串时间1
	 * @param dateString2
	 *            字符串时间2
	 * @return 字符串时间1和时间2相差的分钟数
	 */
	@SuppressLint("SimpleDateFormat")
	public static int minutesBetween(String dateString1, String dateString2) {
		// Stays -1 when either string fails to parse or when dateString1 is not later than
		// dateString2, so callers can only get a non-negative count for a forward gap.
		int betweenMinutes = -1;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			Date date1 = simpleDateFormat.parse(dateString1);
			Date date2 = simpleDateFormat.parse(dateString2);
			long difference = date1.getTime() - date2.getTime();

			if (difference > 0) {
				// Integer division truncates: a gap of 90,000 ms gives 1, a gap of 59,999 ms gives
				// 0.
				betweenMinutes = (int) (difference / (1000 * 60));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("this  is =  ", "dateStr = " + dateString1 + "endTime = "
				+ dateString2 + " mins = " + betweenMinutes);

		return betweenMinutes;
	}

	private void initCache() {
		// Sized once from messages at construction; items added to messages afterwards have no
		// slot.
		for (int i = 0; i < messages.size(); i++) {
			viewCache.add(null);
		}
	};

	/**
	 * Turns a yyyy-MM-dd string into a weekday label for recent days or the date itself for older
	 * ones, falling back to the weekday label when anything below fails.
	 */
	private String formatDateLabel(String pub_time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = df.parse(pub_time);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String str = df.format(date);
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(df.parse(str));
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		String n = "星期";
		// Calendar numbers Sunday as 1, so case 1 appends 日 and cases 2 to 7 run Monday through
		// Saturday.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				n = n + "日";
				break;
			case 2:
				n = n + "一";
				break;
			case 3:
				n = n + "二";
				break;
			case 4:
				n = n + "三";
				break;
			case 5:
				n = n + "四";
				break;
			case 6:
				n = n + "五";
				break;
			case 7:
				n = n + "六";
				break;
		}

		try {
			int days, years, months;
			Calendar calendar = Calendar.getInstance();
			days = calendar.get(Calendar.DAY_OF_MONTH);
			years = calendar.get(Calendar.YEAR);
			months = calendar.get(Calendar.MONTH) + 1;
			if (pub_time.equals("") || pub_time == null)
				return n;

			// Picks day, year and month from fixed offsets of yyyy-MM-dd; a shorter string throws
			// and is caught below, returning the weekday label.
			String ss = pub_time.substring(8, 10);
			String ys = pub_time.substring(0, 4);
			String ms = pub_time.substring(5, 7);
			System.out.println(pub_time + "        days==  " + ss
					+ "   years== " + ys + "   months==" + ms);
			days = Integer.parseInt(ss);
			years = Integer.parseInt(ys);
			months = Integer.parseInt(ms);

			// Same month and year: with today as day 20, a message on day 12 differs by 8 and
			// returns the date, one on day 15 differs by 5 and returns the weekday.
			if (months == calendar.get(Calendar.MONTH) + 1
					&& years == calendar.get(Calendar.YEAR)) {
				if (calendar.get(Calendar.DAY_OF_MONTH) - days >= 7)
					return pub_time;
				else
					return n;
			} else {
				// Other months compare midnight to midnight in milliseconds; rounding absorbs an
				// hour of daylight-saving drift, so the difference is counted in whole days.
				long daysAgo = Math.round((df.parse(df.format(calendar.getTime())).getTime()
						- df.parse(pub_time).getTime()) / 86400000.0);
				// A future date gives a negative count and falls through to returning the date
				// string.
				if (daysAgo >= 0 && daysAgo < 7)
					return n;
				return pub_time;
			}
		} catch (Exception e) {
			return n;
		}

	}

	/**
	 * Removes only the cached row, so later cached rows shift down one index; the caller has to
	 * remove the matching entry from messages to keep the two lists aligned.
	 */
	public Object removeItem(int i) {
		return viewCache.remove(i);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Ignores convertView recycling: each position gets its own inflated row, built once and then
	 * served from viewCache.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			// A position beyond the end of viewCache throws here; the outer catch logs it and the
			// incoming convertView is returned.
			if (viewCache.get(position) == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_goutong, null);
			} else {
				view = (View) viewCache.get(position);

				try {
					// Restores the shared viewHolder from the row's tag so listeners and loaders
					// that read it see this row's holder.
					viewHolder = (ViewHolder) view.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return view;
			}
			// A fresh holder is made for each new row; the lookups below cache its child views so
			// binding does not search the tree again.
			viewHolder = new ViewHolder(MessageAdapter.this);
			viewHolder.fileLayoutA = (RelativeLayout) view
					.findViewById(R.id.file_A);
			viewHolder.fileLayoutB = (RelativeLayout) view
					.findViewById(R.id.file_B);
			viewHolder.fileNameA = (TextView) view
					.findViewById(R.id.file_name_A);
			viewHolder.fileSizeA = (TextView) view
					.findViewById(R.id.file_size_A);
			viewHolder.fileImgA = (ImageView) view.findViewById(R.id.file_img_A);
			viewHolder.fileNameB = (TextView) view
					.findViewById(R.id.file_name_B);
			viewHolder.fileSizeB = (TextView) view
					.findViewById(R.id.file_size_B);
			viewHolder.fileImgB = (ImageView) view.findViewById(R.id.file_img_B);
			viewHolder.messageA = (TextView) view.findViewById(R.id.messageA);
			viewHolder.dateA = (TextView) view.findViewById(R.id.dateA);
			viewHolder.messageB = (TextView) view.findViewById(R.id.messageB);
			viewHolder.layoutB = (LinearLayout) view.findViewById(R.id.layoutB);
			viewHolder.layoutA = (LinearLayout) view.findViewById(R.id.layoutA);
			viewHolder.imgA = (ImageView) view.findViewById(R.id.imgA);
			viewHolder.imgB = (ImageView) view.findViewById(R.id.imgB);
			viewHolder.imgC = (ImageView) view.findViewById(R.id.imgC);
			viewHolder.imgD = (ImageView) view.findViewById(R.id.imgD);
			viewHolder.imgE = (ImageView) view.findViewById(R.id.imgE);
			viewHolder.imgF = (ImageView) view.findViewById(R.id.imgF);

			viewHolder.descriptionA = (TextView) view
					.findViewById(R.id.miaoshuA);
			viewHolder.descriptionB = (TextView) view
					.findViewById(R.id.miaoshuB);
			viewHolder.congfaView = (TextView) view.findViewById(R.id.congfa);
			try {
				String date = ((MessageModel) messages.get(position))
						.getDate();
				// The time header only shows when this message is at least one minute after the
				// previous one; an earlier or unparseable time makes minutesBetween return -1 and
				// blanks it.
				if (position > 0) {
					int mins = minutesBetween(date,
							((MessageModel) messages.get(position - 1))
									.getDate());
					if (mins >= 1) {
						// The date string is yyyy-MM-dd HH:mm:ss, so the first ten characters are
						// the day and everything from index 11 is the clock time.
						String str = date.substring(0, 10);
						String tim = date.substring(11);
						viewHolder.dateA.setText(formatDateLabel(str) + " "
								+ tim);
					} else {
						viewHolder.dateA.setText("");
					}

				} else {
					String str = date.substring(0, 10);
					String tim = date.substring(11);
					viewHolder.dateA.setText(formatDateLabel(str) + " " + tim);
				}
				// A getFileName value of "Y" hides the congfa view for this row.
				if (((MessageModel) messages.get(position)).getFileName()
						.equals("Y")) {
					viewHolder.congfaView.setVisibility(View.GONE);

				}

				// Messages from this user fill the A-side views and hide layoutB; the else branch
				// mirrors this on the B side.
				if (((MessageModel) messages.get(position)).isSelf()) {
					viewHolder.layoutB.setVisibility(View.GONE);

					// getTime holds the content type string that selects image, audio, file or
					// plain text binding.
					if (((MessageModel) messages.get(position)).getTime()
							.equals("image/jpeg")) {
						viewHolder.messageA.setVisibility(View.GONE);
						viewHolder.imgE.setVisibility(View.GONE);
						viewHolder.descriptionA.setVisibility(View.GONE);

						String des = ((MessageModel) messages.get(position))
								.getMessage() + ".jpg";
						String msgId = ((MessageModel) messages.get(position))
								.getMessageId();
						String uriStr = "http://app-server.example:8999/Gt!getFileContentById;jsessionid="
								+ sessionId + "?msgId=" + msgId;
						// The loader gets the adapter and message id along with the target view;
						// the final flag is true on this side and false on the other.
						imageloader.displayImage(uriStr, MessageAdapter.this,
								viewHolder.imgC, msgId, true);
						viewHolder.fileLayoutA.setVisibility(View.GONE);

					} else if (((MessageModel) messages.get(position))
							.getTime().equals("audio/x-mei-aac")) {

						viewHolder.messageA.setVisibility(View.GONE);
						viewHolder.imgC.setVisibility(View.GONE);
						viewHolder.fileLayoutA.setVisibility(View.GONE);

						viewHolder.descriptionA.setText(((MessageModel) messages
								.get(position)).getSign() + "\"");

						// The view's drawable is an AnimationDrawable from the gif_left resource;
						// the cast below depends on that resource being an animation list.
						viewHolder.imgE.setImageResource(R.anim.gif_left);
						Drawable drawable = viewHolder.imgE.getDrawable();
						// 首先，要让动画从头开始
						((AnimationDrawable) drawable).stop();
						// 把初始化完的动画保存下来，放到一个map用于保存
						drawableMap.put(((MessageModel) messages.get(position))
								.getMessageId(), drawable);
						String extDir = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						String path = extDir + "/yaya"
								+ ((MessageModel) messages.get(position))
										.getMessageId() + ".aac";

						String msgId = ((MessageModel) messages.get(position))
								.getMessageId();
						String uriStr = "http://app-server.example:8999/Gt!getMsgContentById;jsessionid="
								+ sessionId + "?msgId=" + msgId;
						// Starts fetching the clip for this message through the sound loader,
						// passing the current holder.
						if (soundloader != null)
							soundloader.loadSound(uriStr,
									MessageAdapter.this, viewHolder, msgId);
						// The anonymous listener stores its drawable, position and path through
						// setDrawable, which returns the listener itself so it can be passed
						// straight to setOnClickListener.
						viewHolder.imgE.setOnClickListener(new OnClickListener() {
							// 创建自定义监听器
							private Object drawable;
							private int position;
							private String path;

							/**
							 * 图片被点击之后，先把所有的图片播放停止，然后把本次点击的图片开始播放
							 * 
							 * @param drawable
							 */
							OnClickListener setDrawable(Object drawable,
									int position, String path) {
								this.drawable = drawable;
								this.position = position;
								this.path = path;
								return this;
							}

							@Override
							public void onClick(View v) {
								AnimationDrawable ad = (AnimationDrawable) drawable;
								// Tapping a row that is not playing stops any other clip and
								// starts this one; tapping the playing row falls to the else
								// branch and just stops it.
								if (currentAnimation != ad) {
									System.out.println("the same.");
									stopPlaying();
									ad.start();
									currentAnimation = ad;
									try {
										// Writes the message content decoded from base64 to the
										// row's local path; a failure is logged and playback is
										// still attempted.
										Conn.saveBase64File(
												((MessageModel) messages
														.get(position))
														.getMessage(), path);
									} catch (Exception e) {
										e.printStackTrace();
									}
									File pathFile = new File(path);
									try {
										String msgId = ((MessageModel) messages
												.get(position)).getMessageId();
										// Plays by message id and session; if this throws,
										// playback is stopped and the method returns before a
										// completion listener is attached.
										soundPlayerHelper.playDd(msgId,
												sessionId);
									} catch (Exception e) {
										e.printStackTrace();
										stopPlaying();
										return;
									}

									// On completion the animation stops, currentAnimation clears
									// so the next tap starts afresh, and playState of the shared
									// holder goes back to 0.
									soundPlayerHelper.mediaPlayer
											.setOnCompletionListener(new OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer arg0) {
													stopPlaying();
													viewHolder.playState = 0;
													currentAnimation = null;

												}
											});

								} else {
									stopPlaying();
								}

							}

						}.setDrawable(drawable, position, path));
					} else if (((MessageModel) messages.get(position))
							.getTime().equals("file")) {
						viewHolder.messageA.setVisibility(View.GONE);
						viewHolder.imgC.setVisibility(View.GONE);
						viewHolder.imgE.setVisibility(View.GONE);
						viewHolder.descriptionA.setVisibility(View.GONE);
						viewHolder.fileLayoutA.setVisibility(View.VISIBLE);
						String filename = ((MessageModel) messages.get(position)).getFileId() ;
						viewHolder.fileNameA.setText(filename);
						// The path only decides whether "已下载" is appended to the size text.
						String path = "mnt/sdcard/yaya/goutong/"+filename;
						if(fileExists(path))
						viewHolder.fileSizeA.setText(((MessageModel) messages.get(position)).getFilePath() + "        " + "已下载");
						else
							viewHolder.fileSizeA.setText(((MessageModel) messages.get(position)).getFilePath());
						try {
							// 根据文件类型选择图片
							if (filename.substring(
									filename.length() - 3).equals("txt")) {
								viewHolder.fileImgA
										.setImageResource(R.drawable.gt_file_txt);
							} else if (filename.substring(
									filename.length() - 3).equals("doc")) {
								viewHolder.fileImgA
										.setImageResource(R.drawable.gt_file_word);
							} else if (filename.substring(
									filename.length() - 3).equals("ppt")) {
								viewHolder.fileImgA
										.setImageResource(R.drawable.gt_file_ppt);
							} else if (filename.substring(
									filename.length() - 3).equals("pdf")) {
								viewHolder.fileImgA
										.setImageResource(R.drawable.gt_file_pdf);
							} else {
								viewHolder.fileImgA
										.setImageResource(R.drawable.gt_file_img);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						viewHolder.messageB.setVisibility(View.VISIBLE);
						viewHolder.imgC.setVisibility(View.GONE);
						viewHolder.imgE.setVisibility(View.GONE);
						viewHolder.descriptionA.setVisibility(View.GONE);
						viewHolder.fileLayoutA.setVisibility(View.GONE);

						String str = ((MessageModel) messages.get(position))
								.getMessage();
						System.out.println("getMessage==" + str);
						SpannableString spannableString;
						try {
							if (hasFaceCode(str)) {
								str += " ";
								// Replaces f followed by three digits with expression images from
								// ExpressionUtil.
								spannableString = ExpressionUtil.getExpressionString(context,
										str, "f[0-9][0-9][0-9]");
							} else {
								spannableString = ExpressionUtil.getExpressionString(context,
										str, "f[0-9][0-9][0-9]");
							}
							viewHolder.messageA.setText(spannableString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					String personurl = "http://app-server.example:8999/Docinfo!getShowDocImage?did="
							+ ((MessageModel) messages.get(position))
									.getType();
					Bitmap b = ((MessageModel) messages.get(position))
							.getAvatar();
					// Rows whose model has no avatar bitmap show the default head image.
					if (b == null) {
						viewHolder.imgA
								.setImageResource(R.drawable.friend_head_zhaopin);
					} else {
						viewHolder.imgA.setImageBitmap(b);
					}

				} else {
					viewHolder.layoutA.setVisibility(View.GONE);

					if (((MessageModel) messages.get(position)).getTime()
							.equals("image/jpeg")) {

						viewHolder.messageB.setVisibility(View.GONE);
						viewHolder.imgF.setVisibility(View.GONE);
						viewHolder.descriptionB.setVisibility(View.GONE);
						viewHolder.fileLayoutB.setVisibility(View.GONE);

						String des = ((MessageModel) messages.get(position))
								.getMessage() + ".jpg";
						String msgId = ((MessageModel) messages.get(position))
								.getMessageId();

						String uriStr = "http://app-server.example:8999/Gt!getFileContentById;jsessionid="
								+ sessionId + "?msgId=" + msgId;
						imageloader.displayImage(uriStr, MessageAdapter.this,
								viewHolder.imgD, msgId, false);
					} else if (((MessageModel) messages.get(position))
							.getTime().equals("audio/x-mei-aac")) {

						viewHolder.descriptionB.setText(((MessageModel) messages
								.get(position)).getSign() + "\"");

						viewHolder.messageB.setVisibility(View.GONE);
						viewHolder.imgD.setVisibility(View.GONE);
						viewHolder.fileLayoutB.setVisibility(View.GONE);

						// Same audio setup as the A side but with the right-facing animation; the
						// path below is computed but this side's click handler never saves a file
						// to it.
						viewHolder.imgF.setImageResource(R.anim.gif_right);
						Drawable drawable = viewHolder.imgF.getDrawable();
						// 首先，要让动画从头开始
						((AnimationDrawable) drawable).stop();
						// 把初始化完的动画保存下来，放到一个map用于保存
						drawableMap.put(((MessageModel) messages.get(position))
								.getMessageId(), drawable);
						String extDir = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						String path = extDir + "/yaya1.aac";

						String msgId = ((MessageModel) messages.get(position))
								.getMessageId();
						String uriStr = "http://app-server.example:8999/Gt!getMsgContentById;jsessionid="
								+ sessionId + "?msgId=" + msgId;
						if (soundloader != null)
							soundloader.loadSound(uriStr,
									MessageAdapter.this, viewHolder, msgId);
						viewHolder.imgF.setOnClickListener(new OnClickListener() {
							private Object drawable;
							private int position;

							OnClickListener setDrawable(Object drawable,
									int position) {
								this.drawable = drawable;
								this.position = position;
								return this;
							}

							@Override
							public void onClick(View v) {
								AnimationDrawable ad = (AnimationDrawable) drawable;
								// Same toggle as the A side: a new row stops the old clip and
								// starts, the playing row stops, and a playDd failure returns
								// before the completion listener is set.
								if (currentAnimation != ad) {
									System.out.println("the same.");
									stopPlaying();
									ad.start();
									currentAnimation = ad;
									try {
										String msgId = ((MessageModel) messages
												.get(position)).getMessageId();
										soundPlayerHelper.playDd(msgId,
												sessionId);
									} catch (Exception e) {
										e.printStackTrace();
										stopPlaying();
										return;
									}

									soundPlayerHelper.mediaPlayer
											.setOnCompletionListener(new OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer arg0) {
													stopPlaying();
													viewHolder.playState = 0;
													currentAnimation = null;
												}
											});
								} else {
									stopPlaying();
								}
							}

						}.setDrawable(drawable, position));
					} else if (((MessageModel) messages.get(position))
							.getTime().equals("file")) {
						viewHolder.messageB.setVisibility(View.GONE);
						viewHolder.descriptionB.setVisibility(View.GONE);
						viewHolder.imgD.setVisibility(View.GONE);
						viewHolder.imgF.setVisibility(View.GONE);
						viewHolder.fileLayoutB.setVisibility(View.VISIBLE);
						String filename = ((MessageModel) messages.get(position)).getFileId() ;
						viewHolder.fileNameB.setText(filename);
						// Unlike the A side, the size text here never gets the downloaded marker.
						viewHolder.fileSizeB.setText(((MessageModel) messages.get(position)).getFilePath());
						try {
							
							// 根据文件类型选择图片
							if (filename.substring(
									filename.length() - 3).equals("txt")) {
								viewHolder.fileImgB
										.setImageResource(R.drawable.gt_file_txt);
							} else if (filename.substring(
									filename.length() - 3).equals("doc")) {
								viewHolder.fileImgB
										.setImageResource(R.drawable.gt_file_word);
							} else if (filename.substring(
									filename.length() - 3).equals("ppt")) {
								viewHolder.fileImgB
										.setImageResource(R.drawable.gt_file_ppt);
							} else if (filename.substring(
									filename.length() - 3).equals("pdf")) {
								viewHolder.fileImgB
										.setImageResource(R.drawable.gt_file_pdf);
							} else {
								viewHolder.fileImgB
										.setImageResource(R.drawable.gt_file_img);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						viewHolder.messageB.setVisibility(View.VISIBLE);
						viewHolder.descriptionB.setVisibility(View.GONE);
						viewHolder.imgD.setVisibility(View.GONE);
						viewHolder.imgF.setVisibility(View.GONE);
						viewHolder.fileLayoutB.setVisibility(View.GONE);
						String str = ((MessageModel) messages.get(position))
								.getMessage();
						SpannableString spannableString;
						try {
							if (hasFaceCode(str)) {
								str += " ";
								spannableString = ExpressionUtil.getExpressionString(context,
										str, "f[0-9][0-9][0-9]");
							} else {
								spannableString = ExpressionUtil.getExpressionString(context,
										str, "f[0-9][0-9][0-9]");
							}
							viewHolder.messageB.setText(spannableString);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					String personurl = "http://app-server.example:8999/Docinfo!getShowDocImage?did="
							+ ((MessageModel) messages.get(position))
									.getType();
					Bitmap b = ((MessageModel) messages.get(position))
							.getAvatar();
					if (b == null) {
						viewHolder.imgB
								.setImageResource(R.drawable.friend_head_zhaopin);
					} else {
						viewHolder.imgB.setImageBitmap(b);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The row is returned without being cached, so the next getView for this position
				// inflates and binds it again.
				return view;
			}
			// Caching and tagging happen only after a full bind; the tag is what lets the cached
			// branch above restore viewHolder.
			viewCache.set(position, view);
			view.setTag(viewHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Releases the shared player first and then stops the running animation; when
	 * soundPlayerHelper is null neither happens and currentAnimation stays set.
	 */
	public void stopPlaying() {
		try {
			if (soundPlayerHelper != null) {
				soundPlayerHelper.release();
				if (currentAnimation != null)
					currentAnimation.stop();
				currentAnimation = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Holds one row's child views so binding and the audio listeners reach them without searching
	 * the view tree; both sides' views are present and getView hides the unused ones.
	 */
	public static class ViewHolder {
		LinearLayout layoutA;
		LinearLayout layoutB;
		RelativeLayout fileLayoutA;
		RelativeLayout fileLayoutB;
		TextView fileNameA;
		TextView fileNameB;
		TextView fileSizeA;
		TextView fileSizeB;
		ImageView fileImgA;
		ImageView fileImgB;
		ImageView imgA;
		ImageView imgB;
		ImageView imgC;
		ImageView imgD;
		ImageView imgE;
		ImageView imgF;
		TextView messageA;
		TextView messageB;
		TextView dateA;
		TextView descriptionA;
		TextView descriptionB;
		TextView congfaView;
		/**
		 * Set to 0 at creation, and reset to 0 when a clip finishes.
		 */
		int playState;
		final MessageAdapter adapter;

		public ViewHolder(MessageAdapter messageAdapter) {
			adapter = messageAdapter;
			this.playState = 0;
		}

	}

	/**
	 * Checks for the file at the given path as given; a relative path resolves against the
	 * process's working directory.
	 */
	public boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}
	
	public boolean hasFaceCode(String message) {
		// Matches f followed by exactly three digits, ignoring case, such as "f012" or "F345".
		String regex = "f[0-9][0-9][0-9]";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(message);
		message = matcher.replaceAll("");
		if (null != message && message.length() == 0) {
		}
		return false;
	}
}
