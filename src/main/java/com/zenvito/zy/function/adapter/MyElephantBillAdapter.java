package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.gongzhongzh.utils.TCreditslog_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 象数明细里面列表的adapter
 * 
 */
public class MyElephantBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	public MyElephantBillAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for rows before data is set.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_myelephant_bill, null);
			holder = new HolderView();
			holder.timeText = (TextView)convertView.findViewById(R.id.adapter_myelephant_bill_time);
			holder.usernameText = (TextView)convertView.findViewById(R.id.adapter_myelephant_bill_text_username);
			holder.rewardText = (TextView)convertView.findViewById(R.id.adapter_myelephant_bill_reward);
			holder.remarksText = (TextView)convertView.findViewById(R.id.adapter_myelephant_bill_remarks);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		TCreditslog_Bean tbean = (TCreditslog_Bean) items.get(position);
		// Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A
		// null or shorter date throws here. The exception is only logged, and the time text shows
		// the date as it is, or nothing when it is null.
		try {
			holder.timeText.setText(tbean.getCreditsDate().substring(0, 16));//时间
		} catch (Exception e) {
			e.printStackTrace();
			holder.timeText.setText(tbean.getCreditsDate());
		}
		holder.usernameText.setText(tbean.getUsername());//姓名
		// The credits value is joined with the 个象数 suffix, so 5 shows as "5个象数".
		holder.rewardText.setText(tbean.getCredits() + "个象数");//操作
		holder.remarksText.setText(tbean.getCreditsDescribe());//备注
		return convertView;
	}

	/**
	 * 象数明细里面列表的adapter的ViewHolder
	 * 
	 */
	class HolderView {
		TextView timeText;      //时间
		TextView usernameText;  //用户的名字
		TextView rewardText;    //记录的信息
		TextView remarksText;   //备注
	}
}
