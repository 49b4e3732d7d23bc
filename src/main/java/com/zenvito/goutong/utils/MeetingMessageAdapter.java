/*
 * Binds a list of meeting chat messages to ListView rows. Each row is drawn on one of two sides
 * and shows a time label, an avatar, and one of three bodies: text with expression codes, a
 * downloaded image, or a voice clip played on tap. getView keeps its own cache of inflated rows
 * keyed by list position. A cached row only triggers its image and avatar loads again, while a new
 * row is fully bound and then stored after detached rows are pruned. Voice playback is one shared
 * state (soundPlayer, currentAnimation, currentImageView, playingPosition), and every tap that
 * starts a clip first calls stopPlayback, so a new clip replaces the previous one.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.ImageDownloader2;
import com.zenvito.Http.ImageDownloader2;
import com.zenvito.utils.ExpressionUtil;
import com.zenvito.utils.SoundPlayer;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MeetingMessageAdapter extends BaseAdapter {
    private static String imagePath = Environment.getExternalStorageDirectory() + "/yaya/img/Meeting/";
    /**
     * Shared holder slot that getView reassigns for every row it binds. The completion listeners
     * and DelayedStopThread reset playProgress through this field, so they reach whichever row was
     * bound most recently, not necessarily the row that played.
     */
    public ViewHolder holder;
    public Context context;

    /**
     * Icon view and animation of the clip now playing. stopPlayback stops this animation and puts
     * the still icon back on this view.
     */
    ImageView currentImageView;
    AnimationDrawable currentAnimation;
    private ImageDownloader2 imageDownloader;
    public boolean enabled = false;
    /**
     * Maps a list position, boxed as Integer, to the row View inflated for it. getView returns a
     * cached row instead of inflating a new one, and pruneDetachedViews drops rows the ListView no
     * longer holds.
     */
    HashMap viewCache = new HashMap();
    public List messages;
    SoundPlayer soundPlayer;
    public SoundLoader soundLoader;
    public ImageLoader_Qunchatting imageLoader;
    /**
     * List position of the message whose clip is playing, or -1 when none is. pruneDetachedViews
     * keeps this row cached, and stopPlayback reads it to pick the still icon for the row's side.
     */
    int playingPosition = -1;
    /**
     * Used by the avatar callbacks to find a row's ImageView by its tag once a download finishes,
     * after the row may have moved or left the screen.
     */
    ListView listView;

    /**
     * Keeps a reference to the caller's list, so addMessage appends to that same list. jsession
     * becomes sessionId, which is added to every media request and passed to soundPlayer.play.
     */
    public MeetingMessageAdapter(Context c, List messages, String jsession, ListView listView) {
        context = c;
        this.messages = messages;
        sessionId = jsession;
        holder = new ViewHolder();
        imageLoader = new ImageLoader_Qunchatting();
        soundPlayer = new SoundPlayer();
        soundLoader = new SoundLoader();
        this.listView = listView;
        imageDownloader = new ImageDownloader2();
    }



    /**
     * Returns the whole minutes by which dateStr is later than endTime, both in yyyy-MM-dd
     * HH:mm:ss form. Integer division drops the remainder: a gap of 150 seconds gives 150000 /
     * 60000 = 2, and a gap of 59 seconds gives 0. If dateStr is not later, or either string fails
     * to parse, the result stays -1. getView shows a new time label only when this returns at
     * least 1.
     */
    @SuppressLint("SimpleDateFormat")
    public static int minutesBetween(String dateStr, String endTime) {
        int mins = -1;
        // A new formatter on each call means no SimpleDateFormat instance is shared between calls,
        // since that class keeps mutable parse state.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate;
        try {
            startDate = formater.parse(dateStr);
            Date endDate = formater.parse(endTime);
            long dayCount = startDate.getTime() - endDate.getTime();
            if (dayCount > 0) {
                mins = (int) (dayCount / (60 * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("this  is =  ", "dateStr = " + dateStr + "endTime = " + endTime + " mins = " + mins);
        return mins;
    }

    /**
     * 增加消息
     */
    public void addMessage(MessageModel message) {
        messages.add(message);
        notifyDataSetChanged();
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
     * Turns a yyyy-MM-dd date into a label: the Chinese weekday name when the date counts as
     * within the past week, otherwise the date string unchanged. The weekday name is worked out
     * first, so it is also what the method returns when the comparison below throws.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDateLabel(String dateStr) {
        String normalDate = "";
        // 创建日期格式对象
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        normalDate = format.format(date);

        // The Calendar is set to the parsed day so DAY_OF_WEEK below describes the message date,
        // not today.
        Calendar cal = Calendar.getInstance(); // 创建的同时赋值为当前系统时间
        try {
            cal.setTime(format.parse(normalDate));
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String date1str = "";
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so case 1 maps to Sunday
        // and case 7 to Saturday.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                date1str = "星期";
                date1str += "日";
                break;
            case 2:
                date1str = "星期";
                date1str += "一";
                break;
            case 3:
                date1str = "星期";
                date1str += "二";
                break;
            case 4:
                date1str = "星期";
                date1str += "三";
                break;
            case 5:
                date1str = "星期";
                date1str += "四";
                break;
            case 6:
                date1str = "星期";
                date1str += "五";
                break;
            case 7:
                date1str = "星期";
                date1str += "六";
                break;
            default:
                date1str = "星期";
                break;
        }


        int days;
        int years;
        int months;
        int nowDay;
        int nowYear;
        int nowMonth;

        try {
            Calendar now = Calendar.getInstance();
            nowDay = now.get(Calendar.DATE); // 得到当前日
            nowYear = now.get(Calendar.YEAR);// 得到当前年
            nowMonth = now.get(Calendar.MONTH);// 得到当前月
            // Calendar months start at 0, so adding one makes the value comparable with the
            // two-digit month read from dateStr; for example, 0 becomes 1 to match 01.
            nowMonth++;

            if (dateStr.equals("") || dateStr == null) {

            } else {
                // Fixed offsets assume the yyyy-MM-dd layout: characters 0 to 3 are the year, 5 to
                // 6 the month and 8 to 9 the day. A shorter string throws here, and the catch
                // below turns that into the weekday name.
                String dayStr = dateStr.substring(8, 10);
                String yearStr = dateStr.substring(0, 4);//取到年
                String monthStr = dateStr.substring(5, 7);//取到月

                System.out.println(dateStr + "        days==  " + dayStr + "   years== " + yearStr + "   months==" + monthStr);

                days = Integer.parseInt(dayStr);
                years = Integer.parseInt(yearStr);
                months = Integer.parseInt(monthStr);

                // 一周以内的显示星期，否则显示日期
                long daysAgo = Math.round((format.parse(format.format(now.getTime())).getTime()
                        - format.parse(dateStr).getTime()) / 86400000.0);
                // Inside the current month and year, a day-of-month gap of 7 or more shows the
                // date. Otherwise daysAgo decides: today minus the date, as milliseconds divided
                // by 86400000 (one day) and rounded, so a 23- or 25-hour day still counts as one.
                // Example: today the 20th and a message on the 15th of the same month gives 5, so
                // the weekday is shown. A message 10 days back in the previous month gives daysAgo
                // 10, so the date is shown. A date in a later month gives a negative daysAgo and
                // also shows the date.
                if (months == nowMonth && years == nowYear ? nowDay - days >= 7
                        : daysAgo < 0 || daysAgo >= 7) {
                    return dateStr;
                } else {
                    return date1str;
                }
            }
        } catch (Exception e) {
            // Any parse, substring or number failure in the comparison falls back to the weekday
            // name.
            return date1str;
        }
        return date1str;
    }

    /**
     * 停止播放声音
     */
    public void stopPlayback() {
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
                if (currentAnimation != null) {
                    currentAnimation.stop();
                }
                if (currentImageView != null) {
                    if (playingPosition >= 0) {
                        MessageModel tempMessage = (MessageModel) messages.get(playingPosition);
                        if (tempMessage.isSelf()) {
                            // The still icon matches the side: gif03 for self rows and gif04 for
                            // others, the same images those rows show before a tap.
                            currentImageView.setImageResource(R.drawable.gif03);
                        } else {
                            currentImageView.setImageResource(R.drawable.gif04);
                        }
                    }
                    playingPosition = -1;
                }
            }
            currentAnimation = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops cached rows whose View has no parent, meaning the ListView no longer holds them, so
     * the cache does not grow with every position ever shown. The row at playingPosition is kept
     * even when detached. The key is a boxed Integer, and equals boxes playingPosition, so the
     * match is by value. Removing through the iterator avoids a ConcurrentModificationException
     * while walking the map.
     */
    private void pruneDetachedViews() {
        Iterator it = viewCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((View) entry.getValue()).getParent() == null && !entry.getKey().equals(playingPosition)) {
                it.remove();
            }
        }
    }

    /**
     * Session id added to the image and audio requests and passed with each message id to
     * soundPlayer.play. The constructor overwrites the empty starting value.
     */
    String sessionId = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            // 优化如果缓存没有则读取布局，否则读取
            if (viewCache.get(position) == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.list_item_qungoutong, null);
            } else {
                view = (View) viewCache.get(position);
                // The holder was stored as the row tag when the row was first bound, so its fields
                // point at this row's views.
                holder = (ViewHolder) view.getTag();

                if ((((MessageModel) messages.get(position)).isSelf())) {
                    if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
                        //接收到消息是图片
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        // Self image rows call loadReceiveImage and rows from others call
                        // loadSendImage, the same split the full bind uses.
                        imageLoader.loadReceiveImage(url, this, holder, id);

                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")||((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
                        //接收到消息是音频
                        Drawable image = holder.imageE.getDrawable();
                        // A clip icon on a row that is not the playing one has its animation
                        // stopped, so a cached row shown again does not keep animating.
                        if (playingPosition != position && image != null) {
                            if (image instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) image;
                                if (animation != null) {
                                    animation.stop();
                                }
                            }
                        }
                    }

                    holder.imageA.setImageResource(R.drawable.friend_head_zhaopin);
                    // The avatar request is built from the message type. The tag, request plus
                    // underscore plus position, lets the callback find this exact ImageView later.
                    // The callback searches for index plus underscore plus position, so it matches
                    // only when the downloader returns the same request string, and it does
                    // nothing if the row is gone or the bitmap is null.
                    String url = "http://server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
                    ImageView headImageViewA = holder.imageA;
                    holder.imageA.setTag(url+"_"+position);
                    imageDownloader.loadImageAtIndex(context, url, headImageViewA, position, new ImageDownloader2.OnImageDownload() {

                        @Override
                        public void onImageDownloaded(Bitmap bitmap, String index) {
                            ImageView imageView = (ImageView) listView
                                    .findViewWithTag(index+"_"+position);
                            if (imageView != null) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });

                } else {
                    if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
                        //接收到消息是图片
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        imageLoader.loadSendImage(url, this, holder, id);
                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")) {

                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
                    }
                }
                // This runs for both sides on a cache hit, so imageB is reset to the placeholder
                // and reloaded for self rows as well.
                holder.imageB.setImageResource(R.drawable.friend_head_zhaopin);
                String url = "http://server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
                ImageView headImageViewB = holder.imageB;
                holder.imageB.setTag(url+"_"+position);
                imageDownloader.loadImageAtIndex(context, url, headImageViewB, position, new ImageDownloader2.OnImageDownload() {

                    @Override
                    public void onImageDownloaded(Bitmap bitmap, String index) {
                        ImageView imageView = (ImageView) listView
                                .findViewWithTag(index+"_"+position);
                        if (imageView != null) {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });

                // Returning early skips the binding, pruning and caching below, because the row is
                // already in viewCache with its holder tag.
                return view;
            }

            // Fresh row only: each view is looked up once and kept in the holder, which is stored
            // as the row tag at the end.
            holder.dateView = view.findViewById(R.id.dateA);
            holder.messageAView = view.findViewById(R.id.messageA);
            holder.messageBView = view.findViewById(R.id.messageB);
            holder.nameAView = view.findViewById(R.id.nameA);
            holder.nameBView = view.findViewById(R.id.nameB);
            holder.layoutB = view.findViewById(R.id.layoutB);
            holder.layoutA = view.findViewById(R.id.layoutA);
            holder.imageA = view.findViewById(R.id.imgA);
            holder.imageB = view.findViewById(R.id.imgB);
            holder.imageC = view.findViewById(R.id.imgC);
            holder.imageD = view.findViewById(R.id.imgD);
            holder.imageE = view.findViewById(R.id.imgE);
            holder.imageF = view.findViewById(R.id.imgF);
            holder.descriptionAView = view.findViewById(R.id.miaoshuA);
            holder.descriptionBView = view.findViewById(R.id.miaoshuB);

            holder.congfaView = view.findViewById(R.id.congfa);

            /* 填充文本内容 */
            try {
                //设置记录时间
                String cre = ((MessageModel) messages.get(position)).getDate();
                String text = "";

                // The first message always gets a label. Later ones get one only when
                // minutesBetween says at least one whole minute separates them from the previous
                // message. The stored date is split at fixed offsets: characters 0 to 9 go to
                // formatDateLabel and everything from 11 on is the clock time, giving a label such
                // as a weekday name, a space, then HH:mm:ss.
                if (position > 0) {
                    if (minutesBetween(cre, ((MessageModel) messages.get(position - 1)).getDate()) >= 1) {
                        String dateStr = cre.substring(0, 10);
                        String con = cre.substring(11);
                        text = formatDateLabel(dateStr) + " " + con;
                        holder.dateView.setText(text);
                    } else {
                        holder.dateView.setText("");
                    }
                } else {
                    String dateStr = cre.substring(0, 10);
                    String con = cre.substring(11);
                    text = formatDateLabel(dateStr) + " " + con;
                    holder.dateView.setText(text);
                }


                // A file name of exactly Y hides congfaView; any other value leaves it as the
                // layout inflated it.
                if (((MessageModel) messages.get(position)).getFileName().equals("Y")) {
                    holder.congfaView.setVisibility(View.GONE);
                }
                // Self messages are drawn in layout A with the sender id and a colon as the name,
                // and layout B is hidden. Messages from others do the opposite and also hide
                // nameBView.
                if (((MessageModel) messages.get(position)).isSelf()) {
                    holder.layoutB.setVisibility(View.GONE);
                    holder.nameAView.setText(((MessageModel) messages.get(position)).getSenderId() + ":");


                    // Here getTime carries the content type. image/jpeg, audio/x-mei-aac and
                    // audio/mpeg pick the media branches, and any other value is treated as a text
                    // message.
                    if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
                        //接收到消息是图片
                        holder.messageAView.setVisibility(View.GONE);
                        holder.imageE.setVisibility(View.GONE);
                        holder.descriptionAView.setVisibility(View.GONE);
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        // The image is requested by message id with the session, and imageLoader
                        // receives the adapter and holder so it can fill the row when the data
                        // arrives.
                        imageLoader.loadReceiveImage(url, this, holder, id);

                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
                        //接收到消息是音频
                        holder.messageAView.setVisibility(View.GONE);
                        holder.imageC.setVisibility(View.GONE);
                        // getSign followed by a double-quote mark goes into the duration field;
                        // for example, 5 becomes 5".
                        holder.descriptionAView.setText(((MessageModel) messages.get(position)).getSign() + "\"");
                        holder.imageE.setImageResource(R.drawable.gif03);
                        //下载音频到本地并保存
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        if (soundLoader != null) {
                            // Hands the clip request, adapter, holder and message id to
                            // soundLoader when the row is bound, before any tap.
                            soundLoader.loadSound(url, this, holder, id);
                        }

                        String rootPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        final String filePath = rootPath + "/yaya1.aac";
                        // Tapping the voice icon toggles playback. The icon is switched to the
                        // animated left drawable, and that drawable is compared with
                        // currentAnimation. If it differs, any other clip is stopped, this
                        // animation starts and becomes current with this row's position, and the
                        // player starts on this message id. If it is the same, the still icon is
                        // restored and the player released.
                        holder.imageE.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View btn) {
                                final ImageView imageButton = (ImageView) btn;
                                imageButton.setImageResource(R.anim.gif_left);
                                AnimationDrawable animation = (AnimationDrawable) imageButton
                                        .getDrawable();

                                if (currentAnimation != animation) {
                                    System.out.println("the same.");
                                    stopPlayback();
                                    animation.start();
                                    int sign = animation.getDuration(0);
                                    currentAnimation = animation;
                                    currentImageView = imageButton;
                                    playingPosition = position;
                                    try {
                                        String id = ((MessageModel) messages.get(position)).getMessageId();
                                        // If play throws, stopPlayback resets the icon and state,
                                        // and the return skips attaching a completion listener to
                                        // a player that did not start.
                                        soundPlayer.play(id, sessionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stopPlayback();
                                        return;
                                    }
                                    // When the clip ends on its own, stopPlayback runs, the
                                    // self-side still icon gif03 is restored, playingPosition is
                                    // cleared, and playProgress on the shared holder goes back to
                                    // 0.
                                    soundPlayer.mediaPlayer
                                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                public void onCompletion(
                                                        MediaPlayer player) {
                                                    stopPlayback();
                                                    if (currentImageView != null) {
                                                        currentImageView
                                                                .setImageResource(R.drawable.gif03);
                                                    }
                                                    playingPosition = -1;
                                                    holder.playProgress = 0;
                                                    currentAnimation = null;

                                                }
                                            });
                                } else {
                                    // Second tap on the playing clip: the still icon is restored
                                    // and the player released directly, without calling
                                    // stopPlayback.
                                    imageButton.setImageResource(R.drawable.gif03);
                                    if (soundPlayer != null) {
                                        soundPlayer.release();
                                    }
                                    playingPosition = -1;
                                    currentAnimation = null;
                                }

                            }
                        });
                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")) {
                        //接收到消息是音频
                        holder.messageAView.setVisibility(View.GONE);
                        holder.imageC.setVisibility(View.GONE);
                        // Plain mpeg clips show no duration text, unlike the aac branch.
                        holder.descriptionAView.setText("");
                        holder.imageE.setImageResource(R.drawable.gif03);
                        holder.imageE.getDrawable();
                        //下载音频到本地并保存
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        if (soundLoader != null) {
                            soundLoader.loadSound(url, this, holder, id);
                        }

                        String rootPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        holder.imageE.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View btn) {
                                final ImageView imageButton = (ImageView) btn;
                                imageButton.setImageResource(R.anim.gif_left);
                                AnimationDrawable animation = (AnimationDrawable) imageButton.getDrawable();

                                // Same toggle as the aac clip, except that a second tap calls
                                // stopPlayback, which also stops the animation and restores the
                                // side's still icon.
                                if (currentAnimation != animation) {
                                    System.out.println("the same.");
                                    stopPlayback();
                                    animation.start();
                                    currentAnimation = animation;
                                    currentImageView = imageButton;
                                    playingPosition = position;
                                    try {
                                        String id = ((MessageModel) messages.get(position)).getMessageId();
                                        soundPlayer.play(id, sessionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stopPlayback();
                                        return;
                                    }
                                    soundPlayer.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        public void onPrepared(MediaPlayer player) {

                                        }
                                    });
                                    soundPlayer.mediaPlayer
                                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                public void onCompletion(
                                                        MediaPlayer player) {
                                                    stopPlayback();
                                                    holder.playProgress = 0;
                                                    currentAnimation = null;
                                                    if (currentImageView != null) {
                                                        currentImageView
                                                                .setImageResource(R.drawable.gif03);
                                                    }
                                                    playingPosition = -1;
                                                }
                                            });
                                } else {
                                    stopPlayback();
                                }
                            }
                        });
                    } else {
                        // Text message: the media views are hidden, and the text is passed to
                        // ExpressionUtil with the pattern for an f followed by three digits, which
                        // returns a SpannableString. Both exceptions and OutOfMemoryError are
                        // caught, so a failed conversion leaves the text view as inflated instead
                        // of aborting the whole bind.
                        holder.messageBView.setVisibility(View.VISIBLE);
                        holder.imageC.setVisibility(View.GONE);
                        holder.imageE.setVisibility(View.GONE);
                        holder.descriptionAView.setVisibility(View.GONE);
                        String pingjie = ((MessageModel) messages.get(position))
                                .getMessage();
                        try {
                            SpannableString spannableString = ExpressionUtil.getExpressionString(context, pingjie, "f[0-9][0-9][0-9]");
                            holder.messageAView.setText(spannableString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                    }
                    // Left avatar: placeholder first, then the same tag-and-lookup download as the
                    // cache-hit path, so a late bitmap lands only on a row still tagged for this
                    // position.
                    holder.imageA.setImageResource(R.drawable.friend_head_zhaopin);
                    String url = "http://server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
                    ImageView headImageViewA = holder.imageA;
                    holder.imageA.setTag(url+"_"+position);
                    imageDownloader.loadImageAtIndex(context, url, headImageViewA, position, new ImageDownloader2.OnImageDownload() {

                        @Override
                        public void onImageDownloaded(Bitmap bitmap, String index) {
                            ImageView imageView = (ImageView) listView
                                    .findViewWithTag(index+"_"+position);
                            if (imageView != null) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });


                } else {
                    // Messages from others use layout B and the gif04 and gif_right icons;
                    // otherwise these branches mirror the self side.
                    holder.layoutA.setVisibility(View.GONE);
                    holder.nameBView.setVisibility(View.GONE);
                    if (((MessageModel) messages.get(position)).getTime().equals("image/jpeg")) {
                        //接收到消息是图片
                        holder.messageBView.setVisibility(View.GONE);
                        holder.imageF.setVisibility(View.GONE);
                        holder.descriptionBView.setVisibility(View.GONE);
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        imageLoader.loadSendImage(url, this, holder, id);

                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/x-mei-aac")) {
                        //接收到消息是音频
                        holder.descriptionBView.setText(((MessageModel) messages.get(position)).getSign() + "\"");
                        holder.messageBView.setVisibility(View.GONE);
                        holder.imageD.setVisibility(View.GONE);
                        holder.imageF.setImageResource(R.drawable.gif04);
                        //下载音频到本地并保存
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        if (soundLoader != null) {
                            soundLoader.loadSound(url, this, holder, id);
                        }

                        String rootPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        final String filePath = rootPath + "/yaya1.aac";
                        // Same toggle as the self aac clip, using the right-hand animation and
                        // gif04 as the still icon when the clip ends.
                        holder.imageF.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View btn) {
                                final ImageView imageButton = (ImageView) btn;
                                imageButton.setImageResource(R.anim.gif_right);
                                AnimationDrawable animation = (AnimationDrawable) imageButton
                                        .getDrawable();


                                if (currentAnimation != animation) {
                                    System.out.println("the same.");
                                    stopPlayback();
                                    animation.start();
                                    currentAnimation = animation;
                                    currentImageView = imageButton;
                                    playingPosition = position;
                                    try {
                                        String id = ((MessageModel) messages.get(position)).getMessageId();
                                        soundPlayer.play(id, sessionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stopPlayback();
                                        return;
                                    }
                                    soundPlayer.mediaPlayer
                                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                public void onCompletion(
                                                        MediaPlayer player) {
                                                    stopPlayback();
                                                    holder.playProgress = 0;
                                                    currentAnimation = null;
                                                    if (currentImageView != null) {
                                                        currentImageView
                                                                .setImageResource(R.drawable.gif04);
                                                    }
                                                    playingPosition = -1;
                                                }
                                            });
                                } else {
                                    stopPlayback();
                                }
                            }
                        });
                    } else if (((MessageModel) messages.get(position)).getTime().equals("audio/mpeg")) {
                        //接收到消息是音频

                        holder.descriptionBView.setText("");
                        holder.messageBView.setVisibility(View.GONE);
                        holder.imageD.setVisibility(View.GONE);
                        holder.imageF.setImageResource(R.drawable.gif04);
                        //下载音频到本地并保存
                        String id = ((MessageModel) messages.get(position)).getMessageId();
                        String url = "http://server.example:8999/mt!getAudioById;jsessionid=" + sessionId + "?messageId=" + id;
                        if (soundLoader != null) {
                            soundLoader.loadSound(url, this, holder, id);
                        }

                        String rootPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        // Only this branch writes something before playing: Conn.saveBase64File is
                        // given the message body and filePath. Its failure is only logged, and
                        // playback still goes by message id and session.
                        final String filePath = rootPath + "/yaya1.mp3";
                        holder.imageF.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View btn) {
                                final ImageView imageButton = (ImageView) btn;
                                imageButton.setImageResource(R.anim.gif_right);
                                AnimationDrawable animation = (AnimationDrawable) imageButton
                                        .getDrawable();


                                if (currentAnimation != animation) {
                                    System.out.println("the same.");
                                    stopPlayback();
                                    animation.start();
                                    currentAnimation = animation;
                                    currentImageView = imageButton;
                                    playingPosition = position;
                                    File file;
                                    try {
                                        Conn.saveBase64File(((MessageModel) messages.get(position)).getMessage(), filePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    file = new File(filePath);

                                    try {
                                        String id = ((MessageModel) messages.get(position)).getMessageId();
                                        soundPlayer.play(id, sessionId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        stopPlayback();
                                        return;
                                    }
                                    soundPlayer.mediaPlayer
                                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                public void onCompletion(
                                                        MediaPlayer player) {
                                                    stopPlayback();
                                                    holder.playProgress = 0;
                                                    currentAnimation = null;
                                                    if (currentImageView != null) {
                                                        currentImageView
                                                                .setImageResource(R.drawable.gif04);
                                                    }
                                                    playingPosition = -1;
                                                }
                                            });
                                } else {
                                    stopPlayback();

                                }


                            }
                        });
                    } else {
                        // Text from others goes through the same ExpressionUtil conversion into
                        // messageBView, with the media and duration views hidden.
                        holder.messageBView.setVisibility(View.VISIBLE);
                        holder.descriptionBView.setVisibility(View.GONE);
                        holder.imageD.setVisibility(View.GONE);
                        holder.imageF.setVisibility(View.GONE);
                        String pingjie = ((MessageModel) messages.get(position))
                                .getMessage();
                        try {
                            SpannableString spannableString = ExpressionUtil.getExpressionString(context, pingjie, "f[0-9][0-9][0-9]");
                            holder.messageBView.setText(spannableString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                    }
                    // Right avatar, loaded the same way as the left one, so the callback updates
                    // only the ImageView still tagged with this request and position.
                    holder.imageB.setImageResource(R.drawable.friend_head_zhaopin);
                    String url = "http://server.example:8999/Docinfo!getShowDocImage?did=" + ((MessageModel) messages.get(position)).getType();
                    ImageView headImageViewB = holder.imageB;
                    holder.imageB.setTag(url+"_"+position);
                    imageDownloader.loadImageAtIndex(context, url, headImageViewB, position, new ImageDownloader2.OnImageDownload() {

                        @Override
                        public void onImageDownloaded(Bitmap bitmap, String index) {
                            ImageView imageView = (ImageView) listView
                                    .findViewWithTag(index+"_"+position);
                            if (imageView != null) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Pruning runs before the put, so this new row, which has no parent until the ListView
            // attaches it after getView returns, is never the one removed.
            pruneDetachedViews();
            viewCache.put(position, view);
            // Stores the holder on the row so a later cache hit can read it back from the tag.
            view.setTag(holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even if binding threw, so the ListView still receives a row. If nothing was
        // obtained, it falls back to convertView.
        return view;

    }

    /**
     * Stops an animation after a delay on its own thread. run sleeps for delay milliseconds, stops
     * the animation, then resets playProgress on the adapter's shared holder. An interrupt or any
     * other exception is logged and ends the thread without stopping the animation.
     */
    static class DelayedStopThread extends Thread {
        MeetingMessageAdapter adapter;
        private AnimationDrawable animation;
        private int delay;

        DelayedStopThread(MeetingMessageAdapter adapter, AnimationDrawable animation, int delay) {
            this.adapter = adapter;
            this.animation = animation;
            this.delay = delay;
        }

        @Override
        public void run() {
            try {
                // sleep is static and pauses the running thread, which inside run is this thread,
                // so the caller is not blocked.
                this.sleep(this.delay);
                animation.stop();
                adapter.holder.playProgress = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * View references looked up once when a row is inflated and kept as the row's tag; the A
     * fields are the left side and the B fields the right, per the field notes.
     */
    public static class ViewHolder {
        TextView dateView; // 消息来的时间
        TextView messageAView; // 左边消息内容
        TextView descriptionAView; // 左边语音时长
        TextView messageBView; // 右边消息内容
        TextView descriptionBView; // 右边语音时长
        TextView nameAView; // 左边姓名
        TextView nameBView; // 右边姓名
        LinearLayout layoutA; // 左边布局
        LinearLayout layoutB; // 右边布局
        ImageView imageA; // 左边头像
        ImageView imageB; // 右边头像
        ImageView imageC; // 左边图片
        ImageView imageD; // 右边图片
        ImageView imageE; // 左边语音动画
        ImageView imageF; // 右边语音动画
        /**
         * Hidden when the message's file name is Y.
         */
        TextView congfaView;
        /**
         * Reset to 0 when a clip finishes or a DelayedStopThread fires.
         */
        int playProgress = 0;
    }
}
