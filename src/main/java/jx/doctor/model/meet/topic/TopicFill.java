/*
 * Fill-in answer item with a single text field; it reports item type 2 among the TopicItem codes.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 填空
 */
public class TopicFill extends BaseModel<TopicFill.FillField> implements TopicItem {

    public enum FillField {

        text,
    }

    @Override
    public int getType() {
        return 2;
    }
}
