/* Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: only the members the app calls.
 * The app's adapters use real and obfuscated names: a() = getItemsCount, a(int) = getItemText,
 * a(int, View, ViewGroup) = getItem, b(int) = setTextSize, c(int) = setItemTextResource. A subclass overrides one name
 * of each pair and the other one reaches it. */
package kankan.wheel.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Makes the row views of a wheel: a text view, or a given layout with a text view in it, showing the item's text. */
public abstract class AbstractWheelTextAdapter {

    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public int getItemsCount() {
        return a();
    }

    public int a() {
        return getItemsCount();
    }

    protected CharSequence getItemText(int index) {
        return a(index);
    }

    protected CharSequence a(int index) {
        return getItemText(index);
    }

    public View a(int index, View convertView, ViewGroup parent) {
        return getItem(index, convertView, parent);
    }

    /** The row for one item: the given layout (or a text view) with its text set. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == 0
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        TextView text = textView(view);
        if (text != null) {
            CharSequence value = a(index);
            text.setText(value == null ? "" : value);
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == 0) {
                configureTextView(text);
            }
        }
        return view;
    }

    private TextView textView(View view) {
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (itemTextResourceId != 0) {
            View found = view.findViewById(itemTextResourceId);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        return null;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void b(int textSize) {
        setTextSize(textSize);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void c(int itemTextResourceId) {
        setItemTextResource(itemTextResourceId);
    }

}
