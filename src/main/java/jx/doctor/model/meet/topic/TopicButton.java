/*
 * Button row in a question list, holding only text; it reports item type 3 of the TopicItem codes.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 按钮
 */
public class TopicButton extends BaseModel<TopicButton.ButtonField> implements TopicItem {

    public enum ButtonField {

        text
    }

    @Override
    public int getType() {
        return 3;
    }
}
