/*
 * Shows one meeting's details from the "data" bundle, writes a credit and points line with its key
 * word in red, and gives the title-bar help button a role that depends on "state". In state "1"
 * the button opens sliding drawers that schedule or cancel a CallAlarm broadcast through
 * AlarmManager, keyed by the meeting id, with a "y"/"n" flag kept in the "tixing" preferences.
 * Other states send the session id from the "info" preferences to the meeting server and read
 * status and content out of the reply to decide whether to open the host, chat or record screen.
 * onCreate fills the fields and the editor that applyState needs, and applyState runs on every
 * onResume.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.solvino.activity.CallAlarm;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Meeting_jiesao_Activity extends Activity {

	private TextView titleText;
	private TextView meetingNameText;
	private TextView introText;
	private TextView timeText;
	private TextView addressText;
	private TextView phoneText;
	private TextView contactText;
	private TextView emailText;
	private TextView contactAddrText;
	private TextView organizerText;
	private TextView creditText;
	private Button backButton;
	Button helpButton;
	LinearLayout linearLayout;
	Bundle extras;
	SlidingDrawer drawerTx;
	/**
	 * True means the reminder-setting drawer is closed and the next help-button tap opens it;
	 * every handler that closes drawerTx sets it back to true.
	 */
	boolean txDrawerOpened = true;
	SlidingDrawer drawer1;
	/**
	 * Same toggle convention as txDrawerOpened, but for drawer1, the panel shown when a reminder
	 * already exists.
	 */
	boolean drawer1Opened = true;
	Button reminderButton1;// 提前30分钟
	Button reminderButton2;// 提前1小时
	Button reminderButton3;// 自定义时间
	private Button reminderButton4;// 关闭提醒面板
	private Button reminderButton5;// 取消提醒
	private Button reminderButton6;// 关闭
	Calendar calendar;
	String startTime;
	int meetingId;
	/**
	 * Mirrors the "tixing" preference for this meeting: "y" after a reminder is scheduled, "n"
	 * after it is cancelled, and empty if none was ever set; applyState reloads it and the
	 * handlers keep it in step with what they commit.
	 */
	String reminderFlag;
	String groupId;
	/**
	 * Editor on the "tixing" preferences, created at the end of onCreate; scheduleReminder and
	 * both cancel handlers commit through it.
	 */
	SharedPreferences.Editor editor;
	private String sessId;
	private String loginName;
	private String eduCredits;
	/**
	 * Signed points string from the bundle: a leading "+" means a reward and "-" a charge, with
	 * the amount after the sign, so "-5" charges 5. The membership checks read only its first
	 * character to choose a path.
	 */
	private String xsCredits;
	/**
	 * Written by checkJoinStatus and read by canJoinMeeting right after that call.
	 */
	private boolean joinStatusOk;

	/**
	 * Renders epoch milliseconds in the default time zone and keeps the seconds field, so callers
	 * cut the result with substring(0, 16) when they need only yyyy-MM-dd HH:mm.
	 */
	private String formatTimestamp(Long time) {
		// yyyy-MM-dd HH:mm:ss是要转成的时间格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Timestamp timeTemp = new Timestamp(time);
		String tsStr = sdf.format(timeTemp);
		return tsStr;
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string, subtracts whole minutes as milliseconds and formats the
	 * result back. A start at 14:00:00 minus 30 gives 13:30:00 on the same day, and 00:20:00 minus
	 * 60 rolls back to 23:20:00 on the previous day. The input must match the pattern, because a
	 * ParseException is only printed and leaves date null.
	 */
	private String minusMinutes(String fromDate, int minutes) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(fromDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long fromTime = date.getTime();
		// minutes * 60 * 1000 is computed in int before widening to long; it stays in range for
		// the 30 and 60 passed here.
		long toTime = fromTime - minutes * 60 * 1000;
		return formatTimestamp(toTime);
	}

	/**
	 * Rebuilds the help button's icon and listener from the extras "state" and wires every
	 * reminder button. It runs on each onResume, so it always sees the latest reminder flag, and
	 * it needs extras, editor, loginName and the views that onCreate sets up.
	 */
	private void applyState() {
		SharedPreferences shared = getSharedPreferences("tixing",
				Context.MODE_PRIVATE);
		// The preference key is the meeting id as text, so meetingId 42 reads key "42"; a missing
		// key gives "", which counts as no reminder.
		reminderFlag = shared.getString(meetingId + "", "");
		// State "1": the help button opens the reminder panels, and its icon shows whether a
		// reminder is set.
		if (extras.getString("state").equals("1")) {

			if (reminderFlag.equals("y"))
				helpButton.setBackgroundResource(R.drawable.ytx_03);
			else
				helpButton.setBackgroundResource(R.drawable.tx_03);
			helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a reminder present, the tap toggles drawer1 (cancel or close);
					// otherwise it toggles drawerTx (30 minutes, 1 hour, custom time, close).
					linearLayout.setVisibility(View.VISIBLE);
					if (reminderFlag.equals("y"))
						if (drawer1Opened) {
							drawer1Opened = false;
							drawer1.animateOpen();
						} else {
							drawer1Opened = true;
							drawer1.animateClose();
						}
					else if (txDrawerOpened) {
						txDrawerOpened = false;
						drawerTx.animateOpen();
					} else {
						txDrawerOpened = true;
						drawerTx.animateClose();
					}

				}
			});
		} else if (extras.getString("state").equals("2")) {
			helpButton.setTextColor(getResources().getColor(R.color.zhuti));
			// loginName is read with a default of "", so it is not null here.
			String name = loginName.toLowerCase();
			if (extras.getString("owner").toLowerCase().equals(name)) {
				helpButton.setBackgroundResource(R.drawable.meetingzhuc);
				helpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putInt("meetingId", extras.getInt("meetingId"));
						data.putString("meetingname",
								extras.getString("meetingname"));
						data.putString("state", extras.getString("state"));
						data.putString("meetgroupId", groupId);
						intent.putExtra("data", data);
						intent.setClass(Meeting_jiesao_Activity.this,
								Meeting_zhuchihuiyi_Activity.class);
						startActivity(intent);
					}
				});
			} else {// 不是主持人，开会时显示参加（聊天室），历史记录时显示会议记录
				helpButton.setBackgroundResource(R.drawable.meetingcanj);
				helpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkMembership();
					}
				});
			}

		} else {
			helpButton.setBackgroundResource(R.drawable.meetingjilu);

			if (canJoinMeeting())
				helpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putInt("meetingId", extras.getInt("meetingId"));
						data.putString("meetingname",
								extras.getString("meetingname"));
						data.putString("state", extras.getString("state"));
						data.putString("meetgroupId", groupId);
						// Only this path forwards "count" from the incoming bundle.
						data.putInt("count", extras.getInt("count"));
						intent.putExtra("data", data);
						intent.setClass(Meeting_jiesao_Activity.this,
								Meeting_huiyijilu_Activity.class);
						startActivity(intent);
					}
				});
			else
				helpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionUtil.showMessage(Meeting_jiesao_Activity.this,
								"很抱歉，您没有在该会议指定名单内！");
					}
				});
		}
		reminderButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerTx.animateClose();
				txDrawerOpened = true;
				// substring(0, 16) drops ":ss", so the value matches the yyyy-MM-dd HH:mm pattern
				// that scheduleReminder parses.
				String newDate = minusMinutes(startTime, 30).substring(0, 16);
				scheduleReminder(newDate);
			}
		});
		reminderButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a reminder exists this button doubles as cancel: it brings back buttons 1
				// and 3 and the one-hour label, cancels the alarm, and stores "n".
				if (reminderFlag.equals("y"))// 已有提醒时取消提醒
				{
					drawerTx.animateClose();
					txDrawerOpened = true;
					reminderButton1.setVisibility(View.VISIBLE);
					reminderButton2.setText("提前1小时");
					reminderButton3.setVisibility(View.VISIBLE);
					cancelReminder();
					editor.putString(meetingId + "", "n");
					editor.commit();
					reminderFlag = "n";
					helpButton.setBackgroundResource(R.drawable.tx_03);
				} else {// 设置一小时提醒
					drawerTx.animateClose();
					txDrawerOpened = true;
					String newDate = minusMinutes(startTime, 60).substring(0,
							16);
					scheduleReminder(newDate);
				}
			}
		});

		// Cancels from drawer1: removes the alarm, stores "n" and resets the icon, without
		// touching drawerTx.
		reminderButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer1.animateClose();
				drawer1Opened = true;
				cancelReminder();
				editor.putString(meetingId + "", "n");
				editor.commit();
				reminderFlag = "n";
				helpButton.setBackgroundResource(R.drawable.tx_03);
			}
		});

		// The shared calendar only seeds the picker with the current hour and minute;
		// scheduleReminder later resets it to now before it sets the alarm time.
		calendar = Calendar.getInstance();
		reminderButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(Meeting_jiesao_Activity.this,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								drawerTx.animateClose();
								txDrawerOpened = true;
								calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								calendar.set(Calendar.MINUTE, minute);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								// The date part is the first ten characters of startTime
								// (yyyy-MM-dd), so a custom reminder always falls on the meeting's
								// day. Picking 8:05, for example, yields the meeting day followed
								// by " 08:05".
								String date = startTime.substring(0, 10);
								String newDate = date + " "
										+ formatTime(hourOfDay, minute);
								scheduleReminder(newDate);
							}
						}, calendar.get(Calendar.HOUR_OF_DAY), calendar
								.get(Calendar.MINUTE), true).show();
			}
		});

		reminderButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerTx.animateClose();
				txDrawerOpened = true;
			}
		});

		reminderButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer1.animateClose();
				drawer1Opened = true;
			}
		});
	}

	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to CallAlarm at fixedDate, given as yyyy-MM-dd
	 * HH:mm. It then records "y" for the meeting and swaps the icon.
	 */
	private void scheduleReminder(String fixedDate) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intentAlarm = new Intent();
		intentAlarm.putExtra("content", extras.getString("meetingname"));// 闹钟标题为会议标题
		intentAlarm.setClass(this, CallAlarm.class);
		// The request code is meetingId and FLAG_UPDATE_CURRENT is set, so scheduling again for
		// the same meeting replaces the pending alarm and its extras rather than adding a second
		// one. cancelReminder relies on the same code to find it.
		PendingIntent sender = PendingIntent.getBroadcast(this, meetingId,
				intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);// 设置闹钟
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.parse(fixedDate);// 以yyyy-MM-dd HH:mm格式解析
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TimeZone t = TimeZone.getTimeZone("GMT+8");// 设置为中国时区
		calendar.setTimeZone(t);
		calendar.setTime(date);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		Toast.makeText(this, "设置提醒时间为：" + fixedDate, Toast.LENGTH_SHORT).show();
		// Besides the flag, this stores the name under the id plus "meetingname" (for example
		// "42meetingname") and the id under the fixed key "meetingId", which each new reminder
		// overwrites.
		editor.putString(meetingId + "" + "meetingname",
				extras.getString("meetingname"));
		editor.putString("meetingId", meetingId + "");
		editor.putString(meetingId + "", "y");// y为添加了提醒
		editor.commit();
		reminderFlag = "y";
		helpButton.setBackgroundResource(R.drawable.ytx_03);
	}

	@Override
	protected void onResume() {
		// applyState runs before super.onResume, so the listeners and icon are rebuilt from the
		// stored flag each time the screen returns.
		applyState();
		super.onResume();
	}

	/**
	 * Asks the server to add the user to the meeting, using the session id from the "info"
	 * preferences. Status "0" opens the chat screen, any other status shows the server's content
	 * text, and any exception shows the network-failure message.
	 */
	void joinMeeting() {
		SharedPreferences shared = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		String sessId = shared.getString("sessId", "");
		String url = "http://meeting-server.example:8999/mt!getJoinMeeting";
		// The session id goes in the path as ;jsessionid=..., before the query string.
		String param = ";jsessionid=" + sessId + "?" + "meetingid="
				+ extras.getInt("meetingId") + "&" + "groupId=" + groupId;
		try {
			String result = HttpUtil.postUrlWithQuery(url + param);
			// Stripping angle brackets turns "<status>0</status>" into "status0/status". The first
			// "status" is the opening tag, so +6 skips that word and the slice up to "/status" is
			// "0"; content is cut the same way with +7.
			result = result.replace("<", "").replace(">", "").trim();
			String status = result.substring(result.indexOf("status") + 6, result.indexOf("/status"));
			if (status.equals("0")) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("meetingId", extras.getInt("meetingId"));
				data.putString("meetingname", extras.getString("meetingname"));
				data.putString("state", extras.getString("state"));
				data.putString("meetgroupId", groupId);
				intent.putExtra("data", data);
				intent.setClass(Meeting_jiesao_Activity.this,
						Meeting_chatting_Activity.class);
				startActivity(intent);
			} else
				ActionUtil.showMessage(Meeting_jiesao_Activity.this,
						result.substring(result.indexOf("content") + 7, result.indexOf("/content")));
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Meeting_jiesao_Activity.this, "网络故障");
		}
	}

	/**
	 * Confirmation dialog: "取消" does nothing, and "确定" joins through joinMeeting.
	 */
	private void showDialog(String content) {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Meeting_jiesao_Activity.this).setTitle("提示").setMessage(
					content);
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 什么都不用做;
						}
					});
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							joinMeeting();// 正式加入会议
						}
					});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Meeting_jiesao_Activity.this, "网络故障！");

		}

	}

	/**
	 * Runs for non-owners in state "2" and asks whether the user is a member. Status "0" with
	 * content "用户已经是该会议成员" opens the chat directly; otherwise the charge rules below decide
	 * between joining at once and asking first. Any other status shows the content text.
	 */
	final void checkMembership() {
		SharedPreferences shared = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		String sessId = shared.getString("sessId", "");
		String url = "http://meeting-server.example:8999/mt!checkUserIsOrNoMember";
		String param = ";jsessionid=" + sessId + "?" + "meetingid="
				+ extras.getInt("meetingId");
		try {
			String result = HttpUtil.postUrlWithQuery(url + param);
			result = result.replace("<", "").replace(">", "").trim();
			String status = result.substring(result.indexOf("status") + 6,
					result.indexOf("/status"));
			String content = result.substring(result.indexOf("content") + 7,
					result.indexOf("/content"));
			if (status.equals("0"))// 说明验证会议成功，以下根据“是否是会议成员”再决定“是否弹窗”
			{
				// xsCredits must be non-empty; otherwise substring throws and the catch shows the
				// network-failure message.
				String cut = xsCredits.substring(0, 1);// 截取第一个“+或-”
				if (!(content.equals("用户已经是该会议成员")))

				{
					// Only a charge ("-") needs a decision. eduCredits "0" or "-0" joins at once;
					// a non-empty value not starting with "-" opens the learning-credit prompt;
					// null, empty or negative opens the deduction prompt, so xsCredits "-5" asks
					// to deduct 5. Both prompts join only on confirm.
					if (cut.equals("-")) {
						if ("-0".equals(eduCredits) || "0".equals(eduCredits))
							joinMeeting();
						else if (!(eduCredits == null || eduCredits.equals("")
								|| eduCredits.substring(0, 1).equals("-")))
							showDialog("如需获得此会议的继教学分，可以登录www.learning-portal.example");
						else {
							showDialog("参加本会议需要扣除"
									+ xsCredits.substring(1) + "个象数");
						}
					} else
						joinMeeting();
				} else {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putInt("meetingId", extras.getInt("meetingId"));
					data.putString("meetingname",
							extras.getString("meetingname"));
					data.putString("state", extras.getString("state"));
					data.putString("meetgroupId", groupId);
					intent.putExtra("data", data);
					intent.setClass(Meeting_jiesao_Activity.this,
							Meeting_chatting_Activity.class);
					startActivity(intent);
				}
			} else
				ActionUtil.showMessage(Meeting_jiesao_Activity.this, content);
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(Meeting_jiesao_Activity.this, "网络故障");
		}
	}

	/**
	 * Sends the same membership query to the Ex endpoint but returns a decision instead of
	 * navigating. It returns true when the user is already a member or the join request succeeds,
	 * and false on a non-zero status, when a prompt is shown, or on any exception.
	 */
	private boolean canJoinMeeting() {
		boolean isCanJoin = true;
		SharedPreferences shared = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		String sessId = shared.getString("sessId", "");
		String url = "http://meeting-server.example:8999/mt!checkUserIsOrNoMemberEx";
		String param = ";jsessionid=" + sessId + "?" + "meetingid="
				+ extras.getInt("meetingId");
		try {
			String result = HttpUtil.postUrlWithQuery(url + param);
			result = result.replace("<", "").replace(">", "").trim();
			String status = result.substring(result.indexOf("status") + 6,
					result.indexOf("/status"));
			String content = result.substring(result.indexOf("content") + 7,
					result.indexOf("/content"));
			if (status.equals("0"))// 说明验证会议成功，以下根据“是否是会议成员”再决定“是否弹窗”
			{
				String cut = xsCredits.substring(0, 1);// 截取第一个“+或-”
				if (!(content.equals("用户已经是该会议成员")))

				{
					if (cut.equals("-")) {
						if ("-0".equals(eduCredits) || "0".equals(eduCredits)) {
							// Joins without opening the chat: the record opens on a tap of the button.
							checkJoinStatus();
							isCanJoin = joinStatusOk;
						} else if (!(eduCredits == null || eduCredits.equals("")
								|| eduCredits.substring(0, 1).equals("-"))) {
							showDialog("如需获得此会议的继教学分，可以登录www.learning-portal.example");
							// The prompt is shown but the listener is chosen now, so this pass
							// returns false; confirming the dialog still calls joinMeeting, which
							// opens the chat.
							isCanJoin = false;
						} else {
							showDialog("参加本会议需要扣除"
									+ xsCredits.substring(1) + "个象数");
							isCanJoin = false;
						}
					} else {// 不是自费
						checkJoinStatus();
						isCanJoin = joinStatusOk;
					}
				}
			} else {
				isCanJoin = false;
			}
		} catch (Exception e) {
			isCanJoin = false;
			e.printStackTrace();
			ActionUtil.showMessage(Meeting_jiesao_Activity.this, "网络故障");
		}
		return isCanJoin;
	}

	/**
	 * Performs the join request without navigating and records success in joinStatusOk. The flag
	 * is reset first, so a failed request or an exception leaves it false.
	 */
	private void checkJoinStatus() {
		joinStatusOk = false;
		SharedPreferences shared = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		String sessId = shared.getString("sessId", "");
		String url = "http://meeting-server.example:8999/mt!getJoinMeeting";
		String param = ";jsessionid=" + sessId + "?" + "meetingid="
				+ extras.getInt("meetingId") + "&" + "groupId=" + groupId;
		try {
			String result = HttpUtil.postUrlWithQuery(url + param);
			result = result.replace("<", "").replace(">", "").trim();
			String status = result.substring(result.indexOf("status") + 6,
					result.indexOf("/status"));
			joinStatusOk = status.equals("0");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Builds an Intent equal to the scheduled one (same component, with extras ignored when
	 * PendingIntents are matched) and uses the same request code, so the pending broadcast for
	 * this meeting is the one cancelled. The toast appears whether or not an alarm existed.
	 */
	final void cancelReminder() {
		Intent intent = new Intent(this, CallAlarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, meetingId, intent, 0);
		AlarmManager am;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		Toast.makeText(this, "提醒已经取消！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 格式化时间
	 * 
	 * @param hourOfDay
	 *            时
	 * @param minutes
	 *            分
	 * @return 时:分
	 */
	public String formatTime(int hourOfDay, int minutes) {
		// Pads each field to two digits, so (9, 5) gives "09:05" and (14, 30) gives "14:30"; the
		// values are not range-checked.
		StringBuffer sb = new StringBuffer();
		if (hourOfDay < 10) {
			sb.append("0" + hourOfDay);
		} else {
			sb.append(hourOfDay);
		}
		sb.append(":");
		if (minutes < 10) {
			sb.append("0" + minutes);
		} else {
			sb.append(minutes);
		}
		return sb.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Takes every value from the "data" bundle extra, so the launching intent must supply it;
		// the fields set here are used later by applyState in onResume.
		super.onCreate(savedInstanceState);

		// set requestWindowFeature
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature must be requested before setContentView, and setFeatureInt can
		// assign its layout only after it.
		setContentView(R.layout.meeting_jianjie);
		MyApplication.getInstance().addActivity(this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title2);
		drawerTx = (SlidingDrawer) findViewById(R.id.drawer_tx);
		drawer1 = (SlidingDrawer) findViewById(R.id.drawer1);
		this.titleText = (TextView) findViewById(R.id.Titletext);
		meetingNameText = (TextView) this.findViewById(R.id.text_title);
		introText = (TextView) this.findViewById(R.id.text_all);
		timeText = (TextView) this.findViewById(R.id.meetingtime_value);
		addressText = (TextView) this.findViewById(R.id.meetingaddress_value);
		phoneText = (TextView) this.findViewById(R.id.phone_value);
		contactText = (TextView) this.findViewById(R.id.lianxiren_value);
		emailText = (TextView) this.findViewById(R.id.email_value);
		contactAddrText = (TextView) this.findViewById(R.id.lianxiaddr_value);
		organizerText = (TextView) this.findViewById(R.id.zhubandanwei_value);
		backButton = (Button) this.findViewById(R.id.imageButton_back);
		helpButton = (Button) this.findViewById(R.id.imageButton_help);
		creditText = (TextView) this.findViewById(R.id.textView6);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		reminderButton1 = (Button) findViewById(R.id.tx_bt1);
		reminderButton2 = (Button) findViewById(R.id.tx_bt2);
		reminderButton3 = (Button) findViewById(R.id.tx_bt3);
		reminderButton4 = (Button) findViewById(R.id.tx_bt4);
		reminderButton5 = (Button) findViewById(R.id.tx_bt5);
		reminderButton6 = (Button) findViewById(R.id.tx_bt6);
		// meetingId, startTime (yyyy-MM-dd HH:mm:ss, needed by the reminder handlers) and
		// meetgroupId all come from this bundle.
		extras = getIntent().getBundleExtra("data");
		startTime = extras.getString("startTime");
		meetingId = extras.getInt("meetingId");
		groupId = extras.getString("meetgroupId");
		titleText.setText("");
		meetingNameText.setText(extras.getString("meetingname"));
		introText.setText("会议介绍：\n" + extras.getString("introduction"));
		introText.setMovementMethod(ScrollingMovementMethod.getInstance());
		timeText.setText(extras.getString("startTime") + "  到  "
				+ extras.getString("endTime"));
		addressText.setText(extras.getString("province") + "    "
				+ extras.getString("city"));
		phoneText.setText(extras.getString("linktel"));
		contactText.setText(extras.getString("linkman"));
		emailText.setText(extras.getString("email"));
		contactAddrText.setText(extras.getString("address"));
		organizerText.setText(extras.getString("organizer"));
		String eduType = extras.getString("eduType");
		String maxGiveNumber = extras.getString("maxGiveNumber");
		xsCredits = extras.getString("xsCredits");
		// 学术积分的规则是 “奖励10”或者“扣除10”，算法即是非加即减
		eduCredits = extras.getString("eduCredits");
		try {
			String innerStr = "";
			int i = -1;
			// eduType "1" or "2" picks the class-I or class-II credit wording, and any other value
			// mentions only points. The sign of xsCredits selects reward or payment text, and i
			// marks the keyword to colour.
			if (eduType.equals("1")) {
				if (xsCredits.substring(0, 1).equals("+")) {
					innerStr = "本次会议提供" + eduCredits + "个I类继教学分；参加会议奖励"
							+ xsCredits.substring(1) + "个象数，还有"
							+ maxGiveNumber + "人能够获得奖励。";
					i = innerStr.indexOf("奖励");
				} else if (xsCredits.substring(0, 1).equals("-")) {
					innerStr = "本次会议提供" + eduCredits + "个I类继教学分；参加会议需支付"
							+ xsCredits.substring(1) + "个象数。";
					i = innerStr.indexOf("支付");
				}
			} else if (eduType.equals("2")) {
				if (xsCredits.substring(0, 1).equals("+")) {
					innerStr = "本次会议提供" + eduCredits + "个II类继教学分；参加会议奖励"
							+ xsCredits.substring(1) + "个象数，还有"
							+ maxGiveNumber + "人能够获得奖励。";
					i = innerStr.indexOf("奖励");
				} else if (xsCredits.substring(0, 1).equals("-")) {
					innerStr = "本次会议提供" + eduCredits + "个II类继教学分；参加会议需支付"
							+ xsCredits.substring(1) + "个象数。";
					i = innerStr.indexOf("支付");
				}

			} else {
				if (xsCredits.substring(0, 1).equals("+")) {
					innerStr = "本次会议奖励" + xsCredits.substring(1) + "个象数，还有"
							+ maxGiveNumber + "人能够获得奖励。";
					i = innerStr.indexOf("奖励");
				}
				else if (xsCredits.substring(0, 1).equals("-")) {

					// A charge of "-0" leaves the text empty and i at -1, so nothing is
					// highlighted.
					if (xsCredits.substring(1).equals("0")) {
						innerStr = "";
					} else{
						innerStr = "参加会议需支付" + xsCredits.substring(1) + "个象数。";
						i = innerStr.indexOf("支付");
					}
				}

			}

			SpannableStringBuilder spBuilder = new SpannableStringBuilder(
					innerStr);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
			// Colours the two characters of the keyword red: in "本次会议奖励5个象数…", i is 4 and the span
			// covers 4 to 6. An unrecognised sign leaves i at -1 and innerStr empty.
			if (i >= 0)
				spBuilder.setSpan(fcs, i, i + 2,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			creditText.setText(spBuilder);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		SharedPreferences shared = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		sessId = shared.getString("sessId", "");
		// loginName feeds the owner check in applyState and defaults to "" when it was never
		// stored.
		loginName = shared.getString("loginName", "");
		shared = getSharedPreferences("tixing", Context.MODE_PRIVATE);
		// onResume follows onCreate, so this editor exists before any reminder handler can run.
		editor = shared.edit();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
