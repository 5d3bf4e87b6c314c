// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;

/**
 * The user picked the menu command with this id.
 */
public class OnCommand extends RPCNotification {
	public OnCommand() {
		super("OnCommand");
	}

	public Integer getCmdID() {
		return (Integer) getValue("cmdID");
	}

	public void setCmdID(Integer oCmdID) {
		setValue("cmdID", oCmdID);
	}
}
