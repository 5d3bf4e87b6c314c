/*
 * Drives the weather app from the head unit's side. Each test starts WthService, opens
 * WthMainActivity and plugs in the head unit through connect(). It then presses soft buttons,
 * picks menu commands and choices, or types text, and checks what the head unit received: main
 * fields, graphic, soft buttons, menu, choice sets, alerts and the number of Show requests.
 * Expected text is rebuilt from the service's own weather answer, city lists and string resources,
 * so the tests hold whatever data the service loads. The fields service and hu are set only by
 * connect(), so every test calls it first.
 */
package com.priratia.mxweather.sdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.host.sdl.HeadUnit;
import com.priratia.host.sdl.HeadUnitService;
import com.priratia.mxweather.R;
import com.priratia.mxweather.activity.WthMainActivity;
import com.priratia.mxweather.activity.WthSdlConnectedActivity;
import com.priratia.mxweather.fragment.WthDetailInfoFragment;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.tspv2.wth.rslt.WthCurrentTmp;
import com.priratia.tspv2.wth.rslt.WthWeatherDataInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherInfo3DayNormal;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The head unit, through WthService and SdlController with the head unit stand-in. */
@RunWith(HostRunner.class)
public class SdlControllerTest {
    private WthService service;
    private HeadUnitService hu;

    /** Starts the app on its main screen, plugs the head unit in; returns the phone's next screen. */
    private Activity connect() {
        service = Host.startService();
        Activity main = Host.launch(WthMainActivity.class, new Intent());
        hu = HeadUnit.plugIn();
        return Host.follow(main);
    }

    private String str(int id) {
        return service.getString(id);
    }

    private void press(String text) {
        hu.pressSoftButton(text);
        // Each helper idles after the action so its effects have reached the head unit before the
        // caller asserts; tests that need two actions to overlap call hu directly instead.
        Host.idle();
    }

    private void command(int nameId) {
        hu.pickCommand(str(nameId));
        Host.idle();
    }

    private void pick(String name) {
        hu.pickChoice(name);
        Host.idle();
    }

    private void type(String onChoice, String text) {
        hu.typeText(onChoice, text);
        Host.idle();
    }

    /** Opens the command's list and types text with no choice highlighted: nothing is chosen or shown. */
    private void typeWithNoChoiceChangesNothing(int commandId) {
        // Copied so the later comparison uses the contents from before the command, even if the
        // service hands back the same list object.
        List<WthDistInfo> selected = new ArrayList<WthDistInfo>(service.GetSelectCityInfos());
        int shows = hu.count("Show");
        command(commandId);
        // Typing the first popular city's exact name with nothing highlighted shows that the text
        // alone does not choose a city.
        type(null, service.GetPopularCityInfos().get(0).GetName());
        assertEquals(selected, service.GetSelectCityInfos());
        assertEquals(shows, hu.count("Show"));
        assertEquals(null, hu.interaction());
    }

    private String lastAlert() {
        List<String> alerts = hu.alerts();
        // Null when no alert has been sent yet, so comparisons fail cleanly instead of throwing.
        return alerts.isEmpty() ? null : alerts.get(alerts.size() - 1);
    }

    private static List<String> names(List<WthDistInfo> cities) {
        List<String> names = new ArrayList<String>();
        for (WthDistInfo city : cities) {
            names.add(city.GetName());
        }
        return names;
    }

