/*
 * A ListView that asks for the next page when the user stops scrolling at the end of the list.
 * onScroll records whether the last row is visible and the listener confirms it is at the bottom.
 * onScrollStateChanged then, on reaching the idle state, increments the page counter and calls
 * onPageLoad. setAdapter wires the view as its own scroll listener and adds a hidden progress
 * footer, which setProggressBarVisible shows or hides.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ListPageView extends ListView implements AbsListView.OnScrollListener  {

	public interface OnPageLoadListener {
		public boolean isAtBottom();
		 
		public void onPageLoad(int pageSize,int currentPage);
	}
	


	private OnPageLoadListener loadListener;
	private String loadMessage;
	private LinearLayout footerLayout;
	private Boolean atBottom;
	private int pageSize;
	/**
	 * Starts at 0 and is incremented before each callback, so with pageSize 20 the first load
	 * calls onPageLoad(20, 1).
	 */
	private int currentPage;
	
	protected ListPageView() {
		super(null);
	}

	public ListPageView(Context context) {
		super(context);
	}

	public ListPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 
	private void addLoadingFooter(){ 
		// Only one footer is built. The message is read at this point, so setLoadMessage must be
		// called before setAdapter for its text to show.
		if(this.getFooterViewsCount() == 0 ){
			footerLayout = new LinearLayout(getContext()); 
			footerLayout.setGravity(Gravity.CENTER);
			footerLayout.setPadding(0, 0, 0, 0);			 
			footerLayout.setOrientation(LinearLayout.HORIZONTAL);  
			
			ProgressBar pb = new ProgressBar(getContext()) ;  
			footerLayout.addView(pb);
			
			TextView txt = new TextView(getContext());
			txt.setText(loadMessage);
			footerLayout.addView(txt); 
			
			footerLayout.setVisibility(View.GONE);
			this.addFooterView(footerLayout);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reset on every scroll event. It becomes true only when the last item is on screen (for
		// example 15 + 5 == 20) and the listener's isAtBottom also returns true.
		atBottom = false;
		if (this.loadListener != null 
				&& (firstVisibleItem + visibleItemCount) == totalItemCount) {
			atBottom = loadListener.isAtBottom() ;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(atBottom && scrollState==OnScrollListener.SCROLL_STATE_IDLE && loadListener != null){
			currentPage++;
			loadListener.onPageLoad(pageSize, currentPage);	
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		this.setOnScrollListener(this);
		// The footer is added before super.setAdapter, since ListView on older platform versions
		// accepts footers only before an adapter is set.
		this.addLoadingFooter();
		super.setAdapter(adapter);
	}
	
	public void setLoadMessage(String loadMessage){
		this.loadMessage = loadMessage;
	}
	
	public void setOnPageLoadListener(OnPageLoadListener listener){
		this.loadListener = listener;
	}
	
	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}
	
	public void setProggressBarVisible(Boolean visible){	   
		// Before setAdapter there is no footer, so this does nothing. Otherwise it selects the row
		// at the adapter's count to move to the end of the list, then applies the same visibility
		// to the footer and to each of its children.
		if(footerLayout != null){
			int visibleValue = !visible ? View.GONE : View.VISIBLE;
			
			this.setSelection(this.getAdapter().getCount());
			
			footerLayout.setVisibility(visibleValue);
			
			for(int i=0;i<footerLayout.getChildCount();i++) {
				footerLayout.getChildAt(i).setVisibility(visibleValue);   			
		    }
		}
	} 
}
