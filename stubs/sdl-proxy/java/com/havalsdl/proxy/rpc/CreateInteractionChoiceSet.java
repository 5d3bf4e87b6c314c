// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

/**
 * Stores a set of choices on the head unit under its id, for later PerformInteractions.
 */
public class CreateInteractionChoiceSet extends RPCRequest {
	public CreateInteractionChoiceSet() {
		super("CreateInteractionChoiceSet");
	}

	public Integer getInteractionChoiceSetID() {
		return (Integer) getValue("interactionChoiceSetID");
	}

	public void setInteractionChoiceSetID(Integer oInteractionChoiceSetID) {
		setValue("interactionChoiceSetID", oInteractionChoiceSetID);
	}

	@SuppressWarnings("unchecked")
	public List<Choice> getChoiceSet() {
		return (List<Choice>) getValue("choiceSet");
	}

	public void setChoiceSet(List<Choice> oChoiceSet) {
		setValue("choiceSet", oChoiceSet);
	}
}
