// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

/**
 * Adds a command to the head unit's menu; OnCommand reports its id when picked.
 */
public class AddCommand extends RPCRequest {
	public AddCommand() {
		super("AddCommand");
	}

	public Integer getCmdID() {
		return (Integer) getValue("cmdID");
	}

	public void setCmdID(Integer oCmdID) {
		setValue("cmdID", oCmdID);
	}

	public MenuParams getMenuParams() {
		return (MenuParams) getValue("menuParams");
	}

	public void setMenuParams(MenuParams oMenuParams) {
		setValue("menuParams", oMenuParams);
	}

	@SuppressWarnings("unchecked")
	public List<String> getVrCommands() {
		return (List<String>) getValue("vrCommands");
	}

	public void setVrCommands(List<String> oVrCommands) {
		setValue("vrCommands", oVrCommands);
	}

	public Image getCmdIcon() {
		return (Image) getValue("cmdIcon");
	}

	public void setCmdIcon(Image oCmdIcon) {
		setValue("cmdIcon", oCmdIcon);
	}
}
