/*
 * Renders the conversation list: each Mymessage_Bean row shows avatar, title, preview, time and an
 * unread badge in gt_mymessage_item. getView reuses rows through ViewHolder_MyMessage and chooses
 * what to show by the bean's nickname, which works as a category: point-to-point, group, group
 * helper, notice, public account and news, with any other value shown as a verification message.
 * formatTime turns timestamp strings into morning/afternoon, yesterday or day-before labels, or a
 * plain date.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.diary.widget.CircularImage;
import com.zenvito.goutong.Bean.Mymessage_Bean;
import com.zenvito.utils.ExpressionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

/*短信适配器*/

public class MyMessage_item_Adapter extends BaseAdapter{

	private ArrayList messages;
	

	private Context context;

	public MyMessage_item_Adapter(Context context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
	}

	

	/**
	 * Expects "yyyy-MM-dd HH:mm..." with at least 16 characters: day from chars 8-10, hour 11-13,
	 * HH:mm 11-16. Same day at 14:05 gives "下午 14:05"; 00:00 one day earlier gives "昨天 " with the
	 * time dropped. The day difference is checked only within one month and year, so the 1st
	 * versus the previous month's last day yields the plain date. A shorter string throws and is
	 * caught, returning null; a null dateline fails at equals and also returns null.
	 */
	public static String formatTime(String dateline) {
		String formatTime = null;
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		try {
			if (!dateline.equals("") && dateline != null) {
				 String time = dateline.substring(8, 10);
				 String yearday = dateline.substring(0, 4);
				 String monthday = dateline.substring(5, 7);
				 String d_hour = dateline.substring(11, 13);
				
				int t_t = Integer.parseInt(time);
				int t_y = Integer.parseInt(yearday);
				int t_m = Integer.parseInt(monthday);
				int hours = Integer.parseInt(d_hour);
				String allime = dateline.substring(11, 16);
				if (allime.equals("00:00")) {
					allime = "";
				}
				if (t_m == month && t_y == year) {
					if (t_t == day) {
						// Hour 12 and later gets the afternoon label.
						if (hours >= 12) {
							formatTime = "下午 " + allime;
						} else {
							formatTime = "上午 " + allime;
						}
					} else {
						if (day - t_t == 1) {
							formatTime = "昨天 " + allime;
						} else if (day - t_t == 2) {
							formatTime = "前天 " + allime;
						} else 
							formatTime = dateline.substring(0, 10);
					}
				}else{
					formatTime = dateline.substring(0, 10);
				}
			} else {
				formatTime = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatTime;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_MyMessage vho = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.gt_mymessage_item, null);
			vho = new ViewHolder_MyMessage();
			vho.avatar = (CircularImage) convertView.findViewById(R.id.imageView1);
			 vho.time = (TextView) convertView.findViewById(R.id.textView3);
			vho.title = (TextView) convertView.findViewById(R.id.textView1);
			vho.content = (TextView) convertView.findViewById(R.id.textView2);
			vho.badge = (TextView) convertView.findViewById(R.id.textView4); // 消息提示图标

			convertView.setTag(vho);
			
		} 
		else {
			vho = (ViewHolder_MyMessage) convertView.getTag();
		}

		
		// The badge is set for every row before branching, and every path sets its visibility, so
		// recycled rows never keep a stale badge.
		int unread = ((Mymessage_Bean) messages.get(position)).getUnread(); // 未读消息
		if (unread > 0) {
			vho.badge.setVisibility(View.VISIBLE);
			vho.badge.setText( unread + "");
			
		}else {
			vho.badge.setVisibility(View.GONE);
		}
		
		// The nickname field decides the row category, and a null nickname throws here.
		String type = ((Mymessage_Bean) messages.get(position)).getNickname();
		if (type.equals("点对点")) {
			vho.time.setText(formatTime(((Mymessage_Bean) messages.get(position)).getTime()));
			Bitmap bmp_d= MyApplication.f().b(((Mymessage_Bean) messages.get(position)).getFromAccount());
			if(bmp_d==null){
				vho.avatar.setImageResource(R.drawable.zy_default_personal_head);
			}
			else{
				vho.avatar.setImageBitmap(bmp_d);
			}
			
			vho.title.setText(((Mymessage_Bean) messages.get(position)).getToAccount());
			String type1 = ((Mymessage_Bean) messages.get(position)).getType();
			// Other than text, file and JPEG, every content type gets the voice label.
			if (type1.equals("text/plain")) {
				String content = ((Mymessage_Bean) messages.get(position))
						.getContent();
				// Content is passed with the pattern f followed by three digits; if this throws,
				// the recycled row keeps its previous preview text.
				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(context, content, "f[0-9][0-9][0-9]");
					vho.content.setText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type1.equals("file")) {
				vho.content.setText("[文件]");
			} else if (type1.equals("image/jpeg")) {
				vho.content.setText("[图片]");
			} else {
				vho.content.setText("[语音]");
			}
		} else if (type.equals("群消息")) {
			vho.time.setText(formatTime(((Mymessage_Bean) messages.get(position))
					.getTime()));
			// Group rows always use the default group icon and show the group id as title.
			vho.avatar.setImageResource(R.drawable.zy_default_groups);
			String type1 = ((Mymessage_Bean) messages.get(position)).getType();
			if (type1.equals("text/plain")) {
				String content = ((Mymessage_Bean) messages.get(position))
						.getContent();
				try {
					SpannableString spannableString = ExpressionUtil
							.getExpressionString(context, content, "f[0-9][0-9][0-9]");
					vho.content.setText(spannableString);
				} catch (Exception e) {
					e.printStackTrace();
				}
            } else if (type1.equals("file")) {
				vho.content.setText("[文件]");
			} else if (type1.equals("image/jpeg")) {
				vho.content.setText("[图片]");
			} else {
				vho.content.setText("[语音]");
			}
			vho.title
					.setText(((Mymessage_Bean) messages.get(position)).getGroupId());
		} else if (type.equals("群助手")) {
			vho.time.setText("");
			vho.avatar.setImageResource(R.drawable.zy_info_group_helper);
			vho.title.setText("群助手");
			vho.content.setText("查看“不提醒”的群消息");
		} else if (type.equals("通知")) {
			vho.time.setText("");
			vho.avatar.setImageResource(R.drawable.zy_info_notice);
			vho.title.setText("通知");
			vho.content.setText("查看我的通知");
		} else if (type.equals("公众账号")) {
			// Public-account rows replace the count with a blank badge.
			if (unread > 0) {
				vho.badge.setVisibility(View.VISIBLE);
				vho.badge.setText(" ");
				
			}else {
				vho.badge.setVisibility(View.GONE);
			}
			
			vho.time.setText(formatTime(((Mymessage_Bean) messages.get(position)).getTime()));
			vho.avatar.setImageResource(R.drawable.zy_info_public_number);
			vho.title.setText("公众号");
			String type1 = ((Mymessage_Bean) messages.get(position)).getType();
			if (type1.equals("text/plain")) {
				String content = ((Mymessage_Bean) messages.get(position)).getContent();
				vho.content.setText(((Mymessage_Bean) messages.get(position)).getToAccount()+"："+content);
			} else if (type1.equals("image/jpeg")) {
				vho.content.setText(((Mymessage_Bean) messages.get(position)).getToAccount()+"："+"[图片]");
			} else {
				String thumb = ((Mymessage_Bean) messages.get(position)).getThumb();
				// The thumb string "null" in any letter case is treated like a missing thumb.
				if (thumb!=null && !thumb.equalsIgnoreCase("null")) {
					vho.content.setText(((Mymessage_Bean) messages.get(position)).getToAccount()+"："+thumb);
				}else {
					vho.content.setText(((Mymessage_Bean) messages.get(position)).getToAccount()+"："+"[图文]");
				}
			}
		}else if (type.equals("新闻消息")) {
			// News times are date-only, so " 00:00:00" is appended to reach the 16 characters
			// formatTime needs; the 00:00 is then blanked, and today's date gives "上午 ".
			vho.time.setText(formatTime(((Mymessage_Bean) messages.get(position)).getTime()+" 00:00:00"));
			vho.avatar.setImageResource(R.drawable.zy_info_med_news);
			vho.title.setText("医药新闻");
			vho.content.setText(((Mymessage_Bean) messages.get(position)).getThumb());
		}else {
			vho.time.setText(formatTime(((Mymessage_Bean) messages.get(position)).getTime()));
			vho.avatar.setImageResource(R.drawable.zy_info_verification_message);
			vho.title.setText("验证消息");
			vho.content.setText(((Mymessage_Bean) messages.get(position)).getContent());
		}

		
		return convertView;
	}
	
	 public static class ViewHolder_MyMessage {
		 public CircularImage avatar ;
		 public TextView time ;
		 public TextView title; 
		 public TextView content;
		 public TextView badge ; 
		 
	}

}
