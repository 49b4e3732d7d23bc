/*
 * View holder for a form row that exposes typed accessors for its child views. Each getter looks
 * up a fixed resource id through the inherited findView and casts the result. The row's layout
 * must therefore use a matching widget type at each id, or the cast fails with ClassCastException.
 * getContentView is an alias for getTextView.
 */
package lib.app.form;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.app.R;
import lib.ys.adapter.holder.KeyValueViewHolder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.view.ToggleButton;

public class FormViewHolder extends KeyValueViewHolder {

    public FormViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public TextView getNameView() {
        return (TextView) findView(R.id.form_tv_name);
    }

    public TextView getTextView() {
        return (TextView) findView(R.id.form_tv_text);
    }

    /**
     * 内容, 即getTextView
     */
    public TextView getContentView() {
        return getTextView();
    }

    public NetworkImageView getIconView() {
        return (NetworkImageView) findView(R.id.form_iv);
    }

    public ImageView getArrowView() {
        return (ImageView) findView(R.id.form_iv_arrow);
    }

    public ImageView getClearView() {
        return (ImageView) findView(R.id.form_iv_clean);
    }

    public View getDivider() {
        return findView(R.id.form_divider);
    }

    public RelativeLayout getDividerLayout() {
        return (RelativeLayout) findView(R.id.form_divider_layout);
    }

    public EditText getEditText() {
        return (EditText) findView(R.id.form_et);
    }

    /**
     * The switcher is the library's ToggleButton rather than the platform widget, so the layout
     * must declare that class at this id.
     */
    public ToggleButton getSwitcher() {
        return (ToggleButton) findView(R.id.form_tb_switcher);
    }
}
