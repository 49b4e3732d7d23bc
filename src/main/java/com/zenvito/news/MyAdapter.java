/*
 * Renders a list of Message entries in one of three styles chosen by each entry's type. getView
 * inflates a fresh row on every call, gathers its views in a ViewHolder and hides one of the two
 * sections: "top" keeps the top section, while "xia" and any other type keep the bottom section
 * with different backgrounds. Each image view first gets a placeholder and a tag holding its URL,
 * and then ImageDownloader is asked to load the image. The callback looks the view up by that tag
 * in listView, so the bitmap only reaches a view that still carries that URL.
 */
package com.zenvito.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	private ImageDownloader imageDownloader;
	private Context context;
	/**
	 * Raw list whose elements getView casts to Message.
	 */
	private List items;
	/**
	 * Set through setFlag and read in getView, where it selects between two branches for each row
	 * type.
	 */
	private boolean flag=false;
	
	ListView listView;
	public MyAdapter(Context context, List items,ListView listView) {
		super();
		this.context = context;
		this.items = items;
		imageDownloader = new ImageDownloader();
		this.listView=listView;
	}
	
	public void setFlag(boolean flag){
		this.flag=flag;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so a caller that wants the Message
		// must index items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	
		
		// A null type throws NullPointerException at the equals calls below, because the literal
		// is not on the left-hand side.
		String type = ((Message) items.get(position)).getType();
		
		// Inflated on every call and convertView is not used, so each row gets a new view and a
		// new holder.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_listitem, null);

		final ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.contentView = (TextView) view.findViewById(R.id.message);
		viewHolder.timeView = (TextView) view.findViewById(R.id.time);
		viewHolder.imageView = (ImageView) view.findViewById(R.id.imgitem);
		
		viewHolder.topTitleView = (TextView) view.findViewById(R.id.textView_newstop);
		viewHolder.topTimeView = (TextView) view.findViewById(R.id.time_newstop);
		viewHolder.topImageView = (ImageView) view.findViewById(R.id.imageView1_newstop);
		
		viewHolder.topLayout = (LinearLayout) view.findViewById(R.id.lin_top);
		viewHolder.bottomLayout= (LinearLayout) view.findViewById(R.id.lin_bot);
		viewHolder.topRelativeLayout=(RelativeLayout) view.findViewById(R.id.Rel_top);
		
		// The holder goes on the row root while the URL tags go on the ImageViews, so a tag lookup
		// by URL string never matches a row root.
		view.setTag(viewHolder);

		// For "top" rows the bottom section is hidden and the top title, time and image are
		// filled, with the title text taken from content rather than from title.
		if (type.equals("top")) {
			//设置控件为topMessage的部分
			viewHolder.topRelativeLayout.setBackgroundResource(R.drawable.news_top);
					
			viewHolder.bottomLayout.setVisibility(LinearLayout.GONE);
			//获取图像地址
			String imageURL = ((Message) items.get(position)).getImageUrl();
			// Whatever the value of flag, the row gets a placeholder image, the URL tag, a
			// download request and the time and content texts.
			if(!flag){
				viewHolder.topImageView.setImageResource(R.drawable.buffer_img_send);
				// The callback finds its target by this URL tag in listView, so the bitmap goes to
				// whichever attached view carries the URL at that moment and is dropped if none
				// does.
				viewHolder.topImageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.topImageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  // A null bitmap leaves the placeholder set above in place.
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });
				viewHolder.topTimeView.setText(((Message) items.get(position)).getTime());
				viewHolder.topTitleView.setText(((Message) items.get(position)).getContent());
			}else{
				viewHolder.topImageView.setImageResource(R.drawable.buffer_img_send);
				viewHolder.topImageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.topImageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });
				viewHolder.topTimeView.setText(((Message) items.get(position)).getTime());
				viewHolder.topTitleView.setText(((Message) items.get(position)).getContent());
			}
				
		} else if (type.equals("xia")) {
			//设置控件为newsMessage的部分
			//获取图像地址
			String imageURL = ((Message) items.get(position)).getImageUrl();
			if(!flag){
				
				viewHolder.imageView.setImageResource(R.drawable.buffer_img_send);
				viewHolder.imageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.imageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });
				viewHolder.timeView.setText(((Message) items.get(position)).getTime());
				viewHolder.contentView.setText(((Message) items.get(position)).getContent());
			}else{
				viewHolder.imageView.setImageResource(R.drawable.buffer_img_send);
				viewHolder.imageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.imageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });
				viewHolder.timeView.setText(((Message) items.get(position)).getTime());
				viewHolder.contentView.setText(((Message) items.get(position)).getContent());
				}
				
			// For "xia" rows the top section is hidden and the bottom section gets the news_xia
			// background, so the image and texts go to the bottom views.
			viewHolder.topLayout.setVisibility(LinearLayout.GONE);
			viewHolder.bottomLayout.setBackgroundResource(R.drawable.news_xia);
		} else {
			
			//设置控件为newsMessage的部分
			//获取图像地址
			String imageURL = ((Message) items.get(position)).getImageUrl();
			if(!flag){
				viewHolder.imageView.setImageResource(R.drawable.buffer_img_send);
				viewHolder.imageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.imageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });							
				viewHolder.timeView.setText(((Message) items.get(position)).getTime());
				viewHolder.contentView.setText(((Message) items.get(position)).getContent());
			}else{
				viewHolder.imageView.setImageResource(R.drawable.buffer_img_send);
				viewHolder.imageView.setTag(imageURL);
				imageDownloader.loadImage(context,imageURL, viewHolder.imageView, new ImageDownloader.OnImageDownload() {					  
				              @Override  
				              public void onImageDownloaded(Bitmap bitmap,String imageurl) {  
				                  ImageView imageviewByTag=(ImageView) listView.findViewWithTag(imageurl);  
				                  if(imageviewByTag!=null&&bitmap!=null){  
				                      imageviewByTag.setImageBitmap(bitmap);
				                  }	                   
				              }				             
				      });							
				viewHolder.timeView.setText(((Message) items.get(position)).getTime());
				viewHolder.contentView.setText(((Message) items.get(position)).getContent());
			}
			
         	viewHolder.topLayout.setVisibility(LinearLayout.GONE);
         	// Any type other than "top" or "xia" ends here, with the same bottom-section filling
         	// as "xia" but the news_zhong background.
         	viewHolder.bottomLayout.setBackgroundResource(R.drawable.news_zhong);
			
		} 
		return view;
		
	}
	
	

	/**
	 * contentView, timeView and imageView belong to the bottom section, the top views and
	 * topRelativeLayout belong to the top section, and topLayout and bottomLayout are the two
	 * sections that getView hides.
	 */
	public static class ViewHolder {
		TextView timeView;
		public ImageView imageView;
		TextView contentView;
		TextView topTitleView;
		TextView topTimeView;
		public ImageView topImageView;
		LinearLayout topLayout;
		LinearLayout bottomLayout;
		RelativeLayout topRelativeLayout;
	}
	
}
