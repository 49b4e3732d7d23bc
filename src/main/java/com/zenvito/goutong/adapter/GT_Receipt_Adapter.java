/*
 * Shows a list of receipt beans in an Android list view, one text row per entry. getView inflates
 * the row layout once per new view and caches its text view in a GT_Receipt_ViewHolder stored as
 * the view's tag. A recycled view reads that holder back before its text is set.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_Receipt_Bean;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class GT_Receipt_Adapter extends BaseAdapter{

	/**
	 * Elements are cast to GT_Receipt_Bean when a row is drawn.
	 */
	private ArrayList receipts;
	private Context context;

	public GT_Receipt_Adapter(Context context, ArrayList receipts) {
		this.context = context;
		this.receipts = receipts;
	}
	
	@Override
	public int getCount() {
		return receipts.size();
	}

	@Override
	public Object getItem(int position) {
		return receipts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so position is the only row key.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GT_Receipt_ViewHolder viewHolder = null;
		if(view ==null){
			view = LayoutInflater.from(context).inflate(R.layout.receipt_listitem, null);
			viewHolder = new GT_Receipt_ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.text_view_name);			
			view.setTag(viewHolder);
		}else{
			viewHolder = (GT_Receipt_ViewHolder) view.getTag();
		}
		
		// Joins title, three spaces, subtitle, two line breaks and content: title "A", subtitle
		// "B" and content "C" give "A   B\n\nC".
		String listItemText = ((GT_Receipt_Bean)receipts.get(position)).getTitle() + "   " +((GT_Receipt_Bean)receipts.get(position)).getSubtitle() +
				"\n" + "\n" + ((GT_Receipt_Bean)receipts.get(position)).getContent();
		viewHolder.nameView.setText(listItemText);
		
		return view;
	}

}
