/*
 * Drives the city list screen opened from the main screen. Its slots run from the located city,
 * through the selected cities and an add slot, to slots that take no taps. Tapping a city returns
 * to the main screen at that city's page, and edit mode removes cities. Both tests build their
 * state through editScreen, which keeps the service and the main screen in fields so later checks
 * can reach them.
 */
package com.priratia.mxweather.activity;

import static com.priratia.mxweather.activity.WthMainActivityTest.icon;
import static com.priratia.mxweather.activity.WthMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.R;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class WthCityListEditActivityTest {
    private WthService service;
    private WthMainActivity main;

    @Test
    public void slotsShowTheCitiesAndTappingOneShowsItsPageOnTheMainScreen() {
        // With Shanghai then Guangzhou selected, slot 01 holds Shanghai, slot 02 holds Guangzhou,
        // and slot 03 is the first free slot, showing the add icon.
        WthCityListEditActivity edit = editScreen("上海市", "广州市");
        View located = edit.findViewById(R.id.RelativeLayout_LocateCity);
        assertEquals("北京市", text(located, R.id.TextView_CityName));
        assertEquals("12℃", text(located, R.id.TextView_Temp));
        assertEquals(R.drawable.wth_weather_phenomena_m_haze, icon(located, R.id.ImageView_WeatherPhenomena));
        View second = edit.findViewById(R.id.RelativeLayout_SelectCity02);
        assertEquals("广州市", text(second, R.id.TextView_CityName));
        assertEquals("27℃", text(second, R.id.TextView_Temp));
        assertEquals(R.drawable.wth_weather_phenomena_m_thunderstorms, icon(second, R.id.ImageView_WeatherPhenomena));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ImageView_Add).getVisibility());
        View add = edit.findViewById(R.id.RelativeLayout_SelectCity03);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ImageView_Add).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.TextView_CityName).getVisibility());
        // Slot 04 lies past the add slot, so it takes no taps.
        assertFalse(edit.findViewById(R.id.RelativeLayout_SelectCity04).isClickable());

        // Only the start of the picker is checked; getNextStartedActivity takes the intent without
        // running it.
        add.performClick();
        assertEquals(WthCityListSelectActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // Tapping a filled slot finishes the edit screen with a result. Robolectric does not
        // deliver that result by itself, so receiveResult hands the code and intent to main.
        second.performClick();
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        Host.idle();
        // Page 0 is the located city and page 1 Shanghai, so Guangzhou's page is 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.ViewPager)).getCurrentItem());
        assertEquals("广州市", ((TextView) main.findViewById(R.id.TextView_CityName)).getText().toString());
    }

    @Test
    public void editModeMarksTheCitiesAndATapRemovesOne() {
        WthCityListEditActivity edit = editScreen("上海市", "广州市");
        // Pressing this button from the normal list turns edit mode on, as the delete marks
        // checked next show.
        edit.findViewById(R.id.ImageButton_EditFinish).performClick();
        View first = edit.findViewById(R.id.RelativeLayout_SelectCity01);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ImageView_Delete).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.RelativeLayout_SelectCity03)
                .findViewById(R.id.ImageView_Add).getVisibility());
        // In edit mode the located-city slot takes no taps, so it can't be removed.
        assertFalse(edit.findViewById(R.id.RelativeLayout_LocateCity).isClickable());

        // Removing Shanghai keeps the screen open and moves Guangzhou up to slot 01. It also
        // empties slot 02 and cuts the main pager to two pages, the located city plus Guangzhou.
        first.performClick();
        Host.idle();
        assertFalse(edit.isFinishing());
        assertEquals(1, service.GetSelectCityInfos().size());
        assertEquals("广州市", text(first, R.id.TextView_CityName));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.RelativeLayout_SelectCity02)
                .findViewById(R.id.TextView_CityName).getVisibility());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.ViewPager)).getAdapter().getCount());
    }

    /** Starts the app with the given cities selected and opens the city list from the main screen. */
    private WthCityListEditActivity editScreen(String... cities) {
        service = Host.startService();
        Activity boot = Host.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN));
        // Lets the boot screen's delayed service check run, so the main screen has been started
        // when Host.follow looks for it.
        Host.idleFor(BootActivity.MESSAGE_WHAT_CHECK_SERVICE_CONNECTED_DELAY_MILLIS);
        main = (WthMainActivity) Host.follow(boot);
        // 5000 ms of looper time for the located city's weather to come in before any cities are
        // added.
        Host.idleFor(5000);
        // Each name is searched for across every province's cities. A name with no match selects
        // nothing, and the slot assertions then fail.
        for (String name : cities) {
            for (WthDistInfo province : service.GetProvinceInfos()) {
                for (WthDistInfo city : service.GetCityInfos(province)) {
                    if (name.equals(city.GetName())) {
                        service.SelectCity(city);
                    }
                }
            }
        }
        // Gives the main screen 1000 ms to take in the newly selected cities before its city list
        // is opened.
        Host.idleFor(1000);
        main.findViewById(R.id.LinearLayout_City).performClick();
        return (WthCityListEditActivity) Host.follow(main);
    }
}
