// Stand-in for the SDL proxy library (com.havalsdl): only the members this project calls.
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.enums.TextAlignment;

import java.util.List;

/**
 * Fills the head unit's main screen: four text fields, graphics and soft buttons.
 */
public class Show extends RPCRequest {
	public Show() {
		super("Show");
	}

	public String getMainField1() {
		return (String) getValue("mainField1");
	}

	public void setMainField1(String strMainField1) {
		setValue("mainField1", strMainField1);
	}

	public String getMainField2() {
		return (String) getValue("mainField2");
	}

	public void setMainField2(String strMainField2) {
		setValue("mainField2", strMainField2);
	}

	public String getMainField3() {
		return (String) getValue("mainField3");
	}

	public void setMainField3(String strMainField3) {
		setValue("mainField3", strMainField3);
	}

	public String getMainField4() {
		return (String) getValue("mainField4");
	}

	public void setMainField4(String strMainField4) {
		setValue("mainField4", strMainField4);
	}

	public String getStatusBar() {
		return (String) getValue("statusBar");
	}

	public void setStatusBar(String strStatusBar) {
		setValue("statusBar", strStatusBar);
	}

	public TextAlignment getAlignment() {
		return getEnum("alignment", TextAlignment.class);
	}

	public void setAlignment(TextAlignment oAlignment) {
		setValue("alignment", oAlignment);
	}

	public Image getGraphic() {
		return (Image) getValue("graphic");
	}

	public void setGraphic(Image oGraphic) {
		setValue("graphic", oGraphic);
	}

	public Image getSecondaryGraphic() {
		return (Image) getValue("secondaryGraphic");
	}

	public void setSecondaryGraphic(Image oSecondaryGraphic) {
		setValue("secondaryGraphic", oSecondaryGraphic);
	}

	@SuppressWarnings("unchecked")
	public List<SoftButton> getSoftButtons() {
		return (List<SoftButton>) getValue("softButtons");
	}

	public void setSoftButtons(List<SoftButton> oSoftButtons) {
		setValue("softButtons", oSoftButtons);
	}
}
