/*
 * Exam overview: meeting and module ids, server, start and end times, time used, pass score,
 * score, finish and resit counts, and paper nested as a TopicPaper.
 */
package jx.doctor.model.meet.topic;

import lib.ys.model.BaseModel;

/**
 * 题目概述
 */
public class TopicIntro extends BaseModel<TopicIntro.IntroField> {

    public enum IntroField {

        id,

        meetId,

        moduleId,

        serverTime,

        startTime,

        endTime,

        usetime,

        paperId,

        finished,

        score,

        finishTimes,

        resitTimes,

        passScore,

        @Relation(model = TopicPaper.class)
        paper,

        time,
    }
}
