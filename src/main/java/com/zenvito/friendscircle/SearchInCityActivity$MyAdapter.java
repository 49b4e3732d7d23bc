package com.zenvito.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.HashMap;

/**
 * Binds poiItems rows. getItem and getItemId return null and 0, so callers read poiItems by
 * position.
 */
public class SearchInCityActivity$MyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final SearchInCityActivity activity;

    public SearchInCityActivity$MyAdapter(SearchInCityActivity searchincityactivity, Context context) {
		activity = searchincityactivity;
		inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchInCityActivity$ViewHolder holder;
        // Views are inflated only when none is recycled, and the child views are cached in the
        // tag.
        if (convertView == null) {
            holder = new SearchInCityActivity$ViewHolder(activity);
            convertView = inflater.inflate(R.layout.myaddress_listitem,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.text_view_name);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.text_view_address);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.myaddress_check);
            convertView.setTag(holder);

        } else {
            holder = (SearchInCityActivity$ViewHolder) convertView.getTag();

        }
        holder.nameView.setText((String) (((HashMap) activity.poiItems.get(position))
                .get("Name")));
        holder.addressView.setText((String) ((HashMap) activity.poiItems
        		.get(position)).get("address"));
        // 设置checkbox
        if (activity.currentAddressSpecific.equals(((HashMap) activity.poiItems.get(position))
                .get("address"))
                && activity.currentName.equals(((HashMap) activity.poiItems.get(position))
                .get("Name"))) {// 相等则设置为被选择
            // Both address and name must match. Row 0 matches onCreate's defaults, "不显示位置" with an
            // empty addressSpecific.
            holder.checkBox.setChecked(true);
            // Drawing the matching row moves selectedPosition, so onItemClick unticks the row that
            // was actually shown ticked.
            activity.selectedPosition = position;
        } else {
            holder.checkBox.setChecked(false);
        }
        // Recycled views get their id reset here, so findViewById(position) in onItemClick finds
        // the current row's box.
        holder.checkBox.setId(position);
        // A focusable check box would take the tap, and the ListView's item click would not fire.
        holder.checkBox.setFocusable(false);

        return convertView;
    }

}
