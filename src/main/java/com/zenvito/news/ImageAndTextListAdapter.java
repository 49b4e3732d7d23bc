/*
 * Binds a list of NewsDB items to rows that show an image, a subject and an update date. getView
 * reuses a recycled row together with the ViewCache stored in its tag, and shows at once either
 * the drawable that loadDrawable returns or a placeholder icon. The row's ImageView is tagged with
 * the image URL, so the loader's callback can later find, through listView, a row still showing
 * that URL and set the image there.
 */
package com.zenvito.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhuanyeban.yaya.R;

import java.util.List;

public class ImageAndTextListAdapter extends BaseAdapter {
	
	
	private AsyncImageLoader imageLoader;  
	private Context context;
	/**
	 * Raw list whose elements getView casts to NewsDB, so any other element type throws
	 * ClassCastException.
	 */
	private List items;
	/**
	 * Searched by tag in the image callback, so it should be the ListView this adapter is attached
	 * to.
	 */
	ListView listView;

	public ImageAndTextListAdapter(Context context, List objects,ListView listView) {
		this.listView=listView;
		this.context = context;
		items = objects;
		imageLoader = new AsyncImageLoader();
	}
	
	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View covertView, ViewGroup parent) {
		View v = covertView;
		ViewCache viewCache = null;
		if (v == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = (LinearLayout) layoutInflater.inflate(R.layout.h1225_mynewsitem, null);
			viewCache = new ViewCache(v);
			v.setTag(viewCache);
		} else {
			viewCache = (ViewCache) v.getTag();
		}
		
		NewsDB news = (NewsDB)items.get(position);
		
		//下载图像 
		String imageUrl= news.getImageUrl();  
        final ImageView imageView=viewCache.getImageView(); 
        // The callback matches on this tag, so a recycled row that has since been retagged with
        // another URL is not found and a late image does not land in the wrong row.
        imageView.setTag(imageUrl); 
        Drawable cachedImage=imageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback(){  
              
            @Override  
            public void imageLoaded(Drawable imageDrawable, String imageUrl){  
                ImageView imageViewByTag=(ImageView) listView.findViewWithTag(imageUrl);  
                if(imageViewByTag!=null){  
                    imageViewByTag.setImageDrawable(imageDrawable);  
                }  
            }  
        });
		if (cachedImage == null) {
			imageView.setImageResource(R.drawable.icon);
		} else {
			imageView.setImageDrawable(cachedImage);
		}
		
		viewCache.getTitleView().setText(news.getSubject());
		
		viewCache.getTimeView().setText(news.getUpdateDate());
		
		return v;
	}
		

}
