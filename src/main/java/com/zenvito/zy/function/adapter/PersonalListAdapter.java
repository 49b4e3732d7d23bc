/*
 * Lists people with a round avatar and three text lines filled from a PersonalBean: the name, the
 * phone value in the hospital field, and the email value in the department field. The avatar loads
 * through ImageDownloader from an address built from the bean's age value. The address is tagged
 * on the image view, and the download callback sets the bitmap only if a view with that tag is
 * still in the ListView.
 */
package com.zenvito.zy.function.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.Http.ImageDownloader.OnImageDownload;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.zy.data.PersonalBean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 我的列表的adapter
 */
public class PersonalListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	/**
	 * Passed to the image downloader as its context, and also the source of the inflater.
	 */
	private Activity activity;
	private ImageDownloader imageDownloader;
	ListView listView;

	public PersonalListAdapter(Activity activity, List items, ListView listView) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageDownloader = new ImageDownloader();
		this.items = items;
		this.listView = listView;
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
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_personal, null);
			holder.avatar=(CircularImage) convertView.findViewById(R.id.adapter_personal_img);
			holder.nameText=(TextView) convertView.findViewById(R.id.adapter_personal_text_name);
			holder.hospitalText=(TextView) convertView.findViewById(R.id.adapter_personal_text_hospital);
			holder.departmentText=(TextView) convertView.findViewById(R.id.adapter_personal_text_department);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		PersonalBean bean = (PersonalBean) items.get(position);
		holder.nameText.setText(bean.getName());
		holder.hospitalText.setText(bean.getPhone());
		String dept = bean.getEmail();
		// Null or blank hides the department line. The visible branch must restore VISIBLE,
		// because a reused row may have been hidden for an earlier person.
		if(dept == null || dept.trim().equals("")){
			holder.departmentText.setVisibility(View.GONE);
		}else{
			holder.departmentText.setVisibility(View.VISIBLE);
			holder.departmentText.setText(dept);
		}
		String imgUrl = "http://images.example:8999/Docinfo!getShowDocImage?did=" + bean.getAge();
		// The default head goes in before loading, so a recycled row does not show the previous
		// avatar while the new one downloads.
		holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
		holder.avatar.setTag(imgUrl);
		imageDownloader.loadImage(activity, imgUrl, holder.avatar, new OnImageDownload() {
			@Override
			public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
				// The tag lookup runs against the ListView rather than the captured holder, so a
				// row reused for another person does not receive this bitmap.
				ImageView imageView = (ImageView)listView.findViewWithTag(imageUrl);
				if (imageView != null && bitmap != null)
				{
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}

	/**
	 * 我的列表的adapter的ViewHolder
	 */
	class HolderView {
		CircularImage avatar;         //用户头像
		TextView nameText;            //用户名字
		TextView hospitalText;        //医院一栏
		TextView departmentText;      //科室一栏，为空时隐藏
	}
}
