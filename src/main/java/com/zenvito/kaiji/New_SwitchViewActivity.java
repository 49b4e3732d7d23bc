/*
 * Shows a horizontally paged welcome screen with a row of dot indicators and a button that opens
 * LoginActivity. initViews pairs each page of the MyScrollLayout with the ImageView at the same
 * index in llayout, and the one disabled indicator marks the current page. Swipes reach
 * setCurrentPage through onViewChange, and taps on an indicator go through onClick, which also
 * tells the layout to snap to that page. initViews has to run after setContentView, since it looks
 * up both containers.
 */
package com.zenvito.kaiji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvito.newgongneng.MyScrollLayout;
import com.zenvito.newgongneng.OnViewChangeListener;
import com.zenvito.zy.function.login.LoginActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class New_SwitchViewActivity extends Activity implements
		View.OnClickListener, OnViewChangeListener {

	private MyScrollLayout scrollLayout;
	private ImageView[] indicators;
	private int pageCount;
	private int currentPage;
	
	private void initViews() {
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
		// 得到子页数目
		pageCount = scrollLayout.getChildCount();
		
		indicators = new ImageView[pageCount];
		
		for (int i = 0; i < pageCount; i++) {
			// Assumes llayout has at least pageCount children and that each is an ImageView; a
			// missing child makes the next line throw.
			indicators[i] = (ImageView) llayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			// The page index stored here is read back as an Integer in onClick.
			indicators[i].setTag(i);
		}
		currentPage = 0;
		// With no pages, the array is empty and this index throws.
		indicators[currentPage].setEnabled(false);

		scrollLayout.setOnViewChangeListener(this);
	}

	// ImageView切换当前点
	private void setCurrentPage(int position) {
		// Rejects indexes outside 0..pageCount-1 and repeats of the current page; with 3 pages,
		// only 0, 1 and 2 get past this check.
		if (position < 0 || position > pageCount - 1 || currentPage == position) {
			return;
		}

		// The old page is re-enabled before the new one is disabled, so exactly one indicator
		// stays disabled.
		indicators[currentPage].setEnabled(true);
		indicators[position].setEnabled(false);
		currentPage = position;

	}

	@Override
	public void onViewChange(int view) {
		setCurrentPage(view);
	}


	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		setCurrentPage(position);
		// The indicator is updated first; a later setCurrentPage with the same position is then a
		// no-op because of the equality check.
		scrollLayout.snapToScreen(position);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除title
		setContentView(R.layout.news_gongneng);
		MyApplication.getInstance().addActivity(this);
				
		
		  initViews();
		  Button K_btn=(Button)this.findViewById(R.id.kais_btn);
		  
		  K_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent intent = new Intent();
				  intent.setClass(New_SwitchViewActivity.this, LoginActivity.class);
				  // This activity is not finished, so it stays on the back stack under the login
				  // screen.
				  New_SwitchViewActivity.this.startActivity(intent);
			}
		});
		  
	 }

	
    
}
