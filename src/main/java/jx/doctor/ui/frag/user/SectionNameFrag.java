/*
 * Lists the specialty names of a category with no row marked, and passes each tap on to the set
 * listener as the confirmed name.
 */
package jx.doctor.ui.frag.user;

import java.util.List;

/**
 * The specialties of the picked category; picking one confirms it.
 */
public class SectionNameFrag extends TextListFrag {

    public interface SectionNameListener {
        void onNameConfirmed(int position, String name);
    }

    private SectionNameListener listener;

    public void setListener(SectionNameListener listener) {
        this.listener = listener;
    }

    public void setNames(List<String> names) {
        // -1 marks no row, so each new list starts unpicked.
        setTexts(names, -1);
    }

    @Override
    protected void onTextClick(int position, String text) {
        if (listener != null) {
            listener.onNameConfirmed(position, text);
        }
    }
}
