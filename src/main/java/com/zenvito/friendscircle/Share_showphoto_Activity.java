/*
 * Shows the images of one share as swipeable full-screen pages. onCreate takes the Images_Bean
 * list from the application object, downloads each URL into a bitmap one after another, wraps each
 * in a black-backed ImageView, and opens the pager at the index given by the "ID" extra. The
 * adapter holds that fixed view list and the listener records the selected page.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Share_showphoto_Activity extends Activity {
	private ViewPager viewPager;  //滑动的图片集合
	
	/**
	 * Serves a fixed list of views; count is taken once at construction, so views added later are
	 * not shown.
	 */
	class MyPageAdapter extends PagerAdapter{
        private int count;  
        private ArrayList views;  
          
        public MyPageAdapter(ArrayList views) {  
            this.views = views;  
            // A null list gives zero pages, so the modulo lookups are never reached with a zero
            // count.
            count = views==null ? 0 : views.size();
        }  
          
        @Override
        public void finishUpdate(View container) {  
        }  
      
        @Override
        public int getCount() {  
            return count;  
        }  
   
        @Override
        public void destroyItem(View container, int position, Object object) {  
            ((ViewPager) container).removeView((View) views.get(position%count));  
		}  
        
        @Override
        public Object instantiateItem(View container, int position) {  
            // The view is inserted at index 0, and an exception from addView is swallowed so the
            // page object is still returned.
            try{
                ((ViewPager) container).addView((View) views.get(position%count), 0);  
	        }catch(Exception e){
	        }
           return views.get(position%count);
        }  
          
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0 == arg1;  
        }

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the adapter is notified of
			// a change.
			return POSITION_NONE;
        }  
    }  
	/**
	 * Set by the page listener to the index of the last selected page.
	 */
	int currentPage;
	//并设置页面切换处理事件
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		//页面滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		//选择页面事件
		@Override
		public void onPageSelected(int arg0) {
			currentPage = arg0;
		}
		//滑动状态改变事件
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	private MyPageAdapter pageAdapter;
	/**
	 * Returns null when the URL, the connection or the decoding fails, or when memory runs out,
	 * since both kinds of error are caught.
	 */
	public static final Bitmap downloadBitmap(String url)
	  {
	    final HttpURLConnection con;
	    Bitmap im = null;
	    try
	    {
	     URL u = new URL(url);
	     con = (HttpURLConnection) u.openConnection();
	     con.setDoInput(true);
	     con.connect();
	     im= BitmapFactory.decodeStream(con.getInputStream());
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }catch (OutOfMemoryError out){
	    	out.printStackTrace();
	    }
		return im;
	  }
	//添加页面
	private ArrayList pageViews = null;
	private ArrayList photos = new ArrayList();
	/**
	 * A null bitmap still adds a plain black page, so the page count always equals the photo
	 * count.
	 */
	private void addPage(Bitmap bm) {
		if (pageViews==null) {
			pageViews=new ArrayList();
		}
		//加入一张图片
		ImageView logoView = new ImageView(this);
		logoView.setBackgroundColor(Color.BLACK);
		logoView.setImageBitmap(bm);
		logoView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));//填充父控件
		pageViews.add(logoView);
	}
	public int photoCount;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.share_show_photo);
		MyApplication.getInstance().addActivity(this);
		//获取照片集合
		Intent intent = getIntent();
		photos = MyApplication.getInstance().getImages();
		// The cast below requires every element of the list to be an Images_Bean.
		photoCount = photos.size();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);  
		//下载图片并加入页面
		for (int j = 0; j<photos.size(); j ++) {
			addPage(downloadBitmap (((Images_Bean) photos.get(j)).getUrl()));
		}
		//设定适配器
		pageAdapter = new MyPageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		// Defaults to the first page; ViewPager clamps an index beyond the last page.
		int index = intent.getIntExtra("ID",0);
		//跳转到ID的位置
		viewPager.setCurrentItem(index);
		
		
	}
}
