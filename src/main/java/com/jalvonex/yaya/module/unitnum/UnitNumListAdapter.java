/*
 * Renders a flat list of UnitNumList rows in two forms. Rows flagged isIndex show their alpha in a
 * header layout. Other rows show the nickname and a circular head image, and a tap opens
 * PublicDetailActivity with the row's id. The list is held by reference, so the owner's in-place
 * changes appear after it notifies the adapter. VIEW_INDEX is also read by the activity's scroll
 * listener to detect header rows.
 */
package com.jalvonex.yaya.module.unitnum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.yaya.model.UnitNumList;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.utils.GlideUtils;

import java.util.List;

import jx.doctor.R;

public class UnitNumListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UnitNumList> mList;
    public static final int  VIEW_INDEX=0;
    public static final int  VIEW_CONTENT=1;

    public UnitNumListAdapter(Context context, List<UnitNumList> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_INDEX gets the content layout. Child views are looked up
        // once here and kept in the holder for every later bind.
        if (viewType==VIEW_INDEX) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_unitnum_item_index, parent, false);
            IndexViewHolder indexViewHolder = new IndexViewHolder(view);
            indexViewHolder.tvIndex = (TextView) view.findViewById(R.id.tv_index);
            return indexViewHolder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_unitnum_item_content, parent, false);
            ContentViewHolder contentViewHolder = new ContentViewHolder(view);
            contentViewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            contentViewHolder.ivUnitNum = (ImageView) view.findViewById(R.id.iv_unitnum);
            return contentViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position)==VIEW_INDEX){
          IndexViewHolder  indexViewHolder= (IndexViewHolder) holder;
            indexViewHolder.tvIndex.setText(mList.get(position).getAlpha());
        }else {
            ContentViewHolder contentViewHolder= (ContentViewHolder) holder;
            contentViewHolder.tvName.setText(mList.get(position).getNickname());
            GlideUtils.displayImageCircle(mContext,contentViewHolder.ivUnitNum,mList.get(position).getHeadimg(), R.drawable.ic_default_unit_num_large);
            // The listener is set again on every bind with that bind's position, so a recycled
            // holder opens the row it currently shows.
            holder.itemView.setOnClickListener(v -> {
                PublicDetailActivity.newInstanceTask(mContext,mList.get(position).getId());
            });

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type is decided per row from isIndex; onCreateViewHolder and onBindViewHolder both
        // rely on it to pair each row with the matching holder class.
        return mList.get(position).isIndex()?VIEW_INDEX:VIEW_CONTENT;
    }

    private static class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tvIndex;
        IndexViewHolder(View view) {
            super(view);
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivUnitNum;
        ContentViewHolder(View view) {
            super(view);
        }
    }
}
