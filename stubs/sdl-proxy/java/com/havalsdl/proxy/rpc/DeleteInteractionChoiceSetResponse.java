// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCResponse;

public class DeleteInteractionChoiceSetResponse extends RPCResponse {
	public DeleteInteractionChoiceSetResponse() {
		super("DeleteInteractionChoiceSet");
	}
}
