/*
 * Stand-in for the SDL service app (package com.priratia.sdl, action com.priratia.sdl.sdlservice)
 * together with the car head unit behind it. It speaks the Messenger protocol of SdlController:
 * what=2 connect (data SdlAppInfo), what=6 an RPC request (data the request), what=3 shut down
 * from the client; what=0 connected, what=1 disconnected and what=3 with an RPCMessage to it.
 * Each request gets a correlation id, comes back as a "request" message and is then answered
 * from the head unit's state: uploaded files, app icon, the last Show, menu commands, choice sets,
 * the open PerformInteraction and alerts. The head unit's user acts through the public methods
 * (press a soft button, pick a menu command, pick a choice, type text, switch apps, unplug); its
 * file storage can be filled so that uploads are refused.
 * A session needs an attached USB accessory that USBTransport.isAccessorySupported accepts.
 */
package com.priratia.host.sdl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.havalsdl.proxy.RPCMessage;
import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.RPCResponse;
import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.Alert;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteFile;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.OnButtonEvent;
import com.havalsdl.proxy.rpc.OnCommand;
import com.havalsdl.proxy.rpc.OnHMIStatus;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PerformInteractionResponse;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.Show;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.Result;
import com.havalsdl.transport.USBTransport;
import com.priratia.sdl.SdlAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HeadUnitService extends Service {
	public static final String PACKAGE = "com.priratia.sdl";
	public static final String ACTION = "com.priratia.sdl.sdlservice";

	/**
	 * Messages from the app are handled on the app's main looper, so requests are only processed
	 * when that looper runs. On a device, a separate app would handle them in its own process.
	 */
	private final Handler m_oHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			receive(msg);
		}
	};
	private final Messenger m_oMessenger = new Messenger(m_oHandler);
	private final Runnable m_oInteractionTimeout = new Runnable() {
		public void run() {
			closeInteraction(false, Result.TIMED_OUT, null, null);
		}
	};

	private Messenger m_oClient = null;
	private String m_strAppName = null;
	private int m_iNextCorrelationID = 1;
	private HMILevel m_oHmiLevel = HMILevel.HMI_NONE;
	private final List<String> m_oReceived = new ArrayList<String>();

	// the head unit's state for the connected app
	private final Map<String, byte[]> m_oFiles = new LinkedHashMap<String, byte[]>();
	private String m_strAppIcon = null;
	private final String[] m_astrMainFields = new String[4];
	private String m_strGraphic = null;
	private List<SoftButton> m_oSoftButtons = new ArrayList<SoftButton>();
	private final Map<Integer, AddCommand> m_oCommands = new HashMap<Integer, AddCommand>();
	private final Map<Integer, List<Choice>> m_oChoiceSets = new LinkedHashMap<Integer, List<Choice>>();
	private PerformInteraction m_oInteraction = null;
	private final List<String> m_oAlerts = new ArrayList<String>();
	private boolean m_bIsStorageFull = false;

	@Override
	public IBinder onBind(Intent intent) {
		return m_oMessenger.getBinder();
	}

	/** True while an accessory that USBTransport accepts is attached. */
	public boolean isPluggedIn() {
		UsbAccessory[] accessories = ((UsbManager) getSystemService(Context.USB_SERVICE)).getAccessoryList();
		for (int i = 0; null != accessories && i < accessories.length; i++) {
			if (USBTransport.isAccessorySupported(accessories[i])) {
				return true;
			}
		}
		return false;
	}

	private void receive(Message msg) {
		msg.getData().setClassLoader(RPCMessage.class.getClassLoader());
		switch (msg.what) {
		case 2: {
			SdlAppInfo oAppInfo = msg.getData().getParcelable("data");
			if (null == msg.replyTo) {
				break;
			}
			if (!isPluggedIn()) {
				sendTo(msg.replyTo, Message.obtain(null, 1));
				break;
			}
			endSession();
			m_oClient = msg.replyTo;
			m_strAppName = null == oAppInfo ? null : oAppInfo.getName();
			sendTo(m_oClient, Message.obtain(null, 0));
			setHmiLevel(HMILevel.HMI_FULL);
			break;
		}
		case 3:
			endSession();
			break;
		case 6: {
			RPCMessage oRequest = msg.getData().getParcelable("data");
			if (null != m_oClient && oRequest instanceof RPCRequest) {
				onRequest((RPCRequest) copy(oRequest));
			}
			break;
		}
		default:
			break;
		}
	}

	private void onRequest(RPCRequest oRequest) {
		oRequest.setCorrelationID(m_iNextCorrelationID++);
		m_oReceived.add(oRequest.getFunctionName());
		sendRpc(oRequest);
		Result oResult = apply(oRequest);
		if (null != oResult) {
			RPCResponse oResponse = (RPCResponse) RPCMessage.newMessage(oRequest.getFunctionName(), "response");
			answer(oRequest, oResponse, oResult);
		}
	}

	/** Applies a request to the head unit's state; null when the answer comes later. */
	private Result apply(RPCRequest oRequest) {
		String strFunction = oRequest.getFunctionName();
		if ("PutFile".equals(strFunction)) {
			PutFile oPutFile = (PutFile) oRequest;
			if (null == oPutFile.getSdlFileName() || null == oPutFile.getFileData() || 0 == oPutFile.getFileData().length) {
				return Result.INVALID_DATA;
			}
			if (m_bIsStorageFull) {
				return Result.OUT_OF_MEMORY;
			}
			m_oFiles.put(oPutFile.getSdlFileName(), oPutFile.getFileData());
		} else if ("DeleteFile".equals(strFunction)) {
			if (null == m_oFiles.remove(((DeleteFile) oRequest).getSdlFileName())) {
				return Result.INVALID_DATA;
			}
		} else if ("SetAppIcon".equals(strFunction)) {
			String strFile = ((SetAppIcon) oRequest).getSdlFileName();
			if (!m_oFiles.containsKey(strFile)) {
				return Result.INVALID_DATA;
			}
			m_strAppIcon = strFile;
		} else if ("Show".equals(strFunction)) {
			return show((Show) oRequest);
		} else if ("AddCommand".equals(strFunction)) {
			AddCommand oAddCommand = (AddCommand) oRequest;
			if (null == oAddCommand.getCmdID() || m_oCommands.containsKey(oAddCommand.getCmdID())) {
				return Result.INVALID_ID;
			}
			if (null == oAddCommand.getMenuParams() || !hasFile(oAddCommand.getCmdIcon())) {
				return Result.INVALID_DATA;
			}
			m_oCommands.put(oAddCommand.getCmdID(), oAddCommand);
		} else if ("CreateInteractionChoiceSet".equals(strFunction)) {
			CreateInteractionChoiceSet oChoiceSet = (CreateInteractionChoiceSet) oRequest;
			if (null == oChoiceSet.getInteractionChoiceSetID() || m_oChoiceSets.containsKey(oChoiceSet.getInteractionChoiceSetID())) {
				return Result.INVALID_ID;
			}
			if (null == oChoiceSet.getChoiceSet() || oChoiceSet.getChoiceSet().isEmpty()) {
				return Result.INVALID_DATA;
			}
			for (Choice oChoice : oChoiceSet.getChoiceSet()) {
				if (!hasFile(oChoice.getImage()) || !hasFile(oChoice.getSecondaryImage())) {
					return Result.INVALID_DATA;
				}
			}
			m_oChoiceSets.put(oChoiceSet.getInteractionChoiceSetID(), oChoiceSet.getChoiceSet());
		} else if ("DeleteInteractionChoiceSet".equals(strFunction)) {
			Integer oID = ((DeleteInteractionChoiceSet) oRequest).getInteractionChoiceSetID();
			if (!m_oChoiceSets.containsKey(oID)) {
				return Result.INVALID_ID;
			}
			// a set on the screen in the open interaction stays until that ends
			if (null != m_oInteraction && m_oInteraction.getInteractionChoiceSetIDList().contains(oID)) {
				return Result.REJECTED;
			}
			m_oChoiceSets.remove(oID);
		} else if ("PerformInteraction".equals(strFunction)) {
			PerformInteraction oInteraction = (PerformInteraction) oRequest;
			if (null != m_oInteraction) {
				return Result.REJECTED;
			}
			List<Integer> oIDs = oInteraction.getInteractionChoiceSetIDList();
			if (null == oIDs || oIDs.isEmpty() || !m_oChoiceSets.keySet().containsAll(oIDs)) {
				return Result.INVALID_ID;
			}
			m_oInteraction = oInteraction;
			if (null != oInteraction.getTimeout()) {
				m_oHandler.postDelayed(m_oInteractionTimeout, oInteraction.getTimeout());
			}
			return null;
		} else if ("Alert".equals(strFunction)) {
			Alert oAlert = (Alert) oRequest;
			StringBuilder oText = new StringBuilder();
			for (String strLine : new String[] { oAlert.getAlertText1(), oAlert.getAlertText2(), oAlert.getAlertText3() }) {
				if (null != strLine) {
					oText.append(oText.length() > 0 ? " / " : "").append(strLine);
				}
			}
			m_oAlerts.add(oText.toString());
		} else {
			return Result.GENERIC_ERROR;
		}
		return Result.SUCCESS;
	}

	/** A Show changes the fields, graphic and buttons it carries; the app must not be in HMI_NONE. */
	private Result show(Show oShow) {
		if (HMILevel.HMI_NONE == m_oHmiLevel) {
			return Result.REJECTED;
		}
		boolean bHasFiles = hasFile(oShow.getGraphic()) && hasFile(oShow.getSecondaryGraphic());
		for (int i = 0; null != oShow.getSoftButtons() && i < oShow.getSoftButtons().size(); i++) {
			bHasFiles &= hasFile(oShow.getSoftButtons().get(i).getImage());
		}
		if (!bHasFiles) {
			return Result.INVALID_DATA;
		}
		String[] astrFields = { oShow.getMainField1(), oShow.getMainField2(), oShow.getMainField3(), oShow.getMainField4() };
		for (int i = 0; i < astrFields.length; i++) {
			if (null != astrFields[i]) {
				m_astrMainFields[i] = astrFields[i];
			}
		}
		if (null != oShow.getGraphic()) {
			m_strGraphic = oShow.getGraphic().getValue();
		}
		if (null != oShow.getSoftButtons()) {
			m_oSoftButtons = new ArrayList<SoftButton>(oShow.getSoftButtons());
		}
		return Result.SUCCESS;
	}

	private boolean hasFile(Image oImage) {
		return null == oImage || m_oFiles.containsKey(oImage.getValue());
	}

	private void answer(RPCRequest oRequest, RPCResponse oResponse, Result oResult) {
		oResponse.setCorrelationID(oRequest.getCorrelationID());
		oResponse.setSuccess(Result.SUCCESS == oResult);
		oResponse.setResultCode(oResult);
		sendRpc(oResponse);
	}

	private void closeInteraction(boolean bSuccess, Result oResult, Integer oChoiceID, String strText) {
		PerformInteraction oInteraction = m_oInteraction;
		m_oInteraction = null;
		m_oHandler.removeCallbacks(m_oInteractionTimeout);
		PerformInteractionResponse oResponse = new PerformInteractionResponse();
		oResponse.setChoiceID(oChoiceID);
		oResponse.setManualTextEntry(strText);
		answer(oInteraction, oResponse, bSuccess ? Result.SUCCESS : oResult);
	}

	private void sendRpc(RPCMessage oMessage) {
		Message msg = Message.obtain(null, 3);
		msg.getData().putParcelable("data", copy(oMessage));
		sendTo(m_oClient, msg);
	}

	private static void sendTo(Messenger oMessenger, Message msg) {
		try {
			if (null != oMessenger) {
				oMessenger.send(msg);
			}
		} catch (RemoteException e) {
			// the app is gone
		}
	}

	/** What crosses the process boundary: a parcelled copy. */
	private static RPCMessage copy(RPCMessage oMessage) {
		Parcel oParcel = Parcel.obtain();
		try {
			oMessage.writeToParcel(oParcel, 0);
			oParcel.setDataPosition(0);
			return RPCMessage.CREATOR.createFromParcel(oParcel);
		} finally {
			oParcel.recycle();
		}
	}

	/** The app is unregistered: the head unit drops what it kept for it. */
	private void endSession() {
		m_oClient = null;
		m_strAppName = null;
		m_oHmiLevel = HMILevel.HMI_NONE;
		m_oFiles.clear();
		m_strAppIcon = null;
		Arrays.fill(m_astrMainFields, null);
		m_strGraphic = null;
		m_oSoftButtons = new ArrayList<SoftButton>();
		m_oCommands.clear();
		m_oChoiceSets.clear();
		m_oInteraction = null;
		m_oHandler.removeCallbacks(m_oInteractionTimeout);
		m_oAlerts.clear();
	}

	private void requireApp() {
		if (null == m_oClient) {
			throw new IllegalStateException("no app is connected to the head unit");
		}
	}

	// ---- the head unit's user ----

	/** The driver switches to another app and back; the app hears its new level. */
	public void setHmiLevel(HMILevel oLevel) {
		requireApp();
		m_oHmiLevel = oLevel;
		OnHMIStatus oStatus = new OnHMIStatus();
		oStatus.setHmiLevel(oLevel);
		sendRpc(oStatus);
	}

	/** The head unit's file storage fills up (no upload is taken) or has room again. */
	public void setStorageFull(boolean bIsFull) {
		m_bIsStorageFull = bIsFull;
	}

	/** Presses the soft button of the shown screen that has this text. */
	public void pressSoftButton(String strText) {
		requireApp();
		for (SoftButton oButton : m_oSoftButtons) {
			if (strText.equals(oButton.getText())) {
				for (ButtonEventMode oMode : new ButtonEventMode[] { ButtonEventMode.BUTTONDOWN, ButtonEventMode.BUTTONUP }) {
					OnButtonEvent oEvent = new OnButtonEvent();
					oEvent.setButtonName(ButtonName.CUSTOM_BUTTON);
					oEvent.setButtonEventMode(oMode);
					oEvent.setCustomButtonID(oButton.getSoftButtonID());
					sendRpc(oEvent);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no soft button " + strText + " on " + softButtons());
	}

	/** Picks the menu command with this name. */
	public void pickCommand(String strMenuName) {
		requireApp();
		for (AddCommand oCommand : m_oCommands.values()) {
			if (strMenuName.equals(oCommand.getMenuParams().getMenuName())) {
				OnCommand oOnCommand = new OnCommand();
				oOnCommand.setCmdID(oCommand.getCmdID());
				sendRpc(oOnCommand);
				return;
			}
		}
		throw new IllegalArgumentException("no command " + strMenuName + " in " + menu());
	}

	/** Picks the choice with this name in the open interaction. */
	public void pickChoice(String strMenuName) {
		closeInteraction(true, null, findChoice(strMenuName).getChoiceID(), null);
	}

	/** Types text in the open interaction, on the highlighted choice of this name (or none). */
	public void typeText(String strOnChoice, String strText) {
		Integer oChoiceID = null == strOnChoice ? null : findChoice(strOnChoice).getChoiceID();
		closeInteraction(true, null, oChoiceID, strText);
	}

	private Choice findChoice(String strMenuName) {
		requireApp();
		if (null == m_oInteraction) {
			throw new IllegalStateException("no interaction is open");
		}
		for (Integer oID : m_oInteraction.getInteractionChoiceSetIDList()) {
			for (Choice oChoice : m_oChoiceSets.get(oID)) {
				if (strMenuName.equals(oChoice.getMenuName())) {
					return oChoice;
				}
			}
		}
		throw new IllegalArgumentException("no choice " + strMenuName + " in " + choices());
	}

	/** Pulls the USB cable: the accessory goes and the app is told it is disconnected. */
	public void unplug() {
		shadowOf((UsbManager) getSystemService(Context.USB_SERVICE)).setAttachedUsbAccessory(null);
		Messenger oClient = m_oClient;
		endSession();
		sendTo(oClient, Message.obtain(null, 1));
	}

	// ---- what the head unit shows and keeps ----

	/** True while an app is connected (between its connect and its shutdown or the unplug). */
	public boolean isConnected() {
		return null != m_oClient;
	}

	/** How many requests of this function the head unit has taken. */
	public int count(String strFunction) {
		int iCount = 0;
		for (String strReceived : m_oReceived) {
			iCount += strReceived.equals(strFunction) ? 1 : 0;
		}
		return iCount;
	}

	public List<String> files() {
		return new ArrayList<String>(m_oFiles.keySet());
	}

	public String appIcon() {
		return m_strAppIcon;
	}

	/** Main field 1 to 4 of the last Show. */
	public String mainField(int iField) {
		return m_astrMainFields[iField - 1];
	}

	public String graphic() {
		return m_strGraphic;
	}

	public List<String> softButtons() {
		List<String> oTexts = new ArrayList<String>();
		for (SoftButton oButton : m_oSoftButtons) {
			oTexts.add(oButton.getText());
		}
		return oTexts;
	}

	/** Menu command names in menu order (by position). */
	public List<String> menu() {
		List<AddCommand> oCommands = new ArrayList<AddCommand>(m_oCommands.values());
		oCommands.sort(Comparator.comparing((AddCommand c) -> null == c.getMenuParams().getPosition() ? 0 : c.getMenuParams().getPosition()));
		List<String> oNames = new ArrayList<String>();
		for (AddCommand oCommand : oCommands) {
			oNames.add(oCommand.getMenuParams().getMenuName());
		}
		return oNames;
	}

	/** Number of choice sets kept. */
	public int choiceSetCount() {
		return m_oChoiceSets.size();
	}

	/** Title of the open interaction, or null. */
	public String interaction() {
		return null == m_oInteraction ? null : m_oInteraction.getInitialText();
	}

	/** Choice names of the open interaction, in order. */
	public List<String> choices() {
		List<String> oNames = new ArrayList<String>();
		for (int i = 0; null != m_oInteraction && i < m_oInteraction.getInteractionChoiceSetIDList().size(); i++) {
			for (Choice oChoice : m_oChoiceSets.get(m_oInteraction.getInteractionChoiceSetIDList().get(i))) {
				oNames.add(oChoice.getMenuName());
			}
		}
		return oNames;
	}

	public List<String> alerts() {
		return new ArrayList<String>(m_oAlerts);
	}

	/** The head unit's screen as text. */
	public String describe() {
		StringBuilder out = new StringBuilder("=== head unit ===\n");
		if (null == m_oClient) {
			return out.append(isPluggedIn() ? "(no app)\n" : "(not plugged in)\n").toString();
		}
		out.append(m_strAppName).append(" [icon ").append(m_strAppIcon).append("] ").append(m_oHmiLevel).append('\n');
		for (String strField : m_astrMainFields) {
			out.append(null == strField ? "" : strField).append('\n');
		}
		out.append("graphic: ").append(m_strGraphic).append('\n');
		out.append("buttons: ").append(softButtons()).append('\n');
		out.append("menu: ").append(menu()).append('\n');
		if (null != m_oInteraction) {
			out.append("--- ").append(interaction()).append(" ---\n").append(choices()).append('\n');
		}
		if (!m_oAlerts.isEmpty()) {
			out.append("alert: ").append(m_oAlerts.get(m_oAlerts.size() - 1)).append('\n');
		}
		return out.toString();
	}
}
