/*
 * Shows friends in an expandable list by user-defined group. Each header shows the group name,
 * member count and an open or closed arrow, and each child shows the friend's avatar, nickname and
 * location. Two parallel lists drive it: groupInfos holds one GT_fenz_Bean per group, and groups
 * holds, at the same index, an ArrayList of that group's GT_FriendList_Bean entries. The group
 * count comes from groupInfos while child lookups go into groups, so the two lists must match in
 * order and length.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private LayoutInflater inflater;
	//装载二维数组
	private List groups = null;
	//装载一维分类
	private ArrayList groupInfos = null;
	
	// 图片下载器
	private ImageDownloader imageDownloader;
	ExpandableListView listView;
	
	
	/**
	 * groups holds one ArrayList of friends per group, and groupInfos holds the GT_fenz_Bean for
	 * each group at the same index.
	 */
	public FriendsExpandableListAdapter(Context context, List groups,ArrayList groupInfos , ExpandableListView listView) {

		this.context = context;

		inflater = LayoutInflater.from(context);

		this.groups = groups;
		
		this.groupInfos = groupInfos;

		this.listView = listView;
        
		
		imageDownloader = new ImageDownloader();
	}
	
	// 获取好友
	public GT_FriendList_Bean getFriend(int parent,int child){

		GT_FriendList_Bean friend = null;
		
		try{
			// Any exception, such as an out-of-range position or a wrong element type, is printed
			// and null is returned.
			friend = (GT_FriendList_Bean)((ArrayList)groups.get(parent)).get(child);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return friend;
	}

	// 获取好友列表
	public ArrayList getFriendList(int groupPosition){

		// Unlike getFriend, this is not guarded, so an out-of-range position throws.
		ArrayList list= (ArrayList)groups.get(groupPosition);

		return list;
	}

	/**
	 * 获子项目
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return getFriend(groupPosition, childPosition);
	}
	/**
	 * 获取子项目id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		
		ItemHolder holder = null;
		
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.item_group_child, null);
			
			holder = new ItemHolder();
			
			// 显示头像
			holder.avatar = (CircularImage)convertView.findViewById(R.id.item_group_child_avator);
			
			// 显示科室
			holder.hospitalText = (TextView)convertView.findViewById(R.id.item_group_child_text_hospital);
			
			// 显示名称
			holder.nameText = (TextView)convertView.findViewById(R.id.item_group_child_text_name);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder)convertView.getTag();   
		}
		
		// 显示科室
		holder.hospitalText.setText(getFriend(groupPosition, childPosition).getLocation());
		
		// 显示名称
		holder.nameText.setText(getFriend(groupPosition, childPosition).getNickname());
		
		// 显示头像
		String url = "http://images.example:8999/Docinfo!getShowDocImage?did=" + getFriend(groupPosition, childPosition).getDocId();
		// Resetting to the default head keeps a recycled row from showing the previous friend's
		// picture while loading.
		holder.avatar.setImageResource(R.drawable.zy_default_personal_head);
		// The URL tag lets the callback below apply the bitmap only while this view still belongs
		// to the same friend.
		holder.avatar.setTag(url);
		
		// 显示用户头像
		imageDownloader.loadImage(context, url, holder.avatar,
				new ImageDownloader.OnImageDownload() {
                    @Override
                    public void onImageDownloaded(Bitmap imageBitmap, String imageUrl) {
                        // Finds nothing, and so changes nothing, once the row has been recycled
                        // for another URL; a null bitmap is also ignored.
                        ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
                        if (imageView != null && imageBitmap != null) {
                        	imageView.setImageBitmap(imageBitmap);
                        }
                    }
                });

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Returns 0 for a null list, a position past the end of groups, or any exception. A
		// groupInfos entry with no friend list therefore shows as an empty group.
		int lenth = 0;
		
		try
		{
			if(groups!=null && groupPosition < groups.size())
			{
		        lenth = ((ArrayList)groups.get(groupPosition)).size();
		        
			}	
		}
		catch (Exception e) {
			
			e.printStackTrace();
			lenth = 0;
		}
		
		
		return lenth;
	}

	@Override
	public Object getGroup(int groupPosition) {

		return getFriendList(groupPosition);

	}

	@Override
	public int getGroupCount() {

		// The header count follows groupInfos, not groups.
		return groupInfos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		GroupHolder holder = null;
		
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.item_group_parent, null);
			
			holder = new GroupHolder();
			
			// 显示人数
			holder.numText = (TextView)convertView.findViewById(R.id.item_group_parent_text_num);
			
			// 显示分组名称
			holder.nameText = (TextView)convertView.findViewById(R.id.item_group_parent_text_name);
			
			// 箭头图标
			holder.arrowImage = (ImageView)convertView.findViewById(R.id.item_group_parent_img);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupHolder)convertView.getTag();
		}
		
		// 图标
		holder.arrowImage.setImageResource(R.drawable.zy_group_open);
		
		// The open icon is set first and replaced when collapsed, so a recycled header always
		// reflects its own expand state.
		if(!isExpanded)
		{
			holder.arrowImage.setImageResource(R.drawable.zy_group_close);
		}
		
		
		// The header name comes from groupInfos, while the member count is the size of the friend
		// list at the same index in groups, e.g. a list of 3 shows "3".
		GT_fenz_Bean bean = (GT_fenz_Bean)groupInfos.get(groupPosition);
		
		// 显示名称
		holder.nameText.setText(bean.getGroupName());
		
		// 显示人数
		holder.numText.setText(((ArrayList)groups.get(groupPosition)).size() + "");
		
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {

		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// 设置子项可单击
		return true;
	}
	
	
	
	
	class ItemHolder{
		
		// 头像
		public CircularImage avatar;
		
		// 显示名称
		public TextView nameText;
		
		// 显示科室
		public TextView hospitalText;
	}
	
	class GroupHolder{
		
		// 显示人数
		public TextView numText;
		
		// 显示分组名称
		public TextView nameText;
		
		// 箭头
		public ImageView arrowImage;
		
	}
	
}
