// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCResponse;

/**
 * The user's answer: the id of the picked choice, or the text typed in.
 */
public class PerformInteractionResponse extends RPCResponse {
	public PerformInteractionResponse() {
		super("PerformInteraction");
	}

	public Integer getChoiceID() {
		return (Integer) getValue("choiceID");
	}

	public void setChoiceID(Integer oChoiceID) {
		setValue("choiceID", oChoiceID);
	}

	public String getManualTextEntry() {
		return (String) getValue("manualTextEntry");
	}

	public void setManualTextEntry(String strManualTextEntry) {
		setValue("manualTextEntry", strManualTextEntry);
	}
}
