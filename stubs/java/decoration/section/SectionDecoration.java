/* Stand-in for a section-header item decoration (package decoration.section; its library is not served): only the
 * members the app calls. */
package decoration.section;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a header view above the first item of each section of a vertical list (an item starts a section when its
 * section name differs from the item before), and keeps the current section's header pinned at the top.
 */
public abstract class SectionDecoration extends RecyclerView.ItemDecoration {

    private SectionCallback callback;

    /** Makes the header view of the section of the item at a position. */
    public interface SectionCallback {
        View getSectionView(int position);
    }

    public abstract String getSectionName(int position);

    public void setSectionCallback(SectionCallback callback) {
        this.callback = callback;
    }

    private boolean isFirstInSection(int position) {
        if (position == 0) {
            return true;
        }
        String name = getSectionName(position);
        return name != null && !name.equals(getSectionName(position - 1));
    }

    private View header(RecyclerView parent, int position) {
        View view = callback.getSectionView(position);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (callback != null && position != RecyclerView.NO_POSITION && isFirstInSection(position)) {
            outRect.top = header(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (callback == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean pinned = i == 0;
            if (!pinned && !isFirstInSection(position)) {
                continue;
            }
            View header = header(parent, position);
            int top = pinned ? Math.max(0, child.getTop() - header.getMeasuredHeight()) : child.getTop() - header.getMeasuredHeight();
            if (pinned && i + 1 < parent.getChildCount()) {
                View next = parent.getChildAt(i + 1);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && isFirstInSection(nextPosition)) {
                    top = Math.min(top, next.getTop() - 2 * header.getMeasuredHeight());
                }
            }
            c.save();
            c.translate(0, top);
            header.draw(c);
            c.restore();
        }
    }
}
