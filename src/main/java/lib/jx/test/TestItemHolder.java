/*
 * Row holder for the test menu; getTestButton looks up the test_btn view as a TextView on each
 * call.
 */
package lib.jx.test;

import android.view.View;
import android.widget.TextView;

import lib.app.R;
import lib.ys.adapter.holder.ItemBinder;

public class TestItemHolder extends ItemBinder {

    public TestItemHolder(View itemView) {
        super(itemView);
    }

    public TextView getTestButton() {
        return (TextView) getView(R.id.test_btn);
    }
}
