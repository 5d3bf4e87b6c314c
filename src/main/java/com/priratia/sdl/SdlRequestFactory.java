/*
 * Static builders for the havalsdl RPC requests. Each one makes a fresh request, fills in only the
 * given fields and returns it without sending it. Every image field goes through
 * SdlUtils.createImage, so a null file name leaves the image unset. File names given to
 * setAppIcon, addCommand and show refer to files sent earlier with a putFile request.
 */
package com.priratia.sdl;

import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.MenuParams;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.Show;
import com.havalsdl.proxy.rpc.enums.FileType;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.TextAlignment;
import com.priratia.sdl.utils.SdlUtils;

import java.util.Collections;
import java.util.List;

/**
 * Builds the RPC requests sent to the head unit. Command, choice and choice-set ids are set by
 * the caller where it needs them; the correlation id is set when the request is sent.
 */
public class SdlRequestFactory {
	private SdlRequestFactory() {
	}

	/**
	 * The byte array goes into the request as given, with no check for null or length; a null from
	 * AndroidUtils.bitmapToRawBytes would pass straight through.
	 */
	public static PutFile putFile(String strFileName, FileType oFileType, boolean bIsPersistent, byte[] abFileData) {
		PutFile oPutFile = new PutFile();
		oPutFile.setSdlFileName(strFileName);
		oPutFile.setFileType(oFileType);
		oPutFile.setPersistentFile(bIsPersistent);
		oPutFile.setFileData(abFileData);
		return oPutFile;
	}

	/**
	 * Only the file name goes in this request; the image bytes travel separately in a putFile.
	 */
	public static SetAppIcon setAppIcon(String strFileName) {
		SetAppIcon oSetAppIcon = new SetAppIcon();
		oSetAppIcon.setSdlFileName(strFileName);
		return oSetAppIcon;
	}

	/**
	 * A menu command at iPosition under the menu iParentId (0 for the top level), spoken as
	 * strVrCommand, with an optional icon.
	 */
	public static AddCommand addCommand(String strMenuName, int iPosition, int iParentId, String strVrCommand, String strImageName) {
		MenuParams oMenuParams = new MenuParams();
		oMenuParams.setMenuName(strMenuName);
		oMenuParams.setPosition(iPosition);
		oMenuParams.setParentID(iParentId);

		AddCommand oAddCommand = new AddCommand();
		oAddCommand.setMenuParams(oMenuParams);
		// Without a voice command the field stays unset rather than holding a list with a null
		// entry.
		if (null != strVrCommand) {
			oAddCommand.setVrCommands(Collections.singletonList(strVrCommand));
		}
		// A null image name gives a null icon, so the command shows text only.
		oAddCommand.setCmdIcon(SdlUtils.createImage(strImageName));
		return oAddCommand;
	}

	/**
	 * Up to three lines, shown for iDuration milliseconds; strTtsText is spoken.
	 */
	public static Alert alert(String strTtsText, String strLine1, String strLine2, String strLine3, boolean bPlayTone, int iDuration) {
		Alert oAlert = new Alert();
		oAlert.setTtsText(strTtsText);
		oAlert.setAlertText1(strLine1);
		oAlert.setAlertText2(strLine2);
		oAlert.setAlertText3(strLine3);
		oAlert.setPlayTone(bPlayTone);
		// The value is passed unconverted, so a duration in seconds needs
		// MathUtils.convertSecsToMillisecs first, e.g. 5 → 5000.
		oAlert.setDuration(iDuration);
		return oAlert;
	}

	/**
	 * The main screen's four fields and status bar text, their alignment, and the graphic named by
	 * the file name it was uploaded under (none for null).
	 */
	public static Show show(String strMainField1, String strMainField2, String strMainField3, String strMainField4, String strStatusBar, TextAlignment oAlignment, String strGraphicName) {
		Show oShow = new Show();
		oShow.setMainField1(strMainField1);
		oShow.setMainField2(strMainField2);
		oShow.setMainField3(strMainField3);
		oShow.setMainField4(strMainField4);
		oShow.setStatusBar(strStatusBar);
		oShow.setAlignment(oAlignment);
		oShow.setGraphic(SdlUtils.createImage(strGraphicName));
		return oShow;
	}

	/**
	 * The choices keep the caller's order and their own ids. The set's own id, which
	 * performInteraction and deleteInteractionChoiceSet later refer to, is not set here.
	 */
	public static CreateInteractionChoiceSet createInteractionChoiceSet(List<Choice> oChoices) {
		CreateInteractionChoiceSet oCreateInteractionChoiceSet = new CreateInteractionChoiceSet();
		oCreateInteractionChoiceSet.setChoiceSet(oChoices);
		return oCreateInteractionChoiceSet;
	}

	/**
	 * Takes the same id that was given to the matching CreateInteractionChoiceSet.
	 */
	public static DeleteInteractionChoiceSet deleteInteractionChoiceSet(int iChoiceSetID) {
		DeleteInteractionChoiceSet oDeleteInteractionChoiceSet = new DeleteInteractionChoiceSet();
		oDeleteInteractionChoiceSet.setInteractionChoiceSetID(iChoiceSetID);
		return oDeleteInteractionChoiceSet;
	}

	/**
	 * Opens the given choice sets with strInitialText as title; strInitialPrompt is spoken. The
	 * timeout is in milliseconds.
	 */
	public static PerformInteraction performInteraction(String strInitialText, String strInitialPrompt, List<Integer> oChoiceSetIDs, InteractionMode oInteractionMode, int iTimeout) {
		PerformInteraction oPerformInteraction = new PerformInteraction();
		oPerformInteraction.setInitialText(strInitialText);
		oPerformInteraction.setInitialPrompt(strInitialPrompt);
		// Each id names a set created with createInteractionChoiceSet; the list object is passed
		// as given.
		oPerformInteraction.setInteractionChoiceSetIDList(oChoiceSetIDs);
		oPerformInteraction.setInteractionMode(oInteractionMode);
		// A 10-second timeout is MathUtils.convertSecsToMillisecs(10) = 10000.
		oPerformInteraction.setTimeout(iTimeout);
		return oPerformInteraction;
	}
}
