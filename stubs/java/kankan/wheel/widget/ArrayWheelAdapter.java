/* Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: only the members the app calls. */
package kankan.wheel.widget;

import android.content.Context;

/** A wheel adapter over an array: each row shows an item's text. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        return null;
    }
}
