/*
 * Lists saved search-history strings, one per row, each with a delete button. Deleting removes the
 * record both from the post database, taken from the application object, and from the adapter's
 * list.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class Adapter_SearchRecord extends BaseAdapter{
	JXPostSQLiteDatabase database;
	private Activity activity;
	List records;
	
	public Adapter_SearchRecord(Activity act, List records){
		this.records = records;
		this.activity = act;
		// The activity's application must be a BMapApiDemoApp, or this cast throws.
		database = ((BMapApiDemoApp)activity.getApplication()).getPostDatabase();
	}
	
	public List getRecords(){
		return records;
	}

	@Override
	public int getCount() {
		return (records == null) ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_record_listview, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.item_search_record_listview_text_search_result);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_search_record_listview_img_delete_search);
			holder.historyIcon = (ImageView) convertView.findViewById(R.id.item_search_record_listview_img_search_history);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each record must be a CharSequence, since it is cast before being set as the row's text.
		holder.text.setText((CharSequence)records.get(position));
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 删除数据库中的搜索记录并刷新列表
				database.deleteSearchRecord((String)records.get(position));
				// The list is the one getRecords hands out, so callers see the removal.
				// notifyDataSetChanged rebinds the rows, so each click listener captures its
				// shifted position again.
				records.remove(position);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		TextView text;
		ImageView deleteButton;
		ImageView historyIcon;
	}

}
