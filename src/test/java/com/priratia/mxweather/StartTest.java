/*
 * End-to-end start check. The service is started, then the boot screen is launched with
 * ACTION_MAIN, as a launcher would. Host.follow is expected to reach the main screen and leave the
 * boot screen finishing. The main screen must show the located city's name and current
 * temperature.
 */
package com.priratia.mxweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.activity.BootActivity;
import com.priratia.mxweather.activity.WthMainActivity;
import com.priratia.mxweather.service.WthService;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class StartTest {
    @Test
    public void bootScreenOpensMainScreenWithLocatedCityWeather() {
        WthService service = Host.startService();
        Activity boot = Host.launch(BootActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity main = Host.follow(boot);

        assertTrue(main instanceof WthMainActivity);
        assertTrue(boot.isFinishing());
        assertEquals("北京市", ((TextView) main.findViewById(R.id.TextView_CityName)).getText().toString());
        // The expected temperature is read from the service's own located-city data rather than
        // fixed, so the check holds for any value; 12 would give "12℃".
        int temp = service.GetLocateCityWeatherInfo().m_oWthWeatherInfo3DayNormal.currentWeather().currentTmp();
        assertEquals(temp + "℃", ((TextView) main.findViewById(R.id.TextView_Temp)).getText().toString());
    }
}
