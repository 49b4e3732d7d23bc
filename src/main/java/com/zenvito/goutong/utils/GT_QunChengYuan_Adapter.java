/*
 * Lists group members, one text row each, showing account, location and sign separated by four
 * spaces. getView reuses recycled rows through a ClassView kept in the view's tag. It picks a
 * background from the row's place in the list: top, bottom or middle.
 */
package com.zenvito.goutong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class GT_QunChengYuan_Adapter extends BaseAdapter{
    private Context context;
    private ArrayList items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	      ClassView classView;
          // A row is inflated and given a holder through setTag only when nothing is recycled. A
          // recycled row gets its holder back from the tag.
          if(convertView==null){
        	  convertView= LayoutInflater.from(context).inflate(R.layout.goutong_zu_item, null); 
        	  classView = new ClassView();
        	  classView.textView = (TextView) convertView.findViewById(R.id.textView1);
        	  convertView.setTag(classView);
           }else{
			classView = (ClassView)convertView.getTag();
		  }
		
		  // Order matters here. Position 0 is tested first, so a one-item list gets the shang
		  // background, and the last row of a longer list gets xia.
		  if(position == 0){
			classView.textView.setBackgroundResource(R.drawable.shang);
		  }else if(items.size()-1 ==position){
			classView.textView.setBackgroundResource(R.drawable.xia);
		  } else if(items.size() == 1){
			classView.textView.setBackgroundResource(R.drawable.quan);
		  }else{
			classView.textView.setBackgroundResource(R.drawable.zhong);
		  }

		  classView.textView.setText(((GT_FriendList_Bean)items.get(position)).getAccount()+"    "+
				                     ((GT_FriendList_Bean)items.get(position)).getLocation()+"    "+
				                     ((GT_FriendList_Bean)items.get(position)).getSign());

		
		  return convertView;
	   }		

	static class ClassView {

		TextView textView;

		ClassView()
		{
		
		}
	}
}
