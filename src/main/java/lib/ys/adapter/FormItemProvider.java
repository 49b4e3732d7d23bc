/*
 * Lets an adapter hand out the group row holder for a group position.
 */
package lib.ys.adapter;

import lib.ys.adapter.interfaces.FormItemData;

/**
 * 能给出分组行持有者的适配器
 */
public interface FormItemProvider {

    FormItemData getGroupViewHolder(int groupPosition);
}
