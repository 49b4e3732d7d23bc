/*
 * Question model whose options field is parsed as a list of TopicChoice. getType turns the numeric
 * qtype into a display label: 单选 for single choice, 多选 for multiple choice, 填空 for fill-in.
 */
package jx.doctor.model.meet.topic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.model.BaseModel;

/**
 * 题目
 */
public class Topic extends BaseModel<Topic.TopicField> {

    public enum TopicField {

        id,

        qtype,

        title,

        rightKey,

        sort,

        @Relation(list = TopicChoice.class)
        options,

        finish,

        choice,

        subject,
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TopicType {
        int SINGLE = 0;
        int MULTIPLE = 1;
        int FILL = 2;
    }

    public CharSequence getType() {
        switch (getInt(TopicField.qtype)) {
            case TopicType.SINGLE:
                return "单选";
            case TopicType.MULTIPLE:
                return "多选";
            case TopicType.FILL:
                return "填空";
        }
        // Any qtype other than 0, 1 or 2 falls back to the single-choice label; for example, qtype
        // 5 shows 单选.
        return "单选";
    }

}
