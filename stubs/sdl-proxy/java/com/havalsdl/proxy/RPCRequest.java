// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy;

public class RPCRequest extends RPCMessage {
	public RPCRequest(String strFunctionName) {
		super(strFunctionName, "request");
	}
}
