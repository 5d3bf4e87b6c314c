// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import android.os.Parcel;

import com.havalsdl.proxy.RPCStruct;
import com.havalsdl.proxy.rpc.enums.SystemAction;

/**
 * A button shown with a Show; pressing it sends OnButtonEvent with CUSTOM_BUTTON and its id.
 */
public class SoftButton extends RPCStruct {
	public SoftButton() {
	}

	private SoftButton(Parcel in) {
		super(in);
	}

	public Integer getSoftButtonID() {
		return (Integer) getValue("softButtonID");
	}

	public void setSoftButtonID(Integer oSoftButtonID) {
		setValue("softButtonID", oSoftButtonID);
	}

	public String getText() {
		return (String) getValue("text");
	}

	public void setText(String strText) {
		setValue("text", strText);
	}

	public Image getImage() {
		return (Image) getValue("image");
	}

	public void setImage(Image oImage) {
		setValue("image", oImage);
	}

	public Boolean getIsHighlighted() {
		return (Boolean) getValue("isHighlighted");
	}

	public void setIsHighlighted(Boolean oIsHighlighted) {
		setValue("isHighlighted", oIsHighlighted);
	}

	public SystemAction getSystemAction() {
		return getEnum("systemAction", SystemAction.class);
	}

	public void setSystemAction(SystemAction oSystemAction) {
		setValue("systemAction", oSystemAction);
	}

	public static final Creator<SoftButton> CREATOR = new Creator<SoftButton>() {
		public SoftButton createFromParcel(Parcel in) {
			return new SoftButton(in);
		}

		public SoftButton[] newArray(int size) {
			return new SoftButton[size];
		}
	};
}
