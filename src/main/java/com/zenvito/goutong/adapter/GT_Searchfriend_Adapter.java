package com.zenvito.goutong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zhuanyeban.yaya.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GT_Searchfriend_Adapter extends BaseAdapter{
	private ArrayList friends;
	private Context context;

	public GT_Searchfriend_Adapter(Context context, ArrayList friends) {
		this.context = context;
		this.friends = friends;
	}
	
	public Bitmap loadAvatar(int yhId){
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL("http://www.server.example:8999/Docinfo!getShowDocImage?did="+yhId);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e){
			e.printStackTrace();
		}
		return bitmap;		
	}

	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GT_Searchfriend_ViewHolder viewHolder = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.goutong_searchfriend_listitem, null);
			viewHolder = new GT_Searchfriend_ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.text_view_name);
			viewHolder.avatarView = (ImageView) view.findViewById(R.id.imageView1);
			view.setTag(viewHolder);
		}else{
			viewHolder = (GT_Searchfriend_ViewHolder) view.getTag();
		}
		
		String listItemText = ((GT_SearchFriend_Bean)friends.get(position)).getName() + "    " + 
		((GT_SearchFriend_Bean)friends.get(position)).getTitle() + "\n" +
				((GT_SearchFriend_Bean)friends.get(position)).getDescription() ;
		viewHolder.nameView.setText(listItemText);
		int avatarId = ((GT_SearchFriend_Bean)friends.get(position)).getUserId();
		if(loadAvatar(avatarId) == null)
		viewHolder.avatarView.setImageResource(R.drawable.friend_head_zhaopin);
		else
			viewHolder.avatarView.setImageBitmap(loadAvatar(avatarId));
		
		return view;
	}

}
