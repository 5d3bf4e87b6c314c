/*
 * Shows weather on a head unit through a separately bound SDL service, talking to it by Messenger
 * messages that carry RPC requests out and bring responses and notifications back. The controller
 * binds when a supported USB accessory is present or announced, asks the service to connect, and
 * uploads the app icon once connected; HMI status notifications then add the main menu commands
 * and send the Show screen. Responses are matched to their requests by correlation ID, and file
 * uploads, menu commands and Show are chained so that one response releases the next request.
 * Weather service callbacks drop stale choice sets and refresh the shown city, and a disconnect
 * resets all per-connection state.
 */
package com.priratia.mxweather.sdl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import com.havalsdl.proxy.RPCMessage;
import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.RPCResponse;
import com.havalsdl.proxy.rpc.AddCommand;
import com.havalsdl.proxy.rpc.AddCommandResponse;
import com.havalsdl.proxy.rpc.Choice;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSet;
import com.havalsdl.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.havalsdl.proxy.rpc.DeleteFile;
import com.havalsdl.proxy.rpc.DeleteFileResponse;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSet;
import com.havalsdl.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.OnButtonEvent;
import com.havalsdl.proxy.rpc.OnCommand;
import com.havalsdl.proxy.rpc.OnHMIStatus;
import com.havalsdl.proxy.rpc.PerformInteraction;
import com.havalsdl.proxy.rpc.PerformInteractionResponse;
import com.havalsdl.proxy.rpc.PutFile;
import com.havalsdl.proxy.rpc.PutFileResponse;
import com.havalsdl.proxy.rpc.SetAppIcon;
import com.havalsdl.proxy.rpc.SetAppIconResponse;
import com.havalsdl.proxy.rpc.Show;
import com.havalsdl.proxy.rpc.ShowResponse;
import com.havalsdl.proxy.rpc.SoftButton;
import com.havalsdl.proxy.rpc.enums.AppHMIType;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.FileType;
import com.havalsdl.proxy.rpc.enums.HMILevel;
import com.havalsdl.proxy.rpc.enums.InteractionMode;
import com.havalsdl.proxy.rpc.enums.TextAlignment;
import com.havalsdl.transport.USBTransport;
import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.R;
import com.priratia.mxweather.fragment.WthDetailInfoFragment;
import com.priratia.mxweather.service.WthDistInfo;
import com.priratia.mxweather.service.WthService;
import com.priratia.mxweather.service.WthServiceListener;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.sdl.IdGenerator;
import com.priratia.sdl.IpAddress;
import com.priratia.sdl.SdlAppInfo;
import com.priratia.sdl.SdlRequestFactory;
import com.priratia.sdl.enums.SdlSystemAction;
import com.priratia.sdl.utils.AndroidUtils;
import com.priratia.sdl.utils.MathUtils;
import com.priratia.sdl.utils.SdlUtils;
import com.priratia.tspv2.wth.rslt.WthCurrentTmp;
import com.priratia.tspv2.wth.rslt.WthWeatherDataInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherPhenomenaEN;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherWindDirectionEN;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Built with the weather service, which supplies the context, resources, city lists and weather
 * data, and with a listener told of connect-state changes. Everything runs from callbacks: service
 * replies through IncomingHandler, timers through m_oMyHandler and weather events through
 * m_oWthServiceListener. shutdown() undoes what the constructor registers.
 */
public class SdlController {
	private static final String PREFIX = SdlController.class.getSimpleName();
	/**
	 * Passed as the duration of every alert built here, including the full-list and deleted-city
	 * alerts, not only the located-city one.
	 */
	private static final int LOCATE_CITY_CANNOT_DELETE_ALERT_DURATION = 3000;

	/**
	 * DISCONNECTED until connect() hands a request to the service, CONNECTING until the service
	 * replies with code 0, CONNECTED until code 1 or loss of the service resets it.
	 */
	private static class ConnectStatus {
		public static final int DISCONNECTED = 0;
		public static final int CONNECTING = 1;
		public static final int CONNECTED = 2;
	}

	private final WthService m_oWthService;
	private final Listener m_oListener;
	/**
	 * Set when the binding comes up and cleared on unbind or service loss; while null,
	 * sendMessageToService returns false for every message.
	 */
	private Messenger m_oSdlServiceMessenger = null;
	/**
	 * Set as replyTo on each outgoing message, so the service's replies arrive in IncomingHandler
	 * on this object's thread.
	 */
	private final Messenger m_oIncomingMessenger = new Messenger(
			new IncomingHandler());
	private int m_iConnectStatus = ConnectStatus.DISCONNECTED;
	/**
	 * Holds requests the service echoes back as "request" messages; responses take their request
	 * back out of it by correlation ID.
	 */
	private SdlRequestRecorder m_oSdlRequestRecorder = new SdlRequestRecorder();
	/**
	 * Requests waiting for a file upload, listed under the file name; onPutFileResponse removes
	 * and sends the list for the name it confirms.
	 */
	private SdlPendingRpcRequestList m_oSdlPendingRpcRequestList = new SdlPendingRpcRequestList();

	/**
	 * Set once the menu commands are queued for this connection, so later HMI status notifications
	 * do not add them a second time; cleared on disconnect.
	 */
	private boolean m_bIsInflateMainMenu = false;
	/**
	 * AddCommand requests not yet sent; they leave one at a time, each AddCommand response sending
	 * the next.
	 */
	private ArrayList<AddCommand> m_oAddCommandRequestCache = new ArrayList<AddCommand>();
	/**
	 * Maps the command IDs given to AddCommand requests back to their menu entries, so OnCommand
	 * notifications can be routed.
	 */
	private SparseArray<SdlCommandInfo> m_oCmdId2CmdInfo = new SparseArray<SdlCommandInfo>();
	/**
	 * Names of files the head unit confirmed as uploaded; an image named here is used directly,
	 * any other is uploaded first.
	 */
	private ArrayList<String> m_oFileNameArray4HeadUnit = new ArrayList<String>();
	/**
	 * Latest HMI status; Show is sent only while its level is HMI_FULL.
	 */
	private OnHMIStatus m_oOnHMIStatus4HeadUnit = null;
	/**
	 * With m_oCurWthCityInfo4HeadUnit, decides whose weather the screen shows: true reads the
	 * located city's data, false the selected city stored in m_oCurWthCityInfo4HeadUnit.
	 */
	private boolean m_bIsLocateCity4HeadUnit = true;
	private WthDistInfo m_oCurWthCityInfo4HeadUnit = null;
	/**
	 * Which of the three forecast days the screen shows; a city change resets it to TODAY.
	 */
	private SdlWthInfoType m_oCurWthInfoType4HeadUnit = SdlWthInfoType.TODAY;
	/**
	 * Text fields and graphic of the Show being built; refreshParameters4ShowRequest rewrites them
	 * just before each Show.
	 */
	private String m_strShowMainField1 = "";
	private String m_strShowMainField2 = "";
	private String m_strShowMainField3 = "";
	private String m_strShowMainField4 = "";
	private SdlImageResource m_oShowGraphic = SdlImageResource.WTH_PHENOMENA_UNKNOWN;
	/**
	 * The four soft button IDs are drawn again after IdGenerator.reset() on disconnect, so a new
	 * connection gets IDs from the fresh sequence.
	 */
	private int m_iShowSoftButtonID_ChangeCity = IdGenerator.next();
	private int m_iShowSoftButtonID_Today = IdGenerator.next();
	private int m_iShowSoftButtonID_Tomorrow = IdGenerator.next();
	private int m_iShowSoftButtonID_TheDayAfterTomorrow = IdGenerator.next();
	/**
	 * Maps the IDs of the soft buttons in the last Show to their kind, so a button release can be
	 * routed in onOnButtonEvent.
	 */
	private SparseArray<SdlShowSoftButtonType> m_oShowSoftButtonArray = new SparseArray<SdlShowSoftButtonType>();
	/**
	 * When the soft buttons were last built; the date check compares its day with the current day,
	 * and null stops the check.
	 */
	private Calendar m_oCalendar4ShowSoftButton = null;
	private boolean m_bIsShowRequesting = false; // Only one Show request
													// allowed
	private boolean m_bIsNeedSendShowRequest = true; // A Show request is still
														// to be sent
	private Integer m_oChangeCityChoiceSetID = null;
	/**
	 * Maps choice IDs of the change-city set to cities; the located city, when known, is appended
	 * first, then the selected cities in list order.
	 */
	private SparseArray<WthDistInfo> m_oChangeCityChoiceArray = new SparseArray<WthDistInfo>();
	/**
	 * ID of the province choice set, null until one is created or after its creation fails; the
	 * map below turns its choice IDs into provinces.
	 */
	private Integer m_oProvinceChoiceSetID = null;
	private SparseArray<WthDistInfo> m_oChoiceId2ProvinceArray = new SparseArray<WthDistInfo>();
	/**
	 * Add-city choice sets, one per province: this maps a set ID to its province, the next maps
	 * the same set ID to a choice-ID-to-city map. Both are filled together before the create
	 * request and dropped together on failure.
	 */
	private SparseArray<WthDistInfo> m_oAddCityChoiceSetIDArray = new SparseArray<WthDistInfo>();
	private SparseArray<SparseArray<WthDistInfo>> m_oAddCityChoiceSetArray = new SparseArray<SparseArray<WthDistInfo>>();
	/**
	 * ID of the popular-cities choice set, null until created or after it is deleted; the map
	 * below turns its choice IDs into cities.
	 */
	private Integer m_oPopularCitiesChoiceSetID = null;
	private SparseArray<WthDistInfo> m_oPopularCitiesChoiceArray = new SparseArray<WthDistInfo>();
	/**
	 * Delete requests the head unit refused, under their choice set ID; a later successful
	 * interaction on that set sends the same delete again.
	 */
	private SparseArray<DeleteInteractionChoiceSet> m_oWasteChoiseSetArray = new SparseArray<DeleteInteractionChoiceSet>();
	/**
	 * On a USB accessory attach: with a live binding, connect() is called, which does nothing
	 * unless the state is DISCONNECTED; without one, binding comes first and onServiceConnected
	 * then calls connect().
	 */
	private final BroadcastReceiver m_oBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			MXApplication.Log_i(PREFIX, "BroadcastReceiver.onReceive(), strAction = " + strAction);

