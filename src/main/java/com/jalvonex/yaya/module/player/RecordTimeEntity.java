/*
 * Holds one record's detail id, its elapsed time as a string, and a finished flag, using plain
 * accessors with no checks.
 */
package com.jalvonex.yaya.module.player;

public class RecordTimeEntity {

    private int detailId;
    /**
     * The time is stored as a String, which matches the usedTime string that saveRecordTime sends.
     */
    private String usedtime;
    private boolean finished;

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public String getUsedtime() {
        return usedtime;
    }

    public void setUsedtime(String usedtime) {
        this.usedtime = usedtime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
