package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * Attendance of one period: meetings attended (totalCount) from how many unit numbers
 * (unitCount), and per day (detailList, each with its day label and count).
 */
public class Stats extends BaseModel<Stats.StatsField> {

    public enum StatsField {
        unitCount,
        totalCount,
        @Relation(list = Stats.class) detailList,
        label,
        count,
    }
}
