/*
 * Binds a list of MessageModel group-chat messages to list rows, building each row once and
 * caching it by position instead of reusing the recycled convertView. getView picks the self side
 * (A views) or the other side (B views) from isSelf, then one of image, AAC voice, MPEG voice or
 * expression text from the value of getTime(), and shows a date header when at least a whole
 * minute separates the message from the previous one. Voice rows hand their download to
 * DDSoundLoader and play through one shared SoundPlayer. playingDrawable records which row's
 * animation is running, so a second voice row stops the first. getView indexes convertViews by
 * position, so that list needs one slot for every message.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.TextView;

import com.zenvito.utils.ExpressionUtil;
import com.zenvito.utils.SoundPlayer;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each method creates its own SimpleDateFormat with the default locale, and the lint suppression
 * covers those constructions.
 */
@SuppressLint("SimpleDateFormat")
public class QunMessageAdapter extends BaseAdapter {

	public Context context;
	public List messages;
	/**
	 * Replaced each time getView builds or fetches a row, so it holds the holder of the row
	 * handled most recently.
	 */
	public ViewHolder holder;
	public boolean enabled = false;
	public ImageLoader_Qunchatting imageLoader;
	// One cached row view per message, filled lazily in getView
	List convertViews = new ArrayList();
	SoundPlayer soundPlayer;
	/**
	 * Animation of the voice row now playing, or null; click handlers compare it by identity to
	 * choose between starting and stopping.
	 */
	AnimationDrawable playingDrawable;
	/**
	 * Stays empty unless the three-argument constructor supplies it; it is added to voice download
	 * requests and passed to playDd.
	 */
	String sessionId = "";
	public final HashMap itemMap;

	public DDSoundLoader soundLoader;

	public QunMessageAdapter(Context context, List messages,
			String sessionId) {
		this.context = context;
		this.messages = messages;
		this.holder = new ViewHolder();
		this.imageLoader = new ImageLoader_Qunchatting();
		soundPlayer = new SoundPlayer();
		itemMap = new HashMap();
		soundLoader = new DDSoundLoader();
		this.sessionId = sessionId;
		// initConvertViews reads this.messages, so it has to run after that field is assigned.
		initConvertViews();
	}

