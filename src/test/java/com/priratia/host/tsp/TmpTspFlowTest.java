package com.priratia.host.tsp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.location.Location;

import com.priratia.host.Host;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.tspv2.wth.rslt.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TmpTspFlowTest {
    @Test
    public void flow() {
        shadowOf(Host.app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION","android.permission.READ_PHONE_STATE");
        WthService s = org.robolectric.Robolectric.buildService(WthService.class).create().get(); Host.idle();
        assertEquals(34, s.GetProvinceInfos().size());
        System.out.println("POPULAR " + s.GetPopularCityInfos());
        WthService.WeatherInfoCollection c = s.GetLocateCityWeatherInfo();
        System.out.println("LOC " + s.GetLocateCityInfo() + " codes " + c.m_iWth3DayResultCode + " " + c.m_iWthAlarmResultCode);
        WthWeatherInfo3DayNormal n = c.m_oWthWeatherInfo3DayNormal;
        System.out.println("3DAY " + n.distInfo() + " pm25 " + n.pm25() + " cur " + n.currentWeather().currentTmp() + n.currentWeather().weatherName()
            + n.currentWeather().windOrientaionName() + n.currentWeather().windLevelName() + " pub " + n.currentWeather().pubTime().hour()
            + " idx " + n.wthWeatherInfoIndex().length + " days " + n.wthWeatherDataInfo().length + " d2 " + n.wthWeatherDataInfo()[2].date().month() + "/" + n.wthWeatherDataInfo()[2].date().day() + n.wthWeatherDataInfo()[2].wphDayName());
        WthWeatherInfoAlarm a = c.m_oWthWeatherInfoAlarm;
        System.out.println("ALARM " + a.levelName() + a.typeName() + " " + a.releaseTime() + " " + a.info());
        // select Guangzhou, Lhasa
        for (WthDistInfo p : s.GetProvinceInfos()) for (WthDistInfo ci : s.GetCityInfos(p))
            if (ci.GetName().equals("广州市") || ci.GetName().equals("拉萨市") || ci.GetName().equals("上海市")) s.SelectCity(ci);
        Host.idle();
        for (WthDistInfo ci : s.GetSelectCityInfos()) {
            WthService.WeatherInfoCollection w = s.GetSelectCityWeatherInfo(ci);
            System.out.println("SEL " + ci + " " + w.m_iWth3DayResultCode + " " + w.m_iWthAlarmResultCode + " " + (w.m_oWthWeatherInfo3DayNormal != null ? w.m_oWthWeatherInfo3DayNormal.distInfo() : null) + " alarm " + (w.m_oWthWeatherInfoAlarm != null ? w.m_oWthWeatherInfoAlarm.typeName() : null));
        }
        // network off
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Location l = new Location(LocationManager.GPS_PROVIDER); l.setLongitude(0); l.setLatitude(0); l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        Host.idle();
        System.out.println("NETOFF " + c.m_iWth3DayResultCode);
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        Host.idleFor(61000);
        System.out.println("OUTSIDE " + s.GetLocateCityWeatherInfo().m_iWth3DayResultCode);
        l.setLongitude(113.3); l.setLatitude(23.1);
        shadowOf(lm).simulateLocation(l);
        Host.idle();
        Host.idleFor(61000);
        System.out.println("GZ " + s.GetLocateCityInfo() + " " + s.GetLocateCityWeatherInfo().m_iWth3DayResultCode);
    }
}
