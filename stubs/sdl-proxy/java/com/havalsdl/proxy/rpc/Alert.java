// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

/**
 * Shows up to three lines (and speaks the text) for the given duration in milliseconds.
 */
public class Alert extends RPCRequest {
	public Alert() {
		super("Alert");
	}

	public String getTtsText() {
		return (String) getValue("ttsText");
	}

	public void setTtsText(String strTtsText) {
		setValue("ttsText", strTtsText);
	}

	public String getAlertText1() {
		return (String) getValue("alertText1");
	}

	public void setAlertText1(String strAlertText1) {
		setValue("alertText1", strAlertText1);
	}

	public String getAlertText2() {
		return (String) getValue("alertText2");
	}

	public void setAlertText2(String strAlertText2) {
		setValue("alertText2", strAlertText2);
	}

	public String getAlertText3() {
		return (String) getValue("alertText3");
	}

	public void setAlertText3(String strAlertText3) {
		setValue("alertText3", strAlertText3);
	}

	public Boolean getPlayTone() {
		return (Boolean) getValue("playTone");
	}

	public void setPlayTone(Boolean oPlayTone) {
		setValue("playTone", oPlayTone);
	}

	public Integer getDuration() {
		return (Integer) getValue("duration");
	}

	public void setDuration(Integer oDuration) {
		setValue("duration", oDuration);
	}
}
