/*
 * Abstract dialog base built on a sized container view, passing only the context to its parent.
 */
package lib.app.dialog;

import android.content.Context;

import lib.ys.ui.panel.SizedContainerView;

public abstract class BaseDialog extends SizedContainerView {

    public BaseDialog(Context context) {
        super(context);
    }

}
