/*
 * Result of an exam: the score plus the right, wrong and total question counts.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 考试结果
 */
public class TopicResult extends BaseModel<TopicResult.ResultField> {

    public enum ResultField {

        errorCount,

        rightCount,

        score,

        totalCount,
    }
}
