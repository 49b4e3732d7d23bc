/*
 * Singleton wrapper over NoticeDao that keys notices by the current username. Insert and update
 * first run prepareNotice, which stores the notice's JSON as content, the username as uid and its
 * time value as timestamp. listNotices returns only the current user's rows, newest first, and
 * parses each content string back into its entity. The database opens once, in the private
 * constructor, on the first getInstance call.
 */
package jx.doctor.model.notice;

import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.DaoMaster;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import jx.doctor.App;

public class NoticeManager {

    private NoticeDao dao;

    //声明一个静态对象
    private static NoticeManager instance = null;

    private NoticeManager() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored notices do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getContext(),"contribution_invited.db",null);
        DaoMaster master = new DaoMaster(helper.getWritableDb());
        this.dao = master.newSession().getNoticeDao();
    }

    /**
     * 获得NoticeManager单例
     */
    public synchronized static NoticeManager getInstance(){
        if(instance == null){
            instance = new NoticeManager();
        }
        return instance;
    }

    public void insertNotice(Notice notice){
        // Must run before the insert, so that the new row gets content, uid and timestamp from the
        // notice's current state.
        prepareNotice(notice);
        dao.insert(notice);
    }

    public void updateNotice(Notice notice){
        prepareNotice(notice);
        // Preparing again keeps content in sync with any fields changed since the insert.
        dao.update(notice);
    }

    private void prepareNotice(Notice notice) {
        notice.setContent(notice.toJson());
        // A null username is stored as an empty string, the same substitution listNotices uses in
        // its filter, so these notices are still found.
        notice.setUid(AppDataManager.getInstance().getUser().getUsername()==null?"":AppDataManager.getInstance().getUser().getUsername());
        // The timestamp copies the notice's own time value, which is the column listNotices sorts
        // on.
        notice.setTimestamp(notice.getLong(Notice.NoticeKey.time));
    }



    public List<Notice> listNotices(){
        // Filters on the current username (empty string when null) and sorts by timestamp, newest
        // first.
        QueryBuilder<Notice> noticeQueryBuilder = dao.queryBuilder()
                .where(NoticeDao.Properties.uid.eq(AppDataManager.getInstance().getUser().getUsername()==null?"":AppDataManager.getInstance().getUser().getUsername()))
                .orderDesc(NoticeDao.Properties.timestamp);
        List<Notice> noticeList = noticeQueryBuilder.list();
        for (Notice notice:noticeList) {
            // Content holds the JSON written by prepareNotice; parsing it restores the model
            // fields that have no table column.
            notice.parse(notice.getContent());
        }
        return noticeList;
    }
}
