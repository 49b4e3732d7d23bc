package com.zenvito.yaya;

import android.widget.TextView;

/**
 * Header views for one group: its name and child count.
 */
class Zu_ExpandAdapter$GroupViewHolder {
    TextView title;

    TextView count;
}
