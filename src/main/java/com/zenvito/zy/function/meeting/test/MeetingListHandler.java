/*
 * Applies fetch results on the thread whose Looper the handler was created on. What 0 means the
 * meeting's bean is in the adapter's cache: the handler saves it to the database and redraws any
 * row views still tagged with that meeting's id. What 1 means the fetch failed: the handler queues
 * one HandlerFetchTask retry when a network is available. Views are found by the string tags
 * getView sets, not through the row's own ViewHolder, and HandlerAvatarCallback completes the
 * avatar download.
 */
package com.zenvito.zy.function.meeting.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.diary.widget.CircularImage;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zhuanyeban.yaya.R;

class MeetingListHandler extends Handler {
    /**
     * Supplies the cache, database, list view, executor and downloader this handler works with.
     */
    final Adapter_MeetingList1 adapter;
    
    MeetingListHandler(Adapter_MeetingList1 adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 已取得会议，更新对应的列表项
                // arg2 is the row position recorded when the fetch was queued, so it can be stale
                // if the list has scrolled since.
                int meetingId = msg.arg1;
                int position = msg.arg2;
                // The message carries only ids, so the bean is read back from the cache, where the
                // fetch task put it before sending.
                MeetingBean bean = this.adapter.beanCache.get(meetingId);
                if ((bean != null) && (bean.getPageNumber() != 0)) {
                    // A temporary holder filled from tag lookups below, not the ViewHolder stored
                    // on the row.
                    ViewHolder holder = new ViewHolder(this.adapter);
                    
                    // 向数据库存
                    this.adapter.database.saveMeeting(bean);
                    // The bean has already been saved above, before any lookup, so it is stored
                    // even when the row is off screen. findViewWithTag returns null when no
                    // visible view carries the tag. The first use of a null view throws a
                    // NullPointerException that is caught here, and the second try then fails the
                    // same way, so an off-screen meeting only gets the save.
                    try {
                        holder.avatar = (CircularImage) this.adapter.listView.findViewWithTag(meetingId + "_avator");
                        holder.departmentImage = (ImageView) this.adapter.listView.findViewWithTag(meetingId + "_departmentImg");
                        holder.status = (TextView) this.adapter.listView.findViewWithTag(meetingId + "_meetingStatus");
                        holder.meetingName = ((TextView) this.adapter.listView.findViewWithTag(meetingId + "_meetingName"));
                        
                        holder.time = (TextView) this.adapter.listView.findViewWithTag(meetingId + "_meetingTime");
                        holder.department = ((TextView) this.adapter.listView.findViewWithTag(meetingId + "_department"));
                        holder.host = ((TextView) this.adapter.listView.findViewWithTag(meetingId + "_meetingHost"));
                        // 显示会议状态
                        holder.status.setVisibility(View.VISIBLE);
                        // 显示时间
                        holder.time.setVisibility(View.VISIBLE);
                        // 显示主题
                        holder.meetingName.setVisibility(View.VISIBLE);
                        //显示科室图标
                        holder.departmentImage.setVisibility(View.VISIBLE);
                        // Department keywords, their order, the status values and the text getters
                        // are the same as in Adapter_MeetingList1.getView.
                        String departmentName = bean.getEndTime();
                        
                        holder.department.setVisibility(View.VISIBLE);
                        //更换departmentImage图标
                        if (departmentName.contains("内")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.neike);
                        } else if (departmentName.contains("外")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.waike);
                        } else if (departmentName.contains("骨")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.guke);
                        } else if (departmentName.contains("产")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.chanke);
                        } else if (departmentName.contains("妇")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.fuke);
                        } else if (departmentName.contains("儿")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.erke);
                        } else if (departmentName.contains("传染")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.ganranke);
                        } else if (departmentName.contains("皮肤")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.pifuke);
                        } else if (departmentName.contains("眼")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.yanke);
                        } else if (departmentName.contains("耳鼻咽喉")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.yanhouke);
                        } else if (departmentName.contains("口腔")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.mouth_dep);
                        } else if (departmentName.contains("精神")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.jingshenke);
                        } else if (departmentName.contains("急诊")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.jizhenke);
                        } else if (departmentName.contains("康复")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.kangfuke);
                        } else if (departmentName.contains("麻醉")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.mazuike_dep);
                        } else if (departmentName.contains("肿瘤")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.zhongliuke);
                        } else if (departmentName.contains("药剂")) {
                            holder.department.setText(departmentName);
                            holder.departmentImage.setImageResource(R.drawable.zy_meeting_med);
                        } else if (departmentName.contains("其他")) {
                            holder.department.setText("其他");
                            holder.departmentImage.setImageResource(R.drawable.other_dep);
                        } else {
                            holder.department.setText("");
                            holder.departmentImage.setVisibility(View.INVISIBLE);
                        }
                        
                        int status = bean.getTotalNumber();
                        if (status == 1)    //未开始
                        {
                            holder.status.setText("[未开始]");
                            holder.status.setTextColor(this.adapter.context.getResources().getColor(R.color.text_color_EFAE00));
                        }
                        if (status == 2)//进行时
                        {
                            holder.status.setTextColor(this.adapter.context.getResources().getColor(R.color.text_color_75AB0D));
                            
                            holder.status.setText("[进行时]");
                            
                        }
                        if (status == 3)//已结束
                        {
                            holder.status.setText("[已结束]");
                            holder.status.setTextColor(this.adapter.context.getResources().getColor(R.color.text_forum_check));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    
                    // This is a separate try, so it runs whether or not the one above threw. If
                    // getView already retagged the avatar with a URL, its lookup returned null:
                    // the text below still updates, but avatar.setImageResource throws and no
                    // download starts.
                    try {
                        holder.host.setText("主办方：" + bean.getHavaEduCredits());
                        // 提取时间
                        String startTime = this.adapter.formatDate(bean.getContactPhone());
                        // 结束的时间
                        String endTime = this.adapter.formatDate(bean.getCity());
                        // 显示时间
                        holder.time.setText("时间：" + startTime + "至" + endTime);
                        // 显示主题
                        holder.meetingName.setText(bean.getMeetingState());
                        
                        // 头像URL
                        String imageUrl = "http://www.meeting-server.example:8999/" + bean.getMeetingCode();
                        // Avatar handling matches getView: default head first, then a url + "_" +
                        // position tag that HandlerAvatarCallback looks for, using the position
                        // from the message.
                        try {
                            holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
                            holder.avatar.setTag(imageUrl + "_" + position);
                            this.adapter.imageDownloader.loadImage(this.adapter.context,
                                    imageUrl, holder.avatar, new HandlerAvatarCallback(this, position));
                        } catch (OutOfMemoryError err) {
                            err.printStackTrace();
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:// 未取得会议，再请求一次
                // Offline, no retry is queued, and the row stays in its loading state until
                // getView fetches again.
                if (ConnectionUtil.isNetworkAvailable(this.adapter.context)) {
                    int retryMeetingId = msg.arg1;
                    int retryPosition = msg.arg2;
                    try {
                        // HandlerFetchTask never sends what 1, so this is the only retry after a
                        // failed FetchMeetingTask. execute can throw RejectedExecutionException
                        // once the pool has shut down; its queue itself is unbounded.
                        this.adapter.executor.execute(new HandlerFetchTask(this, retryMeetingId, retryPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        
    }
}
