/*
 * Shows a bottom input popup for adding a comment to the share at one position of the feed
 * adapter. The constructor inflates, configures and shows the window, and it wires the send
 * button. The send handler posts a discussForShare request with the share's id and the encoded
 * text and reads the status and content tags. On status 0 it appends a pl bean to that share's
 * comment list and refreshes the adapter. Every send attempt that gets past the empty-list guard
 * closes the popup.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.custom.CustomEditText;
import com.zhuanyeban.yaya.R;

import java.net.URLEncoder;

public class Friendscircle_show_Adapter$PopupWindows extends PopupWindow {

    final Friendscircle_show_Adapter adapter;

    /**
     * position indexes the adapter's shareList; parent is the view whose window hosts the popup,
     * which getView passes as the row's comment button.
     */
    public Friendscircle_show_Adapter$PopupWindows(final Friendscircle_show_Adapter showAdapter,
                        final Context mContext, final View parent,
                        final int position) {

        super();

        adapter = showAdapter;

        View view = View
                .inflate(mContext, R.layout.shareedit, null);
        // A tap on the popup's background closes it while it is showing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // Adjust-resize lets the window shrink above the soft keyboard, keeping the
        // bottom-anchored input row visible.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setContentView(view);
        // 设置弹出复出现的位置
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 设置刷新显示
        this.update();
        final CustomEditText text = (CustomEditText) view.findViewById(R.id.et_shuru);
        text.setMovementMethod(new ScrollingMovementMethod());

        Button btn_send = (Button) view.findViewById(R.id.btn_send);

        btn_send.setOnClickListener(new View.OnClickListener() {
            // 发表评论
            @Override
            public void onClick(View v) {
                // With a null or empty feed list there is no share to comment on, so the tap is
                // ignored and the popup stays open.
                if (adapter.shareList == null || adapter.shareList.size() == 0) {
                    return;
                }
                String httpUrl = null;

                try {
                    httpUrl = "http://www.share-server.example:8999/";
                    // The share id is read from shareList at send time using the position captured
                    // when the popup was created; the text is URL-encoded as UTF-8.
                    httpUrl = httpUrl
                            + "share!discussForShare;jsessionid="
                            + adapter.jsessionId + "?shareId="
                            + ((ShareFriend) adapter.shareList.get(position)).getShareId()
                            + "&discussContent="
                            + URLEncoder.encode(text.getText().toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    httpUrl = null;
                }

                try {
                    String sResult = HttpUtil
                            .postUrlWithQuery(httpUrl).trim();
                    // +8 and +9 are the lengths of the opening tags; a missing closing tag makes
                    // indexOf return -1 and substring throw into the catch.
                    String status = sResult.substring(
                            sResult.indexOf("<status>") + 8,
                            sResult.indexOf("</status>"));
                    String contentStr = sResult.substring(
                            sResult.indexOf("<content>") + 9,
                            sResult.indexOf("</content>"));
                    if (status.equals("0")) {

                        // Type pl makes DiscussAdapter draw the bean as a plain comment; it is
                        // appended to the list getDiscussList returns, and notifyDataSetChanged
                        // rebuilds the row's nested comment adapter.
                        ShareDiscuss_Bean sd = new ShareDiscuss_Bean();
                        sd.setType("pl");
                        sd.setUserId(adapter.userId);
                        sd.setUserName(adapter.userName);
                        sd.setContent(text.getText().toString());
                        ((ShareFriend) adapter.shareList
                                .get(position)).getDiscussList().add(
                                sd);
                        ActionUtil.showToast(adapter.context, "\u8bc4\u8bba\u6210\u529f");
                        adapter.notifyDataSetChanged();

                    } else {
                        ActionUtil.showToast(adapter.context, contentStr);
                    }
                } catch (Exception e) {
                    // Unlike the reply popup, an exception here is only logged, so control still
                    // reaches dismiss and the popup closes.
                    e.printStackTrace();
                }

                dismiss();

            }

        });
    }

}
