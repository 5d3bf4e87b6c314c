// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;

/**
 * A button went down or up; for a soft button the name is CUSTOM_BUTTON and the custom button id
 * is the soft button's id.
 */
public class OnButtonEvent extends RPCNotification {
	public OnButtonEvent() {
		super("OnButtonEvent");
	}

	public ButtonName getButtonName() {
		return getEnum("buttonName", ButtonName.class);
	}

	public void setButtonName(ButtonName oButtonName) {
		setValue("buttonName", oButtonName);
	}

	public ButtonEventMode getButtonEventMode() {
		return getEnum("buttonEventMode", ButtonEventMode.class);
	}

	public void setButtonEventMode(ButtonEventMode oButtonEventMode) {
		setValue("buttonEventMode", oButtonEventMode);
	}

	public Integer getCustomButtonID() {
		return (Integer) getValue("customButtonID");
	}

	public void setCustomButtonID(Integer oCustomButtonID) {
		setValue("customButtonID", oCustomButtonID);
	}
}
