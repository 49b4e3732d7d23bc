/*
 * Shows one meeting's brief page and the actions around it: details loaded in the background, a
 * reminder alarm, joining, the record view and sharing. onCreate reads the meeting id and the
 * stored session and login name, then calls loadMeetingData. Its worker thread reports to
 * dataHandler, which fills the fields, loads the web page and calls initButtons; that must happen
 * before any reminder or action button works. Network checks run on worker threads and report
 * through mainHandler by message code. That handler dismisses the spinner and opens the chat or
 * record screen, or shows a toast or dialog.
 */
package com.zenvito.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.friendscircle.FriendCircle_newssave_Activity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.CrossDomainWebView;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.forum.test.DataService;
import com.zenvito.zy.function.meeting.test.MeetingBean;
import com.solvino.activity.CallAlarm;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reminder state is stored in the "tixing" preferences under the meeting id as "y" or "n", and the
 * alarm is keyed by the same id. Several meetings can therefore hold separate reminders.
 */
public class Meeting_brief_Activity extends Activity {
	/**
	 * Drawer with the reminder time choices; the boolean next to it records whether the code last
	 * closed or opened it, so a tap on the add button toggles it.
	 */
	SlidingDrawer txDrawer;
	boolean txDrawerClosed = true;

	/**
	 * Drawer shown instead of txDrawer once a reminder exists; it offers cancel (txButton5) and
	 * close (txButton6).
	 */
	SlidingDrawer optionsDrawer;
	boolean optionsDrawerClosed = true;
	LinearLayout optionsLayout;


	/**
	 * Taken from the bean's getLinktel value. A leading "-" marks a meeting that costs points; the
	 * rest of the string is shown as the amount in the confirm dialog.
	 */
	String deductScore;
	/**
	 * Taken from the bean's meeting id. "0" and "-0" mean no charge, a leading "-" or an empty
	 * value leads to the deduction dialog, and anything else leads to the credits dialog.
	 */
	String score;
	/**
	 * Expected as "yyyy-MM-dd HH:mm:ss", the format formatMinutesBefore parses.
	 */
	String meetingTime;
	String groupId; //组Id
	/**
	 * "1" enables reminders, "2" enables host or join actions, and any other value shows the
	 * record button.
	 */
	String state;
	String hostName; //主持人
	private String loginName; //当前登录用户
	String reminderState; //提醒状态
	private String sessionId;

	//	返回
	private ImageView backButton;
	//	添加 ，设置提醒
	ImageView addButton;
	//	会议详情进度条
	ProgressDialog loadingDialog;
	//	检查会议成员的进度条
	ProgressDialog progressDialog;
	//	标题
	TextView titleView;
	//	会议webview的进度条
	ProgressDialog webProgressDialog;
	String meetingName; //会议名称

	String shareUrl;//分享地址
//	提醒编辑器
	SharedPreferences.Editor reminderEditor;
	//日历设置相关.
	Dialog dateTimeDialog;
	DatePicker datePicker;
	TimePicker timePicker;
	/**
	 * Created in initButtons. setReminder and showDateTimePicker both rely on it, so they only
	 * work after initButtons has run.
	 */
	private Calendar calendar;


	Button txButton1;
	Button txButton2;
	Button txButton3;
	private Button txButton4;
	private Button txButton5;
	private Button txButton6;
	CrossDomainWebView webView;

	/** 微信 */
	IWXAPI wxApi; //微信接口
	IWeiboShareAPI weiboApi; //微博接口.

//	主要是为了活动是否存在
	boolean alive = true;


