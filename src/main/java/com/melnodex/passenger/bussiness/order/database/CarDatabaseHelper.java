/*
 * Creates and versions the local database that CarContentProvider serves, with one table each for
 * flight number history, flight cities and passengers. The schema is built in onCreate on first
 * open, and onUpgrade drops all three tables and recreates them, so any raise of DB_VERSION
 * discards every stored row. Column names come from the constants of the three DAO classes, so the
 * DAOs and this schema must change together.
 */
package com.melnodex.passenger.bussiness.order.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ycar_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which erases the
     * data of every table.
     */
    private static final int DB_VERSION = 1;

    public CarDatabaseHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(final SQLiteDatabase db) {
        createFlightNumberTable(db);
        createFlightCityTable(db);
        createPassengerTable(db);
    }

    private void createFlightNumberTable(SQLiteDatabase db) {
        String table = FlightNumberDao.TABLE_NAME;
        // "if not exists" lets createTables run again after dropAllTables without failing. The
        // date, type and search time columns default to 0 when an insert omits them.
        String createSql = "create table if not exists " + table + "(" + FlightNumberDao.NUMBER_COLUMN + " varchar(20)," +
                FlightNumberDao.DATE_COLUMN + " int default 0," +
                FlightNumberDao.FLIGHT_TYPE_COLUMN + " int default 0," +  //航班类型
                FlightNumberDao.SEARCH_TIME_COLUMN + " int default 0)";
        db.execSQL(createSql);
    }

    private void createFlightCityTable(SQLiteDatabase db) {
        String table = FlightCityDao.TABLE_NAME;
        // There is no primary key. FlightCityDao keeps one row per district and city name by
        // deleting before each insert.
        String createSql = "create table if not exists " + table + "(" + FlightCityDao.DISTRICT_COLUMN + " text," + //省份
                FlightCityDao.CITY_NAME_COLUMN + " text ," + //城市
                FlightCityDao.GROUP_NAME_COLUMN + " text ," + //分组名称
                FlightCityDao.IS_HOT_COLUMN + " integer ," +//是否热门
                FlightCityDao.AREA_COLUMN + " text ," + //区域
                FlightCityDao.TAGS_COLUMN + " text)"; //搜索标签

        db.execSQL(createSql);
    }

    private void createPassengerTable(SQLiteDatabase db){
        String table = PassengerDao.TABLE_NAME;
        // There is no primary key here either; PassengerDao keeps one row per phone by deleting
        // before each insert.
        String createSql = "create table if not exists " + table + "(" + PassengerDao.NAME_COLUMN + " varchar(20)," +
                PassengerDao.PHONE_COLUMN + " varchar(20)," +
                PassengerDao.SEARCH_TIME_COLUMN + " int default 0)";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        dropAllTables(sqLiteDatabase);

        createTables(sqLiteDatabase);

    }

    private void dropAllTables(SQLiteDatabase sqLiteDatabase) {
        execSqlQuietly(sqLiteDatabase, dropTableSql(FlightNumberDao.TABLE_NAME));
        execSqlQuietly(sqLiteDatabase, dropTableSql(FlightCityDao.TABLE_NAME));
        execSqlQuietly(sqLiteDatabase, dropTableSql(PassengerDao.TABLE_NAME));
    }

    private String dropTableSql(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * Public and static so other code can run a statement whose SQLException is only printed; in
     * dropAllTables it lets each drop run even if an earlier one fails.
     */
    public static void execSqlQuietly(SQLiteDatabase sqLiteDatabase, String sql) {
        try {
            sqLiteDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
