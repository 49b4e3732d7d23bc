/*
 * A sub-entry addressed by parent and child index, refreshed and given page results like a form
 * item.
 */
package lib.ys.form.item;

import android.content.Intent;

/**
 * 表单项的子项
 */
public interface FormChild {

    int getParentIndex();

    int getChildIndex();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void refresh();
}
