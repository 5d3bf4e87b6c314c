// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.transport;

import android.hardware.usb.UsbAccessory;

/**
 * Tells a head unit's USB accessory from other accessories by its manufacturer and model.
 */
public class USBTransport {
	public static final String ACCESSORY_MANUFACTURER = "SDL";
	public static final String ACCESSORY_MODEL = "Core";

	public static boolean isAccessorySupported(UsbAccessory accessory) {
		return null != accessory && ACCESSORY_MANUFACTURER.equals(accessory.getManufacturer()) && ACCESSORY_MODEL.equals(accessory.getModel());
	}
}
