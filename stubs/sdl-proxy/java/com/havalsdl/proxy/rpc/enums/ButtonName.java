// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc.enums;

public enum ButtonName {
	OK, CUSTOM_BUTTON
}
