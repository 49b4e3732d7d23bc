/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls, under the obfuscated names the app calls. */
package com.hss01248.dialog.a;

import android.content.Context;
import android.view.View;

/** SuperLvHolder: the view of a custom dialog, inflated from the subclass's layout, with its data bound by the subclass. */
public abstract class c_2<T> {

    protected View rootView;

    public c_2(Context context) {
        rootView = View.inflate(context, setLayoutRes(), null);
        findViews();
    }

    protected abstract void findViews();

    protected abstract int setLayoutRes();

    public abstract void assingDatasAndEvents(Context context, T bean);

    public View getRootView() {
        return rootView;
    }
}
