/*
 * Lists medicines, one row each, with a name line and a producer line built from
 * MedSimpleInfo_Bean. Rows reuse a holder stored in the view tag. The inflater is fetched from the
 * saved context each time a new row is created.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.zy.data.MedSimpleInfo_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 药品的adapter
 * 
 */
public class Med_Simple_Bean_adapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list. Each element must be a MedSimpleInfo_Bean, or getView throws ClassCastException.
	 */
	private List items;

	public Med_Simple_Bean_adapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	public int getCount() {
		return items.size();
	}

	@Override 			
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_med_description, null);
			holder = new holderView();
			holder.nameText = (TextView) convertView.findViewById(R.id.med_description_name_adapter);
			holder.producerText = (TextView) convertView.findViewById(R.id.med_description_producer_adapter);
			convertView.setTag(holder);
		} else {
			holder = (holderView) convertView.getTag();
		}
		
		MedSimpleInfo_Bean bean = (MedSimpleInfo_Bean) items.get(position);
		// The package is shown only when it holds real text. Null, "0" or blank shows the name
		// alone. Otherwise a name "X" with package "10mg" shows as "X(10mg)". Null is checked
		// first, so trim is never called on null.
		if (bean.getPackageName() == null||"0".equals(bean.getPackageName())||bean.getPackageName().trim().equals("")) {
			holder.nameText.setText(bean.getName());
		} else {
			holder.nameText.setText(bean.getName() + "(" + bean.getPackageName() + ")");
		}
		holder.producerText.setText(bean.getProducer());
		return convertView;
	}

	/**
	 * 药品adapter的ViewHolder
	 * 
	 */
	class holderView {
		TextView nameText;        //药品的名字
		TextView producerText;    //生产商
	}
}
