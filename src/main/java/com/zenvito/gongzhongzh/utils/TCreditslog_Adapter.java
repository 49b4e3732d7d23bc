/*
 * Adapts a list of TCreditslog_Bean entries to ListView rows. Each row shows the entry's date, cut
 * to its first 16 characters, and a multi-line block with user name, change type, credits amount
 * and description. Rows are recycled through the holder stored in each row's tag when it is first
 * inflated.
 */
package com.zenvito.gongzhongzh.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class TCreditslog_Adapter extends BaseAdapter {

    private Context context;

    /**
     * Read by getCount and getView on each call; elements must be TCreditslog_Bean or the casts in
     * getView throw ClassCastException.
     */
    public ArrayList logs = null;

    public TCreditslog_Adapter(Context context, ArrayList logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClassView classView;

        // Only a fresh row is inflated and its two TextViews looked up; a recycled convertView
        // already carries its ClassView in the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.tcreditslog_item, null);

            classView = new ClassView();

            classView.dateView = (TextView) convertView
                    .findViewById(R.id.textView1);
            classView.detailView = (TextView) convertView
                    .findViewById(R.id.textView2);

            convertView.setTag(classView);
        } else

            classView = (ClassView) convertView.getTag();

        String orignDate = ((TCreditslog_Bean) logs.get(position))
                .getCreditsDate();

        try {
            // Keeps the first 16 characters. A shorter or null date throws and is caught, and the
            // date view shows the date as it is, or nothing when it is null.
            classView.dateView.setText(orignDate.substring(0, 16));
        } catch (Exception e) {
            e.printStackTrace();
            classView.dateView.setText(orignDate);
        }

        // Label and value pairs separated by blank lines: user name, then type, a colon and the
        // credits count with its unit, then the remark; a null field prints as "null".
        String detailText = "用户："
                + ((TCreditslog_Bean) logs.get(position)).getUsername() + "\n\n"
                + ((TCreditslog_Bean) logs.get(position)).getType() + "："
                + ((TCreditslog_Bean) logs.get(position)).getCredits()
                + "个象数\n\n备注：" +
                ( (TCreditslog_Bean) logs.get(position)).getCreditsDescribe();

        classView.detailView.setText(detailText);

        return convertView;
    }

    /**
     * Holds the two TextViews found once per inflated row, so recycled rows skip findViewById.
     */
    static class ClassView {
    	TextView dateView;
        TextView detailView;
    }
}
