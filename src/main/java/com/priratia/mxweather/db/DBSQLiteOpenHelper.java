/*
 * Defines the database file, its version, and the table and column names that DBSQLiteDatabase
 * uses. onCreate builds only the select-city table; the popular-city table is created separately
 * by createPopularCityTable, which opens and closes its own writable database. onUpgrade drops
 * both tables and rebuilds only the select-city table, so an upgrade discards all stored cities
 * and leaves the popular table to be created again on request.
 */
package com.priratia.mxweather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priratia.mxweather.MXApplication;

public class DBSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_FILE_NAME = "mx_iov_wth";
	/**
	 * When this is raised, an existing database goes through onUpgrade on next open, which clears
	 * both tables.
	 */
	private static final int DB_VERSION = 2;

	private static final String PREFIX = "DBSQLiteOpenHelper";

	// 数据库常量
	public static final String TABLE_POPULAR_CITY = "Popular_City";
	/**
	 * The autoincrement _id records insertion order, which GetPopularCityInfos sorts on to list
	 * the newest first.
	 */
	public static final String POPULAR_CITY_COLUMN_ID = "_id";
	public static final String POPULAR_CITY_COLUMN_CODE = "code";
	public static final String POPULAR_CITY_COLUMN_NAME = "name";
	public static final String POPULAR_CITY_COLUMN_LON = "lon";
	public static final String POPULAR_CITY_COLUMN_LAT = "lat";
	/**
	 * DBSQLiteDatabase.AddPopularCityInfo enforces this limit after each insert.
	 */
	public static final int MAX_POPULAR_CITY_COUNT = 15;
	public static final String TABLE_SELECT_CITY = "Select_City";
	public static final String SELECT_CITY_COLUMN_ID = "_id";
	public static final String SELECT_CITY_COLUMN_CODE = "code";
	public static final String SELECT_CITY_COLUMN_NAME = "name";
	public static final String SELECT_CITY_COLUMN_LON = "lon";
	public static final String SELECT_CITY_COLUMN_LAT = "lat";

	public DBSQLiteOpenHelper(Context oContext) {
		super(oContext, DB_FILE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase oSQLiteDatabase) {
		MXApplication.Log_d(PREFIX, "onCreate");
		
		createSelectCityTable(oSQLiteDatabase);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MXApplication.Log_d(PREFIX, "onUpgrade( oldVersion = " + oldVersion + ", newVersion = " + newVersion + ")");
		
		// Both drops run before the create, because the plain create table statement would fail if
		// the table were still there.
		deletePopularCityTable(db);
		
		deleteSelectCityTable(db);
		
		createSelectCityTable(db);
	}

	private void deletePopularCityTable(SQLiteDatabase	oSQLiteDatabase) {
		String dropString = "drop table if exists " + TABLE_POPULAR_CITY;
		oSQLiteDatabase.execSQL(dropString);
	}
	
	public void createPopularCityTable() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Without if not exists, a second call throws because the table already exists; the
			// exception is caught and printed, so the table is left as it was.
			db.execSQL("create table " + TABLE_POPULAR_CITY + "("
				+ POPULAR_CITY_COLUMN_ID + " integer PRIMARY KEY AUTOINCREMENT, "
				+ POPULAR_CITY_COLUMN_CODE + " integer, "
				+ POPULAR_CITY_COLUMN_NAME + " char, "
				+ POPULAR_CITY_COLUMN_LON + " double, "
				+ POPULAR_CITY_COLUMN_LAT + " double)");
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	private void deleteSelectCityTable(SQLiteDatabase	oSQLiteDatabase) {
		String dropString = "drop table if exists " + TABLE_SELECT_CITY;
		oSQLiteDatabase.execSQL(dropString);
	}
	
	/**
	 * Uses the database passed in by onCreate or onUpgrade and does not close it, since the helper
	 * owns that connection.
	 */
	private void createSelectCityTable(SQLiteDatabase	oSQLiteDatabase) {
		oSQLiteDatabase.execSQL("create table " + TABLE_SELECT_CITY + "("
				+ SELECT_CITY_COLUMN_ID + " integer PRIMARY KEY AUTOINCREMENT, "
				+ SELECT_CITY_COLUMN_CODE + " integer, "
				+ SELECT_CITY_COLUMN_NAME + " char, "
				+ SELECT_CITY_COLUMN_LON + " double, "
				+ SELECT_CITY_COLUMN_LAT + " double)");
	}
}
