package com.zenvito.zy.function.meeting.test;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader2;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;
import com.zhuanyeban.yaya.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * List adapter for meetings keyed by id. Rows render from beanCache, then the database, and
 * request fresh data through a worker pool whose results return through handler.
 */
public class Adapter_MeetingList1 extends BaseAdapter {
    
    Context context;
    SparseArray<MeetingBean> beanCache;
    ExecutorService executor;
    /**
     * This Handler is created during field initialisation, so it binds to the looper of the thread
     * that builds the adapter. Build the adapter on the UI thread so handleMessage can touch
     * views.
     */
    Handler handler = new MeetingListHandler(this);
    private LayoutInflater inflater;
    private List ids;
    private boolean localOnly;
    ListView listView;
    
    JXPostSQLiteDatabase database;
    ImageDownloader2 imageDownloader;
    
    /**
     * paramList holds Integer meeting ids, one per row. paramSparseArray is the bean cache keyed
     * by those ids, and fetch tasks write into it. The application context must be a
     * BMapApiDemoApp, since the database is taken from it.
     */
    public Adapter_MeetingList1(Context paramContext, List paramList, ListView listView, SparseArray paramSparseArray, boolean paramBoolean) {
        this.context = paramContext;
        this.ids = paramList;
        this.beanCache = paramSparseArray;
        this.localOnly = paramBoolean;
        this.inflater = LayoutInflater.from(paramContext);
        this.imageDownloader = new ImageDownloader2();
        this.database = ((BMapApiDemoApp) paramContext.getApplicationContext()).getDatabase();
        // At most 10 fetches run at once; further requests wait in the pool's queue. Idle
        // threads end after 60 seconds, so the pool holds no threads once fetching stops.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.listView = listView;
    }
    
    /**
     * 格式化时间
     */
    public String formatDate(String strTime) {
        // Expects text laid out as "yyyy-MM-dd HH:mm...". Null or empty input gives "". The first
        // four characters must parse as an int, or NumberFormatException is thrown. Input from the
        // current year needs at least 16 characters.
        String time = "";
        if ((strTime == null) || ("".equals(strTime)))
            return time;
        Time currentTime = new Time();
        currentTime.setToNow();// 取得系统时间。
        int currentYear = Integer.valueOf(strTime.substring(0, 4));
        // For the current year the year is dropped, and characters 5 to 15 keep "MM-dd HH:mm". Any
        // other year keeps the date, "yyyy-MM-dd", so both other branches give the same result.
        if (currentYear == currentTime.year)
            time = strTime.substring(5, 16);
        else if (currentYear < currentTime.year)
            time = strTime.substring(0, 10);
        else if (currentYear > currentTime.year)
            time = strTime.substring(0, 10);
        return time;
    }
    
    public void fetchMeeting(int paramInt1, int paramInt2) {
        // With no network nothing is queued, and the row stays in its loading state until it is
        // bound again.
        boolean bool = ConnectionUtil.isNetworkAvailable(this.context);
        if (bool)
            this.executor.execute(new FetchMeetingTask(this, paramInt1, paramInt2));
    }
    
    @Override
    public int getCount() {
        // A null id list is treated as empty.
        if (this.ids == null)
            return 0;
        return this.ids.size();
    }
    
