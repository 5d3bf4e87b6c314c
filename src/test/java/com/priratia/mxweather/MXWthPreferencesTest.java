/*
 * Checks MXWthPreferences in two steps. First, each restore method gives its default before
 * anything is saved. Then it gives back what was saved. The first test relies on starting with
 * nothing stored, so each test needs fresh preferences.
 */
package com.priratia.mxweather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.priratia.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class MXWthPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unsavedValuesAreBeijingAndDefaultDelays() {
        // A delta of 0f demands exact float equality, which holds only when the stored float comes
        // back bit for bit.
        assertEquals(116.4f, MXWthPreferences.restoreLastKnowLongitude(context), 0f);
        assertEquals(39.9f, MXWthPreferences.restoreLastKnowLatitude(context), 0f);
        // The district code and name are checked as opaque defaults and compared exactly.
        assertEquals(0x11000000, MXWthPreferences.restoreLastKnowDistCode(context));
        assertEquals("北京市", MXWthPreferences.restoreLastKnowDistName(context));
        // Default delays: 60 * 1000 = 60000 ms to retry after a failed request, and 3 * 60 * 60 *
        // 1000 = 10800000 ms between refreshes.
        assertEquals(60 * 1000L, MXWthPreferences.restoreReqFailedRetryDelayMillis(context));
        assertEquals(3 * 60 * 60 * 1000L, MXWthPreferences.restoreWthInfoRefreshDelayMillis(context));
    }

    @Test
    public void savedValuesComeBackAndNullNameKeepsTheLast() {
        MXWthPreferences.saveLastKnowLongitude(context, 113.26f);
        MXWthPreferences.saveLastKnowLatitude(context, 23.13f);
        MXWthPreferences.saveLastKnowDistCode(context, 0x44010000);
        MXWthPreferences.saveLastKnowDistName(context, "广州市");
        // Saving null right after a name must leave that name in place, as the 广州市 assertion below
        // checks.
        MXWthPreferences.saveLastKnowDistName(context, null);
        MXWthPreferences.saveReqFailedRetryDelayMillis(context, 5000L);
        // The L suffix keeps the product in long arithmetic: 7 hours = 25200000 ms.
        MXWthPreferences.saveWthInfoRefreshDelayMillis(context, 7L * 60 * 60 * 1000);

        assertEquals(113.26f, MXWthPreferences.restoreLastKnowLongitude(context), 0f);
        assertEquals(23.13f, MXWthPreferences.restoreLastKnowLatitude(context), 0f);
        assertEquals(0x44010000, MXWthPreferences.restoreLastKnowDistCode(context));
        assertEquals("广州市", MXWthPreferences.restoreLastKnowDistName(context));
        assertEquals(5000L, MXWthPreferences.restoreReqFailedRetryDelayMillis(context));
        assertEquals(7L * 60 * 60 * 1000, MXWthPreferences.restoreWthInfoRefreshDelayMillis(context));
    }
}
