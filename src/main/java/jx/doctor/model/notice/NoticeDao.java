/*
 * greenDAO mapping between Notice entities and the table contribution_invited, which has four
 * columns: _id, content, user_id and timestamp. Properties lists the columns in ordinal order 0 to
 * 3. createTable, the bind methods (positions 1 to 4) and the cursor reads (offset+0 to offset+3)
 * use that same order, so all of them must change together if a column is added or moved. The
 * session constructor keeps the DaoSession so attachEntity can give it to each attached entity.
 */
package jx.doctor.model.notice;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvonex.yaya.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "contribution_invited".
*/
public class NoticeDao extends AbstractDao<Notice, Long> {

    /**
     * The same table name is written out inside the SQL of createTable and dropTable, so a rename
     * must touch all three.
     */
    public static final String TABLENAME = "contribution_invited";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0: field id maps to column _id and is the primary key (the true flag). Note that
         * field uid maps to column user_id, so queries should use these descriptors and not raw
         * column names.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property content = new Property(1, String.class, "content", false, "content");
        public final static Property uid = new Property(2, String.class, "uid", false, "user_id");
        public final static Property timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes null on to entities.
     */
    private DaoSession session;


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // on an existing table does nothing; with false SQLite raises an error if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"contribution_invited\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"content\" TEXT," + // 1: content
                "\"user_id\" TEXT," + // 2: uid
                "\"timestamp\" INTEGER NOT NULL );"); // 3: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"contribution_invited\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Notice entity) {
        // Statements can be reused between entities, and a null content or uid is skipped rather
        // than bound. Without this clear, the previous entity's value would stay in that slot
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, that is NULL, so the INTEGER PRIMARY KEY column gets a
            // new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        // The timestamp is a primitive long, so it is always bound, which fits the NOT NULL
        // column.
        stmt.bindLong(4, entity.getTimestamp());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notice entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement type;
        // both must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getTimestamp());
    }

    @Override
    protected final void attachEntity(Notice entity) {
        super.attachEntity(entity);
        // The entity gets the session this DAO was built with, after the base class has done its
        // attach step.
        entity.__setDaoSession(session);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset+0; a NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals; timestamp has no null check
        // because its column is NOT NULL.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getLong(offset + 3) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Fills an existing entity in place, using the same offsets and null handling as the
        // constructing read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Notice entity, long rowId) {
        // Copies the SQLite rowid into the entity, so a Notice inserted with a null id gets its
        // assigned key; for example, rowid 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notice entity) {
        // Returns null both for a null entity and for one that has not yet been given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Notice entity) {
        // True once an id is set, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
