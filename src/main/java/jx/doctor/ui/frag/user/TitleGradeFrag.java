/*
 * Lists the title grades with the first row marked, and passes each tap on to the set listener.
 */
package jx.doctor.ui.frag.user;

import java.util.List;

/**
 * The grades of professional titles; the first starts picked.
 */
public class TitleGradeFrag extends TextListFrag {

    public interface TitleGradeListener {
        void onGradeSelected(int position, String grade);
    }

    private TitleGradeListener listener;

    public void setListener(TitleGradeListener listener) {
        this.listener = listener;
    }

    public void setGrades(List<String> grades) {
        // Row 0 is only marked: the listener hears nothing until a tap.
        setTexts(grades, 0);
    }

    @Override
    protected void onTextClick(int position, String text) {
        if (listener != null) {
            listener.onGradeSelected(position, text);
        }
    }
}
