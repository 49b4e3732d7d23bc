package lib.ys.ui.activity.form;

import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.form.BaseItem;
import lib.ys.ui.pages.form.FormBase;

/**
 * 即lib.ys.ui.pages.form.FormBase
 */
public abstract class FormActivityEx<T extends BaseItem<T, VH>, VH extends FormItemData> extends FormBase<T, VH> {
}
