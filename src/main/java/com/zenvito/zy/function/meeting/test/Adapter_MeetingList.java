/*
 * Binds a list of MeetingList_Bean rows to item views for the meeting list and search screens.
 * getView reuses views through a ViewHolder tag and picks the department label and icon by
 * matching substrings of the department name. It colours a status label from the state code and
 * formats the start and end times with formatDate. It also starts an avatar download, whose
 * callback finds its target view through the list view passed to the constructor. The adapter
 * keeps the caller's list reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.zenvito.zy.function.meeting.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader2;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class Adapter_MeetingList extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; its elements are cast to MeetingList_Bean.
     */
    private List data;
    private Context context;
    private LayoutInflater inflater;
    private ImageDownloader2 imageDownloader;
    /**
     * Used by download callbacks to look up the avatar view by its tag.
     */
    ListView listView;
    
  
    public Adapter_MeetingList(Context context, List accounts, ListView listview){
        this.context = context;
        this.data = accounts;
        this.inflater = LayoutInflater.from(context);
        // Each adapter gets its own downloader, so every new adapter the screens build starts a
        // fresh one.
        this.imageDownloader = new ImageDownloader2();
        this.listView = listview;
    }

    // same year: "MM-dd HH:mm", other years: the date, "yyyy-MM-dd"
    public String formatDate(String date){
		String dateString = "";
		Time time = new Time();
		time.setToNow();
		// Parses as many leading characters as the current year has digits, four today, as the
		// year. A value that does not start with digits throws NumberFormatException. The
		// substrings below need at least 16 characters for the current year and 10 for other
		// years.
		int curYear = Integer.valueOf(date.substring(0,String.valueOf(time.year).length()));
		if (curYear == time.year) {
			dateString = date.substring(5, 16);
		} else {
			dateString = date.substring(0, 10);
		}
		return dateString;
	}
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; the search screen reads rows from its own
        // results list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated only when none is offered for reuse; its child lookups are cached in
        // a ViewHolder stored as the view's tag.
        if(convertView == null){
        	viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_meetinglist_listview, null);
            
            viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.item_meetinglist_listview_image_avator);
            viewHolder.departmentIcon = (ImageView) convertView
					.findViewById(R.id.item_meetinglist_listview_image_department);
            viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.item_meetinglist_listview_text_status);
            viewHolder.meetingNameText = (TextView)convertView.findViewById(R.id.item_meetinglist_listview_text_meetingname);
            viewHolder.timeText = (TextView)convertView.findViewById(R.id.item_meetinglist_listview_text_time);
            viewHolder.departmentText = (TextView)convertView.findViewById(R.id.item_meetinglist_listview_text_department);
            viewHolder.hostText = (TextView)convertView.findViewById(R.id.item_meetinglist_listview_text_meetinghost);
            
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
    
        String departmentName = ((MeetingList_Bean)data.get(position)).getDepartment();
        // A reused row may have had its icon hidden by the no-match branch, so the icon is made
        // visible again before matching.
        viewHolder.departmentIcon.setVisibility(View.VISIBLE);
        // The checks run in order and the first match wins, so a name containing several of these
        // substrings gets the icon of the earliest one. Only the last listed match shows a fixed
        // label instead of the full name.
        if(departmentName.contains("内")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.neike);
        }else if(departmentName.contains("外")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.waike);
        }else if(departmentName.contains("骨")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.guke);
        }else if(departmentName.contains("产")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.chanke);
        }else if(departmentName.contains("妇")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.fuke);
        }else if(departmentName.contains("儿")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.erke);
        }else if(departmentName.contains("传染")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.ganranke);
        }else if(departmentName.contains("皮肤")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.pifuke);
        }else if(departmentName.contains("眼")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.yanke);
        }else if(departmentName.contains("耳鼻咽喉")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.yanhouke);
        }else if(departmentName.contains("口腔")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.mouth_dep);
        }else if(departmentName.contains("精神")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.jingshenke);
        }else if(departmentName.contains("急诊")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.jizhenke);
        }else if(departmentName.contains("康复")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.kangfuke);
        }else if(departmentName.contains("麻醉")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.mazuike_dep);
        }else if(departmentName.contains("肿瘤")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.zhongliuke);
        }else if(departmentName.contains("药剂")){
        	viewHolder.departmentText.setText(departmentName);
        	viewHolder.departmentIcon.setImageResource(R.drawable.zy_meeting_med);
        }else if(departmentName.contains("其他")){
        	viewHolder.departmentText.setText("其他");
        	viewHolder.departmentIcon.setImageResource(R.drawable.other_dep);
        }else {
			// No match: blank text and an INVISIBLE icon, which, unlike GONE, keeps its layout
			// space.
			viewHolder.departmentText.setText("");
			viewHolder.departmentIcon.setVisibility(View.INVISIBLE);
		}
    	
    	  // Only state codes "1", "2" and "3" set the label and colour; any other code leaves what
    	  // the reused view last showed.
    	  if(((MeetingList_Bean)data.get(position)).getState().equals("1")){
    		  viewHolder.statusText.setText("[未开始]");
    		  viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_EFAE00));
    	  }else if(((MeetingList_Bean)data.get(position)).getState().equals("2")){
    		  viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_75AB0D));
    		  viewHolder.statusText.setText("[进行时]");
    		  }else if(((MeetingList_Bean)data.get(position)).getState().equals("3")){
    			  viewHolder.statusText.setText("[已结束]");
    			  viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_forum_check));
    		      }
    		  viewHolder.hostText.setText("主办方："+((MeetingList_Bean)data.get(position)).getOrganizer());
    		  String startTime = formatDate(((MeetingList_Bean)data.get(position)).getStartTime());
    		  String endTime = formatDate(((MeetingList_Bean)data.get(position)).getEndTime());
    		  viewHolder.timeText.setText("时间："+startTime+"至"+endTime);
    		  viewHolder.meetingNameText.setText(((MeetingList_Bean)data.get(position)).getMeetingName());

        // The avatar URL is the server root plus the bean's remark field.
        String imageURL = "http://www.conference-host.example:8999/"+((MeetingList_Bean)data.get(position)).getRemark();
        // The default head is set first, so a reused view does not show another row's picture
        // while the download runs.
        viewHolder.avatar.setImageResource(R.drawable.zy_default_personal_head);

        // the tag lets the download callback find the view only if it still shows this row
        viewHolder.avatar.setTag(imageURL + "_" + position);
        imageDownloader.loadImage(context,imageURL,viewHolder.avatar ,
                new ImageDownloader2.OnImageDownload() {

                 @Override
                 public void onImageDownloaded(Bitmap bitmap, String imgUrl) {
                     ImageView imageView = (ImageView) listView.findViewWithTag(imgUrl + "_" + position );
                     // A null bitmap leaves the default image in place.
                     if(imageView != null  && bitmap != null){
                         imageView.setImageBitmap(bitmap);
                     }
                 }

             });

       return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    class ViewHolder {
        CircularImage avatar;// 头像
        ImageView departmentIcon;// 科室图标
		TextView statusText;// 状态：未开始、进行时、结束！
		TextView meetingNameText;// 会议标题
		TextView timeText;// 会议开始时间和结束时间
		TextView departmentText;// 科室，显示文字
		TextView hostText;// 主办方 
    }

}