    @Override
    public Object getItem(int paramInt) {
        // Returns the position itself, not a bean; meetings are looked up by id elsewhere.
        return paramInt;
    }
    
    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }
    
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder localViewHolder;
        // New rows inflate the layout and keep their child views in a ViewHolder stored as the row
        // tag. Recycled rows reuse that holder.
        if (paramView == null) {
            localViewHolder = new ViewHolder(this);
            paramView = this.inflater.inflate(R.layout.item_meetinglist_listview, null);
            localViewHolder.avatar = ((CircularImage) paramView.findViewById(R.id.item_meetinglist_listview_image_avator));
            localViewHolder.departmentImage = ((ImageView) paramView.findViewById(R.id.item_meetinglist_listview_image_department));
            localViewHolder.status = ((TextView) paramView.findViewById(R.id.item_meetinglist_listview_text_status));
            localViewHolder.meetingName = ((TextView) paramView.findViewById(R.id.item_meetinglist_listview_text_meetingname));
            localViewHolder.time = ((TextView) paramView.findViewById(R.id.item_meetinglist_listview_text_time));
            localViewHolder.department = ((TextView) paramView.findViewById(R.id.item_meetinglist_listview_text_department));
            localViewHolder.host = ((TextView) paramView.findViewById(R.id.item_meetinglist_listview_text_meetinghost));
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) paramView.getTag();
        }
        // Entries in ids must be Integer, or this cast fails.
        int i = ((Integer) this.ids.get(paramInt)).intValue();
        
        // MeetingListHandler finds this row's views after a fetch by these id-based tags, so the
        // suffixes must match the ones it searches for. A recycled row takes the new id's tags, so
        // a late result for the old id no longer finds it.
        localViewHolder.avatar.setTag(i + "_avator");
        localViewHolder.departmentImage.setTag(i + "_departmentImg");
        localViewHolder.status.setTag(i + "_meetingStatus");
        localViewHolder.meetingName.setTag(i + "_meetingName");
        localViewHolder.time.setTag(i + "_meetingTime");
        localViewHolder.department.setTag(i + "_department");
        localViewHolder.host.setTag(i + "_meetingHost");
        MeetingBean localMeetingBean = this.beanCache.get(i);
        // A pageNumber of 0 counts as not loaded, the same as a missing bean.
        if ((localMeetingBean == null) || (localMeetingBean.getPageNumber() == 0)) {
            // 先显示载入中
            localViewHolder.avatar.setImageResource(R.drawable.zy_default_personal_head);
            localViewHolder.status.setVisibility(View.GONE);
            localViewHolder.host.setText("载入中...");
            localViewHolder.time.setVisibility(View.GONE);
            localViewHolder.meetingName.setVisibility(View.GONE);
            localViewHolder.departmentImage.setVisibility(View.GONE);
            localViewHolder.department.setVisibility(View.GONE);
            // When localOnly is true the database is skipped and only the server is asked.
            if (this.localOnly) {
                fetchMeeting(i, paramInt);
            } else {
                // A database hit is shown at once and a refresh is still requested. A miss keeps
                // the loading state.
                localMeetingBean = this.database.getMeeting(i);
                if ((localMeetingBean == null) || (localMeetingBean.getPageNumber() == 0)) {
                    localViewHolder.avatar.setImageResource(R.drawable.zy_default_personal_head);
                    localViewHolder.status.setVisibility(View.GONE);
                    localViewHolder.host.setText("载入中...");
                    localViewHolder.time.setVisibility(View.GONE);
                    localViewHolder.meetingName.setVisibility(View.GONE);
                    localViewHolder.departmentImage.setVisibility(View.GONE);
                    localViewHolder.department.setVisibility(View.GONE);
                    fetchMeeting(i, paramInt);
                } else {
                    // 数据库里找到了就直接显示，然后在fetchMeeting里向服务器请求更新
                    
                    // 显示会议状态
                    localViewHolder.status.setVisibility(View.VISIBLE);
                    // 显示时间
                    localViewHolder.time.setVisibility(View.VISIBLE);
                    // 显示主题
                    localViewHolder.meetingName.setVisibility(View.VISIBLE);
                    //显示科室图标
                    localViewHolder.departmentImage.setVisibility(View.VISIBLE);
                    // getEndTime supplies the department text matched below.
                    String endtime = localMeetingBean.getEndTime();
                    // Checks run in this order and the first match wins, so a name holding several
                    // keywords gets the earliest one's icon. "其他" is reached only when nothing
                    // before it matches. No match hides the icon with INVISIBLE (4), which keeps
                    // its space.
                    localViewHolder.department.setVisibility(View.VISIBLE);
                    
                    //更换departmentImage图标
                    if (endtime.contains("内")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.neike);
                    } else if (endtime.contains("外")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.waike);
                    } else if (endtime.contains("骨")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.guke);
                    } else if (endtime.contains("产")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.chanke);
                    } else if (endtime.contains("妇")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.fuke);
                    } else if (endtime.contains("儿")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.erke);
                    } else if (endtime.contains("传染")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.ganranke);
                    } else if (endtime.contains("皮肤")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.pifuke);
                    } else if (endtime.contains("眼")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.yanke);
                    } else if (endtime.contains("耳鼻咽喉")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.yanhouke);
                    } else if (endtime.contains("口腔")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.mouth_dep);
                    } else if (endtime.contains("精神")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.jingshenke);
                    } else if (endtime.contains("急诊")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.jizhenke);
                    } else if (endtime.contains("康复")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.kangfuke);
                    } else if (endtime.contains("麻醉")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.mazuike_dep);
                    } else if (endtime.contains("肿瘤")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.zhongliuke);
                    } else if (endtime.contains("药剂")) {
                        localViewHolder.department.setText(endtime);
                        localViewHolder.departmentImage.setImageResource(R.drawable.zy_meeting_med);
                    } else if (endtime.contains("其他")) {
                        localViewHolder.department.setText("其他");
                        localViewHolder.departmentImage.setImageResource(R.drawable.other_dep);
                    } else {
                        localViewHolder.department.setText("");
                        localViewHolder.departmentImage.setVisibility(View.INVISIBLE);
                    }
                    
                    // getTotalNumber carries the status code 1, 2 or 3. Any other value leaves the
                    // status text and colour as last set on this recycled row.
                    int mstatus = localMeetingBean.getTotalNumber();
                    if (mstatus == 1)//未开始
                    {
                        localViewHolder.status.setText("[未开始]");
                        localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_EFAE00));
                    }
                    if (mstatus == 2)//进行时
                    {
                        localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_75AB0D));
                        localViewHolder.status.setText("[进行时]");
                    }
                    if (mstatus == 3)//已结束
                    {
                        localViewHolder.status.setText("[已结束]");
                        localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_forum_check));
                    }
                    localViewHolder.host.setText("主办方：" + localMeetingBean.getHavaEduCredits());
                    // 提取的时间
                    String str1 = formatDate(localMeetingBean.getContactPhone());
                    // 结束的时间
                    String str2 = formatDate(localMeetingBean.getCity());
                    // 显示时间
                    localViewHolder.time.setText("时间：" + str1 + "至" + str2);
                    // 显示主题
                    localViewHolder.meetingName.setText(localMeetingBean.getMeetingState());
                    
                    //向服务器请求会议
                    fetchMeeting(i, paramInt);
                }
            }
        } else {
            // 显示会议状态
            localViewHolder.status.setVisibility(View.VISIBLE);
            // 显示时间
            localViewHolder.time.setVisibility(View.VISIBLE);
            // 显示主题
            localViewHolder.meetingName.setVisibility(View.VISIBLE);
            //显示科室图标
            localViewHolder.departmentImage.setVisibility(View.VISIBLE);
            // This uses the same department and status mapping as the database branch and
            // MeetingListHandler; keep all three in step.
            String endtime = localMeetingBean.getEndTime();
            localViewHolder.department.setVisibility(View.VISIBLE);
            //更换departmentImage图标
            if (endtime.contains("内")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.neike);
            } else if (endtime.contains("外")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.waike);
            } else if (endtime.contains("骨")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.guke);
            } else if (endtime.contains("产")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.chanke);
            } else if (endtime.contains("妇")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.fuke);
            } else if (endtime.contains("儿")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.erke);
            } else if (endtime.contains("传染")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.ganranke);
            } else if (endtime.contains("皮肤")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.pifuke);
            } else if (endtime.contains("眼")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.yanke);
            } else if (endtime.contains("耳鼻咽喉")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.yanhouke);
            } else if (endtime.contains("口腔")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.mouth_dep);
            } else if (endtime.contains("精神")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.jingshenke);
            } else if (endtime.contains("急诊")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.jizhenke);
            } else if (endtime.contains("康复")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.kangfuke);
            } else if (endtime.contains("麻醉")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.mazuike_dep);
            } else if (endtime.contains("肿瘤")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.zhongliuke);
            } else if (endtime.contains("药剂")) {
                localViewHolder.department.setText(endtime);
                localViewHolder.departmentImage.setImageResource(R.drawable.zy_meeting_med);
            } else if (endtime.contains("其他")) {
                localViewHolder.department.setText("其他");
                localViewHolder.departmentImage.setImageResource(R.drawable.other_dep);
            } else {
                localViewHolder.department.setText("");
                localViewHolder.departmentImage.setVisibility(View.INVISIBLE);
            }

            int mstatus = localMeetingBean.getTotalNumber();
            if (mstatus == 1)//未开始
            {
                localViewHolder.status.setText("[未开始]");
                localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_EFAE00));
            }
            if (mstatus == 2)//进行时
            {
                localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_75AB0D));
                localViewHolder.status.setText("[进行时]");
            }
            if (mstatus == 3)//已结束
            {
                localViewHolder.status.setText("[已结束]");
                localViewHolder.status.setTextColor(this.context.getResources().getColor(R.color.text_forum_check));
            }
            
            // Exceptions here, such as formatDate on short or non-numeric text, are printed and
            // leave the row partly filled.
            try {
                localViewHolder.host.setText("主办方：" + localMeetingBean.getHavaEduCredits());
                // 提取时间
                String str1 = formatDate(localMeetingBean.getContactPhone());
                // 结束的时间
                String str2 = formatDate(localMeetingBean.getCity());
                // 显示时间
                localViewHolder.time.setText("时间：" + str1 + "至" + str2);
                // 显示标题
                localViewHolder.meetingName.setText(localMeetingBean.getMeetingState());
                
                String imgUrl = "http://www.meeting-server.example:8999/" + localMeetingBean.getMeetingCode();
                try {
                    // The default head is set first, so the row still shows an image if the load
                    // fails or runs out of memory.
                    localViewHolder.avatar.setImageResource(R.drawable.zy_default_personal_head);
                    // Replacing the "_avator" tag with url_position means MeetingListHandler no
                    // longer finds this avatar. AvatarCallback finds it only while the row still
                    // shows the same url and position.
                    localViewHolder.avatar.setTag(imgUrl + "_" + paramInt);
                    this.imageDownloader.loadImage(this.context, imgUrl, localViewHolder.avatar, new AvatarCallback(this, paramInt));
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramView;
    }
    

}
