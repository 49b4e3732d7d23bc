/*
 * Drives a feed list of shared posts. Each ShareFriend in shareList becomes a row whose layout
 * depends on its share type and on whether it has likes or comments, and the inflated row is
 * cached in viewCache by position. getView binds the avatar, the text, the image grid or news
 * block, the liker names and a nested DiscussAdapter, and it wires taps to activities, the comment
 * popup, the delete dialogs and the like toggle. Each server action builds a URL with the session
 * id, calls HttpUtil.postUrlWithQuery and reads the status and content tags. On status 0 it edits
 * shareList in place and calls notifyDataSetChanged. The popups and DiscussAdapter read shareList,
 * jsessionId, userId and userName, and they call showItemMenu back.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.Time;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.lookup.ShareFriendWebActivity;
import com.zhuanyeban.yaya.R;

import csy.asyncdownpicdemo.RemoteImageView1;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Friendscircle_show_Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    /**
     * Holds the ClassView of the row bound most recently: getView reassigns it for every row, and
     * likeShare and the comment and cancel-like listeners read it when they run. The constructor
     * gives it a value so it is not null before the first getView.
     */
    Friendscircle_show_Adapter$ClassView holder;
    /**
     * Maps a row position, boxed as Integer by put and get, to the row View inflated for it.
     * getView reuses the entry instead of convertView, so a cached row keeps the layout chosen
     * when it was first inflated.
     */
    HashMap viewCache = new HashMap();
    /**
     * Scratch reference that showItemMenu sets to the comment list of the share being edited.
     */
    ArrayList discussList = new ArrayList();
    /**
     * The caller's list itself, stored by reference and holding ShareFriend items; removals and
     * edits here change the caller's list as well.
     */
    ArrayList shareList;
    /**
     * Optional; when set, it is finished after a successful comment or share deletion.
     */
    public Activity activity;
    /**
     * Inserted as the jsessionid path parameter of every request URL built here.
     */
    String jsessionId;
    /**
     * userId is compared as a string with comment authors' ids and parsed with Integer.parseInt
     * for likes, so it must be a decimal number for liking to update the local list. userName is
     * shown as the liker or author of entries added locally.
     */
    String userId, userName;

    /**
     * Takes the feed list, the session and the current user's id and name; nothing is fetched
     * here, and rows are built lazily by getView.
     */
    public Friendscircle_show_Adapter(ArrayList shareList, Context context,
                                      String jsessionId, String userId, String userName) {
        this.context = context;
        this.shareList = shareList;
        this.jsessionId = jsessionId;
        this.userId = userId;
        this.userName = userName;
        holder = new Friendscircle_show_Adapter$ClassView(this);
        inflater = LayoutInflater.from(context);

    }

    /**
     * Shows a two-item list dialog for one of the current user's comments. Item 0 deletes the
     * comment at discussPos of the share at shareId_position through deleteSelfDiscuss; item 1
     * only closes the dialog. DiscussAdapter calls this when the user taps their own comment.
     */
    final void showItemMenu(final int discussPos, final int shareId_position) {

        new AlertDialog.Builder(context).setItems(
                new String[]{"\u5220\u9664", "\u53d6\u6d88"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        if (position == 0) {
                            // Returns before any request if the feed list was cleared or emptied
                            // while the dialog was open.
                            if (Friendscircle_show_Adapter.this.shareList == null
                                    || Friendscircle_show_Adapter.this.shareList.size() == 0) {
                                return;
                            }

                            // Reads the share's comment list at tap time, so discussPos indexes
                            // the same list that supplies the request's discussId and that the
                            // removal below changes.
                            discussList = ((ShareFriend) Friendscircle_show_Adapter.this.shareList
                                    .get(shareId_position)).getDiscussList();
                            String httpUrl = "http://www.share-server.example:8999/"
                                    + "share!deleteSelfDiscuss;jsessionid="
                                    + jsessionId
                                    + "?shareId="
                                    + ((ShareFriend) Friendscircle_show_Adapter.this.shareList
                                    .get(shareId_position)).getShareId()
                                    + "&discussId="
                                    + ((ShareDiscuss_Bean) discussList.get(discussPos)).getDiscussId();
                            try {
                                String sResult = HttpUtil.postUrlWithQuery(
                                        httpUrl).trim();
                                // Fields are cut out by tag position, and +8 and +9 are the
                                // lengths of <status> and <content>. For
                                // "<r><status>0</status><content>ok</content></r>", status is
                                // substring(11, 12) = "0" and content is substring(30, 32) = "ok".
                                // A missing closing tag gives -1 and substring throws into the
                                // catch, which only logs.
                                String status = sResult.substring(
                                        sResult.indexOf("<status>") + 8,
                                        sResult.indexOf("</status>"));
                                String contentStr = sResult
                                        .substring(
                                                sResult.indexOf("<content>") + 9,
                                                sResult.indexOf("</content>"));
                                if (status.equals("0")) {
                                    // discussPos is an int, so List.remove(int) removes by index;
                                    // the shortened list is then set back on the share.
                                    discussList.remove(discussPos);
                                    ((ShareFriend) Friendscircle_show_Adapter.this.shareList
                                            .get(shareId_position))
                                            .setDiscussList(discussList);
                                    ActionUtil.showToast(context, "\u5220\u9664\u6210\u529f");
                                    // notifyDataSetChanged rebinds the visible rows, and a
                                    // supplied activity is then closed.
                                    notifyDataSetChanged();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                } else {
                                    ActionUtil.showToast(context, contentStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).show();// 显示
    }

    /**
     * Asks for confirmation, then deletes the share at position through DeleteShare, sending the
     * share id and the sharer's uid. The delete text of each row calls this.
     */
    final void showDeleteConfirm(final int position) {

        new AlertDialog.Builder(context)
                .setTitle("\u6211\u7684\u5708\u5b50")
                .setMessage("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u6761\u8bf4\u8bf4\u5417?")
                .setNegativeButton("\u53d6\u6d88",
                        new DialogInterface.OnClickListener() {

                            // The negative button has no action of its own; AlertDialog closes
                            // itself after any button.
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        })
                .setPositiveButton("\u786e\u5b9a",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                String httpUrl = "http://www.share-server.example:8999/";
                                String returnContentStr = null;
                                try {

                                    httpUrl = httpUrl
                                            + "share!DeleteShare;jsessionid="
                                            + jsessionId
                                            + "?shareId="
                                            + ((ShareFriend) shareList
                                            .get(position)).getShareId()
                                            + "&shareUserId="
                                            + ((ShareFriend) shareList
                                            .get(position)).getShareUid();
                                    String sResult = HttpUtil
                                            .postUrlWithQuery(httpUrl).trim();
                                    String status = sResult.substring(
                                            sResult.indexOf("<status>") + 8,
                                            sResult.indexOf("</status>"));
                                    returnContentStr = sResult
                                            .substring(
                                                    sResult.indexOf("<content>") + 9,
                                                    sResult.indexOf("</content>"));
                                    // On status 0 the share is removed by index from shareList, so
                                    // later items shift up one position. Any other status shows
                                    // the server's content text as the toast.
                                    if (status.equals("0")) {// 成功
                                        shareList.remove(position);
                                        ActionUtil.showToast(context, "\u5220\u9664\u5206\u4eab\u6210\u529f");
                                        notifyDataSetChanged();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    } else {
                                        ActionUtil.showToast(context, returnContentStr);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();

    }

    /**
     * Posts userDzForShare for the share at position and, on status 0, records the like locally. A
     * copy of the current like list plus a bean for this user replaces the share's list, DzStatus
     * becomes Y and the rows are rebound. The like button calls this when DzStatus is not Y.
     */
    public void likeShare(final int position) {
        String httpUrl = "http://www.share-server.example:8999/";
        try {
            httpUrl = httpUrl + "share!userDzForShare;jsessionid="
                    + jsessionId + "?shareId="
                    + ((ShareFriend) shareList.get(position)).getShareId();
            String sResult = HttpUtil.postUrlWithQuery(httpUrl).trim();
            String status = sResult.substring(
                    sResult.indexOf("<status>") + 8,
                    sResult.indexOf("</status>"));
            String contentStr = sResult.substring(
                    sResult.indexOf("<content>") + 9,
                    sResult.indexOf("</content>"));
            if (status.equals("0")) {

                try {
                    // The new list is filled from the existing one, which is skipped when that
                    // list is null or empty, and is set with setDzList, so the share's like list
                    // is replaced rather than appended to in place.
                    ArrayList shareDzList = new ArrayList();
                    if (((ShareFriend) shareList.get(position))
                            .getDzList() != null
                            && ((ShareFriend) shareList.get(position))
                            .getDzList().size() != 0) {
                        shareDzList
                                .addAll(((ShareFriend) shareList
                                        .get(position)).getDzList());
                    }
                    ShareDz_Bean sb = new ShareDz_Bean();
                    // If userId is not numeric, parseInt throws and the inner catch logs it. The
                    // like list then stays unchanged, yet the success toast and DzStatus Y below
                    // still apply.
                    sb.setUserId(Integer.parseInt(userId));
                    sb.setUserName(userName);
                    shareDzList.add(sb);
                    ((ShareFriend) shareList.get(position))
                            .setDzList(shareDzList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActionUtil.showToast(context, "\u70b9\u8d5e\u6210\u529f");
                // Changes the button of the holder field, which is the row bound last;
                // notifyDataSetChanged then rebinds every visible row, and getView sets each like
                // button from that row's own DzStatus.
                holder.likeButton
                        .setBackgroundResource(R.drawable.sharefriend_dianzhan_down);
                ((ShareFriend) shareList.get(position)).setDzStatus("Y");
                notifyDataSetChanged();
            } else {
                ActionUtil.showToast(context, contentStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a ListView's height to the total height of its rows plus the dividers between them, so
     * every row is laid out without the list scrolling. Example: three rows measuring 40, 50 and
     * 60 px with a 2 px divider give 150 + 2 × 2 = 154 px.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {// listAdapter.getCount()是数据的项数
                // Passing null as convertView makes the adapter build a fresh row; measure(0, 0)
                // uses MeasureSpec UNSPECIFIED on both axes, so each row reports its natural
                // height.
                View listViewItem = listAdapter.getView(i, null, listView);
                listViewItem.measure(0, 0);// 计算子项的宽度，高度
                totalHeight += listViewItem.getMeasuredHeight();// 统计所有子项的总高度
            }

            // 获取到listView的布局参数，只重新设置高度
            android.view.ViewGroup.LayoutParams params = listView
                    .getLayoutParams();
            // 将所有分割线所占的高度加上
            params.height = totalHeight + (listView.getDividerHeight())
                    * (listAdapter.getCount() - 1);// listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 5);
            // The cast needs the list's layout params to be MarginLayoutParams, as they are when
            // the parent is a LinearLayout. The new height and a 5 px bottom margin take effect
            // with setLayoutParams.
            listView.setLayoutParams(params);

        }
    }

    /**
     * A null shareList makes size() throw inside the try, and the list then shows zero rows.
     */
    @Override
    public int getCount() {

        int count = 0;
        try {
            count = shareList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;

    }

    @Override
    public Object getItem(int position) {
        return shareList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 当前有多少种布局
    @Override
    public int getViewTypeCount() {
        // getItemViewType returns values 0 to 14, and ListView needs every type to lie between 0
        // and getViewTypeCount() - 1, so the count is 15.
        return 15;
    }

    /**
     * Classifies a share into one of 15 view types. There are five content kinds (sms, link, text
     * as 1 or text/plain, image as 2 or images/jpeg, anything else) times three states: likes
     * present, comments without likes, or neither. Example: a link share with 2 likes gives 4;
     * with no likes but 3 comments it gives 14; with neither it gives 9.
     */
    @Override
    public int getItemViewType(int position) {

        int type = 1;
        boolean flag1 = true;
        boolean flag2 = true;

        ShareFriend sf = (ShareFriend) shareList.get(position);
        String shareType = sf.getShareType();
        int picNum = sf.getDzList().size();
        try {
            // flag2 becomes false only when both lists are null or both are empty; otherwise flag1
            // follows whether the like list is non-empty. When the comment list is null but the
            // like list is not, discussList.size() throws, the catch logs it, and both flags keep
            // their starting value true.
            if (sf.getDiscussList() == null && sf.getDzList() == null
                    || sf.getDiscussList().size() == 0 && sf.getDzList().size() == 0) {

                flag2 = false;
            } else {
                if (picNum > 0) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareType.equals("sms")) {

            if (flag2) {
                if (flag1) {
                    type = 3;
                } else {
                    type = 13;
                }
            } else {
                type = 8;
            }
        } else if (shareType.equals("link")) {
            if (flag2) {
                if (flag1) {
                    type = 4;
                } else {
                    type = 14;
                }
            } else {
                type = 9;
            }
        } else if (shareType.equals("1") || shareType.equals("text/plain")) {
            if (flag2) {
                if (flag1) {
                    type = 0;
                } else {
                    type = 10;
                }
            } else {
                type = 5;
            }
        } else if (shareType.equals("2") || shareType.equals("images/jpeg")) {
            if (flag2) {
                if (flag1) {
                    type = 1;
                } else {
                    type = 11;
                }
            } else {
                type = 6;
            }
        } else {
            if (flag2) {
                if (flag1) {
                    type = 2;
                } else {
                    type = 12;
                }
            } else {
                type = 7;
            }
        }

        return type;

    }

    /**
     * Builds or reuses the row for position, then rebinds every part of it from shareList on each
     * call. The flags are computed with the same test as getItemViewType and select the layout.
     * Rows come from viewCache rather than convertView. The binding sits inside try blocks that
     * also catch OutOfMemoryError, so a failing row is logged and the view reached so far is
     * returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        View vCache;
        String shareType;

        boolean flag1 = true;
        boolean flag2 = true;
        ShareFriend sharefriend;
        try {
            sharefriend = (ShareFriend) shareList.get(position);
            shareType = sharefriend.getShareType();
            try {
                if (sharefriend.getDiscussList() == null
                        && sharefriend.getDzList() == null
                        || sharefriend.getDiscussList().size() == 0
                        && sharefriend.getDzList().size() == 0) {

                    flag2 = false;
                } else {
                    if (sharefriend.getDzList().size() > 0) {
                        flag2 = true;
                        flag1 = true;
                    } else {
                        flag1 = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cache系统中是否存在, 不存在直接新建

            if (viewCache.get(position) == null
                    || viewCache.size() < position) {

                // A row is inflated when the cache has no view for this position or holds fewer
                // entries than the position number; otherwise the cached view and its tag's
                // ClassView are reused and only the binding below runs again. sms and link use the
                // circle_item_link layouts, text uses circle_item_txt, image uses circle_item_tu
                // and other types use circle_item. The plain name is for shares with likes, suffix
                // 2 for comments without likes and suffix 1 for neither.
                if (shareType.equals("sms")) {

                    if (flag2) {
                        if (flag1) {
                            vCache = inflater.inflate(R.layout.circle_item_link,
                                    null);
                        } else {
                            vCache = inflater.inflate(R.layout.circle_item_link2,
                                    null);
                        }
                    } else {
                        vCache = inflater.inflate(R.layout.circle_item_link1, null);

                    }
                } else if (shareType.equals("link")) {
                    if (flag2) {
                        if (flag1) {
                            vCache = inflater.inflate(R.layout.circle_item_link,
                                    null);
                        } else {
                            vCache = inflater.inflate(R.layout.circle_item_link2,
                                    null);
                        }
                    } else {
                        vCache = inflater.inflate(R.layout.circle_item_link1, null);

                    }
                } else if (shareType.equals("1")
                        || shareType.equals("text/plain")) {
                    if (flag2) {
                        if (flag1) {
                            vCache = inflater.inflate(R.layout.circle_item_txt,
                                    null);
                        } else {
                            vCache = inflater.inflate(R.layout.circle_item_txt2,
                                    null);
                        }
                    } else {
                        vCache = inflater.inflate(R.layout.circle_item_txt1, null);

                    }
                } else if (shareType.equals("2")
                        || shareType.equals("images/jpeg")) {
                    if (flag2) {
                        if (flag1) {
                            vCache = inflater.inflate(R.layout.circle_item_tu,
                                    null);
                        } else {
                            vCache = inflater.inflate(R.layout.circle_item_tu2,
                                    null);
                        }
                    } else {
                        vCache = inflater.inflate(R.layout.circle_item_tu1, null);

                    }
                } else {
                    if (flag2) {
                        if (flag1) {
                            vCache = inflater.inflate(R.layout.circle_item, null);
                        } else {
                            vCache = inflater
                                    .inflate(R.layout.circle_item2, null);
                        }
                    } else {
                        vCache = inflater.inflate(R.layout.circle_item1, null);

                    }
                }
                v = vCache;

                // Each inflated row gets its own holder, which looks up every widget once, is
                // stored in the row's tag, and becomes the holder field used by the listeners and
                // likeShare.
                holder = new Friendscircle_show_Adapter$ClassView(this);
                holder.shareType = shareType;
                holder.gridView = (GridView) vCache.findViewById(R.id.gridView);
                holder.contentText = (TextView) vCache
                        .findViewById(R.id.content);
                holder.moreText = (TextView) vCache.findViewById(R.id.more);
                holder.headImage = (CircularImage) vCache
                        .findViewById(R.id.headimg);
                holder.shareNameText = (TextView) vCache
                        .findViewById(R.id.Sharename);
                holder.timeText = (TextView) vCache.findViewById(R.id.time);
                holder.addressText = (TextView) vCache
                        .findViewById(R.id.address);
                holder.commentButton = (ImageButton) vCache
                        .findViewById(R.id.imgButton);
                holder.likeButton = (ImageButton) vCache
                        .findViewById(R.id.ImageButton01);
                holder.discussListView = (DiscussListView) vCache
                        .findViewById(R.id.list_pinglun);
                holder.likeIcon = (ImageView) vCache.findViewById(R.id.dz);
                holder.likerNameText = (TextView) vCache.findViewById(R.id.dzname);
                holder.commentLayout = (LinearLayout) vCache
                        .findViewById(R.id.layoutpinglun);
                holder.deleteText = (TextView) vCache
                        .findViewById(R.id.DeleteShare);
                holder.titleText = (TextView) vCache
                        .findViewById(R.id.NewsTitle);
                holder.newsLayout = (RelativeLayout) vCache
                        .findViewById(R.id.news);
                holder.newsImage = (RemoteImageView1) vCache.findViewById(R.id.Newsimg);
                holder.likeLayout = (LinearLayout) vCache
                        .findViewById(R.id.dz_linear);
                holder.expanded = false;
                holder.mentionText = (TextView) vCache
                        .findViewById(R.id.tidao);
                holder.hasLikesOrComments = flag2;
                viewCache.put(position, vCache);
                vCache.setTag(holder);

            } else {
                vCache = (View) viewCache.get(position);
                v = vCache;
                holder = (Friendscircle_show_Adapter$ClassView) vCache
                        .getTag();

            }
            try {
                final Bitmap bitmap = MyApplication.f().b(
                        ((ShareFriend) shareList.get(position))
                                .getShareUid());
                // When the Bitmap obtained for the sharer's uid is null, the default user icon is
                // shown instead.
                if (bitmap == null) {
                    holder.headImage.setImageResource(R.drawable.user_icon);
                } else {
                    holder.headImage.setImageBitmap(bitmap);
                }

                holder.mentionText.setText(((ShareFriend) shareList
                        .get(position)).getMentionText());
                // The content is made visible first because the sms branch below hides it.
                holder.contentText.setVisibility(View.VISIBLE);

                // An sms share is shown as a news block with its title and a fixed image, in place
                // of the grid and body text. The block, the title and the image each open
                // ShareSms_showActivity with Title and ShareTextContent in a Bundle under the data
                // extra.
                if (((ShareFriend) shareList.get(position)).getShareType()
                        .equals("sms")) {
                    holder.gridView.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText(((ShareFriend) shareList
                            .get(position)).getTitle());
                    holder.newsImage.setImageResource(R.drawable.shujuzx_ypml);
                    holder.contentText.setVisibility(View.GONE);
                    holder.newsLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Title", ((ShareFriend) shareList
                                            .get(position)).getTitle());
                                    bundle.putString("ShareTextContent", ((ShareFriend) shareList
                                            .get(position)).getContent());
                                    intent.putExtra("data", bundle);
                                    intent.setClass(context,
                                            ShareSms_showActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                    holder.titleText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Title", ((ShareFriend) shareList
                                            .get(position)).getTitle());
                                    bundle.putString("ShareTextContent", ((ShareFriend) shareList
                                            .get(position)).getContent());
                                    intent.putExtra("data", bundle);
                                    intent.setClass(context,
                                            ShareSms_showActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                    holder.newsImage
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Title", ((ShareFriend) shareList
                                            .get(position)).getTitle());
                                    bundle.putString("ShareTextContent", ((ShareFriend) shareList
                                            .get(position)).getContent());
                                    intent.putExtra("data", bundle);
                                    intent.setClass(context,
                                            ShareSms_showActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                } else if (((ShareFriend) shareList.get(position)).getShareType()
                        .equals("link")) {
                    // A link share also uses the news block, with its picture loaded from the URL
                    // of the first image. An empty image list or an OutOfMemoryError is caught, so
                    // the rest of the row still binds.
                    holder.gridView.setVisibility(View.GONE);
                    holder.newsLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setText(((ShareFriend) shareList
                            .get(position)).getTitle());
                    try {
                        holder.newsImage.setImageUrl(((Images_Bean) ((ShareFriend) shareList.get(position))
                                .getImageList().get(0)).getImageUrl());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                    // This handler catches the IndexOutOfBoundsException that shareList.get throws
                    // once the list is shorter than this position, and it then does nothing.
                    // Otherwise it opens ShareFriendWebActivity with Contenturl, Subject, imgurl
                    // and type share.
                    holder.newsLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    ShareFriend friend = new ShareFriend();
                                    try {
                                        friend = (ShareFriend) shareList.get(position);
                                    } catch (IndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        Log.d("test", "com.zenvito.friendscircle.Friendscircle_show_Adapter:getView()");
                                        friend = null;
                                    }
                                    if (friend != null) {
                                        Intent intent = new Intent();
                                        String Content = friend.getContentUrl();
                                        String subject = friend.getTitle();
                                        String imageUrl = ((Images_Bean) friend.getImageList().get(0))
                                                .getImageUrl();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("Contenturl", Content);
                                        bundle.putString("Subject", subject);
                                        bundle.putString("imgurl", imageUrl);
                                        bundle.putString("type", "share");
                                        intent.putExtra("data", bundle);
                                        intent.setClass(context,
                                                ShareFriendWebActivity.class);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                    // The title handler opens the same page, but for a share without images it
                    // sends a null imgurl.
                    holder.titleText
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    String Content = ((ShareFriend) shareList
                                            .get(position)).getContentUrl();
                                    String subject = ((ShareFriend) shareList
                                            .get(position)).getTitle();
                                    String imageUrl = null;
                                    try {
                                        imageUrl = ((Images_Bean) ((ShareFriend) shareList
                                                .get(position)).getImageList()
                                                .get(0)).getImageUrl();
                                    } catch (Exception e1) {
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Contenturl", Content);
                                    bundle.putString("Subject", subject);
                                    bundle.putString("imgurl", imageUrl);
                                    bundle.putString("type", "share");
                                    intent.putExtra("data", bundle);
                                    intent.setClass(context,
                                            ShareFriendWebActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                    holder.newsImage
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareList == null
                                            || shareList.size() == 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    String Content = ((ShareFriend) shareList
                                            .get(position)).getContentUrl();
                                    String subject = ((ShareFriend) shareList
                                            .get(position)).getTitle();
                                    String imageUrl = ((Images_Bean) ((ShareFriend) shareList
                                            .get(position)).getImageList().get(0))
                                            .getImageUrl();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Contenturl", Content);
                                    bundle.putString("Subject", subject);
                                    bundle.putString("imgurl", imageUrl);
                                    bundle.putString("type", "share");
                                    intent.putExtra("data", bundle);
                                    intent.setClass(context,
                                            ShareFriendWebActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                } else {
                    // Text, image and other shares show the image grid and hide the news block.
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.newsLayout.setVisibility(View.GONE);
                }

                // The delete label's text comes from the share; tapping it asks to delete the
                // share at this position.
                String deleteStatus = sharefriend.getDeleteText();
                holder.deleteText.setText(deleteStatus);
                holder.deleteText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm(position);

                    }
                });

                // 点赞人名字

                if (((ShareFriend) shareList.get(position))
                        .getDzList().size() > 0) {
                    // Liker names are joined with commas, and dzName starts null so the first name
                    // has no leading comma. Example: likers A, B and C give "A,B,C". This runs
                    // only when the share has at least one like.
                    String dzName = null;
                    for (int i = 0; i < ((ShareFriend) shareList.get(position))
                            .getDzList().size(); i++) {
                        if (dzName == null) {
                            dzName = ((ShareDz_Bean) ((ShareFriend) shareList
                                    .get(position)).getDzList().get(i)).getUserName();
                        } else {
                            dzName = dzName
                                    + ","
                                    + ((ShareDz_Bean) ((ShareFriend) shareList
                                    .get(position)).getDzList().get(i))
                                    .getUserName();
                        }
                    }
                    holder.likerNameText.setText(dzName);
                }

                // The grid has three columns, and each row of images that is started adds 150 px:
                // 1 to 3 images give 150, 4 to 6 give 300, and 7 to 9 give 450. Zero images or
                // more than nine fall to the else branch and get a height of 1. Example: five
                // images fill two rows, so the height is 300.
                int picNum = ((ShareFriend) shareList
                        .get(position)).getImageList().size();
                LinearLayout.LayoutParams para;
                // The cast needs the grid to sit in a LinearLayout; any other parent throws a
                // ClassCastException, which the surrounding catch logs, and the rest of this row's
                // binding is skipped.
                para = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
                holder.gridView.setNumColumns(3);
                if (picNum > 0 && picNum < 4) {
                    para.height = 150;
                } else if (picNum > 3 && picNum < 7) {
                    para.height = 300;
                } else if (picNum > 6 && picNum < 10) {
                    para.height = 450;
                } else {
                    para.height = 1;
                }
                holder.gridView.setLayoutParams(para);

                holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                ArrayList imgList = ((ShareFriend) Friendscircle_show_Adapter.this.shareList
                        .get(position)).getImageList();
                ImageAdapter adapter = new ImageAdapter(context, imgList);
                holder.gridView.setAdapter(adapter);
                // In this listener picNum is the tapped cell index, shadowing the image count
                // above. The share is passed to MyApplication.f().a before
                // Share_showphoto_Activity starts with that index under the ID extra.
                holder.gridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View v, int picNum, long id) {
                                if (shareList == null
                                        || shareList.size() == 0) {
                                    return;
                                }
                                MyApplication
                                        .f()
                                        .a(((ShareFriend) shareList
                                                .get(position)));
                                Intent intent = new Intent(context,
                                        Share_showphoto_Activity.class);
                                intent.putExtra("ID", picNum);
                                context.startActivity(intent);

                            }
                        });
                // Rows with neither likes nor comments hide the whole comment area; otherwise the
                // like strip shows only when flag1 says there are likes.
                try {
                    if (!flag2) {
                        holder.commentLayout.setVisibility(View.GONE);
                    } else {
                        holder.commentLayout.setVisibility(View.VISIBLE);
                        if (flag1) {
                            holder.likeLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.likeLayout.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // A fresh DiscussAdapter is built on every bind from this share's comment list. It
                // gets the share id as a string, the sharer's uid and this position, so comment
                // taps can reach showItemMenu and the reply popup.
                try {
                    if (sharefriend.getDiscussList() != null) {
                        holder.discussListView
                                .setSelector(new ColorDrawable(Color.TRANSPARENT));

                        holder.discussListView
                                .setSelector(new ColorDrawable(Color.TRANSPARENT));

                        // 评论列表
                        Friendscircle_show_Adapter$DiscussAdapter discussAdapter = new Friendscircle_show_Adapter$DiscussAdapter(
                                this, context,
                                sharefriend.getDiscussList(), jsessionId,
                                sharefriend.getShareId() + "", userId,
                                userName, sharefriend.getShareUid(),
                                position);

                        // The adapter and the null divider must be in place before
                        // setListViewHeight, which measures the adapter's rows and adds the
                        // divider height.
                        holder.discussListView.setAdapter(discussAdapter);
                        holder.discussListView.setDivider(null);
                        setListViewHeight(holder.discussListView);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Tapping the sharer's name or avatar opens Friendcircle_myshare_Activity with
                // ShareName and ShareUid in a Bundle under the data extra.
                holder.shareNameText.setText(((ShareFriend) shareList
                        .get(position)).getShareName());

                holder.shareNameText
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (shareList == null || shareList.size() == 0) {
                                    return;
                                }

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("ShareName", ((ShareFriend) shareList
                                        .get(position)).getShareName());
                                bundle.putString("ShareUid", ((ShareFriend) shareList
                                        .get(position)).getShareUid());
                                intent.putExtra("data", bundle);
                                intent.setClass(context,
                                        Friendcircle_myshare_Activity.class);
                                context.startActivity(intent);// 启动另一activity

                            }
                        });
                holder.headImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (shareList == null || shareList.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("ShareName", ((ShareFriend) shareList
                                .get(position)).getShareName());
                        bundle.putString("ShareUid", ((ShareFriend) shareList
                                .get(position)).getShareUid());
                        intent.putExtra("data", bundle);
                        intent.setClass(context,
                                Friendcircle_myshare_Activity.class);
                        context.startActivity(intent);// 启动另一activity
                    }
                });
                holder.timeText.setText(Time
                        .getTimeAgo(((ShareFriend) shareList.get(position)).getTime()));

                final String content = ((ShareFriend) shareList.get(position))
                        .getContent();

                ((ShareFriend) shareList.get(position)).getShowLength();

                // When the more label holds the first of its two escaped values, the body is cut
                // to its first 126 characters; with the other value the full text is shown.
                // Example: a 200-character body in the first state shows characters 0 to 125.
                if (((ShareFriend) shareList.get(position)).getMoreText().equals("\u5168\u6587")) {

                    if (content.length() > 126) {
                        holder.contentText.setText(content.substring(0, 126));
                    } else {
                        holder.contentText.setText(content);
                    }
                } else {
                    holder.contentText.setText(content);
                }

                holder.moreText.setVisibility(View.VISIBLE);

                holder.moreText.setText(((ShareFriend) shareList
                        .get(position)).getMoreText());
                // Toggles the share between the two label values. From the first it sets the
                // second and a show length equal to the whole content; from the second it sets the
                // first and 126. notifyDataSetChanged then rebinds the row, and the check above
                // cuts or restores the text. A label with neither value makes the tap do nothing.
                holder.moreText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (shareList == null || shareList.size() == 0) {
                            return;
                        }
                        if (((ShareFriend) shareList.get(position))
                                .getMoreText().equals("\u5168\u6587")) {
                            ((ShareFriend) shareList.get(position))
                                    .setMoreText("\u6536\u8d77");
                            ((ShareFriend) shareList.get(position))
                                    .setShowLength(content.length());
                            notifyDataSetChanged();
                        } else if (((ShareFriend) shareList.get(position))
                                .getMoreText().equals("\u6536\u8d77")) {
                            ((ShareFriend) shareList.get(position))
                                    .setMoreText("\u5168\u6587");
                            ((ShareFriend) shareList.get(position))
                                    .setShowLength(126);
                            notifyDataSetChanged();
                        }

                    }
                });

                holder.addressText.setText(((ShareFriend) shareList.get(position))
                        .getAddress());

                // Opens the comment popup for this position. The popup shows itself from its
                // constructor, over the window of the current holder's comment button.
                holder.commentButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        new Friendscircle_show_Adapter$PopupWindows(Friendscircle_show_Adapter.this, context,
                                holder.commentButton, position);

                    }
                });

                // DzStatus Y marks the share as liked by the current user. The button image is set
                // from it on every bind, so it follows the changes made by likeShare or a cancel.
                if (((ShareFriend) shareList.get(position)).getDzStatus()
                        .equals("Y")) {
                    holder.likeButton
                            .setBackgroundResource(R.drawable.sharefriend_dianzhan_down);
                } else {
                    holder.likeButton
                            .setBackgroundResource(R.drawable.sharefriend_dianzhan_up);
                }
                // With DzStatus Y the tap cancels the like through userCancelDz; otherwise
                // likeShare posts a new like.
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    // 点赞
                    @Override
                    public void onClick(View v) {
                        if (shareList == null || shareList.size() == 0) {
                            return;
                        }
                        if (((ShareFriend) shareList.get(position))
                                .getDzStatus().equals("Y")) {
                            String httpUrl = "http://www.share-server.example:8999/";
                            // 取消点赞
                            {

                                try {

                                    httpUrl = httpUrl
                                            + "share!userCancelDz;jsessionid="
                                            + jsessionId
                                            + "?shareId="
                                            + ((ShareFriend) shareList
                                            .get(position)).getShareId();
                                    String sResult = HttpUtil
                                            .postUrlWithQuery(httpUrl).trim();

                                    // The response is cut by tag position as in showItemMenu; a
                                    // missing closing tag throws into the catch, which only logs.
                                    String status = sResult
                                            .substring(
                                                    sResult.indexOf("<status>") + 8,
                                                    sResult.indexOf("</status>"));
                                    String contentStr = sResult
                                            .substring(
                                                    sResult.indexOf("<content>") + 9,
                                                    sResult.indexOf("</content>"));
                                    // On status 0 each like entry whose user id equals the numeric
                                    // userId is removed from the share's like list, DzStatus
                                    // becomes N and the rows are rebound. If userId is not numeric
                                    // and the list is not empty, parseInt throws before any
                                    // change, and the catch only logs.
                                    if (status.equals("0")) {
                                        for (int i = 0; i < ((ShareFriend) shareList
                                                        .get(position))
                                                .getDzList().size(); i++) {
                                            if (((ShareDz_Bean) ((ShareFriend) shareList
                                                    .get(position))
                                                    .getDzList().get(i))
                                                    .getUserId() == Integer
                                                    .parseInt(userId)) {
                                                ((ShareFriend) shareList
                                                        .get(position))
                                                        .getDzList().remove(i);
                                            }
                                        }
                                        ActionUtil.showToast(context, "\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
                                        ((ShareFriend) shareList
                                                .get(position)).setDzStatus("N");
                                        holder.likeButton
                                                .setBackgroundResource(R.drawable.sharefriend_dianzhan_up);
                                        notifyDataSetChanged();

                                    } else {
                                        ActionUtil.showToast(context,
                                                contentStr);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            likeShare(position);

                        }

                    }
                });

            } catch (Exception e1) {
                // Exceptions and OutOfMemoryError from binding are logged, and the partly bound
                // row is still returned.
                e1.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Returns the cached or newly inflated row; convertView comes back only if an exception
        // occurs before v is reassigned.
        return v;

    }

}
