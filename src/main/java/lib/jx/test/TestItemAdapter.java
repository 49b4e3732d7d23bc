/*
 * Binds each TestItem to a row from layout_test_item, putting its title on the row's button and
 * attaching its click listener when it has one.
 */
package lib.jx.test;

import lib.app.R;
import lib.ys.adapter.AdapterEx;

/**
 * 配合TestActivity使用,用于显示测试项
 */
public class TestItemAdapter extends AdapterEx<TestItem, TestItemHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.layout_test_item;
    }

    @Override
    protected void bindViewHolder(int position, TestItemHolder holder) {

        holder.getTestButton().setText(getItem(position).title);

        // Otherwise the listener is reset to null, so a reused row does not keep a previous item's
        // click listener.
        if (getItem(position).clickListener != null) {
            holder.getTestButton().setOnClickListener(getItem(position).clickListener);
        } else {
            holder.getTestButton().setOnClickListener(null);
        }
    }

}
