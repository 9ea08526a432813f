/*
 * Maps Message entities to the MESSAGE table through greenDAO's AbstractDao, with one column order
 * shared by the Property ordinals, createTable, bindValues (ordinal plus one) and readEntity
 * (offset plus ordinal). EXTRA_ID is the one required column: it is declared NOT NULL, always
 * bound and read without a null check, so each stored row carries an extra id. attachEntity also
 * hands this DAO's session to each attached Message.
 */
package com.didi.message.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.didi.message.library.bean.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to table MESSAGE (Message entities).
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message; used for queries.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property msgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property sname = new Property(4, String.class, "sname", false, "SNAME");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property timestamp = new Property(6, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property bid = new Property(7, String.class, "bid", false, "BID");
        /**
         * long.class rather than Long.class marks extraId as a primitive with no null state, which
         * is why bindValues and readEntity handle it without null checks.
         */
        public final static Property extraId = new Property(8, long.class, "extraId", false, "EXTRA_ID");
    }

    private MessageDaoSession daoSession;

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, MessageDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MSG_ID has no UNIQUE constraint, so the table itself does not stop two rows with the
        // same message id.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'MSG_ID' TEXT," + //
                "'TITLE' TEXT," + //
                "'CONTENT' TEXT," + //
                "'SNAME' TEXT," + //
                "'TYPE' INTEGER," + //
                "'TIMESTAMP' INTEGER," + //
                "'BID' TEXT," + //
                "'EXTRA_ID' INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused, so a null field must end as NULL rather than keep the last
        // message's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(5, sname);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }
        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(8, bid);
        }
        // Bound with no null check, matching the NOT NULL column, so parameter 9 is written for
        // every message.
        stmt.bindLong(9, entity.getExtraId());
    }

    @Override
    protected void attachEntity(Message entity) {
        // super.attachEntity runs first so the base class does its own attaching before the entity
        // gets the session. The session is the one given to the two-argument constructor, and is
        // null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Message entity, int offset) {
        // Nullable columns are checked with isNull so that NULL stays null instead of 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check: EXTRA_ID is NOT NULL, so every row has a value to read into the
        // primitive field.
        entity.setExtraId(cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // The SQLite row id is the _id value, so it is copied into the entity and returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Message entity) {
        // A null entity, or one not yet inserted, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