    /** Field 1's date and weekday, days from today. */
    private String day(int days) {
        Calendar oCalendar = Calendar.getInstance();
        oCalendar.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH counts from 0, hence the +1, and numbers are not zero-padded.
        // Calendar.getInstance reads the default time zone on every call, so after the zone
        // changes day(0) names the new local date.
        return String.format("%d/%d/%d %s", oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH) + 1,
                oCalendar.get(Calendar.DAY_OF_MONTH),
                WthDetailInfoFragment.getDayOfWeekDescription(service.getResources(), oCalendar.get(Calendar.DAY_OF_WEEK)));
    }

    /** A popular city that is neither the located city nor selected. */
    private WthDistInfo otherCity() {
        for (WthDistInfo city : service.GetPopularCityInfos()) {
            // Skipping the located and selected cities guarantees that picking the result changes
            // what the head unit shows; the popular list's order decides which city is returned.
            if (!city.equals(service.GetLocateCityInfo()) && !service.bIsCityInfoSelected(city)) {
                return city;
            }
        }
        throw new AssertionError("no other popular city");
    }

    @Test
    public void plugInConnectsShowsTodayWithMenuAndSwitchesPhone() {
        Activity screen = connect();

        assertTrue(screen instanceof WthSdlConnectedActivity);
        // Id 100 is the foreground notification the service has posted by the time the head unit
        // is connected.
        assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(hu.files().contains("App_Icon"));
        assertEquals("App_Icon", hu.appIcon());
        WthWeatherInfo3DayNormal wth = service.GetLocateCityWeatherInfo().m_oWthWeatherInfo3DayNormal;
        WthCurrentTmp now = wth.currentWeather();
        WthWeatherDataInfo today = wth.wthWeatherDataInfo()[0];
        String unit = str(R.string.wth_temp_unit);
        // Field 1 is today's date and weekday, the current weather name and the current
        // temperature with its unit, each separated by one space.
        assertEquals(day(0) + " " + now.weatherName() + " " + now.currentTmp() + unit, hu.mainField(1));
        // Field 2 opens with the night~day temperature range and must carry more text after it.
        assertTrue(hu.mainField(2).startsWith(today.tmpNight() + "~" + today.tmpDay() + unit + " "));
        assertTrue(hu.mainField(2).length() > (today.tmpNight() + "~" + today.tmpDay() + unit + " ").length());
        assertTrue(hu.mainField(3).startsWith(str(R.string.pm25) + ": " + wth.pm25() + " "));
        assertEquals(str(R.string.wth_humi) + ": " + now.damp() + str(R.string.wth_humi_unit), hu.mainField(4));
        // The graphic must already be uploaded and must not be the unknown-phenomena image, so the
        // weather mapped to a real icon.
        assertTrue(hu.files().contains(hu.graphic()));
        assertNotEquals(SdlImageResource.WTH_PHENOMENA_UNKNOWN.toString(), hu.graphic());
        List<String> buttons = hu.softButtons();
        // Four soft buttons: the shown city's name, then today, tomorrow and the day after, as the
        // day-button tests press them.
        assertEquals(4, buttons.size());
        assertEquals(service.GetLocateCityInfo().GetName(), buttons.get(0));
        assertTrue(buttons.get(1).startsWith(str(R.string.wth_today) + " "));
        assertEquals(Arrays.asList(str(R.string.wth_popular_cities), str(R.string.wth_cities_list)), hu.menu());
    }

    @Test
    public void dayButtonsReshowThatDayOnlyWhenItChanges() {
        connect();
        List<String> buttons = hu.softButtons();
        int shows = hu.count("Show");

        press(buttons.get(2));
        assertTrue(hu.mainField(1).startsWith(day(1)));
        // Tomorrow's screen leaves field 3, the PM2.5 line, empty.
        assertEquals("", hu.mainField(3));
        press(buttons.get(2));
        // Pressing the day already shown sends no Show: two presses of tomorrow produced one.
        assertEquals(shows + 1, hu.count("Show"));
        press(buttons.get(3));
        assertTrue(hu.mainField(1).startsWith(day(2)));
        press(buttons.get(1));
        assertTrue(hu.mainField(1).startsWith(day(0)));
        // Three Shows for three changes of day: tomorrow, the day after, then today.
        assertEquals(shows + 3, hu.count("Show"));
    }

    @Test
    public void cityButtonChangesCityAnd99RemovesOnlySelectedCity() {
        connect();
        WthDistInfo located = service.GetLocateCityInfo();
        WthDistInfo other = otherCity();
        // Selecting from the phone adds a second city to the change-city choices.
        service.SelectCity(other);
        Host.idle();

        press(located.GetName());
        assertEquals(str(R.string.sdl_change_city) + "/D", hu.interaction());
        // The located city comes first, then the selected city.
        assertEquals(Arrays.asList(located.GetName(), other.GetName()), hu.choices());
        pick(other.GetName());
        assertEquals(other.GetName(), hu.softButtons().get(0));

        press(other.GetName());
        // Typing 99 on a highlighted choice deletes that city: the selected one is removed, an
        // alert confirms it, and the display falls back to the located city.
        type(other.GetName(), "99");
        assertFalse(service.bIsCityInfoSelected(other));
        assertEquals(str(R.string.locate_city_has_been_deleted), lastAlert());
        assertEquals(located.GetName(), hu.softButtons().get(0));

        press(located.GetName());
        assertEquals(Arrays.asList(located.GetName()), hu.choices());
        // The located city can't be removed this way; the alert says so and the display keeps it.
        type(located.GetName(), "99");
        assertEquals(str(R.string.locate_city_canot_be_deleted), lastAlert());
        assertEquals(located.GetName(), hu.softButtons().get(0));
    }

    @Test
    public void popularCityIsSelectedAndShownUpToSeven() {
        connect();
        typeWithNoChoiceChangesNothing(R.string.wth_popular_cities);
        command(R.string.wth_popular_cities);
        // The choices mirror the popular list, in its order.
        assertEquals(names(service.GetPopularCityInfos()), hu.choices());
        WthDistInfo city = otherCity();
        pick(city.GetName());
        assertTrue(service.bIsCityInfoSelected(city));
        assertEquals(city.GetName(), hu.softButtons().get(0));

        // Fills the selected list to seven from the phone, then idles once so all the resulting
        // work runs.
        while (service.GetSelectCityInfos().size() < 7) {
            service.SelectCity(otherCity());
        }
        Host.idle();
        WthDistInfo eighth = otherCity();
        command(R.string.wth_popular_cities);
        pick(eighth.GetName());
        // An eighth city is refused: it stays unselected and the full-list alert is shown.
        assertFalse(service.bIsCityInfoSelected(eighth));
        assertEquals(str(R.string.selected_city_already_full), lastAlert());
    }

    @Test
    public void citiesListPicksProvinceThenCity() {
        connect();
        typeWithNoChoiceChangesNothing(R.string.wth_cities_list);
        command(R.string.wth_cities_list);
        assertEquals(names(service.GetProvinceInfos()), hu.choices());
        WthDistInfo province = null;
        // Takes the last province with more than one city, so the second list is a real choice; if
        // none exists, province stays null and the pick below throws.
        for (WthDistInfo oProvince : service.GetProvinceInfos()) {
            if (service.GetCityInfos(oProvince).size() > 1) {
                province = oProvince;
            }
        }
        pick(province.GetName());
        // Picking a province opens a second interaction, titled with its name, that lists that
        // province's cities.
        assertEquals(province.GetName(), hu.interaction());
        List<WthDistInfo> cities = service.GetCityInfos(province);
        assertEquals(names(cities), hu.choices());

        WthDistInfo city = cities.get(cities.size() - 1);
        pick(city.GetName());
        assertTrue(service.bIsCityInfoSelected(city));
        assertEquals(city.GetName(), hu.softButtons().get(0));
    }

    @Test
    public void choiceSetsAreRebuiltWhenCityListsChange() {
        connect();
        WthDistInfo located = service.GetLocateCityInfo();
        press(located.GetName());
        int sets = hu.choiceSetCount();

        // the phone selects a city while the change-city set is open: its delete is refused,
        // then sent again once the interaction on it ends
        WthDistInfo other = otherCity();
        service.SelectCity(other);
        Host.idle();
        assertEquals(sets, hu.choiceSetCount());
        pick(located.GetName());
        // Ending the interaction lets the retried delete through, leaving one set fewer; the
        // rebuilt set for the next press then lists the new city.
        assertEquals(sets - 1, hu.choiceSetCount());
        press(located.GetName());
        assertEquals(Arrays.asList(located.GetName(), other.GetName()), hu.choices());
        pick(located.GetName());

        // the located city changes: shown at once and first in the rebuilt set
        WthDistInfo far = otherCity();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(far.longitude());
        location.setLatitude(far.latitude());
        location.setTime(System.currentTimeMillis());
        // A GPS fix at the other city's coordinates moves the located city there.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Host.idle();
        assertEquals(far.GetName(), service.GetLocateCityInfo().GetName());
        // The first soft button follows the new located city without any press.
        assertEquals(far.GetName(), hu.softButtons().get(0));
        press(far.GetName());
        assertEquals(Arrays.asList(far.GetName(), other.GetName()), hu.choices());
    }

    @Test
    public void showWaitsForTheShowInFlightAndForHmiFull() {
        connect();
        List<String> buttons = hu.softButtons();
        int shows = hu.count("Show");
        // Two presses with no idle between them: the second Show waits for the first, both still
        // reach the head unit in order, and the screen ends on the day after tomorrow.
        hu.pressSoftButton(buttons.get(2));
        hu.pressSoftButton(buttons.get(3));
        Host.idle();
        assertEquals(shows + 2, hu.count("Show"));
        assertTrue(hu.mainField(1).startsWith(day(2)));

        // Outside HMI_FULL a weather refresh sends no Show; it is held until the level returns to
        // full, then sent once, showing today.
        hu.setHmiLevel(HMILevel.HMI_BACKGROUND);
        Host.idle();
        service.requestLocateCity3DayWthInfo();
        Host.idle();
        assertEquals(shows + 2, hu.count("Show"));
        hu.setHmiLevel(HMILevel.HMI_FULL);
        Host.idle();
        assertEquals(shows + 3, hu.count("Show"));
        assertTrue(hu.mainField(1).startsWith(day(0)));
    }

    @Test
    public void failedShowIsRetriedAndNewDayIsShown() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // In time-zone naming Etc/GMT+12 is UTC−12. Switching later to Etc/GMT-14 (UTC+14)
            // moves the local clock 26 hours ahead, so the local date advances by one or two days.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            connect();
            String tomorrow = hu.softButtons().get(2);

            // the driver leaves the app before the Show arrives: refused, sent again 4 s later
            hu.pressSoftButton(tomorrow);
            // Moving to HMI_NONE before idling makes the head unit refuse tomorrow's Show, so the
            // screen still shows today right after returning to full.
            hu.setHmiLevel(HMILevel.HMI_NONE);
            Host.idle();
            hu.setHmiLevel(HMILevel.HMI_FULL);
            Host.idle();
            assertTrue(hu.mainField(1).startsWith(day(0)));
            Host.idleFor(SdlController.MESSAGE_WHAT_SHOW_DELAY_MILLIS);
            assertTrue(hu.mainField(1).startsWith(day(1)));

            // midnight passes (the clock jumps a day ahead): the date check shows the new date
            press(hu.softButtons().get(1));
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            Host.idleFor(SdlController.MESSAGE_WHAT_DATE_CHECK_DELAY_MILLIS);
            assertTrue(hu.mainField(1).startsWith(day(0)));
        } finally {
            // The default zone is JVM-wide, so restoring it keeps other tests on the original
            // clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void failedUploadsHoldUpNeitherLaterShowsNorTheCityList() {
        connect();
        WthDistInfo located = service.GetLocateCityInfo();
        // With storage full every upload fails.
        hu.setStorageFull(true);
        // tomorrow's image and the located city's icon are not on the head unit yet
        press(hu.softButtons().get(2));
        press(located.GetName());
        assertEquals(null, hu.interaction());

        hu.setStorageFull(false);
        // Once storage frees up and one show delay passes, tomorrow's Show goes through, and the
        // city list opens with the located city alone.
        Host.idleFor(SdlController.MESSAGE_WHAT_SHOW_DELAY_MILLIS);
        assertTrue(hu.mainField(1).startsWith(day(1)));
        press(located.GetName());
        assertEquals(Arrays.asList(located.GetName()), hu.choices());
    }

    @Test
    public void unplugDisconnectsAndPhoneReturnsToMainScreen() {
        Activity screen = connect();
        hu.unplug();
        Host.idle();

        // Unplugging ends the connection, stops the foreground state, removes every notification,
        // finishes the connected screen and returns the phone to the main screen.
        assertFalse(service.bIsSdlConnected());
        assertTrue(shadowOf(service).isForegroundStopped());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(screen.isFinishing());
        assertTrue(Host.follow(screen) instanceof WthMainActivity);
    }
}
