/*
 * Keeps the four text views and the reply layout of one comment row, which DiscussAdapter.getView
 * stores as the row's tag and reads back when the row is recycled.
 */
package com.zenvito.friendscircle;

import android.widget.LinearLayout;
import android.widget.TextView;

public class Friendscircle_show_Adapter$DiscussAdapter$ClassView {
    TextView nameText;
    TextView replyNameText;
    TextView replyText;
    TextView contentText;
    LinearLayout replyLayout;

    final Friendscircle_show_Adapter$DiscussAdapter adapter;

    public Friendscircle_show_Adapter$DiscussAdapter$ClassView(Friendscircle_show_Adapter$DiscussAdapter adapter) {
        this.adapter = adapter;
    }

}
