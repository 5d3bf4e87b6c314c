// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy;

import com.havalsdl.proxy.rpc.enums.Result;

/**
 * The head unit's answer to a request, with the request's correlation id.
 */
public class RPCResponse extends RPCMessage {
	public RPCResponse(String strFunctionName) {
		super(strFunctionName, "response");
	}

	/**
	 * False until set.
	 */
	public boolean getSuccess() {
		return Boolean.TRUE.equals(getValue("success"));
	}

	public void setSuccess(boolean bSuccess) {
		setValue("success", bSuccess);
	}

	public Result getResultCode() {
		return getEnum("resultCode", Result.class);
	}

	public void setResultCode(Result oResultCode) {
		setValue("resultCode", oResultCode);
	}
}
