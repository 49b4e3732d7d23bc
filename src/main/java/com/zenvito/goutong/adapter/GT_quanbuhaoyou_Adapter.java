/*
 * Backs a list of friend rows: each GT_FriendList_Bean becomes a child_item_layout row showing an
 * avatar, a name and a detail line. getView inflates a row only when no recycled view is offered,
 * stores its child views in a ClassView held as the view tag, and on reuse reads them back from
 * that tag. The avatar comes from an application-level lookup keyed by the friend's did, with the
 * built-in icon as fallback. Every element of items must be a GT_FriendList_Bean, since getView
 * casts each one.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_quanbuhaoyou_Adapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private ImageLoader_allfre imageLoader;
	/**
	 * The list is kept by reference, so changes made to it by the caller appear after the next
	 * notifyDataSetChanged.
	 */
	public GT_quanbuhaoyou_Adapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader_allfre();
		
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ClassView classview;
		if (view == null) {
			view = (LayoutInflater.from(context)).inflate(R.layout.child_item_layout, null);
			classview = new ClassView();
			classview.image = (ImageView) view.findViewById(R.id.img);
			classview.name = (TextView) view.findViewById(R.id.item_name);
			classview.detail = (TextView) view.findViewById(R.id.item_detail);	
			view.setTag(classview);
		} else {
			classview = (ClassView) view.getTag();
		}
			// A failure or OutOfMemoryError while fetching the avatar is only logged; name and
			// detail are still set below.
			try{
				String image_url="http://imageserver.example:8999/Docinfo!getShowDocImage?did="+((GT_FriendList_Bean) items.get(i)).getDid();
				String imid=((GT_FriendList_Bean) items.get(i)).getDid();
				// avatar bitmap cached by the application under the friend's id
				Bitmap bmp_d= MyApplication.f().b(imid+"");
				// A recycled row must be given an image in both branches, or it would keep the
				// previous friend's avatar.
				if(bmp_d==null){
					classview.image.setImageResource(R.drawable.icon);
				}
				else{
					classview.image.setImageBitmap(bmp_d);
				}
				} catch (Exception e) {
	            e.printStackTrace();
			  }catch (OutOfMemoryError e) {
				e.printStackTrace();
			}  
		
			// These casts lie outside the try, so a non-bean element throws ClassCastException
			// from getView.
			classview.name.setText(((GT_FriendList_Bean) items.get(i)).getName());
			classview.detail.setText(((GT_FriendList_Bean) items.get(i)).getDetail());
			return view;
	}

	static class ClassView {
		ImageView image;
		TextView name;
		TextView detail;
	
	}
}
