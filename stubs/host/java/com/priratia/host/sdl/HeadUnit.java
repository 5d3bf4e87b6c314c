/*
 * Stand-in for plugging a car head unit into the phone under Robolectric: makes Robolectric hand
 * the binder of HeadUnitService (the SDL service app and head unit stand-in) to the app's bind
 * intent for com.priratia.sdl.sdlservice, attaches and grants the head unit's USB accessory and
 * sends com.smartdevicelink.USB_ACCESSORY_ATTACHED. Used by the launcher's head-unit option and
 * the tests.
 */
package com.priratia.host.sdl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.havalsdl.transport.USBTransport;
import com.priratia.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowUsbManager;

public final class HeadUnit {
	private static HeadUnitService s_oService = null;

	private HeadUnit() {
	}

	/** Plugs the head unit in and lets the looper run; returns the head unit. */
	public static HeadUnitService plugIn() {
		Application app = Host.app();
		if (null == s_oService || s_oService.getApplication() != app) {
			Intent intent = new Intent(HeadUnitService.ACTION).setPackage(HeadUnitService.PACKAGE);
			// The service is built inside the app's own process and sandbox, not in a separate
			// app's process as com.priratia.sdl would be on a device.
			s_oService = Robolectric.buildService(HeadUnitService.class, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(HeadUnitService.PACKAGE, HeadUnitService.class.getName()),
					s_oService.onBind(intent));
		}
		UsbAccessory accessory = new UsbAccessory(USBTransport.ACCESSORY_MANUFACTURER,
				USBTransport.ACCESSORY_MODEL, "car head unit", "1.0", null, "HU0001");
		ShadowUsbManager usb = shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE));
		usb.setAttachedUsbAccessory(accessory);
		usb.grantPermission(accessory);
		app.sendBroadcast(new Intent("com.smartdevicelink.USB_ACCESSORY_ATTACHED"));
		Host.idle();
		return s_oService;
	}

	/** The head unit's screen as text (nothing plugged in yet: says so). */
	public static String describe() {
		if (null == s_oService || s_oService.getApplication() != Host.app()) {
			return "=== head unit ===\n(not plugged in)\n";
		}
		return s_oService.describe();
	}
}
