/*
 * Makes a PanelView whose layout params are as wide as the screen, as reported by ScreenUtils, and
 * only as tall as its content needs.
 */
package lib.ys.ui.panel;

import android.content.Context;
import android.view.ViewGroup;

import lib.app.util.ScreenUtils;

/**
 * 宽度自适应屏幕宽度的PanelView
 */
public abstract class SizedContainerView extends PanelView
{
    public SizedContainerView(Context context)
    {
        super(context);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams()
    {
        return new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
