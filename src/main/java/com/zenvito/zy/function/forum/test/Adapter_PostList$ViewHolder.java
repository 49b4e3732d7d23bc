/*
 * Widgets of one list row. getView stores an instance as the row's tag so a recycled row skips
 * findViewById, and the message handler builds one from tag lookups. image0 to image8 are the nine
 * picture slots in display order.
 */
package com.zenvito.zy.function.forum.test;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

class Adapter_PostList$ViewHolder {
	
	TextView title;
	TextView content;
	TextView praiseCount;
	TextView hospital;
	TextView username;
	TextView time;
	TextView commentCount;
	TextView readCount;
	TextView plus;
	TextView update;
	
	ImageView avatar;
	ImageView praise;
	ImageView comment;
	
	ImageView image0;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image5;
	ImageView image6;
	ImageView image7;
	ImageView image8;
	
	TableLayout imageTable;
	final Adapter_PostList adapter;
	
	Adapter_PostList$ViewHolder(Adapter_PostList adapter){
		this.adapter = adapter;
	}
	
}
