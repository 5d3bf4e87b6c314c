// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class DeleteInteractionChoiceSet extends RPCRequest {
	public DeleteInteractionChoiceSet() {
		super("DeleteInteractionChoiceSet");
	}

	public Integer getInteractionChoiceSetID() {
		return (Integer) getValue("interactionChoiceSetID");
	}

	public void setInteractionChoiceSetID(Integer oInteractionChoiceSetID) {
		setValue("interactionChoiceSetID", oInteractionChoiceSetID);
	}
}
