package lib.ys.adapter.data;

/**
 * 即lib.ys.adapter.holder.FormItemData
 */
public interface FormItemData extends lib.ys.adapter.holder.FormItemData {
}
