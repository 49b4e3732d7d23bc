/*
 * Backs a grid of picked pictures followed by one extra cell showing the share_tianjiatp drawable.
 * Each real cell shows the Bitmap of a Griditem, and getItem returns null for every position.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{
	private ArrayList items = new ArrayList();
	private Context context;
	
	public GridViewAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// E.g. 3 pictures give 4 cells: positions 0 to 2 for pictures and 3 for the extra cell. An
		// empty list still gives that one cell.
		return items.size()+1;
	}

	public Object getItem(int postion) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		// A cell is inflated only when none is recycled; content is set on every call.
		if(convertView==null)
		{
			// A cell is inflated only when none is recycled; its content is set on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.sharegrid_item, null);
		}
			
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView1);
			
		// the extra last cell is the "add picture" button
		if(position == items.size())
		{
			// A recycled cell may have held the other kind of content. So the extra cell clears
			// the bitmap, and a picture cell clears the background with resource 0.
			img.setImageBitmap(null);
			img.setBackgroundResource(R.drawable.share_tianjiatp);
		}
		else
		{
			img.setBackgroundResource(0);
			Griditem gd = (Griditem) items.get(position);
			img.setImageBitmap(gd.getBitmap());
		}

		return convertView;
	}

}
