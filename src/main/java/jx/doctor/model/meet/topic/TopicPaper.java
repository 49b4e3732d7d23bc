/*
 * Exam paper with an id and names; its questions field is parsed as a list of Topic.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 考卷
 */
public class TopicPaper extends BaseModel<TopicPaper.PaperField> {

    public enum PaperField {

        id,

        name,

        paperName,

        @Relation(list = Topic.class)
        questions,
    }
}
