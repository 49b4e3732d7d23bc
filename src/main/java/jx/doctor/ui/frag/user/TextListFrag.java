/*
 * A single column of texts built in code: subclasses fill it through setTexts and hear taps
 * through onTextClick, while the list paints the picked row in its own colour. The adapter is
 * built on the same texts list, so changing that list and telling the adapter is all a refresh
 * needs.
 */
package jx.doctor.ui.frag.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of texts to pick from, the picked one marked; the pickers of specialty and title are
 * made of two of them.
 */
abstract class TextListFrag extends Fragment {

    private static final int SELECTED_COLOR = Color.parseColor("#0882e7");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int selected = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // The colour is set on every bind, so a reused row drops the mark of the row it
                // showed before.
                tv.setTextColor(position == selected ? SELECTED_COLOR : NORMAL_COLOR);
                return tv;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped row becomes the marked one before the subclass hears of it.
            selected = position;
            adapter.notifyDataSetChanged();
            onTextClick(position, texts.get(position));
        });
        return list;
    }

    protected void setTexts(List<String> list, int selectedPosition) {
        texts.clear();
        // A null list leaves the column empty.
        if (list != null) {
            texts.addAll(list);
        }
        selected = selectedPosition;
        refresh();
    }

    public void refresh() {
        // Texts set before the view exists wait in the list; the adapter made in onCreateView
        // shows them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void onTextClick(int position, String text);
}
