/*
 * Keeps a list of items for a RecyclerView and offers methods that change that list, with every
 * change followed by notifyDataSetChanged so all rows are bound again. Subclasses create and bind
 * the view holders. The base class supplies the list, the item count, a position-based id, an
 * inflate helper and a stored click listener.
 */
package com.jalvonex.yaya.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract  class AbstracRecyclerAdapter<K extends RecyclerView.ViewHolder,T> extends RecyclerView.Adapter<K> {
    protected Context context;
    /**
     * Holds the list passed to the constructor or to setDataList, not a copy, so the add and
     * delete methods below also change the caller's list.
     */
    protected List<T> datas;
    protected LayoutInflater inflater;
    protected OnItemClickListener onItemClickListener;
    public  AbstracRecyclerAdapter(Context context,List<T> list){
        this.datas=list;
        this.context=context;
        this.inflater=LayoutInflater.from(context);
    }
    public void clearData()
    {
        if(datas!=null){
            datas.clear();
            this.notifyDataSetChanged();
        }
    }
    public List<T> getList(){
        return datas;
    }
    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old data stays shown.
     */
    public void setDataList(List<T> list){
        if(list!=null){
            this.datas=list;
            this.notifyDataSetChanged();
        }
    }
    public void addDataList(List<T> list){
        if(list!=null){
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }

    }
    /**
     * Returns null instead of throwing when the position is outside the list or the list itself is
     * null.
     */
    public T getItem(int position){
        try {
            return this.datas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public void addDataList(List<T> list,int position){
        if(list!=null){
            this.datas.addAll(position,list);
            this.notifyDataSetChanged();
        }
    }

    public void addItem(T item){
        if(item!=null){
            this.datas.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes the entries after position but keeps the last one: with six items and position 1,
     * indices 4, 3 and 2 are removed, leaving 0, 1 and 5. Counting down keeps the lower indices
     * valid while items are removed.
     */
    public void deletePostionToMax(int position) {
        if (position<datas.size()){
            for (int i =datas.size() - 2; i > position; i--) {
                datas.remove(i);
            }
            this.notifyDataSetChanged();
        }
    }
    public void deletePostion(int position) {
        if (position<datas.size()){
            datas.remove(position);
            this.notifyDataSetChanged();
        }
    }
    public void addItem(T item,int position){
        if(item!=null){
            this.datas.add(position,item);
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        if(datas!=null){
            return datas.size();
        }
        return 0;
    }

    protected View inflate(int resID){
        return inflater.inflate(resID,null);
    }

    /**
     * Ids follow positions, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnItemClickListener{
        public void onItemClicked(View view, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.notifyDataSetChanged();
    }
}
