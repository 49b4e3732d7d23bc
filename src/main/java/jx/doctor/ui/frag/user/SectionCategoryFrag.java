/*
 * Lists the specialty categories, one text per section taken from its category field, with the
 * first row marked, and passes each tap on to the set listener.
 */
package jx.doctor.ui.frag.user;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.model.me.Section;

/**
 * The categories of specialties; the first starts picked.
 */
public class SectionCategoryFrag extends TextListFrag {

    public interface SectionCategoryListener {
        void onCategorySelected(int position, String category);
    }

    private SectionCategoryListener listener;

    public void setListener(SectionCategoryListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<Section> categories) {
        List<String> texts = new ArrayList<>();
        for (Section s : categories) {
            texts.add(s.getString(Section.Keys.category));
        }
        // Row 0 is only marked here: the listener is not told of it until a row is tapped.
        setTexts(texts, 0);
    }

    @Override
    protected void onTextClick(int position, String text) {
        if (listener != null) {
            listener.onCategorySelected(position, text);
        }
    }
}
