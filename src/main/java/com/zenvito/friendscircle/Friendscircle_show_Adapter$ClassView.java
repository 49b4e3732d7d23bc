/*
 * Holds the widget references and per-row state of one feed row, so
 * Friendscircle_show_Adapter.getView looks views up once when a row is inflated and reads them
 * back from the row's tag afterwards.
 */
package com.zenvito.friendscircle;

import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.diary.widget.CircularImage;

import csy.asyncdownpicdemo.RemoteImageView1;

class Friendscircle_show_Adapter$ClassView {        
    CircularImage headImage;
    GridView gridView;
    TextView moreText;
    TextView contentText;
    TextView addressText,
            timeText,
            likerNameText,
            titleText,
            shareNameText,
            mentionText,
            deleteText;

    ImageButton commentButton, likeButton;

    LinearLayout likeLayout,
            commentLayout;

    boolean selected, expanded, checked,hasLikesOrComments;

    DiscussListView discussListView;

    ImageView likeIcon;

    RelativeLayout newsLayout;

    RemoteImageView1 newsImage;

    String shareType;

    final  Friendscircle_show_Adapter owner;
    
    {
        // The initializer runs before the constructor body, so each holder starts with share type
        // sms and every flag false; getView later overwrites shareType, expanded and
        // hasLikesOrComments.
        shareType = "sms";
        hasLikesOrComments = false;
        selected = false;
        expanded = false;
        checked = false;
    }

    Friendscircle_show_Adapter$ClassView(Friendscircle_show_Adapter adapter) {
        this.owner = adapter;

    }

}
