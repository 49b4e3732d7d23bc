/*
 * Binds a ListView of meeting ids to rows showing each meeting's status, title, time range, host,
 * department icon and avatar. getView fills a row from the in-memory bean cache when it holds a
 * usable bean. Otherwise it shows a loading state, fills the row from the local database when
 * localOnly is false, and queues a network fetch on a ten-thread pool. Fetch tasks put results
 * into the shared cache and post a message to MeetingListHandler, which saves the bean to the
 * database and updates whichever row views still carry that meeting's tags. Rows are found again
 * only through those string tags, so getView resets them on every bind.
 */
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

public class Adapter_MeetingList1 extends BaseAdapter {
    
    Context context;
    /**
     * Shared with the fetch tasks, which put beans here from pool threads, while getView and
     * MeetingListHandler read it on the UI thread. A bean whose getPageNumber() is 0 counts as
     * missing everywhere in this package.
     */
    SparseArray<MeetingBean> beanCache;
    /**
     * Runs both FetchMeetingTask and HandlerFetchTask, and is assigned the pool built in the
     * constructor.
     */
    ExecutorService executor;
    /**
     * Created by the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter. The adapter must therefore be built on the UI thread for the
     * handler's view updates to run there.
     */
    Handler handler = new MeetingListHandler(this);
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List ids;
    /**
     * When true, getView skips the database and goes straight to a network fetch for a row missing
     * from the cache. When false, it reads the database first.
     */
    private boolean localOnly;
    /**
     * Searched by tag in MeetingListHandler, AvatarCallback and HandlerAvatarCallback to find a
     * row's views once an asynchronous result arrives.
     */
    ListView listView;
    
    /**
     * Read in getView for rows missing from the cache, and written by MeetingListHandler after
     * each successful fetch.
     */
    JXPostSQLiteDatabase database;
    /**
     * One downloader shared by every avatar load, both here and in MeetingListHandler.
     */
    ImageDownloader2 imageDownloader;
    
