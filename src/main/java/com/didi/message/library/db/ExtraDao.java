/*
 * Maps Extra entities to the EXTRA table of SQLite through greenDAO's AbstractDao, keyed by the
 * Long _id column. createTable and dropTable manage the schema. AbstractDao calls bindValues to
 * write an entity into a prepared statement, readKey and readEntity to rebuild one from a cursor
 * row, and updateKeyAfterInsert to copy the new row id back. All of these rely on one column
 * order: a Property's ordinal, its place in the CREATE statement and its cursor offset are the
 * same number, and its statement parameter is that number plus one.
 */
package com.didi.message.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.didi.message.library.bean.Extra;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO access to table EXTRA (Extra entities).
 */
public class ExtraDao extends AbstractDao<Extra, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out rather
     * than use this constant.
     */
    public static final String TABLENAME = "EXTRA";

    /**
     * Properties of entity Extra; used for queries.
     */
    public static class Properties {
        /**
         * Property(ordinal, type, name, primaryKey, column): the ordinal must equal the column's
         * position in createTable and its offset in readEntity, and only id is the primary key,
         * stored in column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property templateType = new Property(1, Integer.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property tips = new Property(2, String.class, "tips", false, "TIPS");
        public final static Property belowTitle = new Property(3, String.class, "belowTitle", false, "BELOW_TITLE");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property startPlace = new Property(6, String.class, "startPlace", false, "START_PLACE");
        public final static Property endPlace = new Property(7, String.class, "endPlace", false, "END_PLACE");
        public final static Property price = new Property(8, String.class, "price", false, "PRICE");
        public final static Property action = new Property(9, String.class, "action", false, "ACTION");
        public final static Property extraData = new Property(10, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property orderId = new Property(11, String.class, "orderId", false, "ORDER_ID");
        public final static Property orderType = new Property(12, Integer.class, "orderType", false, "ORDER_TYPE");
        public final static Property role = new Property(13, Integer.class, "role", false, "ROLE");
        public final static Property rideId = new Property(14, String.class, "rideId", false, "RIDE_ID");
        /**
         * LINE_ID is ordinal 15, the last column, bound as parameter 16 and read at offset 15; a
         * new column goes after it here, in createTable, bindValues and readEntity together.
         */
        public final static Property lineId = new Property(15, String.class, "lineId", false, "LINE_ID");
    }

    private MessageDaoSession daoSession;

    public ExtraDao(DaoConfig config) {
        super(config);
    }

    public ExtraDao(DaoConfig config, MessageDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gets IF NOT EXISTS, so running it on an existing
        // table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with _id left NULL gets a fresh
        // id larger than any used before, while an insert with an explicit id keeps it; every
        // other column is nullable.
        db.execSQL("CREATE TABLE " + constraint + "'EXTRA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'TEMPLATE_TYPE' INTEGER," + //
                "'TIPS' TEXT," + //
                "'BELOW_TITLE' TEXT," + //
                "'IMAGE_URL' TEXT," + //
                "'CONTENT' TEXT," + //
                "'START_PLACE' TEXT," + //
                "'END_PLACE' TEXT," + //
                "'PRICE' TEXT," + //
                "'ACTION' TEXT," + //
                "'EXTRA_DATA' TEXT," + //
                "'ORDER_ID' TEXT," + //
                "'ORDER_TYPE' INTEGER," + //
                "'ROLE' INTEGER," + //
                "'RIDE_ID' TEXT," + //
                "'LINE_ID' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTRA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Extra entity) {
        // The statement is reused, so every parameter is cleared first; without this a null field
        // would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id; an Extra whose id is
        // already set is written with that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer templateType = entity.getTemplateType();
        if (templateType != null) {
            // Integer fields go through bindLong, widening to long; the parameter index is the
            // Property ordinal plus one, e.g. templateType, ordinal 1, is parameter 2.
            stmt.bindLong(2, templateType);
        }
        String tips = entity.getTips();
        if (tips != null) {
            // A null string is skipped, which leaves the parameter NULL after clearBindings, while
            // an empty string is bound as empty TEXT, not NULL.
            stmt.bindString(3, tips);
        }
        String belowTitle = entity.getBelowTitle();
        if (belowTitle != null) {
            stmt.bindString(4, belowTitle);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        String startPlace = entity.getStartPlace();
        if (startPlace != null) {
            stmt.bindString(7, startPlace);
        }
        String endPlace = entity.getEndPlace();
        if (endPlace != null) {
            stmt.bindString(8, endPlace);
        }
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(9, price);
        }
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(10, action);
        }
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(11, extraData);
        }
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(12, orderId);
        }
        Integer orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindLong(13, orderType);
        }
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(14, role);
        }
        String rideId = entity.getRideId();
        if (rideId != null) {
            stmt.bindString(15, rideId);
        }
        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(16, lineId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset shifts every read when the entity's
        // columns do not start at cursor column 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Extra readEntity(Cursor cursor, int offset) {
        // Builds an empty Extra and fills it through the three-argument readEntity, so both
        // overloads share one column mapping.
        Extra entity = new Extra();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Extra entity, int offset) {
        // Each column is checked with isNull first because getInt and getLong could turn NULL into
        // 0; this keeps a NULL TEMPLATE_TYPE as null rather than 0. Offsets follow the Property
        // ordinals, e.g. TIPS at offset + 2.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTips(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelowTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartPlace(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndPlace(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtraData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrderId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrderType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRole(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRideId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLineId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(Extra entity, long rowId) {
        // Called after an insert with SQLite's row id, which is the _id value because _id is
        // INTEGER PRIMARY KEY; the entity's id now matches its row, and the returned value is its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Extra entity) {
        // A null entity, or one not yet inserted and so with a null id, gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that an Extra instance may be changed after creation,
        // as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
}
