/*
 * Shows one meeting message full-screen (text, a cached or downloaded JPEG, or the text and audio
 * of its group) and lets the user swipe to the next or previous image message. onCreate loads the
 * message list from MeetingMsgDAO, picks the entry at the "position" extra and renders it; onFling
 * walks the same list from position to the nearest image/jpeg entry and renders that instead.
 * Audio state is shared by soundPlayer, seekBar, pauseButton and the two handlers: a Timer posts
 * to progressHandler one second after creation to start playback, which starts a DelayThread that
 * posts to progressUpdateHandler every 100 ms to move the seek bar while threadRunning stays true.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvito.database.MeetingMsgDAO;
import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zenvito.utils.ExpressionUtil;
import com.zenvito.utils.ImageLoader;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.utils.SoundPlayer;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageDetailViewActivity extends Activity implements GestureDetector.OnGestureListener {
	String logTag = "com.zenvito.meeting.MessageDetailViewActivity";
	private boolean autoStart = true;
	private boolean stopped = false;
	private Bundle extraBundle;
	private TextView textView,textTv;
	private ImageView imageView;
	private GestureDetector gestureDetector;
	/**
	 * Base directory for cached pictures; meeting images live in its "Meeting/" subfolder and
	 * public-message images in "TPublicMessage/".
	 */
	private static String imageDir = Environment.getExternalStorageDirectory()
			+ "/yaya/img/";
	private Dialog loadingDialog;
	SoundPlayer soundPlayer;
	SeekBar seekBar;
	Button pauseButton;
	DelayThread delayThread;
	Timer startTimer;
	/**
	 * Loop flag of DelayThread: progressHandler sets it, onDestroy clears it.
	 */
	boolean threadRunning=false;
	private String meetingState = "";
	/**
	 * Receipts loaded in onCreate; position indexes into it and is moved by onFling.
	 */
	List messages = new ArrayList();
	Hashtable messageCache = new Hashtable();
	int position = -1;
	String sessionId;
	/**
	 * Id passed to soundPlayer.prepare2, taken from a message's count; both showGroupMessage and
	 * onFling assign it.
	 */
	String audioId;

	/**
	 * Each setContentView creates new views, so every view field is re-bound here. The seek bar
	 * and pause button start hidden. Only the text layout has Text_tv, so with the other layout
	 * textTv keeps its earlier reference. An exception is printed and swallowed, which can leave
	 * later fields bound to the old layout.
	 */
	private void initLayout(int i) {
		try {
			setContentView(i);
			imageView = (ImageView) findViewById(R.id.imageView1);
			textView  = (TextView) findViewById(R.id.textView1);
			seekBar = (SeekBar) findViewById(R.id.mediaplay_seekbar);
			seekBar.setVisibility(View.GONE);
			pauseButton = (Button) findViewById(R.id.btnPause);
			pauseButton.setVisibility(View.GONE);
			if ( i == R.layout.messagedetailview){
				textTv = (TextView) findViewById(R.id.Text_tv);
				textTv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when the file is missing or decoding throws, including OutOfMemoryError, so
	 * callers get null rather than a crash.
	 */
	private Bitmap loadBitmap(String imageName)

	{
		Bitmap imageBitmap = null;

		try {
			File imageFile = new File(imageName);

			if (imageFile.exists()) {

				FileInputStream is = new FileInputStream(imageName);

				BitmapFactory.Options opts = new BitmapFactory.Options();

				opts.inTempStorage = new byte[100 * 1024];

				// RGB_565 uses 2 bytes per pixel instead of 4, halving memory at the cost of alpha
				// and colour depth.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				opts.inPurgeable = true;

				// A sample size of 1 decodes at full resolution, with no downscaling.
				opts.inSampleSize = 1;

				opts.inInputShareable = true;

				imageBitmap = BitmapFactory.decodeStream(is, null, opts);

				is.close();

			}

		} catch (Exception e) {

			e.printStackTrace();

		} catch (OutOfMemoryError e) {

			e.printStackTrace();

		}

		return imageBitmap;

	}
	/**
	 * Polls every delay milliseconds. Because threadRunning is read on each pass, clearing it ends
	 * the thread after at most one more sleep and post. With 100 ms that is about ten seek-bar
	 * updates a second.
	 */
	class DelayThread extends Thread {
		int delay;
		

		public DelayThread(int milliseconds) {

			this.delay = milliseconds;

		}
		@Override
		public void run() {
				while(threadRunning){
				try {

					sleep(delay);

				} catch (InterruptedException e) {

					e.printStackTrace();

				}
				// After onDestroy nulls progressUpdateHandler, this call throws; the catch logs it
				// and the loop then sees threadRunning false.
				try{
					progressUpdateHandler.sendEmptyMessage(0);
				}catch(Exception e ){
					 Log.e(logTag, "message detail while "+" handler.sendEmptyMessage "+e);
				}
				}
			
		}

	}
	/**
	 * Starts or resumes playback on the main thread. It reuses a live DelayThread and starts a new
	 * one only if none is running.
	 */
	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				try {

					threadRunning=true;
					if (delayThread == null || !delayThread.isAlive()) {
						delayThread = new DelayThread(100);

						delayThread.start();
					}
					// A seek bar at 0 means a fresh start, either the first play or a new layout
					// after initLayout, so the audio is prepared again first.
					if(seekBar.getProgress()==0){
						soundPlayer.prepare2(audioId, sessionId);
					}
					soundPlayer.mediaPlayer.start();
					pauseButton.setBackgroundResource(R.drawable.message_sound_stop);

				} catch (Exception e) {

					e.printStackTrace();

				}
				// Set even when starting throws, so the pause button responds after the first
				// attempt.
				ready = true;
				break;

			}
		}

	};
	/**
	 * Copies the player position in milliseconds into the seek bar. This lines up because
	 * showGroupMessage sets the bar's max to getDuration(), also in milliseconds.
	 */
	Handler progressUpdateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:

				try {
					if (soundPlayer.mediaPlayer.isPlaying()) {

						int duration = soundPlayer.mediaPlayer
								.getCurrentPosition();

						int durationMax = soundPlayer.mediaPlayer.getDuration();

						if (seekBar != null) {
							seekBar.setProgress(duration);
						}
					}

				} catch (Exception e) {

					e.printStackTrace();

				}

				break;

			}
		}

	};
	/**
	 * Gates the pause button until progressHandler has run at least once.
	 */
	boolean ready=false;
	/**
	 * Loads every receipt of the message's group (the "ing" query when meetingState is "ing") and
	 * keeps the last audio entry and the last text entry found in list order. Showing text
	 * switches to the text layout, which replaces imageView, so callers set the image only after
	 * this returns. Any exception is logged and the method stops.
	 */
	public void showGroupMessage(GT_Receipt_Bean message) {
		ArrayList messages;

		try {
			String meetingId = message.getGroupId();

			if (meetingId == null || meetingId.trim().length() == 0)
				return;

			messages = new ArrayList();

			MeetingMsgDAO mDao = new MeetingMsgDAO(this);
			GT_Receipt_Bean audioMessageInfo = null;
			GT_Receipt_Bean textMessageInfo = null;
			if ("ing".equals(meetingState)){
				messages = mDao.queryIngReceiptsByGroup(meetingId);
			} else {
				messages = mDao.queryReceiptsByGroup(meetingId);
			}
			for (int i = 0; i < messages.size(); i++) {
				GT_Receipt_Bean messageInfo = (GT_Receipt_Bean) messages.get(i);
				String mimeType = messageInfo.getMimeType();
			
				// Both AAC ("audio/x-mei-aac") and MPEG audio count as the group's voice message.
				// A null mime type throws here and ends the whole method through the outer catch.
				if (mimeType.equalsIgnoreCase("audio/x-mei-aac")||mimeType.equalsIgnoreCase("audio/mpeg")) {
					audioMessageInfo = messageInfo;

				} else if (mimeType.equalsIgnoreCase("text/plain")) {
					textMessageInfo = messageInfo;
				}
			}
			if(textMessageInfo!=null){
					String content = textMessageInfo.getContent();
					if(content!=null&&content.length()!=0){

					initLayout(R.layout.messagedetailview);
					textTv.setVisibility(View.VISIBLE);
					// The pattern matches expression tokens f000 to f099 and f100 to f107, which
					// ExpressionUtil turns into images. The span then doubles the size of the
					// whole text.
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(this, content,
									"f0[0-9]{2}|f10[0-7]");
					int textSize = 2;
					spannableString.setSpan(new RelativeSizeSpan(
						textSize), 0, content.length(),33);
					textTv.setText(spannableString);
			}}

			if (audioMessageInfo != null) {
				audioId = audioMessageInfo.getCount() + "";
				if (seekBar != null) {
					seekBar.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.VISIBLE);
					if(soundPlayer==null){
					soundPlayer = new SoundPlayer();
					}
					// Prepared here to learn the duration for the seek bar's max; progress 0 makes
					// progressHandler prepare again when playback starts.
					soundPlayer.prepare2(audioId, sessionId);
					int durationMax = soundPlayer.mediaPlayer.getDuration();
					seekBar.setMax(durationMax);
					seekBar.setProgress(0);
					progressUpdateHandler.sendEmptyMessage(0);
					seekBar
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {

								}

								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								// Seeks only when the user releases the thumb, not on every
								// progress change.
								public void onStopTrackingTouch(SeekBar seekBar)
								{
									
									soundPlayer.mediaPlayer.seekTo(seekBar
											.getProgress());
										
									
								}

							});
					pauseButton.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Toggles playback: a playing player is paused and the icon set to
							// play; otherwise progressHandler resumes it and sets the stop icon.
							if(ready){
							try {

								if (soundPlayer.mediaPlayer.isPlaying()) {

									soundPlayer.mediaPlayer.pause();
									pauseButton.setBackgroundResource(R.drawable.message_sound_play);

								}else{
									progressHandler.sendEmptyMessage(0);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						}

					});

				}

			}
		} catch (Exception e) {
			Log.d(logTag, "exception while get group message " + e);
		}
	}

	/**
	 * Checks imageDir/Meeting/<imageName>.JPEG. It creates the Meeting folder if missing; mkdir
	 * makes a single level, so the parent must already exist. A file of 100 bytes or less counts
	 * as absent, so it is fetched again.
	 */
	public boolean hasCachedImage(String imageName) {

		boolean fileExisting = false;
		String name = imageName+".JPEG";
		try {
			File imageDirectory = new File(imageDir+"Meeting/");

			if (!imageDirectory.exists()) {
				imageDirectory.mkdir();
			}
			File imageFile = new File(imageDir+"Meeting/"+name);

			if (imageFile.exists() && imageFile.length() > 100) {
				fileExisting = true;
			}

		} catch (Exception e) {
			Log.d(logTag, "Exception in isFileExist is " + e);
		}

		return fileExisting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout(R.layout.messagedetailview_notext);
		
		gestureDetector = new GestureDetector(this);
		SharedPreferences settings = getSharedPreferences("info",
				MODE_PRIVATE);
		// Session id from the "info" preferences, empty if never stored; used for audio
		// preparation and image URLs.
		sessionId = settings.getString("sessId","");
		soundPlayer = new SoundPlayer();
		startTimer = new Timer();
		// Posts to progressHandler after 1000 ms from the Timer's thread. The handler was created
		// on the main thread, so playback starts there.
		startTimer.schedule(new TimerTask() {

			public void run() {
				progressHandler.sendEmptyMessage(0);
			}

		}, 1000);
		try {

			// Extras arrive in a "data" bundle: isIng, meetingid, position, type, text and
			// MessageId.
			extraBundle = this.getIntent().getBundleExtra("data");
			meetingState = extraBundle.getString("isIng");
			if (meetingState == null){
				meetingState = "";
			}
			String meetingId = extraBundle.getString("meetingid");
			
			MeetingMsgDAO mDao = new MeetingMsgDAO(this);

			if ("ing".equals(meetingState)){
				messages = mDao.queryIngReceipts(meetingId);
			} else {
				messages = mDao.queryReceipts(meetingId);
			}
			position = extraBundle.getInt("position");
			// With no stored receipts, the extras alone decide what is shown. "image1" loads
			// imageDir + text + ".jpg", "image" loads Meeting/<MessageId>.JPEG, "Tpublic_image"
			// loads TPublicMessage/<MessageId>.JPEG, and anything else renders "text" with
			// expressions.
			if (messages == null || messages.size() == 0){
			if (extraBundle.getString("type").equals("image1")) {

				String imageId = extraBundle.getString("text");

				imageId = imageId + ".jpg";
				imageView.setImageBitmap(loadBitmap(imageDir + imageId));
			} else if (extraBundle.getString("type").equals("image")) {
				String imageId = "Meeting/"
						+ extraBundle.getString("MessageId")
						+ ".JPEG";
				imageView.setImageBitmap(loadBitmap(imageDir + imageId));

			} else if (extraBundle.getString("type").equals("Tpublic_image")) {
				String imageId = "TPublicMessage/"
						+ extraBundle.getString("MessageId")
						+ ".JPEG";
				imageView.setImageBitmap(loadBitmap(imageDir + imageId));

			} else {
					String text = extraBundle.getString("text");

				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(this, text,
									"f0[0-9]{2}|f10[0-7]");
					int textSize = 2;
					spannableString.setSpan(new RelativeSizeSpan(
						textSize), 0, text.length(),33);
					textView.setText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			}else{
			
				// A position outside the list throws here; the outer catch logs it and the screen
				// stays empty.
				GT_Receipt_Bean message = (GT_Receipt_Bean) messages.get(position);
				if(message!=null){				
					String mimeType = message.getMimeType();
					String id = message.getCount()+"";
					if (mimeType.equalsIgnoreCase("text/plain")) {
						String content = message.getContent();
						SpannableString spannableString = ExpressionUtil
								.getExpressionString(this, content,
										"f0[0-9]{2}|f10[0-7]");
						int textSize = 2;
						spannableString.setSpan(new RelativeSizeSpan(
							textSize), 0, content.length(),33);
						if(textView!=null){
		
						textView.setText(spannableString);
						}
		
					} else if (mimeType.equalsIgnoreCase("image/jpeg")) {
							String imageName = "Meeting/"
								+ id
								+ ".JPEG";
						
							try {
		
									String groupMeetingId = message.getGroupId();
		
									// Group text and audio are shown first, because that may
									// switch layout and re-bind imageView, which the image code
									// below then uses.
									if (groupMeetingId != null&&groupMeetingId.trim().length()!=0)	{
										showGroupMessage(message);
		
									}
									Bitmap bitmap = hasCachedImage(id) ? loadBitmap(imageDir+ imageName) : null;
									boolean hasCachedImage = bitmap != null;
									if (hasCachedImage) {									
										float height = ((float) bitmap.getHeight())
										/ (float) bitmap.getWidth();
										if (imageView != null) {
											imageView.setImageBitmap(bitmap);
									
									}	}else {
										// On a cache miss, the view is hidden and a progress
										// dialog is shown while ImageLoader, given that dialog,
										// fetches the image by message id.
										if (imageView != null) {
										imageView.setVisibility(View.INVISIBLE);}
										loadingDialog = ZenvitoDialogShow.showProgressDialog(this);

										ImageLoader mAsyncImageLoader = new ImageLoader(
												loadingDialog);
										String imageUrl = "http://meeting.example:8999/mt!getAudioById;jsessionid="
												+ sessionId
												+ "?messageId=" + id;
										mAsyncImageLoader.display(imageUrl, imageView,
												id);
									}
		
							} catch (Exception e) {
								Log.d(logTag, "exception while get group message " + e);
							}
		
					}
					
				}
				else if(textView!=null){
					textView.setText("没有找到消息");
				}
			}

		} catch (Exception e) {
			Log.d(logTag, "exception in MessageDetailview is " + e);
		}

	}

	@Override
	protected void onDestroy() {

		// Dismissing a still-showing dialog here keeps it from outliving the activity window.
		if (loadingDialog != null && loadingDialog.isShowing()) {

			loadingDialog.dismiss();

		}
		if (soundPlayer.mediaPlayer != null){
			soundPlayer.mediaPlayer.release();
		}
		if (messages != null){
			messages = null;
		}
		
		try{
			// Cancelling the timer stops a pending one-second start from firing after destruction.
			startTimer.cancel();
			if (delayThread != null && delayThread.isAlive()){
				// Clearing the flag lets DelayThread's loop end; the reference is dropped without
				// waiting for it.
				threadRunning = false;
				delayThread = null;
			}
			if (progressUpdateHandler != null){
				progressUpdateHandler = null;
			}
		}catch(Exception e){
			Log.d(logTag, "onDestroy() "+e );
		}

		super.onDestroy();

	}

	/**
	 * The remaining listener callbacks do nothing and report the event unhandled; only onFling
	 * acts.
	 */
	public boolean onDown(MotionEvent arg0) {

		return false;

	}

	/**
	 * A horizontal move of more than 50 pixels pages through messages. Right-to-left searches
	 * forward from position + 1 for the first image/jpeg entry; left-to-right searches backward
	 * from position - 1. For example, at position 3 with entry 4 text and entry 5 an image, a left
	 * swipe jumps to 5. With no image in that direction, position is unchanged but the swipe still
	 * returns true. Shorter moves return false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {

				loadingDialog.hide();

			}

			if ((e1.getX() - e2.getX()) > 50) {
				if (messages != null){
					int size = messages.size();
					for (int i  =   position+1; i<=size-1;i++){
						GT_Receipt_Bean messageInfo = (GT_Receipt_Bean) messages.get(i);
						if (messageInfo != null){
							String mimeType = messageInfo.getMimeType();
							String messageId = messageInfo.getCount()+"";
							if (mimeType.equalsIgnoreCase("image/jpeg")) {
								// The new id is set before progressHandler is posted, so the next
								// playback uses this message unless showGroupMessage assigns a
								// group audio id first.
								audioId = messageId; //prepare for play speech
								try{
									if(soundPlayer.mediaPlayer.isPlaying()){
										soundPlayer.mediaPlayer.stop();
									}
									// The posted message runs after this method returns. By then
									// initLayout has made a new seek bar at progress 0, so
									// progressHandler prepares audioId afresh.
									progressHandler.sendEmptyMessage(0);
								}catch(Exception e){
									Log.e(logTag, "error while stop sound in fling "+e);
								}
								if (textTv != null){
									textTv.setVisibility(View.GONE);
								}
								if (seekBar != null){
									seekBar.setVisibility(View.GONE);
								}
								if (pauseButton != null){
									pauseButton.setVisibility(View.GONE);
								}
							
								String imageName = "Meeting/"
								+ messageId
								+ ".JPEG";
								position = i;
									try {
										 // Restores the image-only layout before showGroupMessage
										 // may switch to the text layout for this message.
										 initLayout(R.layout.messagedetailview_notext);
											
											String meetingId = messageInfo.getGroupId();
											
											if (meetingId != null&&meetingId.trim().length()!=0)
											showGroupMessage(messageInfo);
											
											boolean hasCachedImage = hasCachedImage(messageId);
											if (hasCachedImage) {
												
										
												
														imageView.setImageBitmap(loadBitmap(imageDir
																+ imageName));
												
												return true;
											} else {
												loadingDialog = ZenvitoDialogShow
														.showProgressDialog(this);
												if (imageView != null) {
												imageView.setVisibility(View.INVISIBLE);}
												ImageLoader mAsyncImageLoader = new ImageLoader(
														loadingDialog);
												String imageUrl = "http://meeting.example:8999/mt!getAudioById;jsessionid="
														+ sessionId
														+ "?messageId=" + messageId;
												mAsyncImageLoader.display(imageUrl, imageView,
														messageId);
												return true;


											}
									} catch (Exception e) {
										Log.d(logTag, "exception while get group message " + e);
										return true;
									}										

							}
							

						}
					}
				}
				return true;
			} else if ((e1.getX() - e2.getX()) < -50) {
				if (messages != null){
					// Mirror of the forward search, scanning toward index 0.
					for (int i  =   position-1; i>=0;i--){
						GT_Receipt_Bean messageInfo = (GT_Receipt_Bean) messages.get(i);
						if (messageInfo != null){
							String mimeType = messageInfo.getMimeType();
							String messageId = messageInfo.getCount()+"";
							if (mimeType.equalsIgnoreCase("image/jpeg")) {
								audioId = messageId;//prepare for play speech
								try{
									if(soundPlayer.mediaPlayer.isPlaying()){
										soundPlayer.mediaPlayer.stop();
									}
									progressHandler.sendEmptyMessage(0);
								}catch(Exception e){
									Log.e(logTag, "error while stop sound in fling "+e);
								}
								if (textTv != null){
									textTv.setVisibility(View.GONE);
								}
								if (seekBar != null){
									seekBar.setVisibility(View.GONE);
								}
								if (pauseButton != null){
									pauseButton.setVisibility(View.GONE);
								}
							
								String imageName = "Meeting/"
								+ messageId
								+ ".JPEG";
								
								position = i;
									try {
										initLayout(R.layout.messagedetailview_notext);
										
										String meetingId = messageInfo.getGroupId();
										
										if (meetingId != null&&meetingId.trim().length()!=0)
										showGroupMessage(messageInfo);
										
										boolean hasCachedImage = hasCachedImage(messageId);
										if (hasCachedImage) {
											
												
												imageView.setImageBitmap(loadBitmap(imageDir
																+ imageName));
											
											return true;
										} else {
											loadingDialog = ZenvitoDialogShow
											.showProgressDialog(this);

											if (imageView != null) {
											imageView.setVisibility(View.INVISIBLE);}
											ImageLoader mAsyncImageLoader = new ImageLoader(
													loadingDialog);
											String imageUrl = "http://meeting.example:8999/mt!getAudioById;jsessionid="
													+ sessionId
													+ "?messageId=" + messageId;
											mAsyncImageLoader.display(imageUrl, imageView,
													messageId);
											return true;
										}
									} catch (Exception e) {
										Log.d(logTag, "exception while get group message " + e);
										return true;
									}										

							}
							

						}
					}
				}
				return true;

			}

			return false;
		} catch (Exception e) {
			Log.d(logTag, "onFling() " + e);
		}
		return false;
	}

	public void onLongPress(MotionEvent arg0) {

	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;

	}

	public void onShowPress(MotionEvent arg0) {

	}

	public boolean onSingleTapUp(MotionEvent arg0) {

		return false;

	}

	/**
	 * Every touch the activity receives goes through the gesture detector, whose result is
	 * returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return this.gestureDetector.onTouchEvent(event);

	}

}
