// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import android.os.Parcel;

import com.havalsdl.proxy.RPCStruct;

/**
 * Where a command sits in the head unit's menu: its name, parent menu id (0 = top level) and
 * position.
 */
public class MenuParams extends RPCStruct {
	public MenuParams() {
	}

	private MenuParams(Parcel in) {
		super(in);
	}

	public String getMenuName() {
		return (String) getValue("menuName");
	}

	public void setMenuName(String strMenuName) {
		setValue("menuName", strMenuName);
	}

	public Integer getParentID() {
		return (Integer) getValue("parentID");
	}

	public void setParentID(Integer oParentID) {
		setValue("parentID", oParentID);
	}

	public Integer getPosition() {
		return (Integer) getValue("position");
	}

	public void setPosition(Integer oPosition) {
		setValue("position", oPosition);
	}

	public static final Creator<MenuParams> CREATOR = new Creator<MenuParams>() {
		public MenuParams createFromParcel(Parcel in) {
			return new MenuParams(in);
		}

		public MenuParams[] newArray(int size) {
			return new MenuParams[size];
		}
	};
}
