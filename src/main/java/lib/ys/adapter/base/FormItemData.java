package lib.ys.adapter.base;

/**
 * 即lib.ys.adapter.holder.FormItemData
 */
public interface FormItemData extends lib.ys.adapter.holder.FormItemData {
}
