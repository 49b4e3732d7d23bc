/*
 * Caches the avatar image and text views of one search-result row.
 */
package com.zenvito.goutong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GT_Searchfriend_ViewHolder{

	ImageView avatarView;
	TextView nameView;
	
}
