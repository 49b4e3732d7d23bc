package com.zenvito.zy.custom.photoBrowse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.zy.function.adapter.JXPagerAdapter;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures, one a page, opened at the one tapped (extras "image_urls", "image_index");
 * a tap on a picture closes it.
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ImageDownloader downloader = new ImageDownloader();
		List<View> pages = new ArrayList<View>();
		for (String url : urls) {
			final ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.zy_default_posting);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			downloader.loadImage(this, url, image, new ImageDownloader.OnImageDownload() {
				@Override
				public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				}
			});
			pages.add(image);
		}
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.zy_image_pager); // a view with an id keeps its page when the screen is made anew (a turn)
		pager.setAdapter(new JXPagerAdapter(pages));
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
