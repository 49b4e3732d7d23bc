/*
 * Shows all friends in an expandable list grouped by initial letter. Each group header shows a
 * letter, and each child shows the friend's avatar, nickname and location. The constructor copies
 * every friend into an AssortPinyinList and sorts it once. All later lookups read that sorted
 * structure rather than the passed list, so friends added to the passed list after construction do
 * not appear. Child views load avatars through ImageDownloader and apply each bitmap only to a
 * view in the list that still carries the same URL tag.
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
import com.zenvito.zy.custom.pinyin.AssortPinyinList;
import com.zenvito.zy.custom.pinyin.LanguageComparator_CN;
import com.zenvito.zy.custom.pinyin.LanguageComparator_FridendList;
import com.zhuanyeban.yaya.R;

import java.util.Collections;
import java.util.List;

public class FriendsAllExpandableListAdapter extends BaseExpandableListAdapter {
    
    /**
     * Holds the grouped friends; every group and child position in this adapter indexes into its
     * assort list.
     */
    private AssortPinyinList pinyinList=new AssortPinyinList();
    /**
     * Orders the groups against each other.
     */
    private LanguageComparator_CN cnComparator=new LanguageComparator_CN();
    /**
     * Orders the friends within each group.
     */
    private LanguageComparator_FridendList friendComparator=new LanguageComparator_FridendList();
    
    private LayoutInflater inflater;
    private List friends;
    
    /**
     * Shared holder fields are reassigned on every getGroupView and getChildView call, so they
     * only ever hold the holder of the row currently being bound.
     */
    private GroupHolder groupHolder;
    private ChildHolder childHolder;
    
    ExpandableListView listView;
    
    // 图片下载器
  	private ImageDownloader imageDownloader;
  	private Context context ;
  	
    /**
     * friends must hold GT_FriendList_Bean elements; sorting runs here, before any view is
     * requested.
     */
    public FriendsAllExpandableListAdapter(Context context, List friends, ExpandableListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        
        this.friends = friends;
        
        this.listView = listView;
        
        imageDownloader = new ImageDownloader();
        
        sortFriends();
    }
    
    
    // 按首字母分组，并对各组内的好友排序
    private void sortFriends() {
        // Each friend is handed to the assort list, which decides which group the friend goes
        // into.
        for(GT_FriendList_Bean friend : (List<GT_FriendList_Bean>) friends){
            pinyinList.getAssortList().add(friend);
        }
        // Groups are sorted first and then the members of each group, so all positions are fixed
        // once the constructor returns.
        pinyinList.getAssortList().sort(cnComparator);
        
        int groupCount=pinyinList.getAssortList().size();
        for(int i=0;i<groupCount;i++){
            Collections.sort(pinyinList.getAssortList().getGroup(i), friendComparator);
        }
    }
    
    /**
     * Reads from the sorted assort list, not from the list given to the constructor, so positions
     * match what the views display.
     */
    public GT_FriendList_Bean getFriend(int parent,int child){
        GT_FriendList_Bean friend=null;
        friend=(GT_FriendList_Bean) pinyinList.getAssortList().getInGroup(parent,child);
        return friend;
    }
    
    public AssortPinyinList getPinyinList() {
        return pinyinList;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        
        return getFriend(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
    		View convertView, ViewGroup parent) {
    	
        if(convertView==null){
            childHolder=new ChildHolder();
            convertView=inflater.inflate(R.layout.item_group_child, null);
            // 获取控件
            childHolder.avatar = (CircularImage)convertView.findViewById(R.id.item_group_child_avator);
            childHolder.nameText = (TextView)convertView.findViewById(R.id.item_group_child_text_name);
            childHolder.hospitalText = (TextView)convertView.findViewById(R.id.item_group_child_text_hospital);
            
            
            convertView.setTag(childHolder);
        }else{
            childHolder=(ChildHolder) convertView.getTag();
        }
        
        // 显示名称
        String name = ((GT_FriendList_Bean)pinyinList.getAssortList().getInGroup(groupPosition, childPosition)).getNickname();
		childHolder.nameText.setText(name);
		
		// Location fills the second text view.
		String loc = ((GT_FriendList_Bean)pinyinList.getAssortList().getInGroup(groupPosition, childPosition)).getLocation();
        childHolder.hospitalText.setText(loc);
        
        
        // 显示头像
  		String url = "http://images.example:8999/Docinfo!getShowDocImage?did=" + getFriend(groupPosition, childPosition).getDocId();
  		// Resetting to the default head avoids showing a recycled row's old picture while the new
  		// one loads.
  		childHolder.avatar.setImageResource(R.drawable.zy_default_personal_head);
  		// Tagging with the URL lets the callback check whether this view still belongs to the same
  		// friend.
  		childHolder.avatar.setTag(url);
  		// 显示用户头像
  		imageDownloader.loadImage(context, url, childHolder.avatar,
  				new ImageDownloader.OnImageDownload() {
                      @Override
                      public void onImageDownloaded(Bitmap imageBitmap, String imageUrl) {
                          // Searches the whole expandable list for a view tagged with this URL. If
                          // none remains because the row was recycled, or if the bitmap is null,
                          // nothing changes.
                          ImageView imageView = (ImageView) FriendsAllExpandableListAdapter.this.listView.findViewWithTag(imageUrl);
                          if (imageView != null && imageBitmap != null) {
                        	  imageView.setImageBitmap(imageBitmap);
                          }
                      }
                  });
  		
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        
        // Group sizes come from the sorted assort list.
        return pinyinList.getAssortList().getGroup(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        
        return pinyinList.getAssortList().getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return pinyinList.getAssortList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        
        if(convertView==null){
            groupHolder=new GroupHolder();
            convertView=inflater.inflate(R.layout.item_friendslist_all_parent, null);
            groupHolder.firstCharText=(TextView) convertView.findViewById(R.id.friendslist_all_parent_text_firstChar);
            // Group views are created clickable here.
            convertView.setClickable(true);
            convertView.setTag(groupHolder);
        }else{
            groupHolder=(GroupHolder) convertView.getTag();
        }
        
        // The header letter comes from the nickname of the group's first friend, so this relies on
        // each group having at least one member.
        groupHolder.firstCharText.setText(pinyinList.getFirstLetter(
        		((GT_FriendList_Bean)pinyinList.getAssortList().getInGroup(groupPosition, 0)).getNickname()));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        
        return true;
    }
    
    class GroupHolder{
        TextView firstCharText;
    }
    
    class ChildHolder{
        // 头像
        CircularImage avatar;
        // 昵称
        TextView nameText;
        // 医院
        TextView hospitalText;
    }

}
