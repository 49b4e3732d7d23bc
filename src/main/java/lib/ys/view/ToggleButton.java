/*
 * A Switch under another name: both constructors only pass their arguments to Switch.
 */
package lib.ys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关
 */
public class ToggleButton extends Switch {

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
