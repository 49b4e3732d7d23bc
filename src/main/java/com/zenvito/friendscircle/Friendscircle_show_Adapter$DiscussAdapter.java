/*
 * Feeds the comment list nested inside one feed row. getView binds each ShareDiscuss_Bean either
 * as a plain comment or as a reply to a named user, and it attaches the click handlers. Tapping
 * your own comment opens the outer adapter's delete menu, tapping someone else's opens the reply
 * popup, and tapping a name opens that user's share page. The session, share id and user data are
 * kept for the reply popup, and position is handed on to showItemMenu.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class Friendscircle_show_Adapter$DiscussAdapter extends BaseAdapter {
    Context context;
    /**
     * Read by the reply popup to build its request and the reply bean; userId also decides whether
     * a tapped comment is the current user's own.
     */
    String shareId, jsessionId, userName, userId;
    ArrayList discussList = new ArrayList();
    /**
     * position is the index of the owning share in the outer adapter's shareList.
     */
    int position, flag;
    private String shareUid;

    final Friendscircle_show_Adapter owner;

    public Friendscircle_show_Adapter$DiscussAdapter(Friendscircle_show_Adapter adapter,Context context,
            ArrayList discussList, String jsessionId, String shareId,
            String userId, String userName, String shareUid, int position) {
        
        this.owner = adapter;

        this.context = context;
        // The list passed in is stored as given, so the reply popup appends to that same list.
        this.discussList = discussList;
        this.jsessionId = jsessionId;
        this.shareId = shareId;
        this.userName = userName;
        this.userId = userId;
        this.shareUid = shareUid;
        this.position = position;
        flag = 0;

    }

    @Override
    public int getCount() {
        return discussList.size();
    }

    @Override
    public Object getItem(int position) {
        return discussList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        Friendscircle_show_Adapter$DiscussAdapter$ClassView classView;

        // Rows are inflated once and their views cached in a ClassView stored as the tag; a
        // recycled convertView gets its holder back from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.friend_circle_pinglun_item, null);
            classView = new Friendscircle_show_Adapter$DiscussAdapter$ClassView(this);
            
            classView.nameText = (TextView) convertView.findViewById(R.id.textView1);
                    
            classView.replyNameText = (TextView) convertView.findViewById(R.id.textView3);
                    
            classView.replyText = (TextView) convertView.findViewById(R.id.textView2);
            classView.contentText = (TextView) convertView.findViewById(R.id.textView4);

            classView.replyLayout = (LinearLayout) convertView
                    .findViewById(R.id.lay1);

            convertView.setTag(classView);
        } else {
            classView = (Friendscircle_show_Adapter$DiscussAdapter$ClassView) convertView.getTag();
        }
        final ShareDiscuss_Bean sdb = (ShareDiscuss_Bean) discussList.get(index);
        // Type pl is a plain comment shown as the name with a separator suffix; any other type is
        // a reply drawn as name, reply label, target name and content. Both branches set the
        // visibility of the reply views, because a recycled row may have shown the other kind.
        if (sdb.getType().equals("pl")) {
            classView.nameText.setText(sdb.getUserName()
                    + "\uff1a"
                    );
            classView.replyNameText.setVisibility(View.GONE);
            classView.replyText.setVisibility(View.GONE);
            classView.contentText.setText(sdb.getContent());
        } else {
            classView.nameText.setText(sdb.getUserName()
                    );
            classView.replyNameText.setText(sdb.getReplyUserName()
                    + "\uff1a"
                    );
            classView.replyText.setText("\u56de\u590d");
            classView.replyNameText.setVisibility(View.VISIBLE);
            classView.replyText.setVisibility(View.VISIBLE);
            classView.contentText.setText(sdb.getContent());

        }
        // Listeners are set on every bind, so a recycled row does not keep the handler of its
        // earlier item. The guard skips taps when the outer feed list is empty. Your own comment
        // opens the delete menu for (index, position); another user's comment opens a reply popup
        // anchored to this text.
        classView.contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (owner.shareList == null || owner.shareList.size() == 0) {
                    return;
                }

                if (((ShareDiscuss_Bean) discussList.get(index)).getUserId().equals(
                        userId)) {
                    owner.showItemMenu(index, position);
                } else {
                    new Friendscircle_show_Adapter$DiscussAdapter$PopupWindows(
                            Friendscircle_show_Adapter$DiscussAdapter.this, context,
                            classView.contentText, ((ShareDiscuss_Bean) discussList
                                    .get(index)).getUserId(),
                            ((ShareDiscuss_Bean) discussList
                                    .get(index)).getUserName(), index);
                }

            }
        });
        // Opens Friendcircle_myshare_Activity for the comment's author, passing ShareName and
        // ShareUid in a Bundle under the data extra.
        classView.nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (owner.shareList == null || owner.shareList.size() == 0) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ShareName", ((ShareDiscuss_Bean) discussList.get(index)).getUserName());
                bundle.putString("ShareUid", ((ShareDiscuss_Bean) discussList.get(index)).getUserId());
                intent.putExtra("data", bundle);
                intent.setClass(context,
                        Friendcircle_myshare_Activity.class);
                context.startActivity(intent);

            }
        });
        // Same as the name tap, but for the user this reply targets.
        classView.replyNameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (owner.shareList == null || owner.shareList.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ShareName", ((ShareDiscuss_Bean) discussList.get(index)).getReplyUserName());
                bundle.putString("ShareUid", ((ShareDiscuss_Bean) discussList.get(index)).getReplyUserId());
                intent.putExtra("data", bundle);
                intent.setClass(context,
                        Friendcircle_myshare_Activity.class);
                context.startActivity(intent);

            }
        });
        // A tap on the row area opens the delete menu only for the current user's own comment;
        // other taps do nothing.
        classView.replyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (owner.shareList == null || owner.shareList.size() == 0) {
                    return;
                }
                if (((ShareDiscuss_Bean) discussList.get(index)).getUserId().equals(
                        userId)) {
                    owner.showItemMenu(index, position);
                }

            }
        });
        return convertView;
    }

}
