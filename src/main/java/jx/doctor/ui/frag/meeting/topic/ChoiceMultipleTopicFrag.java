/*
 * Multiple-choice topic: each click flips one choice's check flag, redraws the list and reports
 * the whole answer again.
 */
package jx.doctor.ui.frag.meeting.topic;

import inject.annotation.router.Injectable;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import jx.doctor.model.meet.topic.TopicChoice;
import jx.doctor.model.meet.topic.TopicItem;

@Injectable
public class ChoiceMultipleTopicFrag extends BaseTopicFrag {
    @Override
    protected void onChoiceClicked(int position) {// 处理选中和非选中状态
        TopicChoice topic = (TopicChoice) getItem(position);
        boolean newChecked = !topic.getBoolean(TopicChoice.ChoiceField.check);
        topic.put(TopicChoice.ChoiceField.check, newChecked);
        invalidate();
        // The answer is rebuilt from the full list on every click, so unchecking a choice drops
        // its key. Keys are joined in list order with no separator: checked choices with keys A
        // and C give "AC", and nothing checked gives an empty string.
        final StringBuffer buffer = new StringBuffer();
        // The Flowable has no scheduler, so it runs synchronously and the buffer is complete
        // before notifyResult reads it.
        Flowable.fromIterable(getData()).filter((Predicate<TopicItem>) item -> {// 循环列表，过滤
            return item instanceof TopicChoice;// 只取选项
        }).filter((Predicate<TopicItem>) item -> {// 滤出已勾选的选项
            return ((TopicChoice) item).getBoolean(TopicChoice.ChoiceField.check);
        }).subscribe((Consumer<TopicItem>) item -> {
            buffer.append(((TopicChoice) item).getString(TopicChoice.ChoiceField.key));// 每个选中的选项，按顺序添加到buffer
        });
        notifyResult(buffer.toString());// 把选择的多个选项，写进msg返回消息
    }
}
