/*
 * Answer option with key, value and check fields; it reports item type 1, apart from title 0, fill
 * 2 and button 3.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 选择
 */
public class TopicChoice extends BaseModel<TopicChoice.ChoiceField> implements TopicItem {
    public enum ChoiceField {

        key,

        value,

        check,
    }

    @Override
    public int getType() {
        return 1;
    }
}
