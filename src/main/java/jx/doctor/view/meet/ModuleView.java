/*
 * Horizontal, centered view that shows an icon next to a title, built from two small layouts on
 * top of a selector background. The setters store their value and also push it into the child
 * view. The constructor creates the children before any setter can run, so the setters update the
 * visible views directly.
 */
package jx.doctor.view.meet;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jx.doctor.R;

/**
 * 模块View，包含图标和标题
 */
public class ModuleView extends LinearLayout {

	private ImageView iconView;
	private TextView textView;
	private int iconRes;
	private CharSequence text;

	public ModuleView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.meeting_module_selector_layout);

		//图标
		View root = inflate(getContext(), R.layout.layout_module_view_image, null);
		iconView = (ImageView) root.findViewById(R.id.module_view_iv);
		// At this point iconRes and text still hold their defaults (0 and null), so the real icon
		// and title come from the setters.
		iconView.setImageResource(iconRes);
		addView(root);

		//标题
		root = inflate(getContext(), R.layout.layout_module_view_text, null);
		textView = (TextView) root.findViewById(R.id.module_view_tv);
		textView.setText(text);
		addView(root);
	}

	/**
	 * 设置显示文字
	 */
	public ModuleView setText(CharSequence text) {
		this.text = text;
		// textView is already set once the constructor returns, so this check only matters during
		// construction.
		if (textView != null) {
			textView.setText(text);
		}
		return this;
	}

	/**
	 * 设置显示的图标
	 */
	public ModuleView setIconRes(@DrawableRes int iconRes) {
		this.iconRes = iconRes;
		if (iconView != null) {
			iconView.setImageResource(iconRes);
		}
		return this;
	}
}
