/*
 * Runs WthService against the host application and checks how it reacts to network changes,
 * location fixes and weather answers. It covers downloading the province and city lists, choosing
 * and saving the located city, and requesting three-day and alarm weather for selected cities. It
 * also checks that the service asks again after a failed or unreadable answer. setNetwork switches
 * the active network on or off and broadcasts the change, which is how the service learns of it.
 */
package com.priratia.mxweather.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.MXWthPreferences;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.wth.Wth;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class WthServiceTest {
    private final Application app = Host.app();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network active at construction, kept so setNetwork(true) can restore it.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private void setNetwork(boolean up) {
        // Null means no active network; the broadcast and the idle let the service react before
        // the caller goes on.
        shadowOf(connectivity).setActiveNetworkInfo(up ? network : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }

    private static WthDistInfo named(List<WthDistInfo> list, String name) {
        for (WthDistInfo info : list) {
            if (name.equals(info.GetName())) {
                return info;
            }
        }
        throw new AssertionError(name + " not in " + list);
    }

    private static WthDistInfo guangzhou(WthService service) {
        // Looks up Guangzhou under Guangdong province by name; named() throws if either is
        // missing.
        return named(service.GetCityInfos(named(service.GetProvinceInfos(), "广东省")), "广州市");
    }

    @Test
    public void districtDownloadWalksProvincesThenCitiesAndRetriesAFailedAnswer() {
        // Starting with no network leaves the province list empty.
        setNetwork(false);
        WthService service = Host.startService();
        assertTrue(service.GetProvinceInfos().isEmpty());

        setNetwork(true);
        // One minute of looper time lets the download finish, including the retry of a failed
        // answer.
        Host.idleFor(60 * 1000);
        List<WthDistInfo> provinces = service.GetProvinceInfos();
        assertEquals(34, provinces.size());
        WthDistInfo beijing = named(provinces, "北京市");
        // Beijing's city list holds one entry, the very same province object.
        assertEquals(1, service.GetCityInfos(beijing).size());
        assertSame(beijing, service.GetCityInfos(beijing).get(0));
        assertEquals(0x44010000, guangzhou(service).GetCode());

        List<WthDistInfo> popular = service.GetPopularCityInfos();
        assertEquals(14, popular.size());
        assertEquals("北京市", popular.get(0).GetName());
        assertEquals("青岛市", popular.get(13).GetName());
    }

    @Test
    public void locatedCityFollowsTheWeatherAnswerAndIsSaved() {
        WthService service = Host.startService();
        // Before any fix the located city is Beijing, and its three-day weather has already
        // arrived.
        assertEquals("北京市", service.GetLocateCityInfo().GetName());
        assertEquals(TspcResultRetEn.OK, service.GetLocateCityWeatherInfo().m_iWth3DayResultCode);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A fix at 113.3 E, 23.1 N resolves to Guangzhou, whose code, name and longitude are then
        // saved to MXWthPreferences; the float longitude is compared within 0.001.
        location.setLongitude(113.3);
        location.setLatitude(23.1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Host.idle();

        assertEquals(guangzhou(service), service.GetLocateCityInfo());
        assertEquals(0x44010000, MXWthPreferences.restoreLastKnowDistCode(app));
        assertEquals("广州市", MXWthPreferences.restoreLastKnowDistName(app));
        assertEquals(113.3f, MXWthPreferences.restoreLastKnowLongitude(app), 0.001f);
    }

    @Test
    public void selectingACityRequestsItsThreeDayAndAlarmWeather() {
        WthService service = Host.startService();
        WthDistInfo city = guangzhou(service);
        // Selecting sends both a three-day and an alarm request, and puts the city at the front of
        // the popular list.
        service.SelectCity(city);
        Host.idle();

        WthService.WeatherInfoCollection info = service.GetSelectCityWeatherInfo(city);
        assertEquals(TspcResultRetEn.OK, info.m_iWth3DayResultCode);
        assertEquals(TspcResultRetEn.OK, info.m_iWthAlarmResultCode);
        assertEquals("广州市", info.m_oWthWeatherInfo3DayNormal.distInfo().cityName());
        assertNotNull(info.m_oWthWeatherInfoAlarm);
        assertEquals(city, service.GetPopularCityInfos().get(0));
    }

    @Test
    public void anUnreadableAnswerCountsAsNoResponseAndIsAskedAgain() {
        WthService service = Host.startService();
        WthDistInfo city = guangzhou(service);
        service.SelectCity(city);
        Host.idle();
        // Handles of four fresh requests: three-day and alarm for the located city, then three-day
        // and alarm for the selected city at index 0.
        long[] handles = {service.requestLocateCity3DayWthInfo(), service.requestLocateCityAlarmWthInfo(),
                service.requestSelectCity3DayWthInfo(0), service.requestSelectCityAlarmWthInfo(0)};
        for (long handle : handles) {
            // Each handle is answered through Wth's static weatherInfoCallback, reached by
            // reflection, with an HTML body that can't be read as weather data.
            ReflectionHelpers.callStaticMethod(Wth.class, "weatherInfoCallback",
                    ClassParameter.from(long.class, handle), ClassParameter.from(String.class, "<html>"),
                    ClassParameter.from(int.class, 0));
        }
        Host.idle();
        WthService.WeatherInfoCollection located = service.GetLocateCityWeatherInfo();
        WthService.WeatherInfoCollection selected = service.GetSelectCityWeatherInfo(city);
        // -100 is the result code the service records for an answer it couldn't read.
        assertArrayEquals(new int[] {-100, -100, -100, -100}, new int[] {located.m_iWth3DayResultCode,
                located.m_iWthAlarmResultCode, selected.m_iWth3DayResultCode, selected.m_iWthAlarmResultCode});

        // Within a minute all four are asked again and succeed.
        Host.idleFor(60 * 1000);
        assertArrayEquals(
                new int[] {TspcResultRetEn.OK, TspcResultRetEn.OK, TspcResultRetEn.OK, TspcResultRetEn.OK},
                new int[] {located.m_iWth3DayResultCode, located.m_iWthAlarmResultCode,
                        selected.m_iWth3DayResultCode, selected.m_iWthAlarmResultCode});
    }

    @Test
    public void regainingTheNetworkAsksAgainOnlyForFailedResults() {
        WthService service = Host.startService();
        // The network drops after start, so only the later selection fails with NETWORK_OFF.
        setNetwork(false);
        WthDistInfo city = guangzhou(service);
        service.SelectCity(city);
        Host.idle();
        assertEquals(TspcResultRetEn.NETWORK_OFF, service.GetSelectCityWeatherInfo(city).m_iWth3DayResultCode);

        final List<WthWeatherRslt> answers = new ArrayList<>();
        // Records every weather answer delivered to listeners; the other callbacks are ignored.
        service.RegisterListener(new WthServiceListener() {
            public void OnWeatherResponse(long lReqId, WthWeatherRslt oWthRslt) {
                answers.add(oWthRslt);
            }
            public void OnSelectCityAdd(WthDistInfo oDist) { }
            public void OnSelectCityDel(WthDistInfo oDist) { }
            public void OnLocateCityChange(WthDistInfo oDist) { }
            public void OnSelectCityWthInfoUpdate(WthDistInfo oDist, WthWeatherRsltInfo oWthRsltInfo) { }
            public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthRsltInfo) { }
            public void OnDistrictDownloadFinish() { }
            public void OnSdlConnectedStatusChanged(boolean isSdlConnected) { }
            public void OnUpgradeInfo(UpgradeInfo info) { }
        });
        setNetwork(true);

        // Only the two failed requests, the selected city's three-day and alarm weather, are sent
        // again; the located city's earlier results are not asked for again.
        assertEquals(2, answers.size());
        assertEquals(TspcResultRetEn.OK, service.GetSelectCityWeatherInfo(city).m_iWth3DayResultCode);
        assertEquals(TspcResultRetEn.OK, service.GetSelectCityWeatherInfo(city).m_iWthAlarmResultCode);
    }
}
