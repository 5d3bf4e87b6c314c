/*
 * Starts WthService in response to two broadcasts, boot completion and the accessory-attached
 * action string; any other action is only logged and ignored.
 */
package com.priratia.mxweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.service.WthService;

public class WthBroadcastReceiver extends BroadcastReceiver {

    private final static String PREFIX = "WthBroadcastReceiver";

    @Override
    public void onReceive(Context oContext, Intent oIntent) {
        String strAction = oIntent.getAction();

        MXApplication.Log_i(PREFIX, "onReceive(), strAction = " + strAction);

        // Both recognised actions lead to the same explicit start of WthService, so another
        // trigger needs only another equals branch that builds the same intent.
        if (strAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
            //开机广播
            Intent oServiceIntent = new Intent(oContext, WthService.class);
            oContext.startService(oServiceIntent);
        } else if (strAction.equals("com.smartdevicelink.USB_ACCESSORY_ATTACHED")) {
            //USB数据线插入通知广播
            Intent oServiceIntent = new Intent(oContext, WthService.class);
            oContext.startService(oServiceIntent);
        }
    }
}
