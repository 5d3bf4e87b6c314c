/*
 * Covers the city picker reached from the city list's add slot, in both of its tabs: a flat list
 * of popular cities and an expandable list of provinces with their cities. Tapping a city that is
 * already selected keeps the picker open. Tapping a new one closes it, adds a page to the main
 * screen and gets weather for the new city. The row helpers see only rows currently laid out as
 * list children, and they find rows by the name text those rows show.
 */
package com.priratia.mxweather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class WthCityListSelectActivityTest {
    private WthService service;
    private WthMainActivity main;

    @Test
    public void popularCitiesShowTheDefaultsAndATapSelectsANewCityOnly() {
        WthCityListSelectActivity picker = pickerScreen();
        // The popular tab is the one open at start.
        assertTrue(picker.findViewById(R.id.Button_PopularCities).isSelected());
        AbsListView list = (AbsListView) picker.findViewById(R.id.ListView);
        assertEquals(14, list.getAdapter().getCount());

        // Shanghai was selected in pickerScreen, so this tap leaves the picker open with its check
        // mark still on.
        click(list, "上海市");
        assertFalse(picker.isFinishing());
        assertTrue(row(list, "上海市").findViewById(R.id.ImageView_CheckBox).isSelected());
        assertFalse(row(list, "广州市").findViewById(R.id.ImageView_CheckBox).isSelected());

        // Guangzhou is new, so the picker finishes. After 1000 ms the main screen has 3 pages
        // (located city, Shanghai, Guangzhou), and selected-city index 1 has weather.
        click(list, "广州市");
        assertTrue(picker.isFinishing());
        Host.idleFor(1000);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.ViewPager)).getAdapter().getCount());
        assertNotNull(service.GetSelectCityWeatherInfo(1).m_oWthWeatherInfo3DayNormal);
    }

    @Test
    public void provincesExpandIntoTheirCitiesAndATapSelectsANewCityOnly() {
        WthCityListSelectActivity picker = pickerScreen();
        picker.findViewById(R.id.Button_CitiesList).performClick();
        Host.idle();
        assertTrue(picker.findViewById(R.id.Button_CitiesList).isSelected());
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.ExpandableListView);
        assertEquals(34, list.getExpandableListAdapter().getGroupCount());
        // Shanghai is both a group and a city under it, so the city row is the second row named
        // 上海市 (skip 1), after the group header.
        show(list, "上海市");
        assertTrue(row(list, "上海市", 1).findViewById(R.id.ImageView_CheckBox).isSelected());
        click(list, "上海市", 1);
        assertFalse(picker.isFinishing());

        // Under Guangdong, Shenzhen is the only row with that name, so skip is 0.
        show(list, "广东省");
        View city = row(list, "深圳市", 0);
        assertFalse(city.findViewById(R.id.ImageView_CheckBox).isSelected());
        click(list, "深圳市", 0);
        assertTrue(picker.isFinishing());
        Host.idleFor(1000);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.ViewPager)).getAdapter().getCount());
        assertNotNull(service.GetSelectCityWeatherInfo(1).m_oWthWeatherInfo3DayNormal);
    }

    /** Starts the app with Shanghai selected and opens the picker from the city list's add slot. */
    private WthCityListSelectActivity pickerScreen() {
        service = Host.startService();
        Activity boot = Host.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.idleFor(BootActivity.MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS);
        main = (WthMainActivity) Host.follow(boot);
        Host.idleFor(5000);
        // The province entry named 上海市 is passed to SelectCity directly, with no lookup among its
        // cities.
        for (WthDistInfo province : service.GetProvinceInfos()) {
            if ("上海市".equals(province.GetName())) {
                service.SelectCity(province);
            }
        }
        Host.idleFor(1000);
        main.findViewById(R.id.LinearLayout_City).performClick();
        Activity edit = Host.follow(main);
        // With one city selected, slot 02 is the add slot, so tapping it opens the picker.
        edit.findViewById(R.id.RelativeLayout_SelectCity02).performClick();
        return (WthCityListSelectActivity) Host.follow(edit);
    }

    /** Expands the province with the given name and scrolls it to the top. */
    private static void show(ExpandableListView list, String name) {
        // Scans every group rather than stopping at the first match. Each match is expanded,
        // scrolled to the top and laid out by Host.idle, so its city rows become list children.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (name.equals(((WthDistInfo) list.getExpandableListAdapter().getGroup(i)).GetName())) {
                list.expandGroup(i);
                list.setSelectedGroup(i);
                Host.idle();
            }
        }
    }

    /** The names on the list's shown rows, in order. */
    private static List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        // getChildCount counts only the row views that are laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(name(list.getChildAt(i)));
        }
        return names;
    }

    private static String name(View row) {
        // City rows and province headers use different text ids, so the city id is tried first and
        // the province id second; a row with neither throws NullPointerException.
        TextView text = (TextView) row.findViewById(R.id.TextView_CityName);
        if (text == null) {
            text = (TextView) row.findViewById(R.id.TextView_ProvinceName);
        }
        return text.getText().toString();
    }

    /** The shown row with the given name; with skip > 0, the one after skip earlier such rows. */
    private static View row(AbsListView list, String name, int skip) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Because && short-circuits, skip drops only on rows whose name matches. With skip 1,
            // the first match fails the test while taking skip to 0, and the second match is
            // returned.
            if (name.equals(name(list.getChildAt(i))) && skip-- == 0) {
                return list.getChildAt(i);
            }
        }
        // Listing the shown names tells a misspelled name apart from a row that is scrolled out of
        // view.
        throw new AssertionError(name + " not shown in " + names(list));
    }

    private static View row(AbsListView list, String name) {
        return row(list, name, 0);
    }

    private static void click(AbsListView list, String name, int skip) {
        View row = row(list, name, skip);
        // Child indexes start at the first visible row, so adding getFirstVisiblePosition gives
        // the adapter position; for example, first visible 3 and child 2 give position 5.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        // Calls the list's item-click listener as a real tap would; Host.idle then runs whatever
        // that posts.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.idle();
    }

    private static void click(AbsListView list, String name) {
        click(list, name, 0);
    }
}
