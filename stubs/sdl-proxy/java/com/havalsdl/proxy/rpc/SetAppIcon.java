// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

/**
 * Makes a file uploaded before the app's icon.
 */
public class SetAppIcon extends RPCRequest {
	public SetAppIcon() {
		super("SetAppIcon");
	}

	public String getSdlFileName() {
		return (String) getValue("sdlFileName");
	}

	public void setSdlFileName(String strSdlFileName) {
		setValue("sdlFileName", strSdlFileName);
	}
}
