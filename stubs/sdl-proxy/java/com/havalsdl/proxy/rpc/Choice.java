// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import android.os.Parcel;

import com.havalsdl.proxy.RPCStruct;

import java.util.List;

/**
 * One entry of an interaction choice set; PerformInteractionResponse names it by its id.
 */
public class Choice extends RPCStruct {
	public Choice() {
	}

	private Choice(Parcel in) {
		super(in);
	}

	public Integer getChoiceID() {
		return (Integer) getValue("choiceID");
	}

	public void setChoiceID(Integer oChoiceID) {
		setValue("choiceID", oChoiceID);
	}

	public String getMenuName() {
		return (String) getValue("menuName");
	}

	public void setMenuName(String strMenuName) {
		setValue("menuName", strMenuName);
	}

	@SuppressWarnings("unchecked")
	public List<String> getVrCommands() {
		return (List<String>) getValue("vrCommands");
	}

	public void setVrCommands(List<String> oVrCommands) {
		setValue("vrCommands", oVrCommands);
	}

	public Image getImage() {
		return (Image) getValue("image");
	}

	public void setImage(Image oImage) {
		setValue("image", oImage);
	}

	public Image getSecondaryImage() {
		return (Image) getValue("secondaryImage");
	}

	public void setSecondaryImage(Image oSecondaryImage) {
		setValue("secondaryImage", oSecondaryImage);
	}

	public static final Creator<Choice> CREATOR = new Creator<Choice>() {
		public Choice createFromParcel(Parcel in) {
			return new Choice(in);
		}

		public Choice[] newArray(int size) {
			return new Choice[size];
		}
	};
}
