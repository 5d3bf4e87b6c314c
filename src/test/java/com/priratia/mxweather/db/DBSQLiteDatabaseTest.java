/*
 * Checks DBSQLiteDatabase's two city tables on the test application context. The popular list must
 * be created before use, holds at most MAX_POPULAR_CITY_COUNT cities newest first, and moves a
 * re-added city to the front. The selected list stores one row per code and supports delete.
 * city(code) builds each WthDistInfo so its fields can be traced: city(7) is named city7, at
 * longitude 107 and latitude 30.
 */
package com.priratia.mxweather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(HostRunner.class)
public class DBSQLiteDatabaseTest {
    private DBSQLiteDatabase db;

    @Before
    public void setUp() {
        db = new DBSQLiteDatabase(RuntimeEnvironment.getApplication());
    }

    private static WthDistInfo city(int code) {
        WthDistInfo info = new WthDistInfo();
        info.SetCode(code);
        info.SetName("city" + code);
        info.setLongitude(100 + code);
        info.setLatitude(30);
        return info;
    }

    @Test
    public void popularListIsMostRecentFirstAndKeepsFifteen() {
        // A fresh database has no popular table, and adding cities relies on
        // createPopularCityTable having run first.
        assertFalse(db.bIsPopularCityTableExist());
        db.createPopularCityTable();
        assertTrue(db.bIsPopularCityTableExist());

        for (int code = 1; code <= 16; code++) {
            // Sixteen adds overflow the list by one: the newest, 16, must come first and the
            // oldest, 1, must be dropped, leaving 16 down to 2.
            db.AddPopularCityInfo(city(code));
        }
        ArrayList<WthDistInfo> list = db.GetPopularCityInfos();
        assertEquals(DBSQLiteOpenHelper.MAX_POPULAR_CITY_COUNT, list.size());
        assertEquals(16, list.get(0).GetCode());
        assertEquals(2, list.get(list.size() - 1).GetCode());
        assertFalse(db.bIsPopularCityInfoExist(city(1)));

        // re-adding a stored city moves it to the front and trims nothing
        db.AddPopularCityInfo(city(5));
        list = db.GetPopularCityInfos();
        assertEquals(DBSQLiteOpenHelper.MAX_POPULAR_CITY_COUNT, list.size());
        assertEquals(5, list.get(0).GetCode());
        assertEquals("city5", list.get(0).GetName());
    }

    @Test
    public void selectedCityIsStoredOnceAndDeleted() {
        db.AddSelectCityInfo(city(7));
        WthDistInfo renamed = city(7);
        renamed.SetName("other");
        // This has the same code as city 7 but another name, so the add is ignored: the stored
        // name stays city7 and the list holds two entries.
        db.AddSelectCityInfo(renamed);
        db.AddSelectCityInfo(city(8));

        ArrayList<WthDistInfo> list = db.GetSelectCityInfos();
        assertEquals(2, list.size());
        assertEquals("city7", list.get(0).GetName());
        assertEquals(107.0, list.get(0).longitude(), 0.0);

        db.DeleteSelectCityInfo(city(7));
        assertFalse(db.bIsSelectCityInfoExist(city(7)));
        assertTrue(db.bIsSelectCityInfoExist(city(8)));
    }
}
