/*
 * Builds one question screen from a flat list of rows in a single shared layout, showing only the
 * part that matches each row's type. Choice rows and the button pass their position to the
 * adapter's view click listener and change nothing themselves. A fill row keeps its text in its
 * TopicFill model through a text watcher, so what the user types survives scrolling and can be
 * read back from the model.
 */
package jx.doctor.adapter.meeting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import jx.doctor.R;
import jx.doctor.meeting.item.TopicViewHolder;
import jx.doctor.model.meet.topic.TopicButton;
import jx.doctor.model.meet.topic.TopicChoice;
import jx.doctor.model.meet.topic.TopicFill;
import jx.doctor.model.meet.topic.TopicItem;
import jx.doctor.model.meet.topic.TopicTitle;
import lib.ys.adapter.AdapterEx;

/**
 * The rows of one question: its title (type 0), the choices (1, ticked when checked), a field
 * for the answer (2) and the button that finishes it (3). Choices and the button report clicks.
 */
public class TopicAdapter extends AdapterEx<TopicItem, TopicViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_topic_item;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four row types 0 to 3; a row of any other type gets all four parts hidden
        // and nothing bound.
        return 4;
    }

    @Override
    protected void bindViewHolder(int position, TopicViewHolder holder) {
        TopicItem item = getItem(position);
        int type = item.getType();
        holder.getTitle().setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        holder.getChooseLayout().setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.getFillText().setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        holder.getButton().setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        switch (type) {
            case 0:
                holder.getTitle().setText(((TopicTitle) item).getString(TopicTitle.TitleField.name));
                break;
            case 1:
                TopicChoice choice = (TopicChoice) item;
                // A choice with key A and value Yes reads A. Yes.
                holder.getChooseText().setText(choice.getString(TopicChoice.ChoiceField.key) + ". "
                        + choice.getString(TopicChoice.ChoiceField.value));
                // The tick shows only the model's check flag; a click does not change it here.
                holder.getChooseImage().setSelected(choice.getBoolean(TopicChoice.ChoiceField.check));
                setOnViewClickListener(position, holder.getChooseLayout());
                break;
            case 2:
                TopicFill fill = (TopicFill) item;
                // The tag is set to the new fill before setText, so the watcher's write caused by
                // setText lands in this row's model and not in the one the view showed before.
                holder.getFillText().setTag(fill);
                // Skipping an equal text keeps the cursor where the user left it and avoids a
                // needless write into the model.
                if (!fill.getString(TopicFill.FillField.text).equals(holder.getFillText().getText().toString())) {
                    holder.getFillText().setText(fill.getString(TopicFill.FillField.text));
                }
                // A second tag marks an EditText that already has its watcher, so each one gets a
                // single watcher however often it is rebound; the watcher reads the fill from the
                // tag on every change.
                if (holder.getFillText().getTag(R.id.topic_et_fill) == null) {
                    holder.getFillText().setTag(R.id.topic_et_fill, Boolean.TRUE);
                    holder.getFillText().addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ((TopicFill) holder.getFillText().getTag()).put(TopicFill.FillField.text, s.toString());
                        }
                    });
                }
                break;
            case 3:
                // Falls back to 完成 (done) when the button has no text.
                holder.getButton().setText(((TopicButton) item).getString(TopicButton.ButtonField.text, "完成"));
                setOnViewClickListener(position, holder.getButton());
                break;
        }
    }
}
