/*
 * Unread notice counter held in a static field and mirrored into SessionManager. The first
 * getInstance call seeds the count from the stored value. increment and decrement then save every
 * change back, so the count carries over between launches.
 */
package jx.doctor.model.notice;

import jx.doctor.sp.SessionManager;

public class NoticeCounter{

    private static NoticeCounter instance;

    private static int count = 0;

    public synchronized static NoticeCounter getInstance() {
        if(instance == null){
            instance = new NoticeCounter();
            // A stored value of zero or less starts the count at 0.
            if(SessionManager.getInstance().getNoticeCount() > 0){
                count = SessionManager.getInstance().getNoticeCount();
            }else{
                count = 0;
            }
        }
        return instance;
    }

    //增量
    public void increment(){
        // Works on the static count seeded in getInstance; each change is saved at once.
        count++;
        SessionManager.getInstance().saveNoticeCount(count);
    }

    //减量
    public void decrement(){
        count--;
        //小于0 归位
        if(count < 0){
            // Clamping keeps the count from going negative: a decrement from 0 saves 0, not -1.
            count = 0;
        }
        SessionManager.getInstance().saveNoticeCount(count);
    }

    public int getStoredCount(){
        // Reads the saved value, not the in-memory count; the two match because every change is
        // saved straight away.
        return SessionManager.getInstance().getNoticeCount();
    }
}