	/**
	 * Leaves sessionId empty, so voice requests from this adapter carry an empty session id.
	 */
	public QunMessageAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
		this.holder = new ViewHolder();
		this.imageLoader = new ImageLoader_Qunchatting();
		soundPlayer = new SoundPlayer();
		itemMap = new HashMap();
		soundLoader = new DDSoundLoader();
		initConvertViews();
	}

	/**
	 * Adds one null slot per message; a null slot tells getView to build that row. With three
	 * messages the list becomes three nulls.
	 */
	private void initConvertViews() {
		for (int i = 0; i < this.messages.size(); i++) {
			convertViews.add(null);
		}
	}

	/**
	 * Removing a slot shifts the later cached rows down by one, which keeps them aligned with
	 * messages once the same index is removed there; returns the removed view, or null if that row
	 * was never built.
	 */
	public Object removeConvertView(int position) {
		return convertViews.remove(position);
	}

	/**
	 * Image messages are read from this folder on external storage as the message text plus
	 * ".jpg"; the path is computed once, when the class loads.
	 */
	private static String qunImageDir = Environment
			.getExternalStorageDirectory() + "/yaya/img/qun/";


	/**
	 * Returns null when the file is missing, decoding fails or memory runs out;
	 * setImageBitmap(null) then leaves the ImageView empty.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap result = null;

		try {
			File file = new File(path);
			if (file.exists()) {
				result = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	// Weekday name for a date less than a week old, otherwise the given date string
	private String formatDateLabel(String dateText) {
		String label = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");
		Date date = null;

		// Empty or null input returns an empty label at once.
		if ((dateText == null) || (dateText.length() == 0))
			return "";
		try {
			// A hyphen selects the yyyy-MM-dd pattern, otherwise yyyyMMddHH; getView passes the
			// first ten characters of the send date, which fit one pattern or the other.
			if (dateText.indexOf("-") >= 0)
				date = sdf.parse(dateText);
			else
				date = sdf1.parse(dateText);
			// Formatting and reparsing with the hour pattern gives a calendar for the same date
			// cut to the hour; only its weekday is read below.
			String formatted = sdf1.format(date);
			Calendar dateCalendar = Calendar.getInstance();
			try {
				dateCalendar.setTime(sdf1.parse(formatted));
			} catch (android.net.ParseException e1) {
				e1.printStackTrace();
			} catch (java.text.ParseException e1) {
				e1.printStackTrace();
			}
				// Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday, and each value
				// appends the matching weekday label.
				switch (dateCalendar.get(Calendar.DAY_OF_WEEK)) {
				case 1:
					label = label + "星期日";
					break;
				case 2:
					label = label + "星期一";
					break;
				case 3:
					label = label + "星期二";
					break;
				case 4:
					label = label + "星期三";
					break;
				case 5:
					label = label + "星期四";
					break;
				case 6:
					label = label + "星期五";
					break;
				case 7:
					label = label + "星期六";
					break;
				default:
					label = label + "星期";
				}
				
			// The weekday label survives only when the date lies fewer than seven days back by
			// day-of-month arithmetic; otherwise the input text itself is returned.
			try {
				Calendar calendar = Calendar.getInstance();
				int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
				int thisYear = calendar.get(Calendar.YEAR);
				int thisMonth = calendar.get(Calendar.MONTH) + 1;
				

				if ((!dateText.equals(""))&&(dateText!=null)) {
					int dateYear=2014;
					int dateMonth=12;
					int dateDay=16;
					if (date != null) {
						calendar.setTime(date);
						dateDay=calendar.get(Calendar.DAY_OF_MONTH);
						dateYear=calendar.get(Calendar.YEAR);
						dateMonth=calendar.get(Calendar.MONTH)+1;
					}
					// Same month and year: e.g. today is day 20, so a message on day 14 gives 6
					// and keeps the weekday label, while day 13 gives 7 and returns the text.
					if (dateMonth == thisMonth && dateYear == thisYear) {
						if (todayDay - dateDay >= 7) {
							return dateText;
						}
					} else {
						// Only the previous month of the same year can still qualify, and it is
						// counted as 30 days long: today day 3 and message day 28 gives 3 + 30 -
						// 28 = 5, so the label is kept.
						if (thisMonth - dateMonth != 1 || dateYear != thisYear
								|| todayDay + 30 - dateDay >= 7) {
							return dateText;
						}
					}
				}
			} catch (Exception ex) {

			}
			return label;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when the first parse throws.
		return "";
	}

	/**
	 * A space selects the "yyyy-MM-dd HH:mm:ss" form, otherwise the compact 14-digit form; a
	 * compact value ending in 143005 yields "14:30:05". Null, empty or unparsable input gives
	 * "00:00:00".
	 */
	public String formatTime(String timestamp) {
		String time = "00:00:00";
		if ((timestamp != null) && (timestamp.length() != 0)) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm:ss");
			try {
				if (timestamp.indexOf(" ") >= 0)
					time = sdf3.format(sdf2.parse(timestamp));
				else
					time = sdf3.format(sdf1.parse(timestamp));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return time;
	}

	/**
	 * Releases the shared player, stops the running animation and clears playingDrawable, so the
	 * next click on any voice row counts as a new start; exceptions are printed rather than
	 * thrown.
	 */
	public void stopPlaying() {
		try {
			if (soundPlayer != null) {
				soundPlayer.release();
				if (playingDrawable != null) {
					playingDrawable.stop();
				}
				playingDrawable = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread that sleeps for the given milliseconds, then stops the animation and
	 * resets playState on the holder current at that moment.
	 */
	public void stopAfterDelay(final AnimationDrawable ad,
			final int millisecond) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(millisecond);
					ad.stop();
					holder.playState = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}.start();
	}


	/**
	 * The row count follows the messages list directly, while convertViews only grows in the
	 * constructors.
	 */
	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	/**
	 * Returns the whole minutes by which dateStr is later than dateStr1, rounded down: a gap of 90
	 * seconds gives 90000 / 60000 = 1. It returns -1 when dateStr is not later, when either string
	 * fails to parse, or when either is null, because the exception is caught.
	 */
	public static int minutesBetween(String dateStr, String dateStr1) {
		int mins = -1;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date1;
		try {
			if (dateStr.indexOf(" ") >= 0){
				date1 = dateFormat.parse(dateStr);
			}	else{
				date1 = dateFormat2.parse(dateStr);
			}
			Date date2;
			if (dateStr1.indexOf(" ") >= 0){
				date2 = dateFormat.parse(dateStr1);
			}	else{
				date2 = dateFormat2.parse(dateStr1);
			}
			
			long lgr = date1.getTime() - date2.getTime();
			if (lgr > 0) {
				lgr = lgr / 60000;
				mins = (int) lgr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("this  is =  "  , "dateStr = "+ dateStr +"endTime = "+ dateStr1 +" mins = "+mins);
		return mins;
	}

	/**
	 * The row is built only while its cache slot is null. Later calls for that position return the
	 * cached view unchanged, so changes to a message after its first display do not reach the
	 * screen.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (this.convertViews.get(position) == null) {
			holder = new ViewHolder();
			View view = convertView;
			// If an exception or OutOfMemoryError interrupts the build, the catches below let the
			// partly filled view be cached and returned anyway.
			try {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_qungoutong, null);
				holder.dateView = (TextView) view.findViewById(R.id.dateA);
				holder.messageA = ((TextView) view.findViewById(R.id.messageA));
				holder.messageB = ((TextView) view.findViewById(R.id.messageB));
				holder.nameA = ((TextView) view.findViewById(R.id.nameA));
				holder.nameB = ((TextView) view.findViewById(R.id.nameB));
				holder.layoutB = ((LinearLayout) view
						.findViewById(R.id.layoutB));
				holder.layoutA = ((LinearLayout) view
						.findViewById(R.id.layoutA));
				holder.imgA = ((ImageView) view.findViewById(R.id.imgA));
				holder.imgB = ((ImageView) view.findViewById(R.id.imgB));
				holder.imgC = ((ImageView) view.findViewById(R.id.imgC));
				holder.imgD = ((ImageView) view.findViewById(R.id.imgD));
				holder.imgE = ((ImageView) view.findViewById(R.id.imgE));
				holder.imgF = ((ImageView) view.findViewById(R.id.imgF));
				holder.descA = ((TextView) view.findViewById(R.id.miaoshuA));
				holder.descB = ((TextView) view.findViewById(R.id.miaoshuB));
				holder.congfaView = (TextView) view.findViewById(R.id.congfa);
				String sendDate=((MessageModel)this.messages.get(position)).getSendDate();
				
				Log.i("test", "date = "+sendDate);
				// The first row always shows a header; later rows show one only when
				// minutesBetween gives at least 1. A gap under a minute gives 0, and an earlier or
				// unparsable date gives -1; both leave the header blank.
				try {
					if (position>0){
						String sendDateLast=((MessageModel)this.messages.get(position-1)).getSendDate();
						int interval=minutesBetween(sendDate,sendDateLast);
						if (interval>=1){
							// The first ten characters are the date part "yyyy-MM-dd" of the
							// spaced form, or "yyyyMMddHH" of the compact form, matching the two
							// patterns formatDateLabel accepts.
							String sendDay=sendDate.substring(0, 10);
							holder.dateView.setText(formatDateLabel(sendDay)+" "+formatTime(sendDate));
						}else{
							holder.dateView.setText("");
						}
					}else{
						String sendDay=sendDate.substring(0, 10);
						holder.dateView.setText(formatDateLabel(sendDay)+" "+formatTime(sendDate));
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			

				if (((MessageModel) this.messages.get(position)).getFileName().equals("Y")) {
					holder.congfaView.setVisibility(View.GONE);
				}
				// The message kind is read from getTime() and compared with MIME-type strings; own
				// messages use the A views and hide layout B.
				if (((MessageModel) this.messages.get(position)).isSelf()) {
					holder.layoutB.setVisibility(View.GONE);
					holder.nameA.setText(((MessageModel) this.messages.get(position))
							.getSenderId() + ":");
					if (((MessageModel) this.messages.get(position)).getTime()
							.equals("image/jpeg")) {
						holder.messageA.setVisibility(View.GONE);
						holder.imgE.setVisibility(View.GONE);
						holder.descA.setVisibility(View.GONE);

						// For image messages getMessage() holds the file's base name, which is
						// joined with ".jpg" and qunImageDir.
						String filePath = ((MessageModel) this.messages.get(position))
								.getMessage() + ".jpg";
						holder.imgC.setImageBitmap(loadBitmap(qunImageDir
								+ filePath));
					} else {

						if (((MessageModel) this.messages.get(position)).getTime()
								.equals("audio/x-mei-aac")) {
							holder.messageA.setVisibility(View.GONE);
							holder.imgC.setVisibility(View.GONE);
							// Shows the sign value followed by a double-quote mark, e.g. 5 becomes
							// 5".
							holder.descA.setText(""
									+ ((MessageModel) this.messages.get(position)).getSign()
									+ "\"");
							holder.imgE.setImageResource(R.anim.gif_left);
							final AnimationDrawable ad = (AnimationDrawable) holder.imgE
									.getDrawable();
							// Stopped right away so the row shows a still frame until the user
							// clicks it.
							ad.stop();
							final String path = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
							final String dest = path + "/yaya1.aac";
							String msgId = ((MessageModel) this.messages.get(position))
									.getMessageId();
							// The download URL joins the session id and message id; the loader
							// also receives this adapter and the row's holder.
							String url = "http://chat.example:8999/Gt!getMsgContentById;jsessionid="
									+ sessionId + "?msgId=" + msgId;
							if (soundLoader != null) {						
								soundLoader.loadSound(url, this, holder, msgId);
							}


							holder.imgE.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									// Toggle: when another row's animation, or none, is current,
									// the running one is stopped and this one starts and plays by
									// message id; a second click on the same row only stops it.
									if (playingDrawable != ad) {
										System.out.println("the same.");

										stopPlaying();
										ad.start();
										playingDrawable = ad;
										try {
											String msgId = ((MessageModel) messages.get(
													position)).getMessageId();
											soundPlayer.playDd(msgId,sessionId);

										} catch (Exception ex) {

										}

										// The completion listener is set on the player after
										// playDd, so it attaches to the player playDd left there,
										// and it clears playingDrawable so the next click restarts
										// playback.
										soundPlayer.mediaPlayer
												.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

													public void onCompletion(
															MediaPlayer mp) {
														ad.stop();
														holder.playState = 0;
														playingDrawable = null;
													}
												});
									} else {
										stopPlaying();
									}

								}
							});
						} else {
							// MPEG self messages behave like AAC ones, except that the duration
							// text stays empty.
							if (((MessageModel) this.messages.get(position)).getTime()
									.equals("audio/mpeg")) {
								
								holder.messageA.setVisibility(View.GONE);
								holder.imgC.setVisibility(View.GONE);
								holder.descA
										.setText("");
								holder.imgE.setImageResource(R.anim.gif_left);
								final AnimationDrawable ad = (AnimationDrawable) holder.imgE
										.getDrawable();
								ad.stop();
								final String path = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
								final String dest = path + "/yaya1.mp3";
								String msgId = ((MessageModel) this.messages.get(position))
										.getMessageId();
								String url = "http://chat.example:8999/Gt!getMsgContentById;jsessionid="
										+ sessionId + "?msgId=" + msgId;
								if (soundLoader != null) {
									soundLoader.loadSound(url, this, holder, msgId);
								}
								holder.imgE
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {

												if (playingDrawable != ad) {
													System.out.println("the same.");

													stopPlaying();
													ad.start();
													playingDrawable = ad;
													try {
														String msgId = ((MessageModel) messages.get(position)).getMessageId();
														soundPlayer.playDd(msgId,sessionId);
														
													} catch (Exception ex) {
														ex.printStackTrace();
													}
													soundPlayer.mediaPlayer
														.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	
															public void onCompletion(
																	MediaPlayer mp) {
																ad.stop();
																holder.playState = 0;
																playingDrawable = null;
															}
														});
												} else {
													stopPlaying();
												}

											}
										});
							} else {
								holder.messageB.setVisibility(View.VISIBLE);
								holder.imgC.setVisibility(View.GONE);
								holder.imgE.setVisibility(View.GONE);
								holder.descA.setVisibility(View.GONE);
								String messageText = ((MessageModel) this.messages
										.get(position)).getMessage();
								System.out.println("getMessage==" + messageText);
								try {
									// Passes the pattern "f" plus three digits to ExpressionUtil
									// and shows the SpannableString it returns; exceptions and
									// out-of-memory errors are only printed, so the row still
									// renders without its text.
									SpannableString note = ExpressionUtil.getExpressionString(
											context, messageText,
											"f[0-9][0-9][0-9]");
									holder.messageA.setText(note);

								} catch (Exception ex) {
									ex.printStackTrace();
								} catch (OutOfMemoryError er) {
									er.printStackTrace();
								}

							}
						}
					}
					// A null avatar falls back to the default head drawable.
					Bitmap avatar = ((MessageModel) this.messages.get(position))
							.getAvatar();
					if (avatar != null) {
						holder.imgA.setImageBitmap(avatar);
					} else {

						holder.imgA
								.setImageResource(R.drawable.friend_head_zhaopin);
					}
				} else {
					// Messages from others use the B views; layout A and nameB are hidden.
					holder.layoutA.setVisibility(View.GONE);
					holder.nameB.setVisibility(View.GONE);
					if (((MessageModel) this.messages.get(position)).getTime()
							.equals("image/jpeg")) {
						holder.messageB.setVisibility(View.GONE);
						holder.imgF.setVisibility(View.GONE);
						holder.descB.setVisibility(View.GONE);

						String filePath = ((MessageModel) this.messages.get(position))
								.getMessage() + ".jpg";
						holder.imgD.setImageBitmap(loadBitmap(qunImageDir
								+ filePath));
					}
					else {

						if (((MessageModel) this.messages.get(position)).getTime()
								.equals("audio/x-mei-aac")) {
							// The B-side AAC row mirrors the A side, using imgF with the
							// right-facing animation and descB for the duration.
							holder.descB.setText(""
									+ ((MessageModel) this.messages.get(position)).getSign()
									+ "\"");
							holder.messageB.setVisibility(View.GONE);
							holder.imgD.setVisibility(View.GONE);

							holder.imgF.setImageResource(R.anim.gif_right);
							final AnimationDrawable ad = (AnimationDrawable) holder.imgF
									.getDrawable();
							ad.stop();
							final String path = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath();
							final String dest = path + "/yaya1.aac";
							String msgId = ((MessageModel) this.messages.get(position))
									.getMessageId();
							String url = "http://chat.example:8999/Gt!getMsgContentById;jsessionid="
									+ sessionId + "?msgId=" + msgId;
							if (soundLoader != null) {
								soundLoader.loadSound(url, this, holder, msgId);
							}

							holder.imgF
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											if (playingDrawable != ad) {
												System.out.println("the same.");

												stopPlaying();
												ad.start();
												playingDrawable = ad;
												try {
													String msgId = ((MessageModel) messages.get(
															position)).getMessageId();
													soundPlayer.playDd(msgId,sessionId);

												} catch (Exception ex) {

												}

												soundPlayer.mediaPlayer
														.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

															public void onCompletion(
																	MediaPlayer mp) {
																ad.stop();
																holder.playState = 0;
																playingDrawable = null;
															}
														});
											} else {
												stopPlaying();
											}

										}
									});
						} else {
							if (((MessageModel) this.messages.get(position)).getTime()
									.equals("audio/mpeg")) {
								holder.descB.setText("");
								holder.messageB.setVisibility(View.GONE);
								holder.imgD.setVisibility(View.GONE);

								holder.imgF.setImageResource(R.anim.gif_right);
								final AnimationDrawable ad = (AnimationDrawable) holder.imgF
										.getDrawable();
								ad.stop();
								final String path = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
								final String dest = path + "/yaya1.mp3";
								String msgId = ((MessageModel) this.messages.get(position))
										.getMessageId();
								String url = "http://chat.example:8999/Gt!getMsgContentById;jsessionid="
										+ sessionId + "?msgId=" + msgId;
								if (soundLoader != null) {
									soundLoader.loadSound(url, this, holder, msgId);
								}

								holder.imgF
										.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {

												// Unlike the other voice rows, this one toggles on
												// holder.playState and a timed stop instead of
												// playingDrawable and a completion listener. A sign
												// of "4" schedules the stop after 4 * 1000 = 4000
												// ms; a click while playState is 1 stops the
												// animation and releases the player.
												if (holder.playState == 0) {
													ad.start();

													try {
														String msgId = ((MessageModel) messages.get(position)).getMessageId();
														soundPlayer.playDd(msgId,sessionId);
													} catch (Exception ex) {

													}
													holder.playState = 1;
													int mil = Integer
															.parseInt(((MessageModel) messages.get(
																	position))
																	.getSign()) * 1000;
													stopAfterDelay(ad, mil);
												} else {
													ad.stop();
													soundPlayer.release();
													holder.playState = 0;
												}

											}
										});
							} else {
								holder.messageB.setVisibility(View.VISIBLE);
								holder.descB.setVisibility(View.GONE);
								holder.imgD.setVisibility(View.GONE);
								holder.imgF.setVisibility(View.GONE);
								String messageText = ((MessageModel) this.messages
										.get(position)).getMessage();

								try {
									SpannableString note = ExpressionUtil.getExpressionString(
											context, messageText,
											"f[0-9][0-9][0-9]");
									holder.messageB.setText(note);

								} catch (Exception ex) {
									ex.printStackTrace();
								} catch (OutOfMemoryError er) {
									er.printStackTrace();
								}
							}
						}
					}
					Bitmap avatar = ((MessageModel) this.messages.get(position))
							.getAvatar();
					if (avatar != null) {
						holder.imgB.setImageBitmap(avatar);
					} else {
						holder.imgB
								.setImageResource(R.drawable.friend_head_zhaopin);
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError er) {
				er.printStackTrace();
			}
			// Caching the view and tagging it with its holder lets a later call for this position
			// return it and restore holder from the tag.
			this.convertViews.set(position, view);
			view.setTag(holder);
			convertView = view;
		} else {
			convertView = (View) this.convertViews.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Keeps a built row's views: the A fields belong to own messages and the B fields to others.
	 * imgA/imgB show avatars, imgC/imgD images, imgE/imgF voice animations, and descA/descB
	 * durations.
	 */
	public static class ViewHolder {
		TextView dateView;

		TextView messageA;
		TextView messageB;
		TextView nameA;
		TextView nameB;
		ImageView imgA;
		ImageView imgB;
		ImageView imgC;
		ImageView imgD;
		ImageView imgE;
		ImageView imgF;

		LinearLayout layoutB;
		LinearLayout layoutA;
		TextView descA;
		TextView descB;
		// 1 while a voice message started from this row is playing
		int playState = 0;
		TextView congfaView;
	}

}
