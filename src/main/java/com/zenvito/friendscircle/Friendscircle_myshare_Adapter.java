/*
 * Fills a list of shares. Each row shows a ShareFriend's remark, its nickname and up to four
 * pictures whose URLs come from getLikes() as Images_Bean items. Rows are recycled through a
 * ClassView holder kept in the view's tag. The picture count picks one of four layouts, single,
 * pair, three or a block of four, and hides the others. With no pictures the picture row is
 * hidden, and the "共N张" caption shows only for two or more.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import csy.asyncdownpicdemo.RemoteImageView1;

import java.util.ArrayList;

public class Friendscircle_myshare_Adapter extends BaseAdapter{
	private ArrayList shares;
	private Context context;

	public Friendscircle_myshare_Adapter(Context context, ArrayList shares) {
		this.context = context;
		this.shares = shares;
	}
	
	/**
	 * Returns 0 when shares is null, because size() then throws and the exception is caught.
	 */
	public int getCount() {
		int count = 0;
		try {
			count = shares.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}

	public Object getItem(int position) {
		return shares.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views are inflated and looked up only for a new row; a recycled row reuses the ClassView in
	 * its tag. Everything set below, visibilities included, must therefore be set on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView classView;
		
		if(convertView ==null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.friendcircle_myshare_item, null);
			classView = new ClassView();
			
			classView.contentView = (TextView) convertView.findViewById(R.id.textView1);
			classView.nameView = (TextView) convertView.findViewById(R.id.textView3);
			classView.countView = (TextView) convertView.findViewById(R.id.textView2);
			
			classView.firstImage = (RemoteImageView1) convertView.findViewById(R.id.imageView1);
			classView.secondImage = (RemoteImageView1) convertView.findViewById(R.id.imageView2);
			
			classView.imageOne = (RemoteImageView1) convertView.findViewById(R.id.imageView4);
			classView.imageTwo = (RemoteImageView1) convertView.findViewById(R.id.imageView5);
			classView.imageThree = (RemoteImageView1) convertView.findViewById(R.id.imageView6);
			
			classView.imageFour = (RemoteImageView1) convertView.findViewById(R.id.imageView7);
			classView.imageFive = (RemoteImageView1) convertView.findViewById(R.id.imageView8);
			classView.imageSix = (RemoteImageView1) convertView.findViewById(R.id.ImageView9);
			classView.imageSeven = (RemoteImageView1) convertView.findViewById(R.id.ImageView10);
			
			classView.singleImage = (RemoteImageView1) convertView.findViewById(R.id.imgone);
			
			classView.twoImageLayout = (RelativeLayout)convertView.findViewById(R.id.imgtwo);
			classView.threeImageLayout = (RelativeLayout)convertView.findViewById(R.id.imgthree);
			classView.fourImageLayout = (RelativeLayout)convertView.findViewById(R.id.imgfour);
			classView.imageRow = (LinearLayout)convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(classView);
		}
		else
		{
			classView = (ClassView) convertView.getTag();
		}

		ShareFriend share = new ShareFriend();
		share = (ShareFriend) shares.get(position);
		
		// Shows at most the first 10 characters of the remark.
		classView.contentView.setText(share.getRemark().substring(0, Math.min(10, share.getRemark().length())));
		classView.nameView.setText(share.getNickname());
		int imageCount = 0;
		
		try {
			// A null likes list makes size() throw; the catch keeps imageCount at 0, which hides
			// the picture row.
			imageCount = share.getLikes().size();
		} catch (Exception e) {
		}
		
		// E.g. three pictures give "共3张".
		classView.countView.setText("共"+imageCount+"张");
		
		// Only the layout matching the count gets URLs and is shown, and the branch hides the others
		// (a recycled row may have hidden the pictures row, the caption or this layout).
		classView.imageRow.setVisibility(View.VISIBLE);
		classView.countView.setVisibility(View.VISIBLE);
		// No pictures: the caption and the whole picture row are hidden, and no URL is set.
		if(imageCount ==0)
		{
			classView.countView.setVisibility(View.GONE);
			classView.imageRow.setVisibility(View.GONE);
		}
		else if(imageCount ==1)
		{
			// One picture needs no caption; only singleImage gets a URL.
			classView.countView.setVisibility(View.GONE);
			
			classView.twoImageLayout.setVisibility(View.GONE);
			classView.threeImageLayout.setVisibility(View.GONE);
			classView.fourImageLayout.setVisibility(View.GONE);
			classView.singleImage.setVisibility(View.VISIBLE);
			
			classView.singleImage.setImageUrl(((Images_Bean) share.getLikes().get(0)).getUrl());
		}
		else if(imageCount==2)
		{
			classView.singleImage.setVisibility(View.GONE);
			classView.threeImageLayout.setVisibility(View.GONE);
			classView.fourImageLayout.setVisibility(View.GONE);
			classView.twoImageLayout.setVisibility(View.VISIBLE);
			
			classView.firstImage.setImageUrl(((Images_Bean) share.getLikes().get(0)).getUrl());
			classView.secondImage.setImageUrl(((Images_Bean) share.getLikes().get(1)).getUrl());
		}
		else if(imageCount ==3)
		{
			classView.twoImageLayout.setVisibility(View.GONE);
			classView.singleImage.setVisibility(View.GONE);
			classView.fourImageLayout.setVisibility(View.GONE);
			classView.threeImageLayout.setVisibility(View.VISIBLE);
			
			classView.imageOne.setImageUrl(((Images_Bean) share.getLikes().get(0)).getUrl());
			classView.imageTwo.setImageUrl(((Images_Bean) share.getLikes().get(1)).getUrl());
			classView.imageThree.setImageUrl(((Images_Bean) share.getLikes().get(2)).getUrl());
		}
		else if(imageCount >3)
		{
			// More than three pictures use the four-image block with pictures 0 to 3; e.g. with 5
			// pictures the fifth is not shown and the caption reads 共5张.
			classView.twoImageLayout.setVisibility(View.GONE);
			classView.singleImage.setVisibility(View.GONE);
			classView.threeImageLayout.setVisibility(View.GONE);
			classView.fourImageLayout.setVisibility(View.VISIBLE);
			
			classView.imageFour.setImageUrl(((Images_Bean) share.getLikes().get(0)).getUrl());
			classView.imageFive.setImageUrl(((Images_Bean) share.getLikes().get(1)).getUrl());
			classView.imageSix.setImageUrl(((Images_Bean) share.getLikes().get(2)).getUrl());
			classView.imageSeven.setImageUrl(((Images_Bean) share.getLikes().get(3)).getUrl());
		}

		return convertView;
	}

	/**
	 * Row holder stored as the view's tag. firstImage and secondImage are filled together with
	 * twoImageLayout, imageOne to imageThree with threeImageLayout, and imageFour to imageSeven
	 * with fourImageLayout.
	 */
	class ClassView
	{
		TextView contentView;
		TextView countView;
		TextView nameView;
		
		RemoteImageView1 singleImage;
		
		RemoteImageView1 firstImage;
		RemoteImageView1 secondImage;
		
		RemoteImageView1 imageOne;
		RemoteImageView1 imageTwo;
		RemoteImageView1 imageThree;
		
		RemoteImageView1 imageFour;
		RemoteImageView1 imageFive;
		RemoteImageView1 imageSix;
		RemoteImageView1 imageSeven;

		RelativeLayout twoImageLayout;
		RelativeLayout threeImageLayout;
		RelativeLayout fourImageLayout;
		
		LinearLayout imageRow;
	}

}
