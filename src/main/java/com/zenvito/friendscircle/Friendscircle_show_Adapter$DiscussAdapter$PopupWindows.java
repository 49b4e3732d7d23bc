/*
 * Shows a bottom input popup for replying to one comment and posts the reply. The constructor
 * inflates and shows the window, then wires the send button. Its handler builds a replyDiscuss
 * request from the enclosing DiscussAdapter's session and share id and parses the status and
 * content tags of the response. On status 0 it appends a reply bean and refreshes the outer feed
 * adapter.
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

public class Friendscircle_show_Adapter$DiscussAdapter$PopupWindows extends PopupWindow {

    final Friendscircle_show_Adapter$DiscussAdapter adapter;

    /**
     * replyUid and discussUidA carry the id and display name of the tapped comment's author;
     * parent is only the view whose window the popup is shown over.
     */
    public Friendscircle_show_Adapter$DiscussAdapter$PopupWindows(final Friendscircle_show_Adapter$DiscussAdapter discussAdapter,
            final Context mContext, final View parent,
            final String replyUid, final String discussUidA,
            final int replyPos) {

        super();

        adapter = discussAdapter;

        View view = View
                .inflate(mContext, R.layout.shareedit, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Adjust-resize lets the window shrink when the soft keyboard opens, so the
        // bottom-anchored input row stays above it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setContentView(view);
        // The constructor shows the popup itself, so callers only need to create the object.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
        final CustomEditText text = (CustomEditText) view.findViewById(R.id.et_shuru);
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setHint("\u56de\u590d" + discussUidA);
        Button btn_send = (Button) view.findViewById(R.id.btn_send);

        btn_send.setOnClickListener(new View.OnClickListener() {
            // 回复评论
            @Override
            public void onClick(View v) {
                String httpUrl = null;

                // URLEncoder.encode declares a checked exception for unknown charsets, hence the
                // try; if it throws, httpUrl is left null for the request below.
                try {

                    httpUrl = "http://www.share-server.example:8999/";
                    httpUrl = httpUrl
                            + "share!replyDiscuss;jsessionid="
                            + adapter.jsessionId + "?shareId="
                            + adapter.shareId + "&discussContent="
                            + URLEncoder.encode(text.getText().toString(), "UTF-8")
                            + "&disucssUidA=" + replyUid;
                } catch (Exception e) {
                    e.printStackTrace();
                    httpUrl = null;
                }

                try {
                    String sResult = HttpUtil.postUrlWithQuery(
                            httpUrl).trim();
                    // +8 and +9 skip the opening tags. For
                    // "<r><status>0</status><content>ok</content></r>", status runs from index 11
                    // up to </status> at 12, giving "0"; a missing closing tag makes indexOf
                    // return -1 and substring throws into the catch.
                    String status = sResult.substring(
                            sResult.indexOf("<status>") + 8,
                            sResult.indexOf("</status>"));
                    String contentStr = sResult.substring(
                            sResult.indexOf("<content>") + 9,
                            sResult.indexOf("</content>"));
                    if (status.equals("0")) {

                        ShareDiscuss_Bean sd = new ShareDiscuss_Bean();
                        // Type hfpl marks a reply, which DiscussAdapter.getView draws with the
                        // reply label and the target name; only pl is drawn as a plain comment.
                        sd.setType("hfpl");
                        sd.setUserId(adapter.userId);
                        sd.setUserName(adapter.userName);
                        sd.setContent(text.getText().toString());
                        sd.setReplyUserId(replyUid);

                        sd.setReplyUserName(discussUidA);

                        // The bean is added to the list this DiscussAdapter was built with, and
                        // the outer adapter's refresh rebuilds the feed rows and their comment
                        // lists.
                        adapter.discussList.add(sd);
                        ActionUtil.showToast(adapter.context, "\u56de\u590d\u8bc4\u8bba\u6210\u529f");
                        adapter.owner.notifyDataSetChanged();

                    } else {
                        ActionUtil.showToast(adapter.context, contentStr);
                    }
                } catch (Exception e) {
                    // On an exception the failure toast shows and the early return skips dismiss,
                    // leaving the typed text in place for another try.
                    e.printStackTrace();
                    ActionUtil.showToast(adapter.context, "\u56de\u590d\u8bc4\u8bba\u5931\u8d25");
                    return;
                }

                dismiss();
            }
        });

    }

}
