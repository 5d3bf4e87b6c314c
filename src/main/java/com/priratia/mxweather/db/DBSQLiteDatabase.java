/*
 * Keeps two city lists, popular and selected, in SQLite tables that DBSQLiteOpenHelper defines,
 * and converts rows to and from WthDistInfo. Each method opens its own database from the shared
 * helper and closes it, along with any cursor, in finally, so no connection is held between calls.
 * Rows are matched by city code, not by the autoincrement _id. Adding a popular city removes any
 * row with the same code, inserts it again and trims the list to MAX_POPULAR_CITY_COUNT, while
 * adding a selected city is skipped when its code is already stored. Exceptions are printed and
 * swallowed, so a failure shows up as false, an empty list or no change.
 */
package com.priratia.mxweather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priratia.mxweather.service.WthDistInfo;

import java.util.ArrayList;

public class DBSQLiteDatabase {
	/**
	 * Shared by every method here; each call gets a fresh readable or writable database from it
	 * and closes it before returning.
	 */
	private DBSQLiteOpenHelper m_oDBSQLiteOpenHelper = null;
	
	public DBSQLiteDatabase(Context oContext) {
		m_oDBSQLiteOpenHelper = new DBSQLiteOpenHelper(oContext);
	}
	
	/**
	 * The popular table is created only by createPopularCityTable, not by the helper's onCreate,
	 * so this lets a caller test for it before reading or writing it.
	 */
	public boolean bIsPopularCityTableExist() {
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = m_oDBSQLiteOpenHelper.getReadableDatabase();
			// sqlite_master holds one row per schema object, so the count is 1 when the table
			// exists and 0 when it does not.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"+ DBSQLiteOpenHelper.TABLE_POPULAR_CITY +"'";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}
	
	public void createPopularCityTable() {
		m_oDBSQLiteOpenHelper.createPopularCityTable();
	}
	
	public ArrayList<WthDistInfo> GetPopularCityInfos() {
		ArrayList<WthDistInfo> oPopularCityInfos = new ArrayList<WthDistInfo> ();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = m_oDBSQLiteOpenHelper.getReadableDatabase();
			db.beginTransaction();
			// Descending _id puts the newest insert first, so the last element is always the
			// oldest row, which the trim loop in AddPopularCityInfo depends on.
			cursor = db.rawQuery("select * from " + DBSQLiteOpenHelper.TABLE_POPULAR_CITY + " order by " + DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_ID + " desc", null);
			while (cursor.moveToNext()) {
				WthDistInfo oWthCityInfo = new WthDistInfo();
				// Columns are looked up by name, so the column order returned by select * does not
				// matter.
				oWthCityInfo.SetCode(cursor.getInt(cursor.getColumnIndex(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_CODE)));
				oWthCityInfo.SetName(cursor.getString(cursor.getColumnIndex(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_NAME)));
				oWthCityInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_LON)));
				oWthCityInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_LAT)));
				oPopularCityInfos.add(oWthCityInfo);
			}
			db.endTransaction();
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return oPopularCityInfos;
	}

	public void DeletePopularCityInfo(WthDistInfo oPopularCityInfo) {
		if (null == oPopularCityInfo) return;
		SQLiteDatabase db = null;
		try {
			db = m_oDBSQLiteOpenHelper.getWritableDatabase();
			// Every row with this code is deleted, so duplicate codes go together.
			db.delete(DBSQLiteOpenHelper.TABLE_POPULAR_CITY, DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_CODE + " = ?", new String[]{String.valueOf(oPopularCityInfo.GetCode())});
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public boolean bIsPopularCityInfoExist(WthDistInfo oPopularCityInfo) {
		boolean result = false;
		if (null == oPopularCityInfo) return result;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = m_oDBSQLiteOpenHelper.getReadableDatabase();
			// Only the code column is fetched; one matching row is enough to return true.
			cursor = db.query(DBSQLiteOpenHelper.TABLE_POPULAR_CITY, new String[]{DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_CODE}
			, DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_CODE + " = ?"
			, new String[]{String.valueOf(oPopularCityInfo.GetCode())}
			, null, null, null);
			if (cursor.moveToNext()) {
				result = true;
			}
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	public void AddPopularCityInfo(WthDistInfo oPopularCityInfo) {
		if (null == oPopularCityInfo) return;
		// Re-insert an existing city so it becomes the most recent entry
		if (bIsPopularCityInfoExist(oPopularCityInfo))
			DeletePopularCityInfo(oPopularCityInfo);
		SQLiteDatabase db = null;
		try {
			db = m_oDBSQLiteOpenHelper.getWritableDatabase();
			ContentValues oContentValues = new ContentValues();
			oContentValues.put(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_CODE, oPopularCityInfo.GetCode());
			oContentValues.put(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_NAME, oPopularCityInfo.GetName());
			oContentValues.put(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_LON, oPopularCityInfo.longitude());
			oContentValues.put(DBSQLiteOpenHelper.POPULAR_CITY_COLUMN_LAT, oPopularCityInfo.latitude());
			db.insert(DBSQLiteOpenHelper.TABLE_POPULAR_CITY, null, oContentValues);
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		// Drop the oldest entries beyond the maximum count
		ArrayList<WthDistInfo> oPopularCityInfos = GetPopularCityInfos();
		// Example: 15 stored cities plus a new one give 16 rows, newest first; index 15, the
		// oldest, is deleted and removed, the size drops to 15 and the loop stops.
		// GetPopularCityInfos returns an empty list rather than null on failure, so the loop then
		// ends at once.
		while (null != oPopularCityInfos && oPopularCityInfos.size() > DBSQLiteOpenHelper.MAX_POPULAR_CITY_COUNT) {
			int iLastIndex = oPopularCityInfos.size() - 1;
			DeletePopularCityInfo(oPopularCityInfos.get(iLastIndex));
			// Removing the same entry from the list keeps its size in step with the table, so the
			// loop can stop without querying again.
			oPopularCityInfos.remove(iLastIndex);
		}
	}
	
	/**
	 * There is no order by, so rows come back in whatever order SQLite returns them.
	 */
	public ArrayList<WthDistInfo> GetSelectCityInfos() {
		ArrayList<WthDistInfo> oSelectCityInfos = new ArrayList<WthDistInfo> ();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = m_oDBSQLiteOpenHelper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from " + DBSQLiteOpenHelper.TABLE_SELECT_CITY, null);
			while (cursor.moveToNext()) {
				WthDistInfo oWthCityInfo = new WthDistInfo();
				oWthCityInfo.SetCode(cursor.getInt(cursor.getColumnIndex(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_CODE)));
				oWthCityInfo.SetName(cursor.getString(cursor.getColumnIndex(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_NAME)));
				oWthCityInfo.setLongitude(cursor.getDouble(cursor.getColumnIndex(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_LON)));
				oWthCityInfo.setLatitude(cursor.getDouble(cursor.getColumnIndex(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_LAT)));
				oSelectCityInfos.add(oWthCityInfo);
			}
			db.endTransaction();
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return oSelectCityInfos;
	}

	public void DeleteSelectCityInfo(WthDistInfo oSelectCityInfo) {
		if (null == oSelectCityInfo) return;
		SQLiteDatabase db = null;
		try {
			db = m_oDBSQLiteOpenHelper.getWritableDatabase();
			db.delete(DBSQLiteOpenHelper.TABLE_SELECT_CITY, DBSQLiteOpenHelper.SELECT_CITY_COLUMN_CODE + " = ?", new String[]{String.valueOf(oSelectCityInfo.GetCode())});
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public boolean bIsSelectCityInfoExist(WthDistInfo oSelectCityInfo) {
		boolean result = false;
		if (null == oSelectCityInfo) return result;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = m_oDBSQLiteOpenHelper.getReadableDatabase();
			cursor = db.query(DBSQLiteOpenHelper.TABLE_SELECT_CITY, new String[]{DBSQLiteOpenHelper.SELECT_CITY_COLUMN_CODE}
			, DBSQLiteOpenHelper.SELECT_CITY_COLUMN_CODE + " = ?"
			, new String[]{String.valueOf(oSelectCityInfo.GetCode())}
			, null, null, null);
			if (cursor.moveToNext()) {
				result = true;
			}
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public void AddSelectCityInfo(WthDistInfo oSelectCityInfo) {
		if (null == oSelectCityInfo) return;
		// An existing code makes this a no-op, so the stored row keeps its old name and position,
		// and this list has no size cap.
		if (bIsSelectCityInfoExist(oSelectCityInfo)) return;
		SQLiteDatabase db = null;
		try {
			db = m_oDBSQLiteOpenHelper.getWritableDatabase();
			ContentValues oContentValues = new ContentValues();
			oContentValues.put(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_CODE, oSelectCityInfo.GetCode());
			oContentValues.put(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_NAME, oSelectCityInfo.GetName());
			oContentValues.put(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_LON, oSelectCityInfo.longitude());
			oContentValues.put(DBSQLiteOpenHelper.SELECT_CITY_COLUMN_LAT, oSelectCityInfo.latitude());
			db.insert(DBSQLiteOpenHelper.TABLE_SELECT_CITY, null, oContentValues);
		} catch (Exception exx) {
			exx.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
