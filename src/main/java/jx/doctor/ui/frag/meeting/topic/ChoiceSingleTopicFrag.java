/*
 * Single-choice topic: a click unchecks the previous choice, checks the clicked one, reports its
 * key and then signals done.
 */
package jx.doctor.ui.frag.meeting.topic;

import inject.annotation.router.Injectable;

import jx.doctor.model.meet.topic.TopicChoice;

@Injectable
public class ChoiceSingleTopicFrag extends BaseTopicFrag {
    private int selectedPos;

    @Override
    public void initData() {
        selectedPos = Integer.MIN_VALUE;// 尚未选中任何项
    }

    @Override
    protected void onChoiceClicked(int position) {
        // Clicking the choice that is already selected does not report the result again, but
        // notifyDone below still runs.
        if (selectedPos != position) {// 点击的选项，【不是】已选中的那一项
            if (selectedPos != Integer.MIN_VALUE) {// 放弃之前选中项
                ((TopicChoice) getItem(selectedPos)).put(TopicChoice.ChoiceField.check, false);
                invalidate();
            }

            TopicChoice choice = (TopicChoice) getItem(position);// 选中了当前项
            choice.put(TopicChoice.ChoiceField.check, true);
            invalidate();
            notifyResult(choice.getString(TopicChoice.ChoiceField.key));
            // selectedPos is updated only after the old index has been used to uncheck the
            // previous item, so this step must stay last.
            selectedPos = position;
        }
        // 单选点击后即完成
        notifyDone();
    }
}
