/*
 * Title row of a question list, holding a name; it reports item type 0 of the TopicItem codes.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 标题
 */
public class TopicTitle extends BaseModel<TopicTitle.TitleField> implements TopicItem {

    public enum TitleField {

        name
    }

    @Override
    public int getType() {
        return 0;
    }
}
