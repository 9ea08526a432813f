package com.didi.message.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Ties the message database to SCHEMA_VERSION and to the MessageDao and ExtraDao classes
 * registered in the constructor.
 */
public class MessageDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes DropOnUpgradeHelper drop and recreate every table, so all stored messages
     * and extras are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    @Override
    public AbstractDaoSession newSession() {
        return createDefaultSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType identityScopeType) {
        return createSession(identityScopeType);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables and in the constructor.
        MessageDao.createTable(db, ifNotExists);
        ExtraDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        ExtraDao.dropTable(db, ifExists);
    }

    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DropOnUpgradeHelper extends SchemaOpenHelper {
        public DropOnUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreate right after dropping so the database is never left without tables.
            onCreate(db);
        }
    }

    /**
     * {@link SQLiteOpenHelper} that creates all tables of this schema version.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Every database opened through this helper carries SCHEMA_VERSION, and a higher value
            // triggers onUpgrade.
            super(context, name, factory, MessageDaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + MessageDaoMaster.SCHEMA_VERSION);
                // ifNotExists is false because onCreate runs on a new database or after
                // dropAllTables, when no tables exist.
                createAllTables(db, false);
        }
    }

    /**
     * Registers the DAO classes of this schema on the database.
     */
    public MessageDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ExtraDao.class);
    }

    public MessageDaoSession createDefaultSession() {
        return new MessageDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public MessageDaoSession createSession(IdentityScopeType type) {
        return new MessageDaoSession(db, type, daoConfigMap);
    }

}