    /**
     * ids holds Integer meeting ids, one per row. beanCache is the bean cache keyed
     * by those ids, and fetch tasks write into it. The application context must be a
     * BMapApiDemoApp, since the database is taken from it.
     */
    public Adapter_MeetingList1(Context context, List ids, ListView listView, SparseArray beanCache, boolean localOnly) {
        this.context = context;
        this.ids = ids;
        this.beanCache = beanCache;
        this.localOnly = localOnly;
        this.inflater = LayoutInflater.from(context);
        this.imageDownloader = new ImageDownloader2();
        this.database = ((BMapApiDemoApp) context.getApplicationContext()).getDatabase();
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
        // Null or empty input gives an empty string. Otherwise the first four characters must
        // parse as an int, or Integer.valueOf throws NumberFormatException. The string must also
        // be at least 16 characters long for a current-year value and 10 for any other year, or
        // substring throws.
        String time = "";
        if ((strTime == null) || ("".equals(strTime)))
            return time;
        // The current year is read in the device's default time zone.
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
    
    /**
     * Queues one FetchMeetingTask only when ConnectionUtil reports a network. Offline, nothing is
     * queued and the row keeps its loading state until the next getView for it. Each bind of a row
     * without a usable cached bean calls this again, so scrolling back and forth can queue several
     * fetches for one meeting.
     */
    public void fetchMeeting(int meetingId, int position) {
        boolean networkAvailable = ConnectionUtil.isNetworkAvailable(this.context);
        if (networkAvailable)
            this.executor.execute(new FetchMeetingTask(this, meetingId, position));
    }
    
    @Override
    public int getCount() {
        if (this.ids == null)
            return 0;
        return this.ids.size();
    }
    
    /**
     * Returns the boxed position, not the meeting id or a bean.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Binds a row in one of three ways. A usable cached bean gives full text plus an avatar
     * download. When localOnly is false, a database hit gives full text, keeps the default avatar
     * and still queues a refresh fetch. Otherwise the row shows a loading placeholder and a fetch
     * is queued. Views are recycled through the ViewHolder stored as each row's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            convertView = this.inflater.inflate(R.layout.item_meetinglist_listview, null);
            holder.avatar = ((CircularImage) convertView.findViewById(R.id.item_meetinglist_listview_image_avator));
            holder.departmentImage = ((ImageView) convertView.findViewById(R.id.item_meetinglist_listview_image_department));
            holder.status = ((TextView) convertView.findViewById(R.id.item_meetinglist_listview_text_status));
            holder.meetingName = ((TextView) convertView.findViewById(R.id.item_meetinglist_listview_text_meetingname));
            holder.time = ((TextView) convertView.findViewById(R.id.item_meetinglist_listview_text_time));
            holder.department = ((TextView) convertView.findViewById(R.id.item_meetinglist_listview_text_department));
            holder.host = ((TextView) convertView.findViewById(R.id.item_meetinglist_listview_text_meetinghost));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ids must hold Integer values; any other type fails this cast with ClassCastException.
        int meetingId = ((Integer) this.ids.get(position)).intValue();
        
        // MeetingListHandler finds this row again through these tags, rebuilt from the meeting id
        // on every bind. A recycled row drops the tags of the meeting it showed before, so a late
        // result for that meeting no longer finds these views. If ids holds the same meeting
        // twice, findViewWithTag returns only the first matching view.
        holder.avatar.setTag(meetingId + "_avator");
        holder.departmentImage.setTag(meetingId + "_departmentImg");
        holder.status.setTag(meetingId + "_meetingStatus");
        holder.meetingName.setTag(meetingId + "_meetingName");
        holder.time.setTag(meetingId + "_meetingTime");
        holder.department.setTag(meetingId + "_department");
        holder.host.setTag(meetingId + "_meetingHost");
        MeetingBean bean = this.beanCache.get(meetingId);
        // A cached bean whose getPageNumber() is 0 is treated the same as no bean.
        if ((bean == null) || (bean.getPageNumber() == 0)) {
            // 先显示载入中
            holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
            holder.status.setVisibility(View.GONE);
            holder.host.setText("载入中...");
            holder.time.setVisibility(View.GONE);
            holder.meetingName.setVisibility(View.GONE);
            holder.departmentImage.setVisibility(View.GONE);
            holder.department.setVisibility(View.GONE);
            // With localOnly true the database is never read here.
            if (this.localOnly) {
                fetchMeeting(meetingId, position);
            } else {
                // A database hit is shown but not put into beanCache. Each later bind of this row
                // therefore reads the database again until a fetch succeeds and caches the bean.
                bean = this.database.getMeeting(meetingId);
                if ((bean == null) || (bean.getPageNumber() == 0)) {
                    holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
                    holder.status.setVisibility(View.GONE);
                    holder.host.setText("载入中...");
                    holder.time.setVisibility(View.GONE);
                    holder.meetingName.setVisibility(View.GONE);
                    holder.departmentImage.setVisibility(View.GONE);
                    holder.department.setVisibility(View.GONE);
                    fetchMeeting(meetingId, position);
                } else {
                    // 数据库里找到了就直接显示，然后在fetchMeeting里向服务器请求更新
                    
                    // 显示会议状态
                    holder.status.setVisibility(View.VISIBLE);
                    // 显示时间
                    holder.time.setVisibility(View.VISIBLE);
                    // 显示主题
                    holder.meetingName.setVisibility(View.VISIBLE);
                    //显示科室图标
                    holder.departmentImage.setVisibility(View.VISIBLE);
                    // Rendered like the cache branch below, except that the avatar keeps the
                    // default image and no download starts.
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
                    
                    // Only the values 1, 2 and 3 set a status text and color. Any other value
                    // leaves whatever the status view last showed.
                    int status = bean.getTotalNumber();
                    if (status == 1)//未开始
                    {
                        holder.status.setText("[未开始]");
                        holder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_EFAE00));
                    }
                    if (status == 2)//进行时
                    {
                        holder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_75AB0D));
                        holder.status.setText("[进行时]");
                    }
                    if (status == 3)//已结束
                    {
                        holder.status.setText("[已结束]");
                        holder.status.setTextColor(this.context.getResources().getColor(R.color.text_forum_check));
                    }
                    // Host text comes from getHavaEduCredits, the start and end times from
                    // getContactPhone and getCity through formatDate, and the title from
                    // getMeetingState. The cache branch and MeetingListHandler use the same
                    // getters.
                    holder.host.setText("主办方：" + bean.getHavaEduCredits());
                    // 提取的时间
                    String startTime = formatDate(bean.getContactPhone());
                    // 结束的时间
                    String endTime = formatDate(bean.getCity());
                    // 显示时间
                    holder.time.setText("时间：" + startTime + "至" + endTime);
                    // 显示主题
                    holder.meetingName.setText(bean.getMeetingState());
                    
                    //向服务器请求会议
                    fetchMeeting(meetingId, position);
                }
            }
        } else {
            // 显示会议状态
            holder.status.setVisibility(View.VISIBLE);
            // 显示时间
            holder.time.setVisibility(View.VISIBLE);
            // 显示主题
            holder.meetingName.setVisibility(View.VISIBLE);
            //显示科室图标
            holder.departmentImage.setVisibility(View.VISIBLE);
            // The department label is read from getEndTime, and the status below from
            // getTotalNumber.
            String departmentName = bean.getEndTime();
            // The checks below run in order and the first contains match wins, so a name holding
            // several keys gets the earliest one's icon. For example, "妇产科" matches "产" before "妇"
            // is tested, and "儿外科" matches "外" before "儿". A name matching no key shows empty text
            // and an INVISIBLE icon, which still takes up its space.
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
                // Any name containing "其他" is shown as just "其他".
                holder.department.setText("其他");
                holder.departmentImage.setImageResource(R.drawable.other_dep);
            } else {
                holder.department.setText("");
                holder.departmentImage.setVisibility(View.INVISIBLE);
            }

            int status = bean.getTotalNumber();
            if (status == 1)//未开始
            {
                holder.status.setText("[未开始]");
                holder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_EFAE00));
            }
            if (status == 2)//进行时
            {
                holder.status.setTextColor(this.context.getResources().getColor(R.color.text_color_75AB0D));
                holder.status.setText("[进行时]");
            }
            if (status == 3)//已结束
            {
                holder.status.setText("[已结束]");
                holder.status.setTextColor(this.context.getResources().getColor(R.color.text_forum_check));
            }
            
            // An exception here, such as formatDate failing on a short or non-numeric time string,
            // is printed. It skips the remaining text and the avatar load, leaving those views as
            // the recycled row had them.
            try {
                holder.host.setText("主办方：" + bean.getHavaEduCredits());
                // 提取时间
                String startTime = formatDate(bean.getContactPhone());
                // 结束的时间
                String endTime = formatDate(bean.getCity());
                // 显示时间
                holder.time.setText("时间：" + startTime + "至" + endTime);
                // 显示标题
                holder.meetingName.setText(bean.getMeetingState());
                
                // The avatar URL is the fixed server base followed by getMeetingCode.
                String imgUrl = "http://www.meeting-server.example:8999/" + bean.getMeetingCode();
                try {
                    // The default head is set first, so a recycled row does not keep showing the
                    // previous meeting's bitmap while the download runs.
                    holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
                    // The avatar tag is replaced by url + "_" + position, which is the key
                    // AvatarCallback searches for. After a rebind the tag changes, so a late
                    // callback finds no view and sets nothing. MeetingListHandler's lookup by
                    // meetingId + "_avator" also no longer finds this view.
                    holder.avatar.setTag(imgUrl + "_" + position);
                    this.imageDownloader.loadImage(this.context, imgUrl, holder.avatar, new AvatarCallback(this, position));
                } catch (OutOfMemoryError err) {
                    // An OutOfMemoryError raised while starting the load is printed, and the
                    // default head stays.
                    err.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    

}
