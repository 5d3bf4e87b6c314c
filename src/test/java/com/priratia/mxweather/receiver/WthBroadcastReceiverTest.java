/*
 * Checks that WthBroadcastReceiver is the manifest receiver for boot-completed and the
 * SmartDeviceLink USB accessory action, and that each of them starts WthService, while an
 * unrelated action such as power-connected starts nothing.
 */
package com.priratia.mxweather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.mxweather.service.WthService;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class WthBroadcastReceiverTest {

    @Test
    public void bootCompletedAndAccessoryAttachedStartTheService() {
        Application app = Host.app();
        WthBroadcastReceiver receiver = new WthBroadcastReceiver();
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED,
                "com.smartdevicelink.USB_ACCESSORY_ATTACHED"}) {
            // The manifest registers the receiver for the action; it then starts the service.
            assertEquals(WthBroadcastReceiver.class.getName(), app.getPackageManager()
                    .queryBroadcastReceivers(new Intent(action), 0).get(0).activityInfo.name);
            // Cleared before each action so getNextStartedService returns only the start caused by
            // this onReceive call.
            shadowOf(app).clearStartedServices();
            receiver.onReceive(app, new Intent(action));
            assertEquals(WthService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        // getNextStartedService takes each start off the list, so once the loop has consumed the
        // last one, null here means this action started nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
