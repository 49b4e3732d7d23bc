/*
 * A form row binds to a holder, refreshes and receives activity results. Children and data default
 * to null, so callers must read null as none unless an item overrides them.
 */
package lib.ys.form.item;

import android.content.Intent;

import java.util.List;

import lib.ys.adapter.holder.FormItemData;
import lib.ys.form.ItemClickListener;

/**
 * 表单的一项: 绑定到行视图, 刷新, 处理页面返回的结果; 可带子项
 */
public interface FormItem<VH extends FormItemData> {

    void bind(VH viewHolder, int position, ItemClickListener listener);

    void refresh();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    default List<FormChild> getChildren() {
        return null;
    }

    default lib.ys.adapter.data.FormItemData getData() {
        return null;
    }
}
