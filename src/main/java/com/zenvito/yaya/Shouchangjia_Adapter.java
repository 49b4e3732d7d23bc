/*
 * Binds a list of HashMap rows to single-text rows. Each row shows its "name" up to the first "#",
 * with any ".pdf" part removed. Inflated views are reused through a holder kept in the view's tag.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.HashMap;
import java.util.List;

//列表适配器
public class Shouchangjia_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Each element must be a HashMap whose "name" value is a String, because getView casts it
     * without checks.
     */
    public List items;

    public Shouchangjia_Adapter(Context context, List items) {
        this.context = context;
        this. items =  items;        
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
   
    public View getView(int position, View convertview, ViewGroup parent) {
        ClassView holder;
        
        if (convertview == null) {
        convertview = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);
        holder = new ClassView();
        holder.titleView = (TextView) convertview.findViewById(R.id.adapter_directory_init_text);
        convertview.setTag(holder);
        } else {
            holder = (ClassView) convertview.getTag();
        }
        
        // Rows with an empty name set no text, so a reused view keeps the title it showed before.
        if(!((String)((HashMap) (items.get(position))).get("name")).equals(null)&&!((String)((HashMap) (items.get(position))).get("name")).equals("")){
		holder.titleView.setText(((String)((HashMap) (items.get(position))).get("name")).substring(0,((String)((HashMap) (items.get(position))).get("name")).indexOf("#")));   
		
		//清除文件后缀名
		String filename=((String)((HashMap) (items.get(position))).get("name")).substring(0,((String)((HashMap) (items.get(position))).get("name")).indexOf("#"));   
		if(filename!=null&&filename.indexOf(".pdf")>=0){
			filename=filename.substring(0, filename.indexOf(".pdf"));
		}
		holder.titleView.setText(filename);

        }
        
        return convertview;
    } 
    
    /**
     * Holds the row's text view so getView avoids calling findViewById again on recycled rows.
     */
    static class ClassView {
    	TextView titleView;
    }
}
