// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc.enums;

public enum HMILevel {
	HMI_FULL, HMI_LIMITED, HMI_BACKGROUND, HMI_NONE
}
