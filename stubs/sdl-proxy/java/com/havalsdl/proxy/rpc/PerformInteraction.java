// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.enums.InteractionMode;

import java.util.List;

/**
 * Opens the choice sets with these ids on the head unit; the answer comes in
 * PerformInteractionResponse. The timeout is in milliseconds.
 */
public class PerformInteraction extends RPCRequest {
	public PerformInteraction() {
		super("PerformInteraction");
	}

	public String getInitialText() {
		return (String) getValue("initialText");
	}

	public void setInitialText(String strInitialText) {
		setValue("initialText", strInitialText);
	}

	public String getInitialPrompt() {
		return (String) getValue("initialPrompt");
	}

	public void setInitialPrompt(String strInitialPrompt) {
		setValue("initialPrompt", strInitialPrompt);
	}

	public InteractionMode getInteractionMode() {
		return getEnum("interactionMode", InteractionMode.class);
	}

	public void setInteractionMode(InteractionMode oInteractionMode) {
		setValue("interactionMode", oInteractionMode);
	}

	@SuppressWarnings("unchecked")
	public List<Integer> getInteractionChoiceSetIDList() {
		return (List<Integer>) getValue("interactionChoiceSetIDList");
	}

	public void setInteractionChoiceSetIDList(List<Integer> oInteractionChoiceSetIDList) {
		setValue("interactionChoiceSetIDList", oInteractionChoiceSetIDList);
	}

	public Integer getTimeout() {
		return (Integer) getValue("timeout");
	}

	public void setTimeout(Integer oTimeout) {
		setValue("timeout", oTimeout);
	}
}
