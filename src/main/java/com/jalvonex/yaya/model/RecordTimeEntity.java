/*
 * Carries one timing record: a detail id, a finished flag, a long usedtime and an int newFinished.
 * The accessors are plain, and toString is there for logging.
 */
package com.jalvonex.yaya.model;

public class RecordTimeEntity {

    private int detailId;
    private boolean finished;
    private long usedtime;
    private int newFinished;

    public int getDetailId() {
        return detailId;
    }

    public int getNewFinished() {
        return newFinished;
    }

    public long getUsedtime() {
        return usedtime;
    }

    /**
     * Only the boolean flag lives here; newFinished is a separate int that this class does not
     * keep in step with it.
     */
    public boolean isFinished() {
        return finished;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setNewFinished(int newFinished) {
        this.newFinished = newFinished;
    }

    public void setUsedtime(long usedtime) {
        this.usedtime = usedtime;
    }

    /**
     * The output lists detailId, usedtime and finished but leaves out newFinished.
     */
    @Override
    public String toString() {
        return "RecordTimeEntity{" +
                "detailId=" + detailId +
                ", usedtime=" + usedtime +
                ", finished=" + finished +
                '}';
    }
}
