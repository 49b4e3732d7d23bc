/*
 * A FrameLayout that takes its layout parameters from the subclass.
 */
package lib.ys.ui.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 面板视图, 子类给出其布局参数
 */
public abstract class PanelView extends FrameLayout {

    public PanelView(Context context) {
        super(context);
        // Runs during the base constructor, before subclass fields are assigned, so
        // createLayoutParams must not depend on them.
        setLayoutParams(createLayoutParams());
    }

    protected abstract ViewGroup.LayoutParams createLayoutParams();
}
