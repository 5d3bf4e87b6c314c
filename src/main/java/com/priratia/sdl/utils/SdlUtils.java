/*
 * Builders for the pieces nested inside requests: images, soft buttons and choices. createImage is
 * the one path for every image field, here and in SdlRequestFactory, and its null-for-null rule
 * lets callers leave any image out.
 */
package com.priratia.sdl.utils;

import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.SoftButton;
import com.priratia.sdl.enums.SdlSystemAction;

import java.util.Collections;

/**
 * Builds the parts of requests. Ids are left to the caller.
 */
public class SdlUtils {
	private SdlUtils() {
	}

	/**
	 * An image named by the file name it was uploaded under, or null for a null name.
	 */
	public static Image createImage(String strImageName) {
		Image oImage = null;
		if (null != strImageName) {
			oImage = new Image();
			oImage.setValue(strImageName);
		}
		return oImage;
	}

	/**
	 * Text and image may each be null; a null image name gives a button with text only.
	 */
	public static SoftButton createSoftButton(String strText, String strImageName, boolean bIsHighlighted, SdlSystemAction oSystemAction) {
		SoftButton oSoftButton = new SoftButton();
		oSoftButton.setText(strText);
		oSoftButton.setImage(createImage(strImageName));
		oSoftButton.setIsHighlighted(bIsHighlighted);
		// A null action leaves the field null; otherwise the app enum is mapped to the library
		// value.
		oSoftButton.setSystemAction(null == oSystemAction ? null : oSystemAction.toSystemAction());
		return oSoftButton;
	}

	/**
	 * A choice shown as strMenuName and picked by voice with strVrCommand.
	 */
	public static Choice createChoice(String strMenuName, String strVrCommand, String strImageName) {
		Choice oChoice = new Choice();
		oChoice.setMenuName(strMenuName);
		// Left unset for null rather than holding a list with a null entry.
		if (null != strVrCommand) {
			oChoice.setVrCommands(Collections.singletonList(strVrCommand));
		}
		oChoice.setImage(createImage(strImageName));
		return oChoice;
	}
}
