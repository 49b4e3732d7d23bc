package com.zenvito.yaya;

import android.widget.ImageView;
import android.widget.TextView;


/**
 * Row views for one child item, filled in getChildView.
 */
public class Zu_ExpandAdapter$ChildViewHolder {
    ImageView image;

    TextView name;
    TextView detail;
}
