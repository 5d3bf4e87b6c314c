// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc.enums;

public enum SystemAction {
	DEFAULT_ACTION, STEAL_FOCUS, KEEP_CONTEXT
}
