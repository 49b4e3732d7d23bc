/* Stand-in for MultiDirectionSlidingDrawer (it.sephiroth.demo.slider.widget, source-only, no registry serves it):
 * only the members the app calls: c() = close, e() = open. */
package it.sephiroth.demo.slider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drawer of two children: a handle and a content panel (named by the layout attributes handle and content, or
 * else the first and second child). The content shows when the drawer is open and hides when it is closed; a tap
 * on the handle toggles it.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

    private int handleId;
    private int contentId;
    private View handle;
    private View content;
    private boolean opened;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("handle".equals(attrs.getAttributeName(i))) {
                    handleId = attrs.getAttributeResourceValue(i, 0);
                } else if ("content".equals(attrs.getAttributeName(i))) {
                    contentId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = handleId != 0 ? findViewById(handleId) : getChildCount() > 0 ? getChildAt(0) : null;
        content = contentId != 0 ? findViewById(contentId) : getChildCount() > 1 ? getChildAt(1) : null;
        if (handle != null) {
            handle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opened) {
                        close();
                    } else {
                        open();
                    }
                }
            });
        }
        show();
    }

    private void show() {
        if (content != null) {
            content.setVisibility(opened ? VISIBLE : GONE);
        }
    }

    public void open() {
        opened = true;
        show();
    }

    public void close() {
        opened = false;
        show();
    }

    public void e() {
        open();
    }

    public void c() {
        close();
    }
}
