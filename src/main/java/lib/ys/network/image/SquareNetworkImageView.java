/*
 * Forces a square shape by measuring the height under the width's constraint.
 */
package lib.ys.network.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一个方形的NetworkImageView，它的宽等于高
 */

public class SquareNetworkImageView extends NetworkImageView {
    public SquareNetworkImageView(Context context) {
        super(context);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the height the same constraint as the width; an exact 200 px width spec also makes
        // the height exactly 200 px, whatever the height spec said.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
