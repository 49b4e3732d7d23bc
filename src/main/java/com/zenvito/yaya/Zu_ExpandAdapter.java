/*
 * Feeds an ExpandableListView with friend rows grouped into sections. The children list holds one
 * ArrayList of GT_FriendList_Bean per group, indexed by group position. The groups list holds the
 * GT_fenz_Bean whose name titles each header at the same index, so the two lists must stay
 * aligned. The group count comes from children, not groups. Child rows show an avatar, nickname
 * and location, and header rows show the group name and its number of children.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;


public class Zu_ExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private ArrayList groups;
    private List children = null;
    private ChildViewHolder childHolder;
    private int style;


    public Zu_ExpandAdapter(Context context, List children, ArrayList groups, int style) {
        super();
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.style = style;
        this.children = children;
    }

    /**
     * Returns null instead of throwing when either index is out of range or the group entry is not
     * an ArrayList of beans, because any exception is caught here.
     */
    public GT_FriendList_Bean getChildBean(int group_position, int children_position) {
        GT_FriendList_Bean child;
        try {
            child = ((ArrayList<GT_FriendList_Bean>) children.get(group_position)).get(children_position);
        }catch (Exception e){
            e.printStackTrace();
            child = null;
        }

        return child;
    }

    public ArrayList<GT_FriendList_Bean> getChildList(int group_position) {
        return ((ArrayList<GT_FriendList_Bean>) children.get(group_position));
    }

    @Override
    public Object getChild(int group_position, int children_position) {
        return getChildBean(group_position, children_position);
    }

    @Override
    public long getChildId(int group_position, int children_position) {
        return children_position;
    }

    @Override
    public View getChildView(final int group_position, final int children_position,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call and never stored on the row as a tag, so the views
        // are looked up again even when convertView is a recycled row.
        childHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_item_layout, null);
        }


        childHolder.image = (ImageView) convertView.findViewById(R.id.img);

        try {
            // The doc id is turned into a string key, and if the call on MyApplication.f() yields
            // no bitmap for it, the bundled icon is shown; an exception here only logs and leaves
            // a recycled row's previous image in place.
            String userId = getChildBean(group_position, children_position).getDocId() + "";
            Bitmap bitmap = MyApplication.f().b(userId);
            if (bitmap == null) {
                childHolder.image.setImageResource(R.drawable.icon);
            } else {
                childHolder.image.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        childHolder.name = (TextView) convertView.findViewById(R.id.item_name);
        childHolder.name.setText(getChildBean(group_position, children_position).getNickname());


        childHolder.detail = (TextView) convertView.findViewById(R.id.item_detail);
        childHolder.detail.setText(getChildBean(group_position, children_position).getLocation());


        return convertView;
    }

    @Override
    public int getChildrenCount(int group_position) {
        int count;
        try {
            // A null children list or an out-of-range group position both count as zero children,
            // and any other exception, such as a failed cast, also yields zero.
            if (children != null && group_position < children.size()) {
                count = ((ArrayList<GT_FriendList_Bean>) children.get(group_position)).size();
            } else {
                count = 0;
            }
        } catch (Exception e) {
            count = 0;
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getGroup(int group_position) {
        return getChildList(group_position);
    }

    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public long getGroupId(int group_position) {
        return group_position;
    }

    @Override
    public View getGroupView(final int group_position, boolean is_expanded,
                             View convertView, ViewGroup parent) {

        // Every failure while binding is caught after the row exists, so a bad group index returns
        // the row with whatever text it already had.
        try {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.group_item_layout, null);
            }

            GroupViewHolder holder = new GroupViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.group_name);
            holder.title.setText(((GT_fenz_Bean) groups.get(group_position)).getGroupName());

            holder.count = (TextView) convertView.findViewById(R.id.count);
            // The count shown is the size of that group's child list, e.g. a group holding 3
            // friends shows "3".
            holder.count.setText((((ArrayList<GT_FriendList_Bean>) children.get(group_position)).size()) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, so they change whenever items move and are not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    public static class ChildViewHolder {
        ImageView image;

        TextView name;
        TextView detail;
    }

    static class GroupViewHolder {
        TextView title;

        TextView count;
    }
}
