// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class DeleteFile extends RPCRequest {
	public DeleteFile() {
		super("DeleteFile");
	}

	public String getSdlFileName() {
		return (String) getValue("sdlFileName");
	}

	public void setSdlFileName(String strSdlFileName) {
		setValue("sdlFileName", strSdlFileName);
	}
}
