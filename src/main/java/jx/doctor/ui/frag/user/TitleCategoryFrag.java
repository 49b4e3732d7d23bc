/*
 * Lists the titles of the picked grade with no row marked, and passes each tap on to the set
 * listener.
 */
package jx.doctor.ui.frag.user;

import java.util.List;

/**
 * The titles of the picked grade; picking one confirms it.
 */
public class TitleCategoryFrag extends TextListFrag {

    public interface TitleCategoryListener {
        void onTitleSelected(int position, String title);
    }

    private TitleCategoryListener listener;

    public void setListener(TitleCategoryListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<String> titles) {
        // -1 means the titles of a newly picked grade start with no row marked until one is
        // tapped.
        setTexts(titles, -1);
    }

    @Override
    protected void onTextClick(int position, String text) {
        if (listener != null) {
            listener.onTitleSelected(position, text);
        }
    }
}
