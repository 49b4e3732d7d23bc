package com.zenvito.goutong.xml;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views. It is stored as the row's tag and reused when the row is recycled.
 */
class MyAdapter$ViewHolder {
	TextView nameView;
	ImageView imageView;
}
