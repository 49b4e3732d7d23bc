/*
 * Holds a push notice in two ways: its keyed fields, read through NoticeKey, and the four stored
 * columns id, content, uid and timestamp, set by the full constructor or the setters.
 */
package jx.doctor.model.notice;

import com.jalvonex.yaya.model.DaoSession;

import lib.ys.model.BaseModel;

/**
 * A push notice. Its fields are kept as JSON in content, one row of the notice table per user.
 */
public class Notice extends BaseModel<Notice.NoticeKey> {

    public enum NoticeKey {
        content,
        from,
        time,
        msgType,
        meetId,
        meetName,
        is_read,
    }

    /**
     * Long, so a notice may have no id (null).
     */
    private Long id;
    private String content;
    private String uid;
    private long timestamp;

    /**
     * transient keeps the session out of Java serialization; it is set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;

    public Notice() {
    }

    /**
     * Fills all four stored columns at once; the no-argument constructor leaves id null and
     * timestamp 0.
     */
    public Notice(Long id, String content, String uid, long timestamp) {
        this.id = id;
        this.content = content;
        this.uid = uid;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