			if ("com.smartdevicelink.USB_ACCESSORY_ATTACHED".equals(strAction)) {
				MXApplication.Log_i(PREFIX, "BroadcastReceiver.onReceive(), m_oSdlServiceMessenger = " + m_oSdlServiceMessenger);
				if (null != m_oSdlServiceMessenger) {
					connect(null);
				} else {
					doBindService();
				}
			}
		}
	};

	/**
	 * Local timers on the constructing thread: MESSAGE_WHAT_SHOW retries a Show after a failed
	 * response, MESSAGE_WHAT_DATE_CHECK runs once a minute while soft buttons exist.
	 */
	private final Handler m_oMyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHAT_SHOW: {
				show2HeadUnit();
				break;
			}
			case MESSAGE_WHAT_DATE_CHECK: {
				if (m_oCalendar4ShowSoftButton != null) {
					Calendar oCalendar = Calendar.getInstance();

					// Comparing year, month and day catches the date rollover within one 60-second
					// period, so the date labels on the soft buttons and in field 1 are rebuilt;
					// if Show is not allowed now, show2HeadUnit flags it for later.
					if (m_oCalendar4ShowSoftButton.get(Calendar.YEAR) != oCalendar.get(Calendar.YEAR) || m_oCalendar4ShowSoftButton.get(Calendar.MONTH) != oCalendar.get(Calendar.MONTH) || m_oCalendar4ShowSoftButton.get(Calendar.DAY_OF_MONTH) != oCalendar.get(Calendar.DAY_OF_MONTH)) {
						show2HeadUnit();
					}

					// The check re-arms itself only inside the null test above, and hasMessages
					// keeps at most one check queued.
					if (!hasMessages(MESSAGE_WHAT_DATE_CHECK)) {
						sendEmptyMessageDelayed(MESSAGE_WHAT_DATE_CHECK, MESSAGE_WHAT_DATE_CHECK_DELAY_MILLIS);
					}
				}
				break;
			}
			default: {
				super.handleMessage(msg);
				break;
			}
			}
		}
	};

	/**
	 * Replies from the SDL service, named by the log text beside each code. Code 3 carries an RPC
	 * message in the bundle under "data"; the class loader must be set first so the bundle can
	 * rebuild RPCMessage and its subclasses.
	 */
	private class IncomingHandler extends Handler {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				MXApplication.Log_i(PREFIX, "IncomingHandler:handleMessage() -> SdlServiceMessage.ClientMessages.SDL_CONNECTED");
				onConnectedReceived();
				break;
			case 1:
				MXApplication.Log_i(PREFIX, "IncomingHandler:handleMessage() -> SdlServiceMessage.ClientMessages.SDL_DISCONNECTED");
				onDisconnectedReceived();
				break;
			case 3:
				MXApplication.Log_i(PREFIX, "IncomingHandler:handleMessage() -> SdlServiceMessage.ClientMessages.ON_MESSAGE_RESULT");
				msg.getData().setClassLoader(RPCMessage.class.getClassLoader());
				RPCMessage oRPCMessage = msg.getData().getParcelable("data");
				onMessageResultReceived(oRPCMessage);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Weather service callbacks: changes to the located city, the selected cities or district data
	 * delete the choice sets built from them, so the next menu use rebuilds them; weather updates
	 * refresh the screen when they concern the city shown.
	 */
	private final WthServiceListener m_oWthServiceListener = new WthServiceListener() {
		public void OnDistrictDownloadFinish() {
			MXApplication.Log_i(PREFIX, "OnDistrictDownloadFinish()");
			// The popular-cities set is built from district data, so a finished download makes it
			// stale and it is deleted.
			deleteInteractionChoiceSet4PopularCities();
		}

		public void OnWeatherResponse(long lRequestHandle, WthWeatherRslt weatherResult) {
		}

		public void OnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
			MXApplication.Log_i(PREFIX, "OnLocateCityWthInfoUpdate(oWthWeatherRsltInfo = " + oWthWeatherRsltInfo + "), m_bIsLocateCity4HeadUnit = " + m_bIsLocateCity4HeadUnit);

			// Re-shows the stored city, which also resets the day to TODAY; a null stored city is
			// only logged by changeWthCityInfo4HeadUnit.
			if (m_bIsLocateCity4HeadUnit) {
				changeWthCityInfo4HeadUnit(true, m_oCurWthCityInfo4HeadUnit);
			}
		}

		public void OnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo, WthWeatherRsltInfo oWthWeatherRsltInfo) {
			MXApplication.Log_i(PREFIX, "OnSelectCityWthInfoUpdate(oWthCityInfo = " + oWthCityInfo + ", oWthWeatherRsltInfo = " + oWthWeatherRsltInfo + "), m_bIsLocateCity4HeadUnit = " + m_bIsLocateCity4HeadUnit + ", m_oCurWthCityInfo4HeadUnit = " + m_oCurWthCityInfo4HeadUnit);

			// Refreshes only while the screen shows a selected city whose code matches the updated
			// one; updates for other cities are ignored.
			if (!m_bIsLocateCity4HeadUnit && null != m_oCurWthCityInfo4HeadUnit && null != oWthCityInfo && m_oCurWthCityInfo4HeadUnit.GetCode() == oWthCityInfo.GetCode()) {
				MXApplication.Log_i(PREFIX, "OnSelectCityWthInfoUpdate(), -> changeWthCityInfo4HeadUnit()");
				changeWthCityInfo4HeadUnit(false, oWthCityInfo);
			}
		}

		public void OnLocateCityChange(WthDistInfo oWthCityInfo) {
			MXApplication.Log_i(PREFIX, "OnDistrictDownloadFinish(oWthCityInfo = " + oWthCityInfo + ")");
			// The change-city set lists the located city first, so a new located city makes it
			// stale; the screen follows only while it shows the located city.
			deleteInteractionChoiceSet4ChangeCity();

			if (m_bIsLocateCity4HeadUnit) {
				changeWthCityInfo4HeadUnit(true, oWthCityInfo);
			}
		}

		public void OnUpgradeInfo(UpgradeInfo oUpgradeInfo) {
		}

		public void OnSdlConnectedStatusChanged(boolean bIsConnected) {
		}

		// A newly selected city changes the change-city list; the popular-cities set is deleted as
		// well, so both are rebuilt on next use.
		public void OnSelectCityAdd(WthDistInfo oWthCityInfo) {
			MXApplication.Log_i(PREFIX, "OnSelectCityAdd(oWthCityInfo = " + oWthCityInfo + ").");
			deleteInteractionChoiceSet4ChangeCity();
			deleteInteractionChoiceSet4PopularCities();
		}

		// Only the change-city set lists selected cities, so only it is deleted here.
		public void OnSelectCityDel(WthDistInfo oWthCityInfo) {
			MXApplication.Log_i(PREFIX, "OnSelectCityDel(oWthCityInfo = " + oWthCityInfo + ").");
			deleteInteractionChoiceSet4ChangeCity();
		}
	};

	/**
	 * Binding callbacks: a new binding wraps the binder in a Messenger and asks to connect at
	 * once; a lost service is handled like a reported disconnect.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			MXApplication.Log_i(PREFIX, "mConnection->onServiceConnected()");
			m_oSdlServiceMessenger = new Messenger(service);
			connect(null);
		}

		public void onServiceDisconnected(ComponentName className) {
			MXApplication.Log_e(PREFIX, "mConnection->onServiceDisconnected()");
			m_oSdlServiceMessenger = null;
			// onDisconnectedReceived clears every per-connection field and reports DISCONNECTED to
			// the listener.
			onDisconnectedReceived();
		}
	};

	/**
	 * Told true when the service reports a connection and false after a disconnect has reset all
	 * state.
	 */
	public interface Listener {
		void onConnectedStatusChanged(boolean bIsConnected);
	}

	public SdlController(WthService oWthService, Listener oListener) {
		MXApplication.Log_i(PREFIX, "SdlControler(), oWthService = " + oWthService + ", oListener = " + oListener);
		m_oWthService = oWthService;
		m_oListener = oListener;
		initialize();
	}

	/**
	 * The receiver is registered before the accessory check, so an accessory attached after
	 * startup still leads to binding; the weather listener is registered last.
	 */
	private void initialize() {
		MXApplication.Log_i(PREFIX, "initialize()");
		IntentFilter oIntentFilter = new IntentFilter();
		oIntentFilter.addAction("com.smartdevicelink.USB_ACCESSORY_ATTACHED");
		m_oWthService.registerReceiver(m_oBroadcastReceiver, oIntentFilter);

		if (isHaveSupportedAccessory()) {
			MXApplication.Log_i(PREFIX, "initialize(), have supported accessory.");
			doBindService();
		} else {
			MXApplication.Log_i(PREFIX, "initialize(), does not have supported accessory.");
		}

		m_oWthService.RegisterListener(m_oWthServiceListener);
	}

	/**
	 * The shutdown message goes out before unbinding, because doUnbindService clears the messenger
	 * and any later send fails; pending date checks are removed so the timer stops.
	 */
	public void shutdown() {
		MXApplication.Log_i(PREFIX, "shutdown()");
		m_oWthService.unregisterReceiver(m_oBroadcastReceiver);
		// 3: ask the SDL service to shut down
		sendMessageToService(Message.obtain(null, 3));
		doUnbindService();
		m_oWthService.UnRegisterListener(m_oWthServiceListener);
		m_oMyHandler.removeMessages(MESSAGE_WHAT_DATE_CHECK);
	}

	/**
	 * Sends the app registration (name from resources, given address, non-media, INFORMATION type)
	 * with code 2, only from DISCONNECTED. Returns true when the message left, moving to
	 * CONNECTING; CONNECTED waits for the service's reply. Both callers here pass a null address.
	 */
	private boolean connect(IpAddress oIpAddress) {
		boolean bIsSuccess = false;
		MXApplication.Log_i(PREFIX, "connect(), oIpAddress = " + oIpAddress + ", bIsConnectedStatus = " + bIsConnectedStatus());

		if (ConnectStatus.DISCONNECTED != m_iConnectStatus) {
			MXApplication.Log_e(PREFIX, "connect() failed, m_iConnectStatus = " + m_iConnectStatus);
		} else {
			SdlAppInfo oSdlAppInfo = new SdlAppInfo();
			oSdlAppInfo.setName(m_oWthService.getResources().getString(R.string.app_name));
			oSdlAppInfo.setIpAddress(oIpAddress);
			oSdlAppInfo.setIsMedia(false);
			oSdlAppInfo.setAppHMIType(AppHMIType.INFORMATION);
			// 2: connect request to the SDL service
			Message msg = Message.obtain(null, 2);
			msg.getData().putParcelable("data", oSdlAppInfo);

			if (false == sendMessageToService(msg)) {
				MXApplication.Log_e(PREFIX, "connect() failed, sendMessageToService() failed.");
			} else {
				m_iConnectStatus = ConnectStatus.CONNECTING;
				bIsSuccess = true;
			}
		}

		return bIsSuccess;
	}

	/**
	 * True only in CONNECTED; CONNECTING counts as not connected, so RPCs cannot be sent yet.
	 */
	public boolean bIsConnectedStatus() {
		return (ConnectStatus.CONNECTED == m_iConnectStatus);
	}

	/**
	 * Binds by explicit action and package; BIND_AUTO_CREATE starts the service when needed. The
	 * result comes later through mConnection, not from this call.
	 */
	private void doBindService() {
		MXApplication.Log_i(PREFIX, "doBindService()");
		Intent intent = new Intent("com.priratia.sdl.sdlservice");
		intent.setPackage("com.priratia.sdl");
		m_oWthService.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * unbindService throws when no binding is held, for example after a disconnect already
	 * unbound; the exception is logged and the messenger cleared either way.
	 */
	private void doUnbindService() {
		MXApplication.Log_i(PREFIX, "doUnbindService()");

		try {
			m_oWthService.unbindService(mConnection);
		} catch (Exception e) {
			MXApplication.Log_e(PREFIX, "unbindService() Exception", e);
		}

		m_oSdlServiceMessenger = null;
	}

	/**
	 * Returns false for a null message, a missing messenger or a RemoteException; otherwise the
	 * message is sent with replyTo set so the service can answer.
	 */
	private boolean sendMessageToService(Message msg) {
		boolean bIsSent = false;

		if (null == msg) {
			MXApplication.Log_e(PREFIX, "sendMessageToService() failed, null == msg.");
		} else if (null == m_oSdlServiceMessenger) {
			MXApplication.Log_e(PREFIX, "sendMessageToService() failed, null == m_oSdlServiceMessenger.");
		} else {
			try {
				msg.replyTo = m_oIncomingMessenger;
				m_oSdlServiceMessenger.send(msg);
				bIsSent = true;
			} catch (RemoteException e) {
				MXApplication.Log_e(PREFIX, "sendMessageToService() failed, RemoteException.", e);
			}
		}

		return bIsSent;
	}

	/**
	 * RPCs go out only while CONNECTED, wrapped in code 6 under "data"; otherwise the request is
	 * dropped and false returned, and chains that wait on its response stop there.
	 */
	private boolean sendRPCRequestToService(RPCRequest request) {
		boolean bIsSent = false;

		if (null == request) {
			MXApplication.Log_e(PREFIX, "sendRPCRequestToService() error, null == request.");
		} else if (!bIsConnectedStatus()) {
			MXApplication.Log_e(PREFIX, "sendRPCRequestToService() failed, bIsConnectedStatus() == false.");
		} else {
			MXApplication.Log_i(PREFIX, "sendRPCRequestToService(), request = " + request.getFunctionName());
			// 6: send an RPC request through the SDL service
			Message msg = Message.obtain(null, 6);
			msg.getData().putParcelable("data", request);
			bIsSent = sendMessageToService(msg);
		}

		return bIsSent;
	}

	/**
	 * Maps an image name found in a request back to its resource; a null name, or no resource for
	 * it, gives null and no upload is queued.
	 */
	private PutFile buildPutFileRequest(String syncFileName) {
		PutFile file = null;
		if (null != syncFileName) {
			SdlImageResource imgRes = SdlImageResource.getImageResourceByFriendlyName(syncFileName);
			file = buildPutFileRequest(imgRes);
		}

		return file;
	}
	
	/**
	 * The upload is named by the resource's toString(), the same string requests use to name
	 * images, so a PutFile response for that name can release the requests waiting under it. The
	 * bitmap is PNG-compressed into raw bytes.
	 */
	private PutFile buildPutFileRequest(SdlImageResource imgRes) {
		PutFile file = null;
		if (null != imgRes) {
			String fileName = imgRes.toString();
			FileType fileType = imgRes.getFileType();
			Bitmap bitmap = imgRes.getBitmap(m_oWthService.getResources());
			byte [] rawBytes = AndroidUtils.bitmapToRawBytes(bitmap, Bitmap.CompressFormat.PNG);
			file = SdlRequestFactory.putFile(fileName, fileType, false, rawBytes);
		}

		return file;
	}

	/**
	 * A null resource gives no request, and nothing is sent.
	 */
	private void putImageResourceFile2HeadUnit(SdlImageResource imgRes) {
		PutFile putFileRequest = buildPutFileRequest(imgRes);
		
		if (null != putFileRequest) {
			putFile2HeadUnit(putFileRequest);
		}
	}

	/**
	 * Sends without checking the result; if the send fails, no response arrives and requests
	 * queued under this file name stay queued until disconnect.
	 */
	private void putFile2HeadUnit(PutFile oPutFile) {
		MXApplication.Log_i(PREFIX, "putFile2HeadUnit(), fileName = " + oPutFile.getSdlFileName());
		sendRPCRequestToService(oPutFile);
	}

	/**
	 * If the icon is not yet confirmed on the head unit, SetAppIcon is queued under the icon's
	 * file name and the upload sent; its response then sends SetAppIcon. Otherwise SetAppIcon goes
	 * out at once.
	 */
	private void setSdlAppIcon() {
		MXApplication.Log_i(PREFIX, "setSdlAppIcon()");
		RPCRequest request = SdlRequestFactory.setAppIcon(SdlImageResource.APP_ICON.toString());
		
		if (!m_oFileNameArray4HeadUnit.contains(SdlImageResource.APP_ICON.toString())) {
			m_oSdlPendingRpcRequestList.add(SdlImageResource.APP_ICON.toString(), request);
			putImageResourceFile2HeadUnit(SdlImageResource.APP_ICON);
		} else {
			sendRPCRequestToService(request);
		}
	}

	/**
	 * Builds one AddCommand per menu entry, each with a fresh command ID mapped back to its entry.
	 * All are cached and only the first is sent here; each AddCommand response sends the next, so
	 * at most one is in flight.
	 */
	private void inflateCommand4HeadUnitMainMenu() {
		SdlCommandInfo[] aoCommandInfo = SdlCommandInfo.values();
		String strName = null;
		int iPosition = 0;
		int iParentId = 0;
		String strVrCommands = null;
		String strImageName = null;
		AddCommand oAddCommand = null;

		for (int iLoop = 0; null != aoCommandInfo && iLoop < aoCommandInfo.length; ++iLoop) {
			SdlCommandInfo oCommandInfo = aoCommandInfo[iLoop];

			if (null != oCommandInfo) {
				strName = oCommandInfo.menuName(m_oWthService);
				iPosition = oCommandInfo.position();
				iParentId = oCommandInfo.parentId();
				strVrCommands = oCommandInfo.vrCommands(m_oWthService);
				strImageName = oCommandInfo.cmdIcon();
				oAddCommand = SdlRequestFactory.addCommand(strName, iPosition, iParentId, strVrCommands, strImageName);
				oAddCommand.setCmdID(IdGenerator.next());
				m_oAddCommandRequestCache.add(oAddCommand);
				m_oCmdId2CmdInfo.append(oAddCommand.getCmdID(), oCommandInfo);
			}
		}

		if (!m_oAddCommandRequestCache.isEmpty()) {
			oAddCommand = m_oAddCommandRequestCache.remove(0);
			sendRPCRequestToService(oAddCommand);
		}
	}

	/**
	 * Each connection starts on the located city; the icon upload is the first RPC sent, while the
	 * menu and screen wait for the first HMI status notification.
	 */
	private void onConnectedReceived() {
		MXApplication.Log_i(PREFIX, "onConnectedReceived()");
		m_iConnectStatus = ConnectStatus.CONNECTED;
		if (null != m_oListener) {
			m_oListener.onConnectedStatusChanged(bIsConnectedStatus());
		}
		m_bIsLocateCity4HeadUnit = true;
		m_oCurWthCityInfo4HeadUnit = m_oWthService.GetLocateCityInfo();
		setSdlAppIcon();
	}

	private void onDisconnectedReceived() {
		MXApplication.Log_i(PREFIX, "onDisconnectedReceived()");
		doUnbindService();

		// The ID generator is reset with the rest of the state, so IDs restart each connection;
		// the soft button IDs below are drawn after the reset for that reason.
		IdGenerator.reset();
		m_oSdlRequestRecorder.clear();
		m_oSdlPendingRpcRequestList.clear();

		m_bIsInflateMainMenu = false;
		m_oAddCommandRequestCache.clear();
		m_oCmdId2CmdInfo.clear();

		m_oFileNameArray4HeadUnit.clear();
		m_oOnHMIStatus4HeadUnit = null;
		m_oCurWthInfoType4HeadUnit = SdlWthInfoType.TODAY;
		m_strShowMainField1 = "";
		m_strShowMainField2 = "";
		m_strShowMainField3 = "";
		m_strShowMainField4 = "";
		m_oShowGraphic = SdlImageResource.WTH_PHENOMENA_UNKNOWN;
		m_iShowSoftButtonID_ChangeCity = IdGenerator.next();
		m_iShowSoftButtonID_Today = IdGenerator.next();
		m_iShowSoftButtonID_Tomorrow = IdGenerator.next();
		m_iShowSoftButtonID_TheDayAfterTomorrow = IdGenerator.next();
		m_oShowSoftButtonArray.clear();
		m_oCalendar4ShowSoftButton = null;
		m_bIsShowRequesting = false;
		m_bIsNeedSendShowRequest = true;

		m_oChangeCityChoiceSetID = null;
		m_oChangeCityChoiceArray.clear();
		
		m_oProvinceChoiceSetID = null;
		m_oChoiceId2ProvinceArray.clear();

		m_oAddCityChoiceSetIDArray.clear();
		m_oAddCityChoiceSetArray.clear();
		
		m_oPopularCitiesChoiceSetID = null;
		m_oPopularCitiesChoiceArray.clear();
		
		m_oWasteChoiseSetArray.clear();
		
		// Queued Show retries and date checks are removed; the status is set and reported last,
		// once every field is back to its starting value.
		m_oMyHandler.removeMessages(MESSAGE_WHAT_SHOW);
		m_oMyHandler.removeMessages(MESSAGE_WHAT_DATE_CHECK);
		
		m_iConnectStatus = ConnectStatus.DISCONNECTED;
		if (null != m_oListener) {
			m_oListener.onConnectedStatusChanged(bIsConnectedStatus());
		}
	}

	/**
	 * Routes by message type: echoed requests are recorded; responses take their request back from
	 * the recorder by correlation ID, which gives null if none was recorded, and each handler
	 * checks for that; notifications go to their handlers. Other function names are ignored,
	 * though their recorded requests are still removed.
	 */
	private void onMessageResultReceived(RPCMessage oRPCMessage) {
		if ("request".equals(oRPCMessage.getMessageType())) {
			m_oSdlRequestRecorder.add((RPCRequest) oRPCMessage);
		} else if ("response".equals(oRPCMessage.getMessageType())) {
			RPCResponse oRPCResponse = (RPCResponse) oRPCMessage;
			int iCorrelationID = oRPCResponse.getCorrelationID();
			RPCRequest oRPCRequest = m_oSdlRequestRecorder.remove(iCorrelationID);

			if ("AddCommand".equals(oRPCMessage.getFunctionName())) {
				onAddCommandResponse((AddCommand) oRPCRequest, (AddCommandResponse) oRPCMessage);
			} else if ("CreateInteractionChoiceSet".equals(oRPCMessage.getFunctionName())) {
				onCreateInteractionChoiceSetResponse((CreateInteractionChoiceSet) oRPCRequest, (CreateInteractionChoiceSetResponse) oRPCMessage);
			} else if ("DeleteInteractionChoiceSet".equals(oRPCMessage.getFunctionName())) {
				this.onDeleteInteractionChoiceSetResponse((DeleteInteractionChoiceSet) oRPCRequest, (DeleteInteractionChoiceSetResponse) oRPCMessage);
			} else if ("PerformInteraction".equals(oRPCMessage.getFunctionName())) {
				onPerformInteractionResponse((PerformInteraction) oRPCRequest, (PerformInteractionResponse) oRPCMessage);
			} else if ("Show".equals(oRPCMessage.getFunctionName())) {
				onShowResponse((Show) oRPCRequest, (ShowResponse) oRPCMessage);
			} else if ("PutFile".equals(oRPCMessage.getFunctionName())) {
				onPutFileResponse((PutFile) oRPCRequest, (PutFileResponse) oRPCMessage);
			} else if ("DeleteFile".equals(oRPCMessage.getFunctionName())) {
				onDeleteFileResponse((DeleteFile) oRPCRequest, (DeleteFileResponse) oRPCMessage);
			} else if ("SetAppIcon".equals(oRPCMessage.getFunctionName())) {
				onSetAppIconResponse((SetAppIcon) oRPCRequest, (SetAppIconResponse) oRPCMessage);
			}
		} else if ("notification".equals(oRPCMessage.getMessageType())) {
			if ("OnHMIStatus".equals(oRPCMessage.getFunctionName())) {
				onOnHMIStatus((OnHMIStatus) oRPCMessage);
			} else if ("OnCommand".equals(oRPCMessage.getFunctionName())) {
				onOnCommand((OnCommand) oRPCMessage);
			} else if ("OnButtonEvent".equals(oRPCMessage.getFunctionName())) {
				onOnButtonEvent((OnButtonEvent) oRPCMessage);
			}
		}
	}

	/**
	 * Success or failure, the next cached command is sent, so one refused command does not stop
	 * the rest of the menu.
	 */
	public void onAddCommandResponse(AddCommand oAddCommand, AddCommandResponse oAddCommandResponse) {
		MXApplication.Log_i(PREFIX, "onAddCommandResponse()");

		if (null == oAddCommand) {
			MXApplication.Log_e(PREFIX, "onAddCommandResponse() failed, null == oAddCommand.");
		} else if (null == oAddCommandResponse) {
			MXApplication.Log_e(PREFIX, "onAddCommandResponse() failed, null == oAddCommandResponse.");
		} else {
			if (!oAddCommandResponse.getSuccess()) {
				MXApplication.Log_e(PREFIX, "onAddCommandResponse() failed, ResultCode = " + oAddCommandResponse.getResultCode());
			} else {
				MXApplication.Log_i(PREFIX, "onAddCommandResponse() success, provinceName = " + oAddCommand.getMenuParams().getMenuName());
			}

			if (!m_oAddCommandRequestCache.isEmpty()) {
				AddCommand oNextAddCommand = m_oAddCommandRequestCache.remove(0);
				sendRPCRequestToService(oNextAddCommand);
			}
		}
	}

	/**
	 * Matches the set ID against the three single-set fields, then the add-city map. Success opens
	 * the matching list; failure forgets the set so the next menu use creates it anew. The ID
	 * fields are stored right after sending, and this response arrives later through
	 * IncomingHandler, so they are in place by now.
	 */
	public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSet oCreateInteractionChoiceSet, CreateInteractionChoiceSetResponse oCreateInteractionChoiceSetResponse) {
		MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse()");

		if (null == oCreateInteractionChoiceSet) {
			MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, null == oCreateInteractionChoiceSet.");
		} else if (null == oCreateInteractionChoiceSetResponse) {
			MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, null == oCreateInteractionChoiceSetResponse.");
		} else if (null == oCreateInteractionChoiceSet.getInteractionChoiceSetID()) {
			MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, null == null == oCreateInteractionChoiceSet.getInteractionChoiceSetID().");
		} else {
			int choiceSetID = oCreateInteractionChoiceSet.getInteractionChoiceSetID();
			MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), choiceSetID = " + choiceSetID);
			if (null != m_oChangeCityChoiceSetID && m_oChangeCityChoiceSetID.intValue() == choiceSetID) {
				MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), m_oChangeCityChoiceSetID.intValue() == choiceSetID");
				if (oCreateInteractionChoiceSetResponse.getSuccess()) {
					MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), success and call performInteraction4ChangeCity()");
					performInteraction4ChangeCity();
				} else {
					m_oChangeCityChoiceSetID = null;
					m_oChangeCityChoiceArray.clear();

					MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, ResultCode = " + oCreateInteractionChoiceSetResponse.getResultCode());
				}
			} else if (null != m_oProvinceChoiceSetID && m_oProvinceChoiceSetID.intValue() == choiceSetID) {
				MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), m_oProvinceChoiceSetID.intValue() == choiceSetID");
				if (oCreateInteractionChoiceSetResponse.getSuccess()) {
					MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), success and call performInteraction4Province()");
					performInteraction4Province();
				} else {
					m_oProvinceChoiceSetID = null;
					m_oChoiceId2ProvinceArray.clear();

					MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, ResultCode = " + oCreateInteractionChoiceSetResponse.getResultCode());
				}
			} else if (null != m_oPopularCitiesChoiceSetID && m_oPopularCitiesChoiceSetID.intValue() == choiceSetID) {
				MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), m_oPopularCitiesChoiceSetID.intValue() == choiceSetID");
				if (oCreateInteractionChoiceSetResponse.getSuccess()) {
					MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), success and call performInteraction4PopularCities()");
					performInteraction4PopularCities();
				} else {
					m_oPopularCitiesChoiceSetID = null;
					m_oPopularCitiesChoiceArray.clear();

					MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, ResultCode = " + oCreateInteractionChoiceSetResponse.getResultCode());
				}
			} else {
				// Add-city sets are looked up by set ID; a failed one is dropped from both maps so
				// choosing its province again recreates it.
				WthDistInfo provinceInfo = m_oAddCityChoiceSetIDArray.get(choiceSetID);

				if (null != provinceInfo) {
					MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), provinceInfo = " + provinceInfo);
					if (oCreateInteractionChoiceSetResponse.getSuccess()) {
						MXApplication.Log_i(PREFIX, "onCreateInteractionChoiceSetResponse(), success and call performInteraction4AddCity()");
						performInteraction4AddCity(provinceInfo);
					} else {
						m_oAddCityChoiceSetIDArray.remove(choiceSetID);
						m_oAddCityChoiceSetArray.remove(choiceSetID);

						MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, ResultCode = " + oCreateInteractionChoiceSetResponse.getResultCode());
					}
				} else {
					MXApplication.Log_e(PREFIX, "onCreateInteractionChoiceSetResponse() failed, no provinceInfo find.");
				}
			}
		}
	}

	/**
	 * Only a refused delete is acted on: it is kept under its set ID in m_oWasteChoiseSetArray for
	 * a later retry.
	 */
	public void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSet oDeleteInteractionChoiceSet, DeleteInteractionChoiceSetResponse oDeleteInteractionChoiceSetResponse) {
		MXApplication.Log_i(PREFIX, "onDeleteInteractionChoiceSetResponse().");

		if (null == oDeleteInteractionChoiceSet) {
			MXApplication.Log_e(PREFIX, "onDeleteInteractionChoiceSetResponse() failed, null == oDeleteInteractionChoiceSet.");
		} else if (null == oDeleteInteractionChoiceSetResponse) {
			MXApplication.Log_e(PREFIX, "onDeleteInteractionChoiceSetResponse() failed, null == oDeleteInteractionChoiceSetResponse.");
		} else {
			if (!oDeleteInteractionChoiceSetResponse.getSuccess()) {
				MXApplication.Log_e(PREFIX, "onDeleteInteractionChoiceSetResponse() failed, ResultCode = " + oDeleteInteractionChoiceSetResponse.getResultCode());
				m_oWasteChoiseSetArray.append(oDeleteInteractionChoiceSet.getInteractionChoiceSetID(), oDeleteInteractionChoiceSet);
			}
		}
	}

	/**
	 * Handles the user's pick. The first set ID in the request picks the list, then the choice ID
	 * is turned into a city or province through that list's map. Unsuccessful responses, including
	 * timeouts and cancels reported as failures, are only logged.
	 */
	public void onPerformInteractionResponse(PerformInteraction oPerformInteraction, PerformInteractionResponse oPerformInteractionResponse) {
		MXApplication.Log_i(PREFIX, "onPerformInteractionResponse()");

		if (null == oPerformInteraction) {
			MXApplication.Log_e(PREFIX, "onPerformInteractionResponse() failed, null == oPerformInteraction.");
		} else if (null == oPerformInteractionResponse) {
			MXApplication.Log_e(PREFIX, "onPerformInteractionResponse() failed, null == oPerformInteractionResponse.");
		} else if (!oPerformInteractionResponse.getSuccess()) {
			MXApplication.Log_e(PREFIX, "onPerformInteractionResponse() failed, ResultCode = " + oPerformInteractionResponse.getResultCode());
		} else {
			// Each PerformInteraction built here carries exactly one choice set ID, so the first
			// names the list answered.
			int iChoiceSetID = oPerformInteraction.getInteractionChoiceSetIDList().get(0);
			MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), iChoiceSetID = " + iChoiceSetID);

			if (null != m_oChangeCityChoiceSetID && iChoiceSetID == m_oChangeCityChoiceSetID.intValue()) {
				MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), iChoiceSetID == m_oChangeCityChoiceSetID");
				Integer iChoiceID = oPerformInteractionResponse.getChoiceID();

				if (iChoiceID == null) {
					MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == iChoiceID.");
				} else {
					MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), iChoiceID = " + iChoiceID);
					boolean bIsLocateCity = false;
					// SparseArray keeps keys sorted, and the choice at index 0 is taken as the
					// located city, whose choice is the first one appended in
					// createInteractionChoiceSet4ChangeCity.
					if (0 == m_oChangeCityChoiceArray.indexOfKey(iChoiceID)) {
						bIsLocateCity = true;
					}
					WthDistInfo oWthCityInfo = m_oChangeCityChoiceArray.get(iChoiceID);
					String manualTextEntry = oPerformInteractionResponse.getManualTextEntry();
					// A manual text entry equal to "99" turns the pick into a removal: the located
					// city cannot be removed and gets an alert, any other city is unselected and
					// an alert confirms it.
					if (null != manualTextEntry && manualTextEntry.equals("99")) {
						if (bIsLocateCity) {
							String line1 = m_oWthService.getResources().getString(R.string.locate_city_canot_be_deleted);
							RPCRequest request = SdlRequestFactory.alert(null, line1, null, null, false, LOCATE_CITY_CANNOT_DELETE_ALERT_DURATION);
							sendRPCRequestToService(request);
						} else {
							m_oWthService.UnSelectCity(oWthCityInfo);
							String line1 = m_oWthService.getResources().getString(R.string.locate_city_has_been_deleted);
							RPCRequest request = SdlRequestFactory.alert(null, line1, null, null, false, LOCATE_CITY_CANNOT_DELETE_ALERT_DURATION);
							sendRPCRequestToService(request);
							// If the removed city is the one on screen, the screen falls back to
							// the located city.
							if ((bIsLocateCity == m_bIsLocateCity4HeadUnit) && null != oWthCityInfo && null != m_oCurWthCityInfo4HeadUnit && oWthCityInfo.equals(m_oCurWthCityInfo4HeadUnit)) {
								changeWthCityInfo4HeadUnit(true, m_oWthService.GetLocateCityInfo());
							}
						}
					} else {
						changeWthCityInfo4HeadUnit(bIsLocateCity, oWthCityInfo);
					}
				}
			} else if (null != m_oProvinceChoiceSetID && iChoiceSetID == m_oProvinceChoiceSetID.intValue()) {
				MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), iChoiceSetID == m_oProvinceChoiceSetID");
				Integer iChoiceID = oPerformInteractionResponse.getChoiceID();
				// A null choice ID or an unknown one gives no province, and the pick is only
				// logged.
				WthDistInfo oWthProvinceInfo = null == iChoiceID ? null : m_oChoiceId2ProvinceArray.get(iChoiceID);

				if (null == oWthProvinceInfo) {
					MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == oWthProvinceInfo.");
				} else {
					MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), oWthProvinceInfo = " + oWthProvinceInfo);
					// An existing add-city set for the province is reused; otherwise it is
					// created, and its create response opens the list.
					int index = m_oAddCityChoiceSetIDArray.indexOfValue(oWthProvinceInfo);
					MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), index = " + index);

					if (0 > index) {
						createInteractionChoiceSet4AddCity(oWthProvinceInfo);
					} else {
						performInteraction4AddCity(oWthProvinceInfo);
					}
				}
			} else if (null != m_oPopularCitiesChoiceSetID && iChoiceSetID == m_oPopularCitiesChoiceSetID.intValue()) {
				MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), iChoiceSetID == m_oPopularCitiesChoiceSetID");
				Integer iChoiceID = oPerformInteractionResponse.getChoiceID();
				WthDistInfo oWthCityInfo = null == iChoiceID ? null : m_oPopularCitiesChoiceArray.get(iChoiceID);
				
				if (null == oWthCityInfo) {
					MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == oWthCityInfo.");
				} else {
					MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), oWthCityInfo = " + oWthCityInfo);
					// A city not yet selected is added unless seven or more cities are already
					// selected, in which case an alert is shown and the screen stays; an already
					// selected city is simply shown.
					if (!m_oWthService.bIsCityInfoSelected(oWthCityInfo)) {
						ArrayList<WthDistInfo> oWthCityInfoArray = m_oWthService.GetSelectCityInfos();
						if (null != oWthCityInfoArray && oWthCityInfoArray.size() >= 7) {
							String line1 = m_oWthService.getResources().getString(R.string.selected_city_already_full);
							RPCRequest request = SdlRequestFactory.alert(null, line1, null, null, false, LOCATE_CITY_CANNOT_DELETE_ALERT_DURATION);
							sendRPCRequestToService(request);
						} else {
							m_oWthService.SelectCity(oWthCityInfo);
							changeWthCityInfo4HeadUnit(false, oWthCityInfo);
						}
					} else {
						changeWthCityInfo4HeadUnit(false, oWthCityInfo);
					}
				}
			} else {
				MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), else.");
				// Any other set ID is looked up among the per-province add-city sets; the city
				// then follows the same select-or-alert rule as the popular list.
				SparseArray<WthDistInfo> cityInfoChoiceArray = m_oAddCityChoiceSetArray.get(iChoiceSetID);

				if (null == cityInfoChoiceArray) {
					MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == cityInfoChoiceArray.");
				} else {
					MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), cityInfoChoiceArray != null.");
					Integer choiceID = oPerformInteractionResponse.getChoiceID();

					if (null == choiceID) {
						MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == choiceID.");
					} else {
						MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), choiceID = " + choiceID);
						WthDistInfo cityInfo = cityInfoChoiceArray.get(choiceID);

						if (null == cityInfo) {
							MXApplication.Log_e(PREFIX, "onPerformInteractionResponse(), null == cityInfo.");
						} else {
							MXApplication.Log_i(PREFIX, "onPerformInteractionResponse(), cityInfo = " + cityInfo);
							if (!m_oWthService.bIsCityInfoSelected(cityInfo)) {
								ArrayList<WthDistInfo> oWthCityInfoArray = m_oWthService.GetSelectCityInfos();
								if (null != oWthCityInfoArray && oWthCityInfoArray.size() >= 7) {
									String line1 = m_oWthService.getResources().getString(R.string.selected_city_already_full);
									RPCRequest request = SdlRequestFactory.alert(null, line1, null, null, false, LOCATE_CITY_CANNOT_DELETE_ALERT_DURATION);
									sendRPCRequestToService(request);
								} else {
									m_oWthService.SelectCity(cityInfo);
									changeWthCityInfo4HeadUnit(false, cityInfo);
								}
							} else {
								changeWthCityInfo4HeadUnit(false, cityInfo);
							}
						}
					}
				}
			}

			// A set whose earlier delete was refused is deleted again once an interaction on it
			// has ended; the entry stays in the array, so each later use sends the delete again.
			DeleteInteractionChoiceSet deleteInteractionChoiceSet = m_oWasteChoiseSetArray.get(iChoiceSetID);
			if (null != deleteInteractionChoiceSet) {
				sendRPCRequestToService(deleteInteractionChoiceSet);
			}
		}
	}

	/**
	 * A successful Show with no deferred refresh needs no further step, since the screen already
	 * has the latest fields.
	 */
	private void onShowResponse(Show oShow, ShowResponse oShowResponse) {
		if (null == oShow) {
			MXApplication.Log_e(PREFIX, "onShowResponse() failed, null == oShow.");
		} else if (null == oShowResponse) {
			MXApplication.Log_e(PREFIX, "onShowResponse() failed, null == oShowResponse.");
		} else {
			MXApplication.Log_i(PREFIX, "onShowResponse() getSuccess() = " + oShowResponse.getSuccess());
			MXApplication.Log_i(PREFIX, "onShowResponse() getResultCode() = " + oShowResponse.getResultCode());

			// Any response, failed or not, ends the single outstanding Show. A refresh refused
			// while it was in flight is sent now with current data. Otherwise a failed Show is
			// retried after MESSAGE_WHAT_SHOW_DELAY_MILLIS (4000 ms), and only one retry message
			// is kept queued.
			m_bIsShowRequesting = false;

			if (m_bIsNeedSendShowRequest) {
				MXApplication.Log_i(PREFIX, "onShowResponse() m_bIsNeedShowRequestOnResponse = true");
				show2HeadUnit();
			} else if (!oShowResponse.getSuccess()) {
				MXApplication.Log_e(PREFIX, "onShowResponse() failed retry later.");

				if (m_oMyHandler.hasMessages(MESSAGE_WHAT_SHOW)) {
					m_oMyHandler.removeMessages(MESSAGE_WHAT_SHOW);
				}
				m_oMyHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW, MESSAGE_WHAT_SHOW_DELAY_MILLIS);
			}
		}
	}

	/**
	 * A successful upload records the file name, so later requests naming it skip the upload until
	 * a DeleteFile response or a disconnect removes the name.
	 */
	private void onPutFileResponse(PutFile oPutFile, PutFileResponse oPutFileResponse) {
		if (null == oPutFile) {
			MXApplication.Log_e(PREFIX, "onPutFileResponse() failed, null == oPutFile.");
		} else if (null == oPutFileResponse) {
			MXApplication.Log_e(PREFIX, "onPutFileResponse() failed, null == oPutFileResponse.");
		} else {
			String fileName = oPutFile.getSdlFileName();
			if (null == fileName) {
				MXApplication.Log_e(PREFIX, "onPutFileResponse() failed, null == fileName.");
			} else {
				MXApplication.Log_i(PREFIX, "onPutFileResponse(), fileName = " + fileName);
				if (oPutFileResponse.getSuccess()) {
					MXApplication.Log_i(PREFIX, "onPutFileResponse() success.");
					m_oFileNameArray4HeadUnit.add(fileName);
				} else {
					MXApplication.Log_e(PREFIX, "onPutFileResponse() failed, fileName = " + fileName + ", ResultCode = " + oPutFileResponse.getResultCode());
				}

				// The queue for this file is removed and sent whether the upload succeeded or
				// failed, so an upload chain always ends in its Show or CreateInteractionChoiceSet,
				// whose response then ends the Show in flight or clears a choice set that failed.
				ArrayList<RPCRequest> requestArray = m_oSdlPendingRpcRequestList.remove(fileName);

				for (int iLoop = 0; null != requestArray && iLoop < requestArray.size(); ++iLoop) {
					RPCRequest request = requestArray.get(iLoop);
					if (null != request) {
						sendRPCRequestToService(request);
					}
				}
			}
		}
	}
	
	/**
	 * Removing the name on success makes the next request that uses that image upload it again.
	 */
	public void onDeleteFileResponse(DeleteFile oDeleteFile, DeleteFileResponse oDeleteFileResponse) {
		if (null == oDeleteFile) {
			MXApplication.Log_e(PREFIX, "onDeleteFileResponse() failed, null == oDeleteFile.");
		} else if (null == oDeleteFileResponse) {
			MXApplication.Log_e(PREFIX, "onDeleteFileResponse() failed, null == oDeleteFileResponse.");
		} else {
			String fileName = oDeleteFile.getSdlFileName();

			if (oDeleteFileResponse.getSuccess()) {
				m_oFileNameArray4HeadUnit.remove(fileName);
			} else {
				MXApplication.Log_e(PREFIX, "onDeleteFileResponse() failed, fileName = " + fileName + ", ResultCode = " + oDeleteFileResponse.getResultCode());
			}
		}
	}

	/**
	 * Only logged; nothing waits on this response.
	 */
	public void onSetAppIconResponse(SetAppIcon oSetAppIcon, SetAppIconResponse oSetAppIconResponse) {
		MXApplication.Log_i(PREFIX, "onSetAppIconResponse()");

		if (null == oSetAppIcon) {
			MXApplication.Log_e(PREFIX, "onSetAppIconResponse() failed, null == oSetAppIcon.");
		} else if (null == oSetAppIconResponse) {
			MXApplication.Log_e(PREFIX, "onSetAppIconResponse() failed, null == oSetAppIconResponse.");
		} else {
			MXApplication.Log_i(PREFIX, "onSetAppIconResponse() getSuccess() = " + oSetAppIconResponse.getSuccess());
			MXApplication.Log_i(PREFIX, "onSetAppIconResponse() getResultCode() = " + oSetAppIconResponse.getResultCode());
		}
	}
	
	/**
	 * The status is stored first because bIsAllowToSendShowRequest reads it; a Show refused
	 * earlier while the level was not HMI_FULL is sent now that it is.
	 */
	public void onOnHMIStatus(OnHMIStatus oOnHMIStatus) {
		if (null == oOnHMIStatus) {
			MXApplication.Log_e(PREFIX, "onOnHMIStatus() failed, null == oOnHMIStatus.");
		} else {
			m_oOnHMIStatus4HeadUnit = oOnHMIStatus;
			HMILevel oHMILevel = oOnHMIStatus.getHmiLevel();
			MXApplication.Log_i(PREFIX, "onOnHMIStatus(), oHMILevel = " + oHMILevel);

			if (m_bIsNeedSendShowRequest && bIsAllowToSendShowRequest()) {
				show2HeadUnit();
			}

			// Commands are added at the first notification with level FULL, LIMITED or BACKGROUND;
			// the flag stops a second pass within one connection.
			if (!m_bIsInflateMainMenu && (HMILevel.HMI_FULL == oHMILevel || HMILevel.HMI_LIMITED == oHMILevel || HMILevel.HMI_BACKGROUND == oHMILevel)) {
				m_bIsInflateMainMenu = true;
				inflateCommand4HeadUnitMainMenu();
			}
		}
	}

	/**
	 * Menu commands open their list, creating the choice set first when none exists; the create
	 * response then opens it. Unmapped command IDs are logged.
	 */
	public void onOnCommand(OnCommand oOnCommand) {
		MXApplication.Log_i(PREFIX, "onOnCommand()");

		if (null == oOnCommand) {
			MXApplication.Log_e(PREFIX, "onOnCommand() failed, null == oOnCommand.");
		} else {
			SdlCommandInfo oCommandInfo = m_oCmdId2CmdInfo.get(oOnCommand.getCmdID());
			MXApplication.Log_i(PREFIX, "onOnCommand() oCommandInfo = " + oCommandInfo);
			
			if (SdlCommandInfo.POPULAR_CITIES == oCommandInfo) {
				MXApplication.Log_i(PREFIX, "onOnCommand(), SdlCommandInfo.POPULAR_CITIES");
				if (null == m_oPopularCitiesChoiceSetID) {
					createInteractionChoiceSet4PopularCities();
				} else {
					performInteraction4PopularCities();
				}
			} else if (SdlCommandInfo.CITIES_LIST == oCommandInfo) {
				MXApplication.Log_i(PREFIX, "onOnCommand(), SdlCommandInfo.CITIES_LIST");
				if (null == m_oProvinceChoiceSetID) {
					createInteractionChoiceSet4Province();
				} else {
					performInteraction4Province();
				}
			} else {
				MXApplication.Log_e(PREFIX, "onOnCommand() failed, oCommandInfo = " + oCommandInfo);
			}
		}
	}

	/**
	 * Acts only on button release, so a press and release give one action; only custom buttons
	 * from the last Show are mapped, by their soft button ID.
	 */
	public void onOnButtonEvent(OnButtonEvent notification) {
		MXApplication.Log_i(PREFIX, "onOnButtonEvent()");

		if (null == notification) {
			MXApplication.Log_e(PREFIX, "onOnButtonEvent() failed, null == notification.");
		} else if (ButtonEventMode.BUTTONUP == notification.getButtonEventMode()) {
			ButtonName oButtonName = notification.getButtonName();
			MXApplication.Log_i(PREFIX, "onOnButtonEvent(), oButtonName = " + oButtonName);

			if (ButtonName.CUSTOM_BUTTON == oButtonName) {
				SdlShowSoftButtonType oSdlShowSoftButtonType = m_oShowSoftButtonArray.get(notification.getCustomButtonID());
				MXApplication.Log_i(PREFIX, "onOnButtonEvent(), oSdlShowSoftButtonType = " + oSdlShowSoftButtonType);

				if (SdlShowSoftButtonType.CHANGE_CITY == oSdlShowSoftButtonType) {
					MXApplication.Log_i(PREFIX, "onOnButtonEvent(), m_oChangeCityChoiceSetID = " + m_oChangeCityChoiceSetID);
					if (null == m_oChangeCityChoiceSetID) {
						createInteractionChoiceSet4ChangeCity();
					} else {
						performInteraction4ChangeCity();
					}
				} else if (SdlShowSoftButtonType.TODAY == oSdlShowSoftButtonType) {
					changeWthInfoType4HeadUnit(SdlWthInfoType.TODAY);
				} else if (SdlShowSoftButtonType.TOMORROW == oSdlShowSoftButtonType) {
					changeWthInfoType4HeadUnit(SdlWthInfoType.TOMORROW);
				} else if (SdlShowSoftButtonType.THE_DAY_AFTER_TOMORROW == oSdlShowSoftButtonType) {
					changeWthInfoType4HeadUnit(SdlWthInfoType.THE_DAY_AFTER_TOMORROW);
				} else {
					MXApplication.Log_w(PREFIX, "onOnButtonEvent() cann't find CUSTOM_BUTTON which CustomButtonID = " + notification.getCustomButtonID());
				}
			} 
		}
	}

	/**
	 * Builds the four text fields and the graphic for the next Show from the shown city's
	 * three-day data and the chosen day. Field 1: date, weekday, weather name and, for today,
	 * current temperature; field 2: temperature range and wind; field 3: PM2.5, today only; field
	 * 4: humidity, today only.
	 */
	private void refreshParameters4ShowRequest() {
		// ///////////////////////////////// Refresh main field 1
		String strWthPhenomena = null;
		String strTemperature = null;
		int iPm25 = WthWeatherRslt.Constant.INVALID_PM25_VALUE;
		WthCurrentTmp oWthCurrentTmp = null;
		WthWeatherDataInfo[] aoWthWeatherDataInfo = null;
		WthService.WeatherInfoCollection oWeatherInfoCollection = null;

		// The located city's data is read without a city argument; a selected city's data is
		// fetched by the stored city info.
		if (m_bIsLocateCity4HeadUnit) {
			oWeatherInfoCollection = m_oWthService.GetLocateCityWeatherInfo();
		} else {
			oWeatherInfoCollection = m_oWthService.GetSelectCityWeatherInfo(m_oCurWthCityInfo4HeadUnit);
		}
		// Current conditions and PM2.5 are read only for TODAY; the three-day array serves every
		// day, index 0 for today, 1 for tomorrow, 2 for the day after.
		if (null != oWeatherInfoCollection && null != oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal) {
			if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit) {
				iPm25 = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.pm25();
				oWthCurrentTmp = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.currentWeather();
			}
			aoWthWeatherDataInfo = oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.wthWeatherDataInfo();
		}

		Calendar oCalendar = Calendar.getInstance();
		int iDayOfWeek = oCalendar.get(Calendar.DAY_OF_WEEK);
		// For today, current conditions win; the day forecast's weather name is used only when no
		// current data exists.
		if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit) {
			if (null != oWthCurrentTmp) {
				strWthPhenomena = oWthCurrentTmp.weatherName();
				// INVALID_TMP_VALUE marks a missing current temperature, and the temperature is
				// then left out of field 1.
				if (WthWeatherRslt.Constant.INVALID_TMP_VALUE != oWthCurrentTmp.currentTmp()) {
					strTemperature = oWthCurrentTmp.currentTmp() + m_oWthService.getResources().getString(R.string.wth_temp_unit);
				}
			} else if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 1 && null != aoWthWeatherDataInfo[0]) {
				strWthPhenomena = aoWthWeatherDataInfo[0].wphDayName();
			}
		} else if (SdlWthInfoType.TOMORROW == m_oCurWthInfoType4HeadUnit) {
			// Calendar is lenient by default, so day-of-month plus one rolls over: the last day of
			// a month becomes day 1 of the next, and the weekday is read after the roll.
			oCalendar.set(oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			iDayOfWeek = oCalendar.get(Calendar.DAY_OF_WEEK);
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 2 && null != aoWthWeatherDataInfo[1]) {
				strWthPhenomena = aoWthWeatherDataInfo[1].wphDayName();
			}
		} else if (SdlWthInfoType.THE_DAY_AFTER_TOMORROW == m_oCurWthInfoType4HeadUnit) {
			oCalendar.set(oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH) + 2);
			iDayOfWeek = oCalendar.get(Calendar.DAY_OF_WEEK);
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 3 && null != aoWthWeatherDataInfo[2]) {
				strWthPhenomena = aoWthWeatherDataInfo[2].wphDayName();
			}
		}

		// Calendar.MONTH is zero-based, hence the +1; the weekday text comes from the detail
		// fragment's helper so both screens label days alike.
		m_strShowMainField1 = String.format("%d/%d/%d", oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH));
		m_strShowMainField1 += " ";
		m_strShowMainField1 += WthDetailInfoFragment.getDayOfWeekDescription(m_oWthService.getResources(), iDayOfWeek);

		if (null != strWthPhenomena) {
			m_strShowMainField1 += " ";
			m_strShowMainField1 += strWthPhenomena;
		}

		if (null != strTemperature) {
			m_strShowMainField1 += " ";
			m_strShowMainField1 += strTemperature;
		}

		// ///////////////////////////////////// Refresh main field 2
		// 21~29C
		int iTmpDay = WthWeatherRslt.Constant.INVALID_TMP_VALUE;
		int iTmpNight = WthWeatherRslt.Constant.INVALID_TMP_VALUE;
		String strWind = null;
		// Today's wind prefers current conditions and falls back to the day forecast of index 0;
		// the other days use only their day forecast.
		if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit) {
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 1 && null != aoWthWeatherDataInfo[0]) {
				iTmpDay = aoWthWeatherDataInfo[0].tmpDay();
				iTmpNight = aoWthWeatherDataInfo[0].tmpNight();
			}

			if (null != oWthCurrentTmp && null != oWthCurrentTmp.windOrientaionName() && null != oWthCurrentTmp.windLevelName()) {

				// Orientation id NONE shows the wind_direction_none string instead of orientation
				// plus level.
				if (oWthCurrentTmp.windOrientationId() == WthWeatherWindDirectionEN.NONE) {
					strWind = m_oWthService.getResources().getString(R.string.wind_direction_none);
				} else {
					strWind = oWthCurrentTmp.windOrientaionName();
					strWind += oWthCurrentTmp.windLevelName();
				}

			} else if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 1 && null != aoWthWeatherDataInfo[0] && null != aoWthWeatherDataInfo[0].windDayOrientationName() && null != aoWthWeatherDataInfo[0].windDayLevelName()) {
				
				if(aoWthWeatherDataInfo[0].windDayOrientationId() == WthWeatherWindDirectionEN.NONE) {
					strWind =  m_oWthService.getResources().getString(R.string.wind_direction_none);
				} else {
					strWind = aoWthWeatherDataInfo[0].windDayOrientationName();
					strWind += aoWthWeatherDataInfo[0].windDayLevelName();
				}
		
			}

		} else if (SdlWthInfoType.TOMORROW == m_oCurWthInfoType4HeadUnit) {
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 2 && null != aoWthWeatherDataInfo[1]) {
				iTmpDay = aoWthWeatherDataInfo[1].tmpDay();
				iTmpNight = aoWthWeatherDataInfo[1].tmpNight();

				if (null != aoWthWeatherDataInfo[1].windDayOrientationName() && null != aoWthWeatherDataInfo[1].windDayLevelName()) {
					if(aoWthWeatherDataInfo[1].windDayOrientationId() == WthWeatherWindDirectionEN.NONE) {
						strWind =  m_oWthService.getResources().getString(R.string.wind_direction_none);
					} else {
						strWind = aoWthWeatherDataInfo[1].windDayOrientationName();
						strWind += aoWthWeatherDataInfo[1].windDayLevelName();
					}
				}
			}
		} else if (SdlWthInfoType.THE_DAY_AFTER_TOMORROW == m_oCurWthInfoType4HeadUnit) {
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 3 && null != aoWthWeatherDataInfo[2]) {
				iTmpDay = aoWthWeatherDataInfo[2].tmpDay();
				iTmpNight = aoWthWeatherDataInfo[2].tmpNight();

				if (null != aoWthWeatherDataInfo[2].windDayOrientationName() && null != aoWthWeatherDataInfo[2].windDayLevelName()) {
					if(aoWthWeatherDataInfo[2].windDayOrientationId() == WthWeatherWindDirectionEN.NONE) {
						strWind =  m_oWthService.getResources().getString(R.string.wind_direction_none);
					} else {
						strWind = aoWthWeatherDataInfo[2].windDayOrientationName();
						strWind += aoWthWeatherDataInfo[2].windDayLevelName();
					}
				}
			}
		} else {
			MXApplication.Log_e(PREFIX, "refreshParameter4ShowRequest() invalid m_oCurWthInfoType4HeadUnit for main field 2");
		}

		m_strShowMainField2 = "";
		// Both temperatures must differ from INVALID_TMP_VALUE, the missing-value mark. Otherwise
		// field 2 holds only the wind text, or stays empty.
		if ((WthWeatherRslt.Constant.INVALID_TMP_VALUE != iTmpDay) && (WthWeatherRslt.Constant.INVALID_TMP_VALUE != iTmpNight)) {
			// Example: night 3 and day 12 give "3~12" followed by the unit text, night first.
			m_strShowMainField2 = iTmpNight + "~" + iTmpDay + m_oWthService.getResources().getString(R.string.wth_temp_unit);
		}

		// The space goes in only when temperature text precedes, so wind alone has no leading
		// space.
		if (null != strWind) {
			if (null != m_strShowMainField2 && m_strShowMainField2.length() > 0) {
				m_strShowMainField2 += " ";
			}
			m_strShowMainField2 += strWind;
		}

		// ///////////// Refresh main field 3
		m_strShowMainField3 = "";
		if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit) {

			// INVALID_PM25_VALUE means no pm25 value, and the field then shows the invalid-value
			// text.
			if (WthWeatherRslt.Constant.INVALID_PM25_VALUE != iPm25) {
				// Example: 80 falls in the 75–115 band of getPm25Description and gives the label,
				// ": 80 ", then the light-pollution text; a negative value gives null and the
				// invalid-value text.
				String strPm25Description = getPm25Description(m_oWthService, iPm25);
				if (null != strPm25Description) {
					m_strShowMainField3 = m_oWthService.getResources().getString(R.string.pm25) + ": " + iPm25 + " " + strPm25Description;
				} else {
					m_strShowMainField3 = m_oWthService.getResources().getString(R.string.pm25) + ": " + m_oWthService.getResources().getString(R.string.pm25_invalid_value);
				}
			} else {
				m_strShowMainField3 = m_oWthService.getResources().getString(R.string.pm25) + ": " + m_oWthService.getResources().getString(R.string.pm25_invalid_value);
			}
		}

		// ///////////// Refresh main field 4
		m_strShowMainField4 = "";
		// A damp of INVALID_DAMP_VALUE means no humidity reading, and the field stays empty.
		if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit && null != oWthCurrentTmp && WthWeatherRslt.Constant.INVALID_DAMP_VALUE != oWthCurrentTmp.damp()) {
			m_strShowMainField4 = m_oWthService.getResources().getString(R.string.wth_humi) + ": " + oWthCurrentTmp.damp() + m_oWthService.getResources().getString(R.string.wth_humi_unit);
		}

		// ///////////////////// Refresh Graphic
		int iWthPhenomena = WthWeatherPhenomenaEN.NONE;
		// NONE remains when no phenomenon id is available, and the table maps it to the unknown
		// image.
		if (SdlWthInfoType.TODAY == m_oCurWthInfoType4HeadUnit) {

			if (null != oWthCurrentTmp) {
				iWthPhenomena = oWthCurrentTmp.weatherId();

			} else if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 1 && null != aoWthWeatherDataInfo[0]) {

				iWthPhenomena = aoWthWeatherDataInfo[0].wphDayId();

			}
		} else if (SdlWthInfoType.TOMORROW == m_oCurWthInfoType4HeadUnit) {

			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 2 && null != aoWthWeatherDataInfo[1]) {
				iWthPhenomena = aoWthWeatherDataInfo[1].wphDayId();
			}
		} else if (SdlWthInfoType.THE_DAY_AFTER_TOMORROW == m_oCurWthInfoType4HeadUnit) {
			if (null != aoWthWeatherDataInfo && aoWthWeatherDataInfo.length >= 3 && null != aoWthWeatherDataInfo[2]) {
				iWthPhenomena = aoWthWeatherDataInfo[2].wphDayId();
			}
		}
		// The phenomenon ID becomes a drawable ID and then the image resource whose name is the
		// Show graphic; show2HeadUnit uploads it if the head unit lacks it.
		m_oShowGraphic = SdlImageResource.getImageResourceByImageID(GetWeatherPhenomenaDrawableID(iWthPhenomena));
	}

	/**
	 * Replaces the Show's soft buttons with four: the shown city (opening the change-city list),
	 * today, tomorrow and the day after, and rebuilds the ID-to-kind map for button events. It
	 * also records the build time and starts the daily check.
	 */
	private void inflateShowSoftButtons(Show oShow) {
		if (null != oShow) {
			m_oShowSoftButtonArray.clear();
			ArrayList<SoftButton> oSoftButtonArray = new ArrayList<SoftButton>();
			String strName = null;
			if (null != m_oCurWthCityInfo4HeadUnit) {
				strName = m_oCurWthCityInfo4HeadUnit.GetName();
			}
			// A missing or blank city name falls back to the change-city text, so the first button
			// always has a label.
			if (null == strName || 0 == strName.trim().length()) {
				strName = m_oWthService.getResources().getString(R.string.sdl_change_city);
			}
			MXApplication.Log_i(PREFIX, "inflateShowSoftButtons(), strName = " + strName);
			String strImageName = SdlImageResource.WTH_ICON_CHANGE_CITY.toString();
			SoftButton oSoftButton = SdlUtils.createSoftButton(strName, strImageName, false, SdlSystemAction.DEFAULT_ACTION);
			oSoftButton.setSoftButtonID(m_iShowSoftButtonID_ChangeCity);
			oSoftButtonArray.add(oSoftButton);
			m_oShowSoftButtonArray.append(oSoftButton.getSoftButtonID(), SdlShowSoftButtonType.CHANGE_CITY);

			// The build time recorded here is what the date check compares with; hasMessages keeps
			// a single check queued.
			m_oCalendar4ShowSoftButton = Calendar.getInstance();
			if (!m_oMyHandler.hasMessages(MESSAGE_WHAT_DATE_CHECK)) {
				m_oMyHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_DATE_CHECK, MESSAGE_WHAT_DATE_CHECK_DELAY_MILLIS);
			}
			
			Calendar oCalendar = Calendar.getInstance();
			strName = m_oWthService.getResources().getString(R.string.wth_today);
			strName += " ";
			strName += String.format("%d/%d", oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH));
			oSoftButton = SdlUtils.createSoftButton(strName, null, false, SdlSystemAction.DEFAULT_ACTION);
			oSoftButton.setSoftButtonID(m_iShowSoftButtonID_Today);
			oSoftButtonArray.add(oSoftButton);
			m_oShowSoftButtonArray.append(oSoftButton.getSoftButtonID(), SdlShowSoftButtonType.TODAY);

			// Tomorrow is today plus one day; the next block adds one more day to this calendar,
			// giving the day after tomorrow. Month overflow rolls over as in field 1.
			oCalendar.set(oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			strName = WthDetailInfoFragment.getDayOfWeekDescription(m_oWthService.getResources(), oCalendar.get(Calendar.DAY_OF_WEEK));
			strName += " ";
			strName += String.format("%d/%d", oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH));
			oSoftButton = SdlUtils.createSoftButton(strName, null, false, SdlSystemAction.DEFAULT_ACTION);
			oSoftButton.setSoftButtonID(m_iShowSoftButtonID_Tomorrow);
			oSoftButtonArray.add(oSoftButton);
			m_oShowSoftButtonArray.append(oSoftButton.getSoftButtonID(), SdlShowSoftButtonType.TOMORROW);

			oCalendar.set(oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			strName = WthDetailInfoFragment.getDayOfWeekDescription(m_oWthService.getResources(), oCalendar.get(Calendar.DAY_OF_WEEK));
			strName += " ";
			strName += String.format("%d/%d", oCalendar.get(Calendar.MONTH) + 1, oCalendar.get(Calendar.DAY_OF_MONTH));
			oSoftButton = SdlUtils.createSoftButton(strName, null, false, SdlSystemAction.DEFAULT_ACTION);
			oSoftButton.setSoftButtonID(m_iShowSoftButtonID_TheDayAfterTomorrow);
			oSoftButtonArray.add(oSoftButton);
			m_oShowSoftButtonArray.append(oSoftButton.getSoftButtonID(), SdlShowSoftButtonType.THE_DAY_AFTER_TOMORROW);

			oShow.setSoftButtons(new Vector<SoftButton>(oSoftButtonArray));
		}
	}

	/**
	 * Collects uploads for the Show's graphic, secondary graphic and soft button images whose
	 * names are not yet confirmed on the head unit; a null Show gives null, and a Show with
	 * nothing to upload gives an empty list.
	 */
	private ArrayList<PutFile> getPendingPutFileRequestArray(Show showRequest) {
		ArrayList<PutFile> putFileRequestArray = null;

		if (null != showRequest) {
			putFileRequestArray = new ArrayList<PutFile>();
			Image graphic = showRequest.getGraphic();
			if (null != graphic) {
				String syncFileName = graphic.getValue();
				if (null != syncFileName && !m_oFileNameArray4HeadUnit.contains(syncFileName)) {
					PutFile putFileRequest = buildPutFileRequest(syncFileName);
					if (null != putFileRequest) {
						putFileRequestArray.add(putFileRequest);
					}
				}
			}

			Image secondaryGraphic = showRequest.getSecondaryGraphic();
			if (null != secondaryGraphic) {
				String syncFileName = secondaryGraphic.getValue();
				if (null != syncFileName && !m_oFileNameArray4HeadUnit.contains(syncFileName)) {
					PutFile putFileRequest = buildPutFileRequest(syncFileName);
					if (null != putFileRequest) {
						putFileRequestArray.add(putFileRequest);
					}
				}
			}

			List<SoftButton> softBtnList = showRequest.getSoftButtons();
			for (int iLoop = 0; null != softBtnList && iLoop < softBtnList.size(); ++iLoop) {
				SoftButton softBtn = softBtnList.get(iLoop);
				if (null != softBtn) {
					Image img = softBtn.getImage();
					if (null != img) {
						String syncFileName = img.getValue();
						if (null != syncFileName && !m_oFileNameArray4HeadUnit.contains(syncFileName)) {
							PutFile putFileRequest = buildPutFileRequest(syncFileName);
							if (null != putFileRequest) {
								putFileRequestArray.add(putFileRequest);
							}
						}
					}
				}
			}
		}

		return putFileRequestArray;
	}

	/**
	 * Sends one Show at a time, only at HMI_FULL. A refused call sets m_bIsNeedSendShowRequest,
	 * and the Show response or next HMI status sends it. Otherwise it cancels any queued retry,
	 * rebuilds the fields and soft buttons, and sends the Show directly or after the images it
	 * needs are uploaded.
	 */
	private void show2HeadUnit() {
		if (!bIsAllowToSendShowRequest()) {
			MXApplication.Log_e(PREFIX, "show2HeadUnit() failed, !bIsAllowToSendShowRequest().");
			m_bIsNeedSendShowRequest = true;
		} else if (m_bIsShowRequesting) {
			MXApplication.Log_e(PREFIX, "show2HeadUnit() failed, m_bIsShowRequesting == true.");
			m_bIsNeedSendShowRequest = true;
		} else {
			m_bIsShowRequesting = true;
			m_bIsNeedSendShowRequest = false;

			// A queued retry is dropped because the Show about to go out carries current data.
			if (m_oMyHandler.hasMessages(MESSAGE_WHAT_SHOW)) {
				m_oMyHandler.removeMessages(MESSAGE_WHAT_SHOW);
			}

			String imageName = null;
			// Fields are rebuilt at send time, so a deferred or retried Show never carries old
			// text.
			refreshParameters4ShowRequest();
			if(null != m_oShowGraphic) {
				imageName = m_oShowGraphic.toString();
			}

			final Show showRequest = SdlRequestFactory.show(m_strShowMainField1, m_strShowMainField2, 
					m_strShowMainField3, m_strShowMainField4, null, 
					TextAlignment.LEFT_ALIGNED, imageName);
			inflateShowSoftButtons(showRequest);

			ArrayList<PutFile> putFileArray = getPendingPutFileRequestArray(showRequest);

			if (!(null == putFileArray || putFileArray.isEmpty())) {
				// Chain the uploads: each PutFile triggers the next, the last one triggers the Show
				for (int iLoop = 0; iLoop < putFileArray.size(); ++iLoop) {
					final PutFile putFile = putFileArray.get(iLoop);

					// Example with two uploads A and B: A's queue holds B, B's queue holds the
					// Show, and only A is sent below; A's response sends B, B's response sends the
					// Show.
					if (putFileArray.size() - 1 == iLoop) {
						m_oSdlPendingRpcRequestList.add(putFile.getSdlFileName(), showRequest);
					} else {
						final PutFile putFileNext = putFileArray.get(iLoop + 1);
						m_oSdlPendingRpcRequestList.add(putFile.getSdlFileName(), putFileNext);
					}
				}
				// The flag follows the send result: if the first send fails, no response will
				// clear it, so it is not left set.
				m_bIsShowRequesting = sendRPCRequestToService(putFileArray.get(0));
			} else {
				m_bIsShowRequesting = sendRPCRequestToService(showRequest);
			}
		}
	}

	/**
	 * Same upload chain as show2HeadUnit, ending in the create request: choice and
	 * secondary-choice images not yet on the head unit are uploaded one after another, and the
	 * last upload's response sends the create; with nothing to upload, it is sent at once.
	 */
	private void sendCreateInteractionChoiceSet(CreateInteractionChoiceSet createChoiceSetRequest) {
		if (null != createChoiceSetRequest) {
			ArrayList<PutFile> putFileRequestArray = new ArrayList<PutFile>();List<Choice> choiceList = createChoiceSetRequest.getChoiceSet();

			for (Choice choice : choiceList) {
				if (null != choice) {
					Image img = choice.getImage();
					if (null != img) {
						String syncFileName = img.getValue();
						if (null != syncFileName && !m_oFileNameArray4HeadUnit.contains(syncFileName)) {
							PutFile putFile = buildPutFileRequest(syncFileName);
							if (null != putFile) {
								putFileRequestArray.add(putFile);
							}
						}
					}

					Image secImg = choice.getSecondaryImage();
					if (null != secImg) {
						String syncFileName = secImg.getValue();
						if (null != syncFileName && !m_oFileNameArray4HeadUnit.contains(syncFileName)) {
							PutFile putFile = buildPutFileRequest(syncFileName);
							if (null != putFile) {
								putFileRequestArray.add(putFile);
							}
						}
					}
				}
			}

			if (putFileRequestArray.isEmpty()) {
				sendRPCRequestToService(createChoiceSetRequest);
			} else {
				for (int iLoop = 0; iLoop < putFileRequestArray.size(); ++iLoop) {
					PutFile putFile = putFileRequestArray.get(iLoop);

					if (putFileRequestArray.size() - 1 == iLoop) {
						m_oSdlPendingRpcRequestList.add(putFile.getSdlFileName(), createChoiceSetRequest);
					} else {
						PutFile putFileNext = putFileRequestArray.get(iLoop + 1);
						m_oSdlPendingRpcRequestList.add(putFile.getSdlFileName(), putFileNext);
					}
				}
				sendRPCRequestToService(putFileRequestArray.get(0));
			}
		} else {
			MXApplication.Log_e(PREFIX, "sendCreateInteractionChoiceSet() failed, null == createChoiceSetRequest.");
		}
	}

	/**
	 * Lists the located city first, with its icon and a fallback name when its name is blank, then
	 * each selected city. The set ID is stored after sending; the create response opens the list.
	 */
	private void createInteractionChoiceSet4ChangeCity() {
		MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4ChangeCity()");

		m_oChangeCityChoiceArray.clear();
		Vector<Choice> oChoiceVector = new Vector<Choice>();
		WthDistInfo locateCityInfo = m_oWthService.GetLocateCityInfo();
		MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4ChangeCity(), locateCityInfo = " + locateCityInfo);

		if (null != locateCityInfo) {
			String name = locateCityInfo.GetName();
			if (null == name || 0 == name.trim().length()) {
				name = m_oWthService.getResources().getString(R.string.locate_city);
			}
			Choice oChoice = SdlUtils.createChoice(name, name, SdlImageResource.WTH_ICON_LOCATE_CITY.toString());
			oChoice.setChoiceID(IdGenerator.next());
			oChoiceVector.add(oChoice);
			m_oChangeCityChoiceArray.append(oChoice.getChoiceID(), locateCityInfo);
		}

		ArrayList<WthDistInfo> oWthCityInfoArray = m_oWthService.GetSelectCityInfos();
		for (int iLoop = 0; null != oWthCityInfoArray && iLoop < oWthCityInfoArray.size(); ++iLoop) {
			WthDistInfo oWthCityInfo = oWthCityInfoArray.get(iLoop);

			if (null != oWthCityInfo) {
				Choice oChoice = SdlUtils.createChoice(oWthCityInfo.GetName(), oWthCityInfo.GetName(), null);
				oChoice.setChoiceID(IdGenerator.next());
				oChoiceVector.add(oChoice);
				m_oChangeCityChoiceArray.append(oChoice.getChoiceID(), oWthCityInfo);
			}
		}

		// With no located city and no selected cities nothing is sent and the ID stays null, so
		// the next button press tries again.
		if (oChoiceVector.isEmpty()) {
			MXApplication.Log_e(PREFIX, "createInteractionChoiceSet4ChangeCity() failed, oChoiceVector.isEmpty().");
		} else {
			CreateInteractionChoiceSet oCreateInteractionChoiceSet = SdlRequestFactory.createInteractionChoiceSet(oChoiceVector);
			oCreateInteractionChoiceSet.setInteractionChoiceSetID(IdGenerator.next());
			sendCreateInteractionChoiceSet(oCreateInteractionChoiceSet);
			MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4ChangeCity(), send RPC request.");

			m_oChangeCityChoiceSetID = oCreateInteractionChoiceSet.getInteractionChoiceSetID();
		}
	}

	/**
	 * The ID is cleared right after sending, whatever the response, so the next change-city press
	 * creates a new set; a refused delete is only kept for retry.
	 */
	private void deleteInteractionChoiceSet4ChangeCity() {
		MXApplication.Log_i(PREFIX, "deleteInteractionChoiceSet4ChangeCity()");

		if (null == m_oChangeCityChoiceSetID) {
			MXApplication.Log_e(PREFIX, "deleteInteractionChoiceSet2HeadUnit() failed, null == m_oChangeCityChoiceSetID.");
		} else {
			DeleteInteractionChoiceSet oDeleteInteractionChoiceSet = SdlRequestFactory.deleteInteractionChoiceSet(m_oChangeCityChoiceSetID);
			sendRPCRequestToService(oDeleteInteractionChoiceSet);
			m_oChangeCityChoiceSetID = null;
			m_oChangeCityChoiceArray.clear();
		}
	}
	
	/**
	 * Same pattern as the change-city delete: the ID is cleared at once so the next menu use
	 * creates a fresh set.
	 */
	private void deleteInteractionChoiceSet4PopularCities() {
		MXApplication.Log_i(PREFIX, "deleteInteractionChoiceSet4PopularCities()");

		if (null == m_oPopularCitiesChoiceSetID) {
			MXApplication.Log_e(PREFIX, "deleteInteractionChoiceSet4PopularCities() failed, null == m_oPopularCitiesChoiceSetID.");
		} else {
			DeleteInteractionChoiceSet request = SdlRequestFactory.deleteInteractionChoiceSet(m_oPopularCitiesChoiceSetID);
			sendRPCRequestToService(request);
			m_oPopularCitiesChoiceSetID = null;
			m_oPopularCitiesChoiceArray.clear();
		}
	}

	/**
	 * Opens the change-city list by its set ID in manual mode, with a timeout of 100 seconds
	 * converted to milliseconds; the title carries a "/D" suffix.
	 */
	private void performInteraction4ChangeCity() {
		MXApplication.Log_i(PREFIX, "performInteraction4ChangeCity()");

		if (null == m_oChangeCityChoiceSetID) {
			MXApplication.Log_e(PREFIX, "performInteraction2HeadUnit() failed, null == m_oChangeCityChoiceSetID.");
		} else {
			String title = m_oWthService.getResources().getString(R.string.sdl_change_city);
			String voicePrompt = m_oWthService.getResources().getString(R.string.sdl_change_city);
			Vector<Integer> choiceIds = new Vector<Integer>();
			choiceIds.add(m_oChangeCityChoiceSetID);
			title += "/D";

			PerformInteraction oPerformInteraction = SdlRequestFactory.performInteraction(title, voicePrompt, choiceIds, InteractionMode.MANUAL_ONLY, MathUtils.convertSecsToMillisecs(100));
			sendRPCRequestToService(oPerformInteraction);
			MXApplication.Log_i(PREFIX, "performInteraction4ChangeCity(), send RPC request.");

		}
	}

	/**
	 * Province choices carry no image, so the create request is sent directly without the upload
	 * chain. An empty province list sends nothing and leaves the ID null.
	 */
	private void createInteractionChoiceSet4Province() {
		MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4Province()");
		
		m_oChoiceId2ProvinceArray.clear();
		ArrayList<WthDistInfo> oWthProvinceInfoArray = m_oWthService.GetProvinceInfos();
		Vector<Choice> oChoiceVector = new Vector<Choice>();

		for (int iLoop = 0; null != oWthProvinceInfoArray && iLoop < oWthProvinceInfoArray.size(); ++iLoop) {
			WthDistInfo oWthProvinceInfo = oWthProvinceInfoArray.get(iLoop);

			if (null != oWthProvinceInfo) {
				String strName = oWthProvinceInfo.GetName();
				String strVrCommands = oWthProvinceInfo.GetName();
				String strImageName = null;
				Choice oChoice = SdlUtils.createChoice(strName, strVrCommands, strImageName);
				oChoice.setChoiceID(IdGenerator.next());
				oChoiceVector.add(oChoice);
				m_oChoiceId2ProvinceArray.append(oChoice.getChoiceID(), oWthProvinceInfo);
			}
		}

		if (oChoiceVector.isEmpty()) {
			MXApplication.Log_e(PREFIX, "createInteractionChoiceSet4Province() failed, oChoiceVector.isEmpty().");
		} else {
			CreateInteractionChoiceSet oCreateInteractionChoiceSet = SdlRequestFactory.createInteractionChoiceSet(oChoiceVector);
			oCreateInteractionChoiceSet.setInteractionChoiceSetID(IdGenerator.next());
			sendRPCRequestToService(oCreateInteractionChoiceSet);
			m_oProvinceChoiceSetID = oCreateInteractionChoiceSet.getInteractionChoiceSetID();
		}
	}
	
	/**
	 * Builds the city list of one province into its own choice set, unless a set for that province
	 * already exists.
	 */
	private void createInteractionChoiceSet4AddCity(WthDistInfo oWthProvinceInfo) {
		if (null == oWthProvinceInfo) {
			MXApplication.Log_e(PREFIX, "createInteractionChoiceSet4AddCity() failed, null == oWthProvinceInfo.");
		} else {
			MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4AddCity(), oWthProvinceInfo = " + oWthProvinceInfo);
			int index = m_oAddCityChoiceSetIDArray.indexOfValue(oWthProvinceInfo);

			// indexOfValue compares by reference, so an existing set is found only when the same
			// province object is passed again.
			if (0 <= index) {
				MXApplication.Log_e(PREFIX, "createInteractionChoiceSet4AddCity() failed, index >= 0.");
			} else {
				Vector<Choice> oChoiceVector = new Vector<Choice>();
				SparseArray<WthDistInfo> cityInfoChoiceArray = new SparseArray<WthDistInfo>();
				ArrayList<WthDistInfo> cityInfoArray = m_oWthService.GetCityInfos(oWthProvinceInfo);

				for (int iLoop = 0; null != cityInfoArray && iLoop < cityInfoArray.size(); ++iLoop) {
					WthDistInfo cityInfo = cityInfoArray.get(iLoop);

					if (null != cityInfo) {
						Choice oChoice = SdlUtils.createChoice(cityInfo.GetName(), cityInfo.GetName(), null);
						oChoice.setChoiceID(IdGenerator.next());
						oChoiceVector.add(oChoice);
						cityInfoChoiceArray.append(oChoice.getChoiceID(), cityInfo);
					}
				}

				if (oChoiceVector.isEmpty()) {
					MXApplication.Log_e(PREFIX, "createInteractionChoiceSet4AddCity() failed, oChoiceVector.isEmpty().");
				} else {
					CreateInteractionChoiceSet request = SdlRequestFactory.createInteractionChoiceSet(oChoiceVector);
					request.setInteractionChoiceSetID(IdGenerator.next());
					// Both maps are filled before sending, so the create response can find the
					// province by set ID.
					m_oAddCityChoiceSetIDArray.append(request.getInteractionChoiceSetID(), oWthProvinceInfo);
					m_oAddCityChoiceSetArray.append(request.getInteractionChoiceSetID(), cityInfoChoiceArray);

					sendRPCRequestToService(request);
					MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4AddCity(), send RPC request.");
				}
			}
		}
	}
	
	/**
	 * Popular city choices carry no image and are sent without uploads; with no cities nothing is
	 * sent and the ID stays null.
	 */
	private void createInteractionChoiceSet4PopularCities() {
		MXApplication.Log_i(PREFIX, "createInteractionChoiceSet4PopularCities()");
		
		m_oPopularCitiesChoiceArray.clear();
		ArrayList<WthDistInfo> oWthCityInfoArray = m_oWthService.GetPopularCityInfos();
		Vector<Choice> oChoiceVector = new Vector<Choice>();

		for (int iLoop = 0; null != oWthCityInfoArray && iLoop < oWthCityInfoArray.size(); ++iLoop) {
			WthDistInfo oWthCityInfo = oWthCityInfoArray.get(iLoop);

			if (null != oWthCityInfo) {
				String strName = oWthCityInfo.GetName();
				String strVrCommands = oWthCityInfo.GetName();
				String strImageName = null;
				Choice oChoice = SdlUtils.createChoice(strName, strVrCommands, strImageName);
				oChoice.setChoiceID(IdGenerator.next());
				oChoiceVector.add(oChoice);
				m_oPopularCitiesChoiceArray.append(oChoice.getChoiceID(), oWthCityInfo);
			}
		}

		if (!oChoiceVector.isEmpty()) {
			CreateInteractionChoiceSet request = SdlRequestFactory.createInteractionChoiceSet(oChoiceVector);
			request.setInteractionChoiceSetID(IdGenerator.next());
			sendRPCRequestToService(request);
			m_oPopularCitiesChoiceSetID = request.getInteractionChoiceSetID();
		}
	}

	/**
	 * Opens the province list in manual mode with a 100-second timeout; the pick then leads to
	 * that province's add-city list.
	 */
	private void performInteraction4Province() {
		MXApplication.Log_i(PREFIX, "performInteraction4Province()");

		if (null == m_oProvinceChoiceSetID) {
			MXApplication.Log_e(PREFIX, "performInteraction4Province() failed, null == m_oProvinceChoiceSetID.");
		} else {
			String strTitle = m_oWthService.getResources().getString(R.string.wth_cities_list);
			String strVoicePrompt = m_oWthService.getResources().getString(R.string.wth_cities_list);
			Vector<Integer> oChoiceIds = new Vector<Integer>();
			oChoiceIds.add(m_oProvinceChoiceSetID);
			InteractionMode oInteractionMode = InteractionMode.MANUAL_ONLY;
			int iTimeout = MathUtils.convertSecsToMillisecs(100);

			PerformInteraction oPerformInteraction = SdlRequestFactory.performInteraction(strTitle, strVoicePrompt, oChoiceIds, oInteractionMode, iTimeout);
			sendRPCRequestToService(oPerformInteraction);
		}
	}
	
	/**
	 * Finds the province's set ID by reverse lookup in m_oAddCityChoiceSetIDArray and opens that
	 * list titled with the province name; an unknown province is only logged.
	 */
	private void performInteraction4AddCity(WthDistInfo oWthProvinceInfo) {
		if (null == oWthProvinceInfo) {
			MXApplication.Log_e(PREFIX, "performInteraction4AddCity() failed, null == oWthProvinceInfo.");
		} else {
			MXApplication.Log_i(PREFIX, "performInteraction4AddCity(), oWthProvinceInfo = " + oWthProvinceInfo);
			int index = m_oAddCityChoiceSetIDArray.indexOfValue(oWthProvinceInfo);

			if (0 > index) {
				MXApplication.Log_e(PREFIX, "performInteraction4AddCity() failed, index < 0.");
			} else {
				int choiceSetID = m_oAddCityChoiceSetIDArray.keyAt(index);
				MXApplication.Log_i(PREFIX, "performInteraction4AddCity(), index = " + index + ", choiceSetID = " + choiceSetID);
				String title = oWthProvinceInfo.GetName();
				String voicePrompt = oWthProvinceInfo.GetName();
				Vector<Integer> choiceIds = new Vector<Integer>();
				choiceIds.add(choiceSetID);

				PerformInteraction request = SdlRequestFactory.performInteraction(title, voicePrompt, choiceIds, InteractionMode.MANUAL_ONLY, MathUtils.convertSecsToMillisecs(100));
				sendRPCRequestToService(request);
				MXApplication.Log_i(PREFIX, "performInteraction4AddCity(), send RPC request.");
			}
		}
	}
	
	/**
	 * Opens the popular-cities list in manual mode with a 100-second timeout.
	 */
	private void performInteraction4PopularCities() {
		MXApplication.Log_i(PREFIX, "performInteraction4PopularCities()");

		if (null == m_oPopularCitiesChoiceSetID) {
			MXApplication.Log_e(PREFIX, "performInteraction4PopularCities() failed, null == m_oPopularCitiesChoiceSetID.");
		} else {
			String strTitle = m_oWthService.getResources().getString(R.string.wth_popular_cities);
			String strVoicePrompt = m_oWthService.getResources().getString(R.string.wth_popular_cities);
			Vector<Integer> oChoiceIds = new Vector<Integer>();
			oChoiceIds.add(m_oPopularCitiesChoiceSetID);
			InteractionMode oInteractionMode = InteractionMode.MANUAL_ONLY;
			int iTimeout = MathUtils.convertSecsToMillisecs(100);

			PerformInteraction request = SdlRequestFactory.performInteraction(strTitle, strVoicePrompt, oChoiceIds, oInteractionMode, iTimeout);
			sendRPCRequestToService(request);
		}
	}

	/**
	 * Picking the day already shown sends nothing; another day is stored and shown.
	 */
	private void changeWthInfoType4HeadUnit(SdlWthInfoType oSdlWthInfoType) {
		if (null == oSdlWthInfoType) {
			MXApplication.Log_e(PREFIX, "changeWthInfoType4HeadUnit() failed, null == oSdlWthInfoType.");
		} else if (m_oCurWthInfoType4HeadUnit == oSdlWthInfoType) {
			MXApplication.Log_i(PREFIX, "changeWthInfoType4HeadUnit() failed, m_oCurWthInfoType4HeadUnit == oSdlWthInfoType.");
		} else {
			m_oCurWthInfoType4HeadUnit = oSdlWthInfoType;
			show2HeadUnit();
		}
	}

	/**
	 * A null city is ignored; otherwise the city and located flag are stored, the day goes back to
	 * TODAY and a Show is sent or deferred.
	 */
	private void changeWthCityInfo4HeadUnit(boolean bIsLocateCity, WthDistInfo oWthCityInfo) {
		if (null == oWthCityInfo) {
			MXApplication.Log_e(PREFIX, "changeWthCityInfo4HeadUnit() failed, null == oWthCityInfo.");
		} else {
			m_bIsLocateCity4HeadUnit = bIsLocateCity;
			m_oCurWthCityInfo4HeadUnit = oWthCityInfo;
			m_oCurWthInfoType4HeadUnit = SdlWthInfoType.TODAY;
			show2HeadUnit();
		}
	}

	/**
	 * Show is allowed only at HMI_FULL; before any HMI status arrives, it is not.
	 */
	private boolean bIsAllowToSendShowRequest() {
		return null != m_oOnHMIStatus4HeadUnit && HMILevel.HMI_FULL == m_oOnHMIStatus4HeadUnit.getHmiLevel();
	}

	/**
	 * Linear lookup in the table below; the first row whose phenomenon ID matches gives the
	 * drawable ID.
	 */
	private int GetWeatherPhenomenaDrawableID(int iWthPhenomena) {
		int iDrawableID = -1;

		// weather phenomena id -> drawable id
		int[][] aiWthPhenomena2DrawableID = {
				{ WthWeatherPhenomenaEN.CLEAR, R.drawable.wth_sdl_phenomena_clear },
				{ WthWeatherPhenomenaEN.MOSTLY_CLOUDY, R.drawable.wth_sdl_phenomena_mostly_cloudy },
				{ WthWeatherPhenomenaEN.CLOUDY, R.drawable.wth_sdl_phenomena_cloudy },
				{ WthWeatherPhenomenaEN.SHOWER, R.drawable.wth_sdl_phenomena_shower },
				{ WthWeatherPhenomenaEN.THUNDERSTORMS, R.drawable.wth_sdl_phenomena_thunderstorms },
				{ WthWeatherPhenomenaEN.THUNDERSTORMS_WITH_HAIL, R.drawable.wth_sdl_phenomena_thunderstorms_with_hail },
				{ WthWeatherPhenomenaEN.RAIN_WITH_SNOW, R.drawable.wth_sdl_phenomena_rain_with_snow },
				{ WthWeatherPhenomenaEN.SMALL_RAIN, R.drawable.wth_sdl_phenomena_small_rain },
				{ WthWeatherPhenomenaEN.MID_RAIN, R.drawable.wth_sdl_phenomena_mid_rain },
				{ WthWeatherPhenomenaEN.BIG_RAIN, R.drawable.wth_sdl_phenomena_big_rain },
				{ WthWeatherPhenomenaEN.RAINSTORM, R.drawable.wth_sdl_phenomena_rainstorm },
				{ WthWeatherPhenomenaEN.BIG_RAINSTORM, R.drawable.wth_sdl_phenomena_big_rainstorm },
				{ WthWeatherPhenomenaEN.STRONG_RAINSTORM, R.drawable.wth_sdl_phenomena_strong_rainstorm },
				{ WthWeatherPhenomenaEN.SNOW_SHOWER, R.drawable.wth_sdl_phenomena_snow_shower },
				{ WthWeatherPhenomenaEN.SMALL_SNOW, R.drawable.wth_sdl_phenomena_small_snow },
				{ WthWeatherPhenomenaEN.MID_SNOW, R.drawable.wth_sdl_phenomena_mid_snow },
				{ WthWeatherPhenomenaEN.BIG_SNOW, R.drawable.wth_sdl_phenomena_big_snow },
				{ WthWeatherPhenomenaEN.STRONG_SNOW, R.drawable.wth_sdl_phenomena_strong_snow },
				{ WthWeatherPhenomenaEN.FOG, R.drawable.wth_sdl_phenomena_fog },
				{ WthWeatherPhenomenaEN.ICE_RAIN, R.drawable.wth_sdl_phenomena_ice_rain },
				{ WthWeatherPhenomenaEN.SANDSTORM, R.drawable.wth_sdl_phenomena_sandstorm },
				{ WthWeatherPhenomenaEN.SMALL_2_MID_RAIN, R.drawable.wth_sdl_phenomena_small_2_mid_rain },
				{ WthWeatherPhenomenaEN.MID_2_BIG_RAIN, R.drawable.wth_sdl_phenomena_mid_2_big_rain },
				{ WthWeatherPhenomenaEN.BIG_2_STRONG_RAIN, R.drawable.wth_sdl_phenomena_big_2_strong_rain },
				{ WthWeatherPhenomenaEN.STRONG_2_BIG_STRONG_RAIN, R.drawable.wth_sdl_phenomena_strong_2_big_strong_rain },
				{ WthWeatherPhenomenaEN.BIG_STRONG_2_MOST_RAIN, R.drawable.wth_sdl_phenomena_big_strong_2_most_rain },
				{ WthWeatherPhenomenaEN.SMALL_2_MID_SNOW, R.drawable.wth_sdl_phenomena_small_2_mid_snow },
				{ WthWeatherPhenomenaEN.MID_2_BIG_SNOW, R.drawable.wth_sdl_phenomena_mid_2_big_snow },
				{ WthWeatherPhenomenaEN.BIG_2_STRONG_SNOW, R.drawable.wth_sdl_phenomena_big_2_strong_snow },
				{ WthWeatherPhenomenaEN.DRIFTING, R.drawable.wth_sdl_phenomena_drifting },
				{ WthWeatherPhenomenaEN.SAND_FLOW, R.drawable.wth_sdl_phenomena_sand_flow },
				{ WthWeatherPhenomenaEN.STRONG_SANDSTORM, R.drawable.wth_sdl_phenomena_strong_sandstorm },
				{ WthWeatherPhenomenaEN.HAZE, R.drawable.wth_sdl_phenomena_haze },
				{ WthWeatherPhenomenaEN.NONE, R.drawable.wth_sdl_phenomena_unknown },
		};

		// Example: CLOUDY matches its row and returns the cloudy drawable; NONE matches the last
		// row and returns the unknown image.
		for (int iLoop = 0; iLoop < aiWthPhenomena2DrawableID.length; ++iLoop) {
			if (iWthPhenomena == aiWthPhenomena2DrawableID[iLoop][0]) {
				iDrawableID = aiWthPhenomena2DrawableID[iLoop][1];
				break;
			}
		}

		// An ID in no row leaves -1, which is not a resource ID, so a general unknown image is
		// returned instead.
		if (-1 == iDrawableID) {
			iDrawableID = R.drawable.wth_weather_phenomena_m_unknown;
		}

		return iDrawableID;
	}
	
	/**
	 * Lint's NewApi warning is suppressed for the UsbManager calls below.
	 */
	@SuppressLint("NewApi")
	private boolean isHaveSupportedAccessory() {
		boolean bIsHave = false;
		// A null list means no accessory is attached; the first accessory the USB transport
		// supports is enough to return true.
		UsbManager usbManager = (UsbManager)m_oWthService.getSystemService(Context.USB_SERVICE);
		UsbAccessory[] accessories = usbManager.getAccessoryList();

		if (null != accessories) {
			MXApplication.Log_i(PREFIX, "isHaveSupportedAccessory(), found total " + accessories.length + " accessories.");
			for (UsbAccessory accessory : accessories) {
				if (USBTransport.isAccessorySupported(accessory)) {
					bIsHave = true;
					break;
				}
			}
		} else {
			MXApplication.Log_i(PREFIX, "isHaveSupportedAccessory(), no accessory found.");
		}

		return bIsHave;
	}

	/**
	 * Retry delay after a failed Show and period of the date check: 4 and 60 seconds.
	 */
	public static final long MESSAGE_WHAT_SHOW_DELAY_MILLIS = 4000;
	public static final long MESSAGE_WHAT_DATE_CHECK_DELAY_MILLIS = 60000;
	/**
	 * Message codes for m_oMyHandler only; they share numbers with service reply codes but are
	 * handled by a different handler.
	 */
	public static final int MESSAGE_WHAT_SHOW = 1;
	public static final int MESSAGE_WHAT_DATE_CHECK = 2;
	
	/**
	 * Maps a PM2.5 value to an air-quality description by upper bounds 35, 75, 115, 150 and 250,
	 * each inclusive. Example: 35 gives excellent, 36 good, 251 serious. A null context or a
	 * negative value gives null.
	 */
	public static String getPm25Description(Context context, int iPm25) {
		String strDescription = null;

		if (null != context && iPm25 >= 0) {
			if (iPm25 >= 0 && iPm25 <= 35) {
				strDescription = context.getResources().getString(R.string.air_quality_index_excellent);
			} else if (35 < iPm25 && iPm25 <= 75) {
				strDescription = context.getResources().getString(R.string.air_quality_index_good);
			} else if (75 < iPm25 && iPm25 <= 115) {
				strDescription = context.getResources().getString(R.string.air_quality_index_light_pollution);
			} else if (115 < iPm25 && iPm25 <= 150) {
				strDescription = context.getResources().getString(R.string.air_quality_index_moderately_polluted);
			} else if (150 < iPm25 && iPm25 <= 250) {
				strDescription = context.getResources().getString(R.string.air_quality_index_severe_pollution);
			} else {
				strDescription = context.getResources().getString(R.string.air_quality_index_serious_pollution);
			}
		}

		return strDescription;
	}
}
