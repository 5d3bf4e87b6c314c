/*
 * App-side mirror of the library's SystemAction: each constant holds the matching library value,
 * and toSystemAction hands it back, as SdlUtils.createSoftButton does.
 */
package com.priratia.sdl.enums;

import com.havalsdl.proxy.rpc.enums.SystemAction;

/**
 * What the head unit does itself when a soft button is pressed, besides telling the app.
 */
public enum SdlSystemAction {
	DEFAULT_ACTION(SystemAction.DEFAULT_ACTION),
	STEAL_FOCUS(SystemAction.STEAL_FOCUS),
	KEEP_CONTEXT(SystemAction.KEEP_CONTEXT);

	private final SystemAction m_oSystemAction;

	SdlSystemAction(SystemAction oSystemAction) {
		m_oSystemAction = oSystemAction;
	}

	public SystemAction toSystemAction() {
		return m_oSystemAction;
	}
}