	/**
	 * Runs on the UI thread for results posted by the worker threads. Code 0 opens the record
	 * screen and 2 opens the chat screen. Codes 1, 8 and 10 show toasts, with 10 showing the
	 * server's own text. Codes 3 and 4 show a confirm dialog whose OK button joins the meeting.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("meetingId", meetingId);
				bundle.putString("meetingname", meetingName);
				bundle.putString("state", state);
				bundle.putString("meetgroupId", groupId);
				// Only the record screen receives the seat count; the chat intent below carries
				// the same four values without it.
				bundle.putInt("count", meeting.getSeatCount());
				intent.putExtra("data", bundle);
				intent.setClass(Meeting_brief_Activity.this,
						Meeting_huiyijilu_Activity.class);
				startActivity(intent);
				break;
			case 1:
				ActionUtil.showToast(Meeting_brief_Activity.this,
						"很抱歉，您没有在该会议指定名单内！");
				break;
			case 2:
				Intent intent1 = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("meetingId", meetingId);
				bundle1.putString("meetingname", meetingName);
				bundle1.putString("state", state);
				bundle1.putString("meetgroupId", groupId);
				intent1.putExtra("data", bundle1);
				intent1.setClass(Meeting_brief_Activity.this,
						Meeting_chatting_Activity.class);
				startActivity(intent1);
				break;
			case 3:
				// Drops the leading sign, e.g. a deductScore of "-5" is shown as "5".
				showDialog("参加本会议需要扣除" + deductScore.substring(1) + "个象数");
				break;
			case 4:
				showDialog("如需获得此会议的继教学分，可以登录www.education.example");
				break;
			case 8:
				ActionUtil.showToast(Meeting_brief_Activity.this, "网络故障 ");
				break;
			case 10:
				String msgStr = (String)msg.obj;
				if (msgStr != null && !msgStr.trim().equals("")) {
					ActionUtil.showToast(Meeting_brief_Activity.this, msgStr);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Formats epoch milliseconds back into the same pattern used for meetingTime.
	 */
	private String formatTime(Long time) {
		Timestamp ts = new Timestamp(time);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ts);
	}

	@SuppressLint("SimpleDateFormat")
	final String formatMinutesBefore(String dateTime, int minutes) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The int product is converted to milliseconds before subtracting, e.g. 30 minutes gives
		// 1,800,000 ms, so 14:00:00 becomes 13:30:00.
		Long time = date.getTime() - minutes * 60 * 1000;
		return formatTime(time);
	}

	/**
	 * timeStr must be "yyyy-MM-dd HH:mm". Callers cut the seconds off with substring(0, 16), and
	 * the date picker builds the same shape.
	 */
	private void setReminder(String timeStr) {
		Intent intent = new Intent();
		intent.putExtra("content", meetingName);
		intent.setClass(this, CallAlarm.class);

		// Using the meeting id as the request code gives each meeting its own PendingIntent.
		// Setting an alarm again for the same meeting replaces the earlier one instead of adding
		// another.
		PendingIntent sender = PendingIntent.getBroadcast(this, meetingId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);

		try {
			date = simpleDateFormat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		TimeZone timeZone;
		timeZone = TimeZone.getTimeZone("GMT+8");
		// setTime keeps the parsed instant; the zone set here only changes how calendar fields are
		// read. The alarm therefore fires at the instant parsed by simpleDateFormat.
		calendar.setTimeZone(timeZone);
		calendar.setTime(date);
		//设置闹钟
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		Toast.makeText(this, "设置提醒时间为：" + timeStr,
				Toast.LENGTH_SHORT).show();

		// Stores the meeting name, the last reminded meeting id and the "y" flag that initButtons
		// reads back on the next visit.
		reminderEditor.putString(meetingId+"meetingname", meetingName);
		reminderEditor.putString("meetingId", meetingId + "");
		reminderEditor.putString(String.valueOf(meetingId), "y");
		reminderEditor.commit();

		reminderState = "y";
		addButton.setImageResource(R.drawable.zy_meeting_timing);
	}

	/**
	 * Cancel only closes the dialog. OK starts joinMeeting on a new thread, because it does
	 * network I/O and must stay off the UI thread.
	 */
	final void showDialog(String message) {
		try {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(message)
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											joinMeeting();
										}
									}).start();
								}
							}).show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showToast(Meeting_brief_Activity.this, "网络故障！");
		}
	}

	/**
	 * Called from dataHandler once state, hostName and meetingTime are filled. The add button's
	 * icon and action depend on state and on whether a reminder is stored.
	 */
	final void initButtons() {
		SharedPreferences reminderCondition = getSharedPreferences("tixing", MODE_PRIVATE);

		reminderState = reminderCondition.getString(String.valueOf(meetingId),
				"");

		if ("1".equals(state)) {
			if ("y".equals(reminderState)) {
				addButton.setImageResource(R.drawable.zy_meeting_timing);
			} else {
				addButton.setImageResource(R.drawable.zy_meeting_no_timing);
			}

			addButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 显示设置提醒的滑动菜单
					optionsLayout.setVisibility(View.VISIBLE);
					if ("y".equals(reminderState)) {
						if (optionsDrawerClosed) {
							optionsDrawerClosed = false;
							optionsDrawer.animateOpen();
						} else {
							optionsDrawerClosed = true;
							optionsDrawer.animateClose();
						}
					} else {
						if (txDrawerClosed) {
							txDrawerClosed = false;
							txDrawer.animateOpen();
						} else {
							txDrawerClosed = true;
							txDrawer.animateClose();
						}
					}
				}
			});

		} else if ("2".equals(state)) {

			// The host check ignores case, so "Admin" and "admin" count as the same user.
			String loginNameTemp = loginName.toLowerCase();
			if (hostName.toLowerCase().equals(loginNameTemp)) {
				// 登陆的用户和主持人相同
				addButton.setImageResource(R.drawable.zy_meeting_host);
				addButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("meetingId", meetingId);
						bundle.putString("meetingname", meetingName);
						bundle.putString("state", state);
						bundle.putString("meetgroupId", groupId);
						intent.putExtra("data", bundle);
						intent.setClass(Meeting_brief_Activity.this,
										Meeting_zhuchihuiyi_Activity.class);
						startActivity(intent);
					}
				});
			} else {
				// 用户和主持人不同
				addButton.setImageResource(R.drawable.zy_meeting_partake);
				addButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						checkMembershipAsync();
					}
				});
			}
		} else {
			//			其他的情况之下

			addButton.setImageResource(R.drawable.zy_meeting_record);
			addButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMeetingMemberAsync();
				}
			});
		}

		// Reminder 30 minutes before the meeting, with the seconds cut off to fit setReminder's
		// pattern.
		txButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				txDrawer.animateClose();
				txDrawerClosed = true;
				String date = formatMinutesBefore(meetingTime, 30).substring(0, 16);
				setReminder(date);
			}
		});

		// Works in two modes. When a reminder exists it cancels it and restores the labels of all
		// three choices. Otherwise it sets a reminder 60 minutes before the meeting.
		txButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reminderState.equals("y")) {
					txDrawer.animateClose();
					txDrawerClosed = true;
					txButton1.setVisibility(View.VISIBLE);
					txButton2.setText("提前1小时");
					txButton3.setVisibility(View.VISIBLE);
					cancelReminder();
					reminderEditor.putString(String.valueOf(meetingId), "n");
					reminderEditor.commit();

					reminderState = "n";
					addButton.setImageResource(R.drawable.zy_meeting_no_timing);
				}else {
					txDrawer.animateClose();
					txDrawerClosed = true;
					String date = formatMinutesBefore(meetingTime, 60).substring(0, 16);
					setReminder(date);
				}
			}
		});

		// Cancel from the options drawer: removes the alarm and stores "n" so the next visit shows
		// the no-reminder icon.
		txButton5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optionsDrawer.animateClose();
				optionsDrawerClosed = true;
				cancelReminder();
				reminderEditor.putString(String.valueOf(meetingId), "n");
				reminderEditor.commit();

				reminderState = "n";
				addButton.setImageResource(R.drawable.zy_meeting_no_timing);
			}
		});

		calendar = Calendar.getInstance();

		txButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateTimePicker();
			}
		});


		txButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				txDrawer.animateClose();
				txDrawerClosed = true;
			}
		});

		txButton6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optionsDrawer.animateClose();
				optionsDrawerClosed = true;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}




	/**
	 * The calendar is reset to now and the time picker starts at the current hour and minute. The
	 * Holo dialog theme is used above API 10, with a local style below that.
	 */
	final void showDateTimePicker() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
			dateTimeDialog = new Dialog(this,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		else
			dateTimeDialog = new Dialog(this, R.style.dialog2);
		Window window = dateTimeDialog.getWindow();
		window.setContentView(R.layout.dialog_date_and_time);
		timePicker = (TimePicker) window
				.findViewById(R.id.dialog_date_and_time_time);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		datePicker = (DatePicker) window
				.findViewById(R.id.dialog_date_and_time_date);

		window.findViewById(R.id.dialog_date_and_time_later).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(dateTimeDialog != null && dateTimeDialog.isShowing()){
							dateTimeDialog.dismiss();
						}
					}
				});

		window.findViewById(R.id.dialog_date_and_time_confirm)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						txDrawer.animateClose();
						txDrawerClosed = true;
						String year = String.valueOf(datePicker.getYear());
						// DatePicker months run from 0, hence the +1; each part is padded, e.g.
						// month 3 becomes "03".
						String month = padTwoDigits(datePicker.getMonth() + 1);
						String day = padTwoDigits(datePicker
								.getDayOfMonth());
						String hour = padTwoDigits(timePicker
								.getCurrentHour());
						String min = padTwoDigits(timePicker
								.getCurrentMinute());
						StringBuffer buffer = new StringBuffer();
						buffer.append(year).append("-").append(month)
								.append("-").append(day).append(" ").append(hour)
								.append(":").append(min);
						setReminder(buffer.toString());
						if(dateTimeDialog != null && dateTimeDialog.isShowing()){
							dateTimeDialog.dismiss();
						}
					}
				});
		dateTimeDialog.show();
	}

	/**
	 * Runs on a worker thread. It posts 2 to open the chat when the server status is "0", and
	 * otherwise posts the server's content text as a toast.
	 */
	final void joinMeeting() {
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		String sessionId = sp.getString("sessId", "");
		try {
			String str = HttpUtil.postUrlWithQuery("http://www.meetings.example:8999/mt!getJoinMeeting;jsessionid="+sessionId+"?meetingid="
					+ meetingId + "&groupId=" + groupId);
			// Stripping the angle brackets turns "<status>0</status>" into "status0/status". The
			// substring after "status" (6 chars) up to "/status" is then "0". The content tag is
			// read the same way with a 7-char offset.
			str = str.replace("<", "");
			str = str.replace(">", "").trim();
			String status = str.substring(str.indexOf("status") + 6,
					str.indexOf("/status"));
			if ("0".equals(status)) {
				mainHandler.sendEmptyMessage(2);
			} else {
				String content = str.substring(str.indexOf("content") + 7,
						str.indexOf("/content"));
				Message msg=new Message();
				msg.what=10;
				msg.obj=content;
				mainHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(8);
		}
	}

	/**
	 * Join flow for non-hosts. An existing member goes straight to chat. A meeting whose
	 * deductScore does not start with "-" is joined directly. A "-" meeting with score "0" or "-0"
	 * is joined without asking. Otherwise the user confirms through dialog 3 or 4 first.
	 */
	final void checkMembershipAsync() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
				String sessionId = sp.getString("sessId", "");
				try {
					String str = HttpUtil.postUrlWithQuery("http://www.meetings.example:8999/mt!checkUserIsOrNoMember;jsessionid="+sessionId+"?meetingid="+meetingId);
					str = str.replace("<", "");
					str = str.replace(">", "").trim();
					String status = str.substring(str.indexOf("status") + 6,
							str.indexOf("/status"));
					String content = str.substring(str.indexOf("content") + 7,
							str.indexOf("/content"));
					if (status.equals("0")) {
						String tempScore = deductScore.substring(0, 1);

						if (content.equals("用户已经是该会议成员")) {
							mainHandler.sendEmptyMessage(2);
						} else {
							if (tempScore.equals("-")) {
								if (score.equals("-0") || score.equals("0")) {
									joinMeeting();
								} else if (score.substring(0, 1).equals("-") ||score.equals("")
										|| score == null) {
									mainHandler.sendEmptyMessage(3);
								} else {
									mainHandler.sendEmptyMessage(4);
								}
							} else {
								joinMeeting();
							}
						}
					} else {
						Message msg=new Message();
						msg.what=10;
						msg.obj=content;
						mainHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mainHandler.sendEmptyMessage(8);
				}
			}

		}).start();
	}

	/**
	 * Same server parsing as joinMeeting, but this call leads to the record screen (message 0). A
	 * non-zero status means the user is not on the meeting's list (message 1), and the return
	 * value mirrors whether the record screen was requested.
	 */
	final boolean checkMeetingMember() {
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		String sessionId = sp.getString("sessId", "");
		try {
			String str = HttpUtil.postUrlWithQuery("http://www.meetings.example:8999/mt!checkUserIsOrNoMemberEx;jsessionid="+sessionId+"?meetingid="+meetingId);
			str = str.replace("<", "");
			str = str.replace(">", "").trim();
			String status = str.substring(str.indexOf("status") + 6,
					str.indexOf("/status"));
			String content = str.substring(str.indexOf("content") + 7,
					str.indexOf("/content"));
			if (status.equals("0")) {

				String tempScore = deductScore.substring(0, 1);
				if (content.equals("用户已经是该会议成员")) {
					mainHandler.sendEmptyMessage(0);
					return true;
				} else {
					if (tempScore.equals("-")) {
						if (score.equals("-0") || score.equals("0")) {
							mainHandler.sendEmptyMessage(0);
							return true;
						} else {
							Message msg=new Message();
							msg.what=10;
							msg.obj=content;
							mainHandler.sendMessage(msg);
							return false;
						}
					} else {
						mainHandler.sendEmptyMessage(0);
						return true;
					}
				}
			} else {
				mainHandler.sendEmptyMessage(1);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainHandler.sendEmptyMessage(8);
			return false;
		}
	}

	/**
	 * Shows the spinner and starts checkMeetingMember on a worker thread; mainHandler dismisses
	 * the spinner when any result message arrives.
	 */
	final void checkMeetingMemberAsync() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在获取数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkMeetingMember();
			}

		}).start();
	}

	final void cancelReminder() {
		Intent intent = new Intent(this, CallAlarm.class);
		// Matches the alarm from setReminder because the PendingIntent targets the same receiver
		// class with the same meeting-id request code; the extras are not part of that match.
		PendingIntent sender = PendingIntent
				.getBroadcast(this, meetingId, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
		Toast.makeText(this, "提醒已经取消！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the Weibo web-page card from the meeting name and shareUrl, with a new GUID and the
	 * default meeting image as thumbnail.
	 */
	final WebpageObject buildShareObject() {
		WebpageObject shareObject = new WebpageObject();
		shareObject.identify = Utility.generateGUID();
		shareObject.title = meetingName;
		shareObject.description =
				"";
		shareObject.setThumbImage(loadDefaultBitmap());
		shareObject.actionUrl = shareUrl;
		shareObject.defaultText = "yaya会议消息";
		return shareObject;
	}

	final Bitmap loadDefaultBitmap() {
		return BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_meeting);
	}

	/**
	 * Left-pads single-digit values with zero, e.g. 7 gives "07" and 12 gives "12", for the
	 * date-time string given to setReminder.
	 */
	public String padTwoDigits(int number) {
		StringBuffer sb = new StringBuffer();
		if (number < 10) {
			sb.append("0" + number);
		}else{
			sb.append(number);
		}
		return sb.toString();
	}

	/**
	 * Each share runnable is handed to the share dialog and checks that the matching client app is
	 * installed first, showing a toast when it is not.
	 */
	Runnable shareWeibo = new Runnable() {
		public void run() {
			if (weiboApi.isWeiboAppInstalled()) {
				// 1. 初始化微博的分享消息
				WeiboMessage weiboMessage = new WeiboMessage();
				weiboMessage.mediaObject = buildShareObject();
				// 2. 发送请求消息到微博，唤起微博分享界面
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id that distinguishes
				// share requests.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				weiboApi.sendRequest(Meeting_brief_Activity.this, request);
			} else {
				Toast.makeText(Meeting_brief_Activity.this, "没有安装微博客户端",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 分享到微信好友会话
	 */
	Runnable shareWeixinFriend = new Runnable() {
		@Override
		public void run() {

			if (wxApi.isWXAppInstalled()) {
				// 创建一个WXWebpageObject对象
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = shareUrl;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webPage);

				msg.title = meetingName;
				msg.description = "";
				msg.thumbData = FileUtils.bitmapToPngBytes(
						loadDefaultBitmap(), true);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System
						.currentTimeMillis()); // transaction字段用于唯一标识一个请求
				req.message = msg;
				// Session scene sends the link to a single chat, while shareWeixin below uses the
				// timeline scene.
				req.scene = SendMessageToWX.Req.WXSceneSession;

				// 调用api接口发送数据到微信
				wxApi.sendReq(req);
			}else {
				Toast.makeText(Meeting_brief_Activity.this, "没有安装微信客户端",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 分享到微信朋友圈
	 */
	Runnable shareWeixin = new Runnable() {
		@Override
		public void run() {
			if (wxApi.isWXAppInstalled()) {
				WXWebpageObject webPage = new WXWebpageObject();
				webPage.webpageUrl = shareUrl;

				WXMediaMessage msg = new WXMediaMessage(webPage);
				msg.title = meetingName;
				msg.description = "";
				msg.thumbData = FileUtils
						.bitmapToPngBytes(loadDefaultBitmap(), true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System
						.currentTimeMillis()); // transaction字段用于唯一标识一个请求
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

				wxApi.sendReq(req);
			}else {
				Toast.makeText(Meeting_brief_Activity.this, "没有安装微信客户端",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 分享到朋友圈
	 */
	Runnable shareFriendCircle = new Runnable() {
		public void run() {
			// The content goes through the application singleton, where
			// FriendCircle_newssave_Activity is expected to read it, before that screen starts.
			MyApplication
					.getInstance()
					.setShareContent(meetingName, shareUrl, "", "meeting");
			Intent intent = new Intent(Meeting_brief_Activity.this,
					FriendCircle_newssave_Activity.class);
			startActivity(intent);
		}
	};

	/**
	 * Starts as an empty bean and is replaced by the loaded one. bindShareButton treats a page
	 * number of 0 as still loading.
	 */
	MeetingBean meeting = new MeetingBean();
	int meetingId = 0;

	/**
	 * Case 2 copies the bean's values into the fields, mapped by getter as written (e.g. the title
	 * comes from getMeetingState). It then configures and loads the brief page and wires the
	 * buttons. Case 3 closes the screen after a failed load, and case 4 only shows a toast.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				deductScore = meeting.getLinktel();
				score = String.valueOf(meeting.getMeetingId());
				meetingTime = meeting.getContactPhone();
				groupId = String.valueOf(meeting.getDuration());
				meetingName = meeting.getMeetingState(); //会议标题
				state = String.valueOf(meeting.getTotalNumber());
				hostName = meeting.getMeetingName();
				titleView.setText(meetingName);
				// JavaScript, universal file access and a fixed user agent string are enabled
				// before the brief URL is loaded.
				webView.enableCrossDomain();
				WebSettings settings = webView.getSettings();
				settings.setAllowUniversalAccessFromFileURLs(true);
				settings.setBlockNetworkImage(false);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setSupportMultipleWindows(true);
				settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				settings.setJavaScriptEnabled(true);
				settings.setUserAgentString("YaYaApp");
				String url = "http://www.meetings.example:8999/mt!getMeetingBrief?meetingid="+meetingId;

				webView.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						if(webProgressDialog != null && webProgressDialog.isShowing()){
							webProgressDialog.dismiss();
						}
						super.onPageFinished(view, url);
					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// alive is false after onDestroy, so a page starting late does not try to
						// show a dialog on a destroyed activity.
						if(alive){
							try {
								if(webProgressDialog != null && webProgressDialog.isShowing()){
									webProgressDialog.dismiss();
								}
								webProgressDialog = ProgressDialog.show(Meeting_brief_Activity.this, null, "努力加载中，请稍候...");
								webProgressDialog.setCanceledOnTouchOutside(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
												String description, String failingUrl) {
						if(webProgressDialog != null && webProgressDialog.isShowing()){
							webProgressDialog.dismiss();
						}
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				});
				webView.loadUrl(url);
				// The shared link is the loaded URL with ":8999" removed.
				shareUrl = url;
				if (shareUrl != null && shareUrl.indexOf(":8999") >= 0) {
					shareUrl = shareUrl.replaceAll(":8999", "");
				}
				initButtons(); //添加按钮
				break;
			case 3:
				ActionUtil.showToast(Meeting_brief_Activity.this, "获取会议详情失败！");
				finish();
				break;
			case 4:
				ActionUtil.showToast(Meeting_brief_Activity.this, "网络异常！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载会议详情数据
	 *
	 */
	public void loadMeetingData() {
		// With id 0 no request is made and case 2 runs directly on the empty bean.
		if (meetingId == 0) {//会议Id为空的情况下，不能进行网络请求
			dataHandler.sendEmptyMessage(2);
		} else {
			//	网络异常的情况之下
			if (!ConnectionUtil.isNetworkAvailable(Meeting_brief_Activity.this)) {
				ActionUtil.showToast(Meeting_brief_Activity.this, "您的网络未连接，请检查网络设置！");
				return;
			}
			loadingDialog = new ProgressDialog(Meeting_brief_Activity.this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setTitle("提示");
			loadingDialog.setMessage("正在加载数据...");
			loadingDialog.setIcon(R.drawable.xiang);
			loadingDialog.setIndeterminate(true);
			loadingDialog.show();

			new Thread() {
				public void run() {
					try {
						meeting = DataService
								.getMeetingInfo(
										Meeting_brief_Activity.this,
										meetingId);
						// A null result leads to case 3, which closes the screen; any exception
						// leads to case 4.
						if (meeting != null&&meetingId!=0) {
							dataHandler.sendEmptyMessage(2);
						} else {
							dataHandler.sendEmptyMessage(3);
						}
					} catch (Exception e) {
						dataHandler.sendEmptyMessage(4);
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * 打开分享的菜单
	 */
	public void bindShareButton() {

		Button share = (Button) findViewById(R.id.share_meeting);

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is refused until a loaded bean with a non-zero page number has replaced
				// the initial empty one.
				if (meeting == null || meeting.getPageNumber() == 0) {
					Toast.makeText(Meeting_brief_Activity.this,
							"正在加载数据，请稍后操作...", Toast.LENGTH_SHORT).show();
				} else {
					ZenvitoDialogShow.showShareDialog(
							Meeting_brief_Activity.this, shareWeibo, shareWeixin, shareWeixinFriend, shareFriendCircle);
				}
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_brief);

		setTitle("会议");
		MyApplication.getInstance().addActivity(this);

		txDrawer = (SlidingDrawer) findViewById(R.id.drawer_tx);
		optionsDrawer = (SlidingDrawer) findViewById(R.id.drawer1);
		optionsLayout = (LinearLayout) findViewById(R.id.LinearLayout1);

		backButton = (ImageView) findViewById(R.id.meeting_brief_back);
		addButton = (ImageView) findViewById(R.id.meeting_brief_add);
		txButton1 = (Button) findViewById(R.id.tx_bt1);
		txButton2 = (Button) findViewById(R.id.tx_bt2);
		txButton3 = (Button) findViewById(R.id.tx_bt3);
		txButton4 = (Button) findViewById(R.id.tx_bt4);
		txButton5 = (Button) findViewById(R.id.tx_bt5);
		txButton6 = (Button) findViewById(R.id.tx_bt6);
		titleView = (TextView) findViewById(R.id.meeting_brief_title);
		webView = (CrossDomainWebView) findViewById(R.id.wv_meeting);

		//当前登录的一些信息：session,loginName
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		sessionId = sp.getString("sessId", "");
		loginName = sp.getString("loginName", "");

		//进行会议提醒
		reminderEditor = getSharedPreferences("tixing", MODE_PRIVATE).edit();

		Intent intent=getIntent();
		// A missing extra gives 0, which loadMeetingData treats as no id.
		meetingId=intent.getIntExtra("meetingId", 0);
		loadMeetingData();
		bindShareButton();

		//微信注册
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");

		//微博注册
		weiboApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();

		alive = true;

	}

    @Override
    protected void onDestroy() {
		// Each dialog is dismissed here so none outlives the activity window; alive is cleared for
		// the web client's callbacks.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(webProgressDialog != null && webProgressDialog.isShowing()){
			webProgressDialog.dismiss();
			webProgressDialog = null;
		}
		alive = false;
        super.onDestroy();
    }
}
