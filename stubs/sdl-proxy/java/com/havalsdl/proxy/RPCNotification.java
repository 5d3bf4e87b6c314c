// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy;

public class RPCNotification extends RPCMessage {
	public RPCNotification(String strFunctionName) {
		super(strFunctionName, "notification");
	}
}
