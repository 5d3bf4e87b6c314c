// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc.enums;

public enum Result {
	SUCCESS, INVALID_DATA, OUT_OF_MEMORY, INVALID_ID, REJECTED, ABORTED, TIMED_OUT, GENERIC_ERROR
}
