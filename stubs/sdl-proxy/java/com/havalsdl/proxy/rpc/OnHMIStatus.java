// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.HMILevel;

public class OnHMIStatus extends RPCNotification {
	public OnHMIStatus() {
		super("OnHMIStatus");
	}

	public HMILevel getHmiLevel() {
		return getEnum("hmiLevel", HMILevel.class);
	}

	public void setHmiLevel(HMILevel oHmiLevel) {
		setValue("hmiLevel", oHmiLevel);
	}
}
