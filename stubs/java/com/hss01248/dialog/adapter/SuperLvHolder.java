/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls. */
package com.hss01248.dialog.adapter;

import android.content.Context;
import android.view.View;

/** SuperLvHolder: the view of a custom dialog, inflated from the subclass's layout, with its data bound by the subclass. */
public abstract class SuperLvHolder<T> {

    protected View rootView;

    public SuperLvHolder(Context context) {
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
