/*
 * Shows friend search results in a ListView, one row per GT_SearchFriend_Bean with avatar,
 * account, nickname and an optional signature line. getView reuses each row view through a
 * HolderView stored as the row's tag and fills the texts from the bean. It then starts an avatar
 * load whose callback finds the target image again in the list by its URL tag. The adapter reads
 * the list it is given directly, with no copy, so the caller and the adapter share the same data.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.goutong.Bean.GT_SearchFriend_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

	// 数据  
	private List items;
	
	// 视图构造器   
	private LayoutInflater inflater;  
	
	// 上下文   
	private Context context;
	
	// 图片下载器
	private ImageDownloader imageDownloader;
	
	// listView
	ListView listView;
	
	
	
	/**
	 * data must hold GT_SearchFriend_Bean elements, because getView casts each one. listView must
	 * be the list this adapter serves, because avatar callbacks search it by tag to find their
	 * target view.
	 */
	public AddFriendAdapter(Context context, List data, ListView listView) {
		
		this.inflater = LayoutInflater.from(context);
		this.items = data;
		this.context = context;
		this.listView = listView;
		this.imageDownloader = new ImageDownloader();
		
	}
	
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holder = null;
		
		if(convertView==null)
		{
			holder = new HolderView();
			
			// The view lookups below run only once per new row view; recycled rows skip them.
			convertView = inflater.inflate(R.layout.adapter_personal, null);
			
			// 显示头像
			holder.avatar = (CircularImage)convertView.findViewById(R.id.adapter_personal_img);
			
			// 显示昵称
			holder.nameText = (TextView)convertView.findViewById(R.id.adapter_personal_text_name);
			
			// 显示医院
			holder.hospitalText = (TextView)convertView.findViewById(R.id.adapter_personal_text_hospital);
			
			// 显示科室
			holder.departmentText = (TextView)convertView.findViewById(R.id.adapter_personal_text_department);
			
			// 设置标记
			convertView.setTag(holder);
			
		}
		else
		{
			// A recycled row already carries its holder, so no findViewById call is repeated.
			holder = (HolderView)convertView.getTag();   
		}
		
		// 获取数据
		GT_SearchFriend_Bean item = (GT_SearchFriend_Bean)items.get(position);
		
		// 显示头像
		String url = "http://images.example:8999/Docinfo!getShowDocImage?did=" + item.getUserId();
		// Resetting to the default head first means a recycled row never keeps the previous user's
		// picture while the new one loads.
		holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
		// The URL tag ties this image view to one user. If the row is recycled for another
		// position before the bitmap arrives, its tag changes, so the lookup in the callback
		// misses and the late bitmap is not applied to the wrong row.
		holder.avatar.setTag(url);
		
		
		// 显示用户头像
		imageDownloader.loadImage(context, url, holder.avatar,
				new ImageDownloader.OnImageDownload() {
                    @Override
                    public void onImageDownloaded(Bitmap imageBitmap, String imageUrl) {
                        // Finds no view, and so changes nothing, once no row in the list is still
                        // tagged with this URL; a null bitmap is also ignored.
                        ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
                        if (imageView != null && imageBitmap != null) {
                        	imageView.setImageBitmap(imageBitmap);
                        }
                    }
                });
		
		
		// 显示账号
		holder.nameText.setText(item.getAccount());
		
		// The second text view shows the nickname, not a hospital.
		holder.hospitalText.setText(item.getNickname());
		
			
		// 内容为空时隐藏该行
		String depart = item.getSignature();
		// A null, empty or whitespace-only signature such as "  " hides the line; any other value
		// is shown untrimmed.
		if(depart!=null && !depart.trim().equals(""))
			{
			holder.departmentText.setVisibility(android.view.View.VISIBLE);
			holder.departmentText.setText(depart);
			}
		else
			{
			// GONE is set explicitly because a recycled row may still be VISIBLE from an earlier
			// item.
			holder.departmentText.setVisibility(android.view.View.GONE);	
			}
		
		return convertView;
	}
	
	
	/**
	 * 保存视图容器
	 */
	class HolderView{
		// 头像
		CircularImage avatar;
		// 昵称
		TextView nameText;
		// 医院
		TextView hospitalText;
		// 科室
		TextView departmentText;
		
		
		
	}

}
