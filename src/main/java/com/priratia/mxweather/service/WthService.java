/*
 * Runs as a bound Android service that first downloads the district tree from the District API:
 * the province list, then the cities of each province that is not a municipality. It then keeps
 * 3-day and alarm weather from the Wth API current for the located city and for every city the
 * user has selected. TSP, location, connectivity and update callbacks are all posted as messages
 * to one Handler, so callbacks read and write the request handles, cached results and district
 * lists only on that handler's thread. Each weather request keeps its handle until its result
 * arrives. The result then schedules either a periodic refresh or a retry, with delays read from
 * preferences. Clients bind, register a WthServiceListener and get told about district completion,
 * city changes, weather results, SDL connection state and upgrade info.
 */
package com.priratia.mxweather.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.priratia.mxweather.MXApplication;
import com.priratia.mxweather.MXWthPreferences;
import com.priratia.mxweather.R;
import com.priratia.mxweather.activity.BootActivity;
import com.priratia.mxweather.db.DBSQLiteDatabase;
import com.priratia.mxweather.sdl.SdlController;
import com.priratia.mxweather.update.UpdateManager;
import com.priratia.mxweather.update.UpgradeInfo;
import com.priratia.tspv2.district.District;
import com.priratia.tspv2.district.req.DistrictDisNameListReq;
import com.priratia.tspv2.district.rslt.DistrictCityName;
import com.priratia.tspv2.district.rslt.DistrictDisNameListResult;
import com.priratia.tspv2.district.rslt.DistrictNameListListener;
import com.priratia.tspv2.tsp.TSP;
import com.priratia.tspv2.tsp.TspCfgListener;
import com.priratia.tspv2.tsp.TspPosition;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.wth.Wth;
import com.priratia.tspv2.wth.req.WthLocation;
import com.priratia.tspv2.wth.req.WthWeatherReq;
import com.priratia.tspv2.wth.req.WthWeatherType;
import com.priratia.tspv2.wth.rslt.WthResultDistrictInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherInfo3DayNormal;
import com.priratia.tspv2.wth.rslt.WthWeatherInfoAlarm;
import com.priratia.tspv2.wth.rslt.WthWeatherRslt;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltInfo;
import com.priratia.tspv2.wth.rslt.WthWeatherRsltListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Weather requests start only after m_bIsDistrictDownloadFinish is set, and a forced upgrade
 * blocks new requests and drops incoming results.
 */
public class WthService extends Service {
	private final static String PREFIX                          = WthService.class.getSimpleName();

	/** Credentials issued for the TSP service. */
	private static final int    TSP_CUSTOMER_KEY = 0;
	private static final String TSP_SECRET_KEY   = "YOUR_TSP_SECRET_KEY";

	/**
	 * Message codes 7 and 8 share the handler with the district and weather codes below. Every
	 * fixed code must differ from every selected-city district code, because the handler's default
	 * branch treats any other what value as a district code.
	 */
	private static final int    MSG_WHAT_CONNECTIVITY_STATUS_CHANGED = 7;
	private static final int    MSG_WHAT_CHECK_FOR_UPDATES           = 8;

	/**
	 * Delay before checking for updates again after a check returned no upgrade info.
	 */
	private static final long   MSG_WHAT_CHECK_FOR_UPDATES_DELAY_MILLIS = 60 * 1000L;

	/**
	 * MSG_WHAT_DISTRICT_REQUEST carries the province index in arg1, with -1 meaning the province
	 * list itself. The callback message carries a DistrictNameListCallbackInfo.
	 */
	private static final int MSG_WHAT_DISTRICT_REQUEST               = 1;
	private static final int MSG_WHAT_DISTRICT_NAME_LIST_CALLBACK_INFO = 2;
	/**
	 * Delay before retrying a district request that could not be created, sent or read.
	 */
	private static final long MSG_WHAT_DISTRICT_REQUEST_DELAY_MILLIS = 60 * 1000L;

	/**
	 * Location and weather-result messages carry their payload in obj. The two locate-city codes
	 * are empty messages, so removeMessages(what) cancels a pending refresh or retry of that type.
	 */
	private static final int    MSG_WHAT_ON_LOCATION_CHANGED = 3;
	private static final int    MSG_WHAT_WTH_RSLT_CALLBACK   = 4;
	private static final int    MSG_WHAT_LOCATE_CITY_3_DAY_REQ = 5;
	private static final int    MSG_WHAT_LOCATE_CITY_ALARM_REQ = 6;

	/**
	 * Carries an UpgradeInfo, possibly null, from the update listener into the handler thread.
	 */
	private static final int    MSG_WHAT_ON_UPGRADE_INFO     = 9;
    
    private TspFileManager m_oTspFileManager = null;
    /**
     * Ordered list of bound clients. Duplicates are allowed, so a listener added twice is notified
     * twice and removed one entry at a time.
     */
    private ArrayList<WthServiceListener> m_oWthServiceListeners = new ArrayList<WthServiceListener>();
    private DBSQLiteDatabase m_oDBSQLiteDatabase = new DBSQLiteDatabase(this);
    
	/**
	 * City derived from the last successful 3-day result for the device position. It starts from
	 * the code, name and coordinates saved in preferences so clients have a value before any
	 * result arrives.
	 */
	private WthDistInfo          m_oLocateCityInfo                   = null;
	/**
	 * Set once by notifyOnDistrictDownloadFinish. Until then every weather request method returns
	 * 0 without sending.
	 */
	private boolean              m_bIsDistrictDownloadFinish         = false;
	/**
	 * Provinces in the order of the sorted first response. The index into this list is what
	 * district requests pass as their arg.
	 */
	private ArrayList<WthDistInfo> m_oWthProvinceInfos               = new ArrayList<WthDistInfo>();
	/**
	 * City lists keyed by province code. Provinces with no entry, such as skipped municipalities,
	 * fall back to the province itself in GetCityInfos.
	 */
	private SparseArray<ArrayList<WthDistInfo>> m_oWthCityInfos = new SparseArray<ArrayList<WthDistInfo>>();
    
	/**
	 * Lazily built singletons. Delayed select-city messages carry one of these as obj, and the
	 * handler and removeMessages match them by identity, so every request must use these exact
	 * objects.
	 */
	private static WthWeatherType g_o3DayNormalWeatherType = null;
	private static WthWeatherType g_oAlarmWeatherType      = null;
	/**
	 * In-flight request handles for the located city; 0 in a slot means nothing of that type is
	 * outstanding.
	 */
	private WeatherReqHandleCollection       m_oLocateCityReqHandleCollection    = new WeatherReqHandleCollection();
	/**
	 * In-flight handles per selected city, keyed by district code. wthRsltCallback scans this to
	 * route results that do not belong to the located city.
	 */
	private SparseArray<WeatherReqHandleCollection> m_oSelectCityReqHandleCollection = new SparseArray<WeatherReqHandleCollection>();
	/**
	 * Latest results for the located city. Clients read them through GetLocateCityWeatherInfo, and
	 * connectivityStatusChanged checks them to decide what to ask again.
	 */
	private WeatherInfoCollection            m_oLocateCityWeatherInfoCollection  = new WeatherInfoCollection();
	/**
	 * Latest results per selected city, keyed by district code. Entries are created on the first
	 * callback and removed when the city is unselected.
	 */
	private SparseArray<WeatherInfoCollection>
	                                         m_oSelectCityWeatherInfoCollections = new SparseArray<WeatherInfoCollection>();

	/**
	 * Stays null until the district download finishes. Before that, getLastKnownLocation falls
	 * back to the coordinates saved in preferences.
	 */
	private LocationManager      m_oLocationManager = null;
	/**
	 * Minimum time between location updates: 3 * 60 * 60 * 1000 = 10,800,000 ms, that is 3 hours.
	 */
	private final long           LOCATION_UPDATES_MIN_TIME_MILLIS = 3 * 60 * 60 * 1000;
	/**
	 * Minimum movement between location updates: 100 * 1000 = 100,000 metres, that is 100 km.
	 */
	private final float          LOCATION_UPDATES_MIN_DISTANCE_METERS = 100 * 1000;
	/**
	 * Registered once, after the district download finishes, and unregistered in onDestroy.
	 */
	private ConnectivityReceiver m_oConnectivityReceiver = null;
	private SdlController        m_oSdlController = null;

	/**
	 * A value of 0 means no request of that type is in flight. Any other value is the handle a
	 * result will be matched against.
	 */
	private final class WeatherReqHandleCollection {
		public long l3DayReqHandle  = 0;
		public long lAlarmReqHandle = 0;
	}

	/**
	 * Last result for one city. -100 means no response yet, or one that could not be read. Any
	 * code other than 100 or 101 makes connectivityStatusChanged ask again.
	 */
	public final class WeatherInfoCollection {
		public int                m_iWth3DayResultCode                 = -100;
		public WthWeatherInfo3DayNormal 
		                          m_oWthWeatherInfo3DayNormal          = null;

		public int                m_iWthAlarmResultCode                = -100;
		public WthWeatherInfoAlarm 
								  m_oWthWeatherInfoAlarm               = null;
	}
    
	/**
	 * Lets a client bound in the same process reach the service object directly.
	 */
	public class WthBinder extends Binder {
		public WthService getService() {
			return WthService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		MXApplication.Log_d(PREFIX, "onBind()");
		// Each bind returns a new binder, but every binder leads to the same service instance.
		return new WthBinder();
	}
    
	@Override
	public void onCreate() {
		MXApplication.Log_i(PREFIX, "onCreate()");
		super.onCreate();

		// Restores the last located city so GetLocateCityInfo has a value before the first weather
		// result.
		m_oLocateCityInfo = new WthDistInfo();
		m_oLocateCityInfo.SetCode(MXWthPreferences.restoreLastKnowDistCode(this));
		m_oLocateCityInfo.SetName(MXWthPreferences.restoreLastKnowDistName(this));
		m_oLocateCityInfo.setLongitude(MXWthPreferences.restoreLastKnowLongitude(this));
		m_oLocateCityInfo.setLatitude(MXWthPreferences.restoreLastKnowLatitude(this));
		MXApplication.Log_d(PREFIX, "onCreate(), m_oLocateCityInfo = " + m_oLocateCityInfo);

		// Must exist before TSP.initialize, because the config listener reads its data and config
		// paths.
		if (null == m_oTspFileManager) {
			m_oTspFileManager = new TspFileManager(this);
		}
        
		// Initialize and start failures are only logged. The service still goes on to request
		// district data, and that request retries every minute if a handle cannot be created.
		int iTspcRet = TSP.initialize(m_oTspCfgListener);
		if (0 != iTspcRet) {
			MXApplication.Log_e(PREFIX, "onCreate(), TSP.initialize() failed!");
		}
		iTspcRet = TSP.start();
		if (0 != iTspcRet) {
			MXApplication.Log_e(PREFIX, "onCreate(), TSP.start() failed!");
		}
        
		// Index -1 asks for district code 0, the province list. Its callback then walks the
		// provinces one by one.
		requestDistrictInfo(-1);
        
		if (m_oSdlController == null) {
			m_oSdlController = new SdlController(WthService.this, 
					m_oSdlControllerListener);
		}

		// Clears any queued check so exactly one immediate update check is posted.
		if (m_oMyHandler.hasMessages(MSG_WHAT_CHECK_FOR_UPDATES)) {
			m_oMyHandler.removeMessages(MSG_WHAT_CHECK_FOR_UPDATES);
		}
		m_oMyHandler.sendEmptyMessage(MSG_WHAT_CHECK_FOR_UPDATES);
	}
    
	@Override
	public void onDestroy() {
		MXApplication.Log_i(PREFIX, "onDestroy()");
		super.onDestroy();
        
		// Shuts down SDL first, then stops and uninitializes TSP, then releases location updates
		// and the connectivity receiver.
		if (null != m_oSdlController) {
			m_oSdlController.shutdown();
			m_oSdlController = null;
		}
    
		// A stop failure is logged, and uninitialize still runs.
		int iTspcRet = TSP.stop();
		if (0 != iTspcRet) {
			MXApplication.Log_e(PREFIX, "onDestroy(), TSP.stop() failed!");
		}
		TSP.uninitialize();
        
		// Only non-null if the district download finished, since location updates are started
		// there.
		if (null != m_oLocationManager) {
			m_oLocationManager.removeUpdates(m_oLocationListener);
			m_oLocationManager = null;
		}
        
		if (null != m_oTspFileManager) {
			m_oTspFileManager = null;
		}
        
		// Only registered after the district download finished, so the null check keeps
		// unregisterReceiver from being called for a receiver that never registered.
		if (null != m_oConnectivityReceiver) {
			unregisterReceiver(m_oConnectivityReceiver);
			m_oConnectivityReceiver = null;
		}
	}
	
	/**
	 * Null listeners are ignored. A new listener is told the current SDL connection state
	 * immediately, so it need not wait for the next change.
	 */
	public void RegisterListener(WthServiceListener oWthServiceListener) {
		if (null != oWthServiceListener) {
			m_oWthServiceListeners.add(oWthServiceListener);
			oWthServiceListener.OnSdlConnectedStatusChanged(bIsSdlConnected());
		}
	}
    
	/**
	 * Removes one occurrence. Removing a listener that was never added does nothing.
	 */
	public void UnRegisterListener(WthServiceListener oWthServiceListener) {
		if (null != oWthServiceListener) {
			m_oWthServiceListeners.remove(oWthServiceListener);
		}
	}
    
	/**
	 * Returns the shared object itself. It is replaced, not changed in place, when the located
	 * city changes.
	 */
	public WthDistInfo GetLocateCityInfo() {
		MXApplication.Log_d(PREFIX, "GetLocateCityInfo(), m_oLocateCityInfo = " + m_oLocateCityInfo);
		return m_oLocateCityInfo;
	}

	/**
	 * Returns the live list, which is empty until the first district callback fills it.
	 */
	public ArrayList<WthDistInfo> GetProvinceInfos() {
		return m_oWthProvinceInfos;
	}

	/**
	 * Returns null for a null province. Otherwise returns the downloaded city list, or a
	 * one-element list holding the province itself when no city list exists, which is the case for
	 * skipped municipalities.
	 */
	public ArrayList<WthDistInfo> GetCityInfos(WthDistInfo provInfo) {
		ArrayList<WthDistInfo> cityInfoArray = null;
		if (null == provInfo) {
		} else {
			cityInfoArray = m_oWthCityInfos.get(provInfo.GetCode());
			// The fallback list is new on each call, so changing it does not change the stored
			// data.
			if (null == cityInfoArray) {
				cityInfoArray = new ArrayList<WthDistInfo>();
				cityInfoArray.add(provInfo);
			}
		}

		return cityInfoArray;
	}
    
	/**
	 * Checks that a saved city still exists in the downloaded district data, matching both code
	 * and name. The top byte of a code picks the province and the code's equality with that masked
	 * value decides which list is searched.
	 */
	private boolean bIsDistInfoAvailable(WthDistInfo distInfo) {
		boolean bIsDistInfoAvailable = false;
        
		if (null == distInfo) {
			MXApplication.Log_e(PREFIX, "bIsDistInfoAvailable() failed, null == distInfo.");
		} else {
			MXApplication.Log_d(PREFIX, "bIsDistInfoAvailable(), distInfo = " + distInfo);
            
			// For example, code 0x0B010000 masks to 0x0B000000; they differ, so the city list
			// stored under 0x0B000000 is searched. Code 0x0B000000 equals its mask and is looked
			// up among the provinces.
			int iProvCode = distInfo.GetCode() & 0xFF000000;
			ArrayList<WthDistInfo> distInfoArray = null;
        
			if (distInfo.GetCode() == iProvCode) {
				distInfoArray = m_oWthProvinceInfos;
			} else {
				// Returns null when that province has no city list, and the method then returns
				// false.
				distInfoArray = m_oWthCityInfos.get(iProvCode);
			}
        
			if (null != distInfoArray) {
				Iterator<WthDistInfo> itor = distInfoArray.iterator();
				for (WthDistInfo item; itor.hasNext(); /* NOTHING */) {
					item = itor.next();
					if (null != item) {
						// Both fields must match, so a city whose name changed in the new download
						// counts as unavailable.
						if (item.GetCode() == distInfo.GetCode()
								&& item.GetName().equals(distInfo.GetName())) {
							bIsDistInfoAvailable = true;
							break;
						}
					}
				}
			}
        
		}
        
		return bIsDistInfoAvailable;
	}

	/**
	 * Reads straight from the database on each call.
	 */
	public ArrayList<WthDistInfo> GetPopularCityInfos() {
		return m_oDBSQLiteDatabase.GetPopularCityInfos();
	}

	// 过滤被选择的城市
	private void filterSelectedCity() {
		// Unselects every selected city that no longer appears in the downloaded district data.
		// That also drops its cached weather and pending requests and notifies listeners.
		ArrayList<WthDistInfo> selectedCityInfos = GetSelectCityInfos();
		if (selectedCityInfos != null) {
			for (WthDistInfo item : selectedCityInfos) {
				if (!bIsDistInfoAvailable(item)) {
					MXApplication.Log_e(PREFIX, "filterSelectedCity(), item = "
							+ item);
					UnSelectCity(item);
				}
			}
		}
	}

	// 过滤常用城市
	private void filterPopularCityInfos() {
		// Deletes popular-city rows whose code and name are not found in the downloaded district
		// data.
		ArrayList<WthDistInfo> popularCityInfos = GetPopularCityInfos();
		if (popularCityInfos != null) {
			for (WthDistInfo item : popularCityInfos) {
				if (!bIsDistInfoAvailable(item)) {
					MXApplication.Log_e(PREFIX,
							"filterPopularCityInfos(), item = " + item);
					m_oDBSQLiteDatabase.DeletePopularCityInfo(item);
				}
			}
		}
	}

	/**
	 * Seeds the popular-city table with a fixed list of city names the first time the table is
	 * created. It runs once per database, because an existing table skips the whole block.
	 */
	private void addDefaultPopularCityInfos() {
		// An existing table, even an empty one, means no defaults are added.
		if (m_oDBSQLiteDatabase.bIsPopularCityTableExist()) {
			MXApplication
					.Log_d(PREFIX,
							"addDefaultPopularCityInfos() -> bIsPopularCityTableExist() return true.");
		} else {
			m_oDBSQLiteDatabase.createPopularCityTable();

			final String[] DEFAULT_POPULAR_CITY_NAME_ARRAY = {
				"北京市", "上海市", "广州市", "深圳市", "天津市", "南京市", "杭州市",
				"成都市", "武汉市", "重庆市", "沈阳市", "西安市", "大连市", "青岛市" };
			// Walks the names from last to first. Each name is searched across every province's
			// city list, including the one-element fallback lists for municipalities.
			for (int iPopularCityIndex = DEFAULT_POPULAR_CITY_NAME_ARRAY.length - 1; 
					iPopularCityIndex >= 0; 
					iPopularCityIndex--) {
				String popularCityName = DEFAULT_POPULAR_CITY_NAME_ARRAY[iPopularCityIndex];
				
				ArrayList<WthDistInfo> provinceInfoArray = GetProvinceInfos();
				for (int iProvIndex = 0; null != provinceInfoArray && iProvIndex < provinceInfoArray.size(); iProvIndex++) {
					WthDistInfo provInfo = provinceInfoArray.get(iProvIndex);
					// GetCityInfos returns the province itself for municipalities, so municipality
					// names in the default list can match.
					ArrayList<WthDistInfo> cityInfoArray = GetCityInfos(provInfo);
					for (int iCityIndex = 0; null != cityInfoArray && iCityIndex < cityInfoArray.size(); iCityIndex++) {
						WthDistInfo cityInfo = cityInfoArray.get(iCityIndex);
						if (null != cityInfo) {
							// Matches by exact name, so every district carrying that name is added
							// and unmatched names add nothing.
							if (popularCityName.equals(cityInfo.GetName())) {
								m_oDBSQLiteDatabase.AddPopularCityInfo(cityInfo);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Membership is decided by the database, not by the in-memory request or result maps.
	 */
	public boolean bIsCityInfoSelected(WthDistInfo oWthCityInfo) {
		return m_oDBSQLiteDatabase.bIsSelectCityInfoExist(oWthCityInfo);
	}

	/**
	 * Reads the list from the database on each call. Its order is the index order used by the
	 * index-based getters and request methods.
	 */
	public ArrayList<WthDistInfo> GetSelectCityInfos() {
		return m_oDBSQLiteDatabase.GetSelectCityInfos();
	}

	/**
	 * Linear scan of the database list. Returns null when no selected city has that code, which
	 * stops late callbacks and delayed requests for unselected cities.
	 */
	private WthDistInfo getSelectCityInfoByCode(int districtCode) {
		WthDistInfo wthCityInfo = null;
		
		ArrayList<WthDistInfo> wthCityInfoArray = GetSelectCityInfos();
		for (int iLoop = 0; null != wthCityInfoArray && iLoop < wthCityInfoArray.size(); iLoop++) {
			WthDistInfo item = wthCityInfoArray.get(iLoop);
			if (null != item) {
				if (item.GetCode() == districtCode) {
					wthCityInfo = item;
					break;
				}
			}
		}
		
		return wthCityInfo;
	}

	/**
	 * Stores the city as both selected and popular, notifies listeners, then requests both weather
	 * types. Those requests send nothing until the district download has finished.
	 */
	public void SelectCity(WthDistInfo oWthCityInfo) {
		if (null != oWthCityInfo) {
			m_oDBSQLiteDatabase.AddSelectCityInfo(oWthCityInfo);
			// 被选择的城市同时也加入到常用城市中
			m_oDBSQLiteDatabase.AddPopularCityInfo(oWthCityInfo);

			// 通知被选择城市改变
			notifyOnSelectCityAdd(oWthCityInfo);
			
			/// 重新请求被选择城市的天气信息
			requestSelectCity3DayWthInfo(oWthCityInfo);
			requestSelectCityAlarmWthInfo(oWthCityInfo);
		}
	}

	/**
	 * Deletes the row, then destroys in-flight handles and cached results and cancels delayed
	 * requests, so later results for old handles match no city.
	 */
	public void UnSelectCity(WthDistInfo oWthCityInfo) {
		if (null != oWthCityInfo) {
			m_oDBSQLiteDatabase.DeleteSelectCityInfo(oWthCityInfo);
			/// 销毁本地缓存
			destroySelectCityWthInfo(oWthCityInfo);
			
			// 通知被选择城市改变
			notifyOnSelectCityDel(oWthCityInfo);
		}
	}

	/**
	 * Returns the in-flight handle if one exists, so repeated calls never stack requests. Returns
	 * 0 when a forced update is pending, when the type is null or other than THREE_DAY_NORMAL or
	 * ALARM, or when the request cannot be created or sent. The type is read from oWthWeatherType,
	 * but the request itself always uses the shared 3-day or alarm type object.
	 */
	private long requestLocateCityWeatherInfo(WthWeatherType oWthWeatherType) {
		long lReqHandle = 0;

		// A pending forced upgrade returns 0 with nothing sent or scheduled here; the callers then
		// schedule a retry.
		if (m_bIsNeedForceUpdate) {

			// 需要升级
		} else if (null == oWthWeatherType) {
			// 参数错误
		} else {
			switch (oWthWeatherType.type()) {
			case WthWeatherType.Constants.THREE_DAY_NORMAL: {
				// A non-zero slot means a request is in flight, so its handle is returned instead
				// of sending a duplicate.
				if (0 != m_oLocateCityReqHandleCollection.l3DayReqHandle) {
					lReqHandle = m_oLocateCityReqHandleCollection.l3DayReqHandle;
				} else {
					lReqHandle = Wth.createRequestHandle();
					if (0 == lReqHandle) {
						MXApplication.Log_d(PREFIX,
								"requestLocateCityWeatherInfo(), createRequestHandle() failed");
					} else {
						// Uses the freshest provider fix when location updates are active,
						// otherwise the coordinates saved in preferences.
						TspPosition tspPosition = getLastKnownLocation();

						WthLocation wthLocation = new WthLocation();
						wthLocation.setType(WthLocation.Constants.POSITION);
						wthLocation.setPosition(tspPosition);

						WthLocation[] aoLocationInfo = { wthLocation };

						WthWeatherReq weatherReqInfo = new WthWeatherReq();
						weatherReqInfo.setLocationInfos(aoLocationInfo);
						weatherReqInfo.setWeatherType(get3DayNormalWeatherType());
						weatherReqInfo
								.setWeatherInfoListener(m_oWthWeatherRsltListener);
						weatherReqInfo.setArg(0);

						// The result arrives later through m_oWthWeatherRsltListener. It is
						// matched back to this request only by the handle stored below.
						int iTspcRet = Wth.requestWeatherInfo(lReqHandle,
								weatherReqInfo);
						// A failed send releases the handle at once and returns 0, so the caller
						// schedules a retry.
						if (0 != iTspcRet) {
							Wth.destroyRequest(lReqHandle);
							lReqHandle = 0;
						} else {
							m_oLocateCityReqHandleCollection.l3DayReqHandle = lReqHandle;
						}
					}
				}
			}
				break;
			case WthWeatherType.Constants.ALARM: {
				if (0 != m_oLocateCityReqHandleCollection.lAlarmReqHandle) {
					lReqHandle = m_oLocateCityReqHandleCollection.lAlarmReqHandle;
				} else {
					lReqHandle = Wth.createRequestHandle();
					if (0 == lReqHandle) {
						MXApplication.Log_d(PREFIX,
								"requestLocateCityWeatherInfo(), createRequestHandle() failed");
					} else {
						TspPosition tspPosition = getLastKnownLocation();

						WthLocation wthLocation = new WthLocation();
						wthLocation.setType(WthLocation.Constants.POSITION);
						wthLocation.setPosition(tspPosition);

						WthLocation[] aoLocationInfo = { wthLocation };

						WthWeatherReq weatherReqInfo = new WthWeatherReq();
						weatherReqInfo.setLocationInfos(aoLocationInfo);
						weatherReqInfo.setWeatherType(getAlarmWeatherType());
						weatherReqInfo
								.setWeatherInfoListener(m_oWthWeatherRsltListener);
						weatherReqInfo.setArg(0);

						int iTspcRet = Wth.requestWeatherInfo(lReqHandle,
								weatherReqInfo);
						if (0 != iTspcRet) {
							Wth.destroyRequest(lReqHandle);
							lReqHandle = 0;
						} else {
							m_oLocateCityReqHandleCollection.lAlarmReqHandle = lReqHandle;
						}
					}
				}
			}
				break;
			}
		}

		return lReqHandle;
	}

	/**
	 * Per-city form of requestLocateCityWeatherInfo. It keys in-flight handles by district code
	 * and queries the city's stored coordinates instead of the device position. It returns an
	 * existing handle, a new one, or 0 on a forced upgrade, null input, an unknown type or a
	 * failed send.
	 */
	private long requestSelectCityWeatherInfo(
			WthDistInfo oWthCityInfo, WthWeatherType oWthWeatherType) {
		long lReqHandle = 0;

		if (m_bIsNeedForceUpdate) {

			// 需要升级
		} else if (null == oWthCityInfo) {
			// 参数错误
		} else if (null == oWthWeatherType) {
			// 参数错误
		} else {
			switch (oWthWeatherType.type()) {
			case WthWeatherType.Constants.THREE_DAY_NORMAL: {
				// The per-city entry may not exist yet; it is created only after a send succeeds.
				WeatherReqHandleCollection wthReqHandleCollection = 
						m_oSelectCityReqHandleCollection.get(oWthCityInfo.GetCode());
				if (null != wthReqHandleCollection
						&& 0 != wthReqHandleCollection.l3DayReqHandle) {
					lReqHandle = wthReqHandleCollection.l3DayReqHandle;
				} else {
					lReqHandle = Wth.createRequestHandle();
					if (0 == lReqHandle) {
						MXApplication.Log_d(PREFIX,
								"requestSelectCityWeatherInfo(), createRequestHandle() failed");
					} else {
						// Uses the coordinates saved with the city from the district download, so
						// the request does not depend on the device location.
						TspPosition tspPosition = new TspPosition();
						tspPosition.setLongitude(oWthCityInfo.longitude());
						tspPosition.setLatitude(oWthCityInfo.latitude());

						WthLocation wthLocation = new WthLocation();
						wthLocation.setType(WthLocation.Constants.POSITION);
						wthLocation.setPosition(tspPosition);

						WthLocation[] aoLocationInfo = { wthLocation };

						WthWeatherReq weatherReqInfo = new WthWeatherReq();
						weatherReqInfo.setLocationInfos(aoLocationInfo);
						weatherReqInfo.setWeatherType(get3DayNormalWeatherType());
						weatherReqInfo
								.setWeatherInfoListener(m_oWthWeatherRsltListener);
						weatherReqInfo.setArg(0);

						int iTspcRet = Wth.requestWeatherInfo(lReqHandle,
								weatherReqInfo);
						if (0 != iTspcRet) {
							Wth.destroyRequest(lReqHandle);
							lReqHandle = 0;
						} else {
							// The same entry object holds both handle types for the city. Creating
							// it only when missing keeps the other type's handle.
							if (null == wthReqHandleCollection) {
								wthReqHandleCollection = new WeatherReqHandleCollection();
							}
							wthReqHandleCollection.l3DayReqHandle = lReqHandle;
							// SparseArray.append stores the entry under the code, replacing any
							// earlier value for that key.
							m_oSelectCityReqHandleCollection.append(oWthCityInfo.GetCode(),
									wthReqHandleCollection);
						}
					}
				}
			}
				break;
			case WthWeatherType.Constants.ALARM: {
				WeatherReqHandleCollection wthReqHandleCollection = 
						m_oSelectCityReqHandleCollection.get(oWthCityInfo.GetCode());
				if (null != wthReqHandleCollection
						&& 0 != wthReqHandleCollection.lAlarmReqHandle) {
					lReqHandle = wthReqHandleCollection.lAlarmReqHandle;
				} else {
					lReqHandle = Wth.createRequestHandle();
					if (0 == lReqHandle) {
						MXApplication.Log_d(PREFIX,
								"requestLocateCityWeatherInfo(), createRequestHandle() failed");
					} else {
						TspPosition tspPosition = new TspPosition();
						tspPosition.setLongitude(oWthCityInfo.longitude());
						tspPosition.setLatitude(oWthCityInfo.latitude());

						WthLocation wthLocation = new WthLocation();
						wthLocation.setType(WthLocation.Constants.POSITION);
						wthLocation.setPosition(tspPosition);

						WthLocation[] aoLocationInfo = { wthLocation };

						WthWeatherReq weatherReqInfo = new WthWeatherReq();
						weatherReqInfo.setLocationInfos(aoLocationInfo);
						weatherReqInfo.setWeatherType(getAlarmWeatherType());
						weatherReqInfo
								.setWeatherInfoListener(m_oWthWeatherRsltListener);
						weatherReqInfo.setArg(0);

						int iTspcRet = Wth.requestWeatherInfo(lReqHandle,
								weatherReqInfo);
						if (0 != iTspcRet) {
							Wth.destroyRequest(lReqHandle);
							lReqHandle = 0;
						} else {
							if (null == wthReqHandleCollection) {
								wthReqHandleCollection = new WeatherReqHandleCollection();
							}
							wthReqHandleCollection.lAlarmReqHandle = lReqHandle;
							m_oSelectCityReqHandleCollection.append(oWthCityInfo.GetCode(),
									wthReqHandleCollection);
						}
					}
				}
			}
				break;
			}
		}

		return lReqHandle;
	}

	/**
	 * Never null. Result codes stay -100 until the first response of each type.
	 */
	public WeatherInfoCollection GetLocateCityWeatherInfo() {
		return m_oLocateCityWeatherInfoCollection;
	}

	/**
	 * Maps an index in the database-ordered select list to its cached results. Returns null when
	 * the index is out of range or that city has not had a response yet.
	 */
	public WeatherInfoCollection GetSelectCityWeatherInfo(int iIndex) {
		WeatherInfoCollection oWeatherInfoCollection = null;
		
        ArrayList<WthDistInfo> oSelectCityInfos = GetSelectCityInfos();
        if (null != oSelectCityInfos && iIndex >= 0 && iIndex < oSelectCityInfos.size()) {
        	oWeatherInfoCollection = GetSelectCityWeatherInfo(oSelectCityInfos.get(iIndex));
        }
		
		return oWeatherInfoCollection;
	}

	/**
	 * Returns null until the first callback for that city creates an entry.
	 */
	public WeatherInfoCollection GetSelectCityWeatherInfo(WthDistInfo oWthCityInfo) {
		WeatherInfoCollection oWeatherInfoCollection = null;
		
		if (null != oWthCityInfo
				&& null != m_oSelectCityWeatherInfoCollections) {
			oWeatherInfoCollection = 
					m_oSelectCityWeatherInfoCollections.get(oWthCityInfo.GetCode(), null);
		}
		
		return oWeatherInfoCollection;
	}
    
	/**
	 * Runs once, after the last province's city list arrives. It cleans the saved city lists
	 * against the new data, starts location updates and weather requests, registers for
	 * connectivity changes and then tells listeners.
	 */
	private void notifyOnDistrictDownloadFinish() {
		// Must be set before the request calls below, which all return early while the flag is
		// false.
		m_bIsDistrictDownloadFinish = true;

		// 过滤被选择的城市，通过新下载的数据进行过滤
		filterSelectedCity();

		// 添加默认的常用城市，如果常用城市数据库不存在 
		addDefaultPopularCityInfos();
		// 过滤常用城市，通过新下载的数据进行过滤
		filterPopularCityInfos();

		// Registers both GPS and network providers with the same listener, so whichever provider
		// reports first triggers a location message.
		if (m_oLocationManager == null) {
			m_oLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}
        
		m_oLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
				LOCATION_UPDATES_MIN_TIME_MILLIS, 
				LOCATION_UPDATES_MIN_DISTANCE_METERS, 
				m_oLocationListener);
		m_oLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
				LOCATION_UPDATES_MIN_TIME_MILLIS, 
				LOCATION_UPDATES_MIN_DISTANCE_METERS, 
				m_oLocationListener);
        
		/// start 要求天气的状态
		requestLocateCity3DayWthInfo();
		// The 3-day and alarm requests run on their own handles and their own refresh timers.
		requestLocateCityAlarmWthInfo();
        
		// Only cities still selected after filterSelectedCity are requested.
		requestSelectCities3DayWthInfo();
		requestSelectCitiesAlarmWthInfo();
		// end 要求天气的状态
        
		if (null == m_oConnectivityReceiver) {
			// The receiver records the current connectivity at construction and reports only later
			// changes.
			m_oConnectivityReceiver = new ConnectivityReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(m_oConnectivityReceiver, filter);
		}
        
		// Listeners are told after the requests are sent, so a listener can query the download
		// state and start its own requests.
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnDistrictDownloadFinish();
			}
		}
	}

	/**
	 * The notify helpers below walk the listener list by index and skip null entries.
	 */
	private void notifyOnLocateCityChange(WthDistInfo oWthCityInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnLocateCityChange(oWthCityInfo);
			}
		}
	}
    
	private void notifyOnSelectCityAdd(WthDistInfo oWthCityInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnSelectCityAdd(oWthCityInfo);
			}
		}
	}

	private void notifyOnSelectCityDel(WthDistInfo oWthCityInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnSelectCityDel(oWthCityInfo);
			}
		}
	}
    
	/**
	 * Sent for every weather result that reaches wthRsltCallback, even one whose handle matched no
	 * known request.
	 */
	private void notifyOnWeatherResponse(long lRequestHandle, WthWeatherRslt weatherResult) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnWeatherResponse(lRequestHandle, weatherResult);
			}
		}
	}
	
	private void notifyOnLocateCityWthInfoUpdate(WthWeatherRsltInfo oWthWeatherRsltInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnLocateCityWthInfoUpdate(oWthWeatherRsltInfo);
			}
		}
	}
    
	private void notifyOnSelectCityWthInfoUpdate(WthDistInfo oWthCityInfo,
			WthWeatherRsltInfo oWthWeatherRsltInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnSelectCityWthInfoUpdate(oWthCityInfo, oWthWeatherRsltInfo);
			}
		}
	}
    
	/**
	 * Besides telling listeners, it moves the service into the foreground while SDL is connected
	 * and back out when it disconnects.
	 */
	private void notifyOnSdlConnectedStatusChanged(boolean bIsConnected) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnSdlConnectedStatusChanged(bIsConnected);
			}
		}

		if (bIsConnected) {
			// create the pending intent for the foreground notification
			Intent notificationIntent = new Intent(this, BootActivity.class);
			// Opens BootActivity from the notification. CLEAR_TOP brings an existing instance to
			// the top instead of stacking a new one above it.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			Notification notification = new Notification(R.drawable.ic_launcher, "已连接到车载主机", System.currentTimeMillis());
			notification.setLatestEventInfo(this, "旅鸟天气", "已连接到车载主机", pendingIntent);

			// Notification id 100 is reused, so repeated connects replace the same notification.
			startForeground(100, notification);
		} else {
			// Passing true also removes the notification.
			stopForeground(true);
		}
	}

	/**
	 * A null upgrade info is passed on too, meaning the check found nothing.
	 */
	private void notifyOnUpgradeInfo(UpgradeInfo oUpgradeInfo) {
		for (int iLoop = 0; null !=  m_oWthServiceListeners 
				&& iLoop < m_oWthServiceListeners.size(); iLoop++) {
			if (null != m_oWthServiceListeners.get(iLoop)) {
				m_oWthServiceListeners.get(iLoop).OnUpgradeInfo(oUpgradeInfo);
			}
		}
	}

	/**
	 * Tries ANDROID_ID, then the telephony device ID, then the Wi-Fi MAC address, moving to the
	 * next source only when the previous one is null or empty. Can return null or empty if every
	 * source fails.
	 */
	public static String getDeviceId(Context context) {
		String uuidString = 
			Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

		// An empty ANDROID_ID is treated like a missing one.
		if (null == uuidString || uuidString.length() <= 0) {
			TelephonyManager tm = 
					(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			uuidString = tm.getDeviceId();
			// The MAC address is used only when the telephony ID is also missing or empty.
			if (null == uuidString || uuidString.length() == 0) {
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (null != manager) {
					uuidString = manager.getConnectionInfo().getMacAddress();
				}
			}
		}

		return uuidString;
	}
    
	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that built the
	 * service. Every callback-driven change to shared state is done here in turn.
	 */
	private final Handler m_oMyHandler = new Handler() {

		public void handleMessage(Message msg) {
			// District request messages carry the province index in arg1. Location, result and
			// upgrade messages carry their payload in obj.
			switch (msg.what) {
				case MSG_WHAT_DISTRICT_REQUEST:
					requestDistrictInfo(msg.arg1);
					break;
				case MSG_WHAT_DISTRICT_NAME_LIST_CALLBACK_INFO:
					districtNameListCallback((DistrictNameListCallbackInfo) msg.obj);
					break;
                    
				case MSG_WHAT_ON_LOCATION_CHANGED:
					onLocationChanged((Location) msg.obj);
					break;

				case MSG_WHAT_LOCATE_CITY_3_DAY_REQ:
					requestLocateCity3DayWthInfo();
					break;
				case MSG_WHAT_LOCATE_CITY_ALARM_REQ:
					requestLocateCityAlarmWthInfo();
					break;
				case MSG_WHAT_WTH_RSLT_CALLBACK:
					wthRsltCallback((WthRsltCallbackInfo) msg.obj);
					break;
                    
				// The receiver encodes connected as arg1 = 1 and disconnected as 0.
				case MSG_WHAT_CONNECTIVITY_STATUS_CHANGED: {
					boolean bIsConnected = (0 != msg.arg1);
					connectivityStatusChanged(bIsConnected);
				}
					break;

				case MSG_WHAT_CHECK_FOR_UPDATES:
					checkForUpdates();
					break;
				case MSG_WHAT_ON_UPGRADE_INFO:
					onUpgradeInfo((UpgradeInfo)msg.obj);
					break;
				// Delayed select-city requests use the district code as what and the shared
				// weather type singleton as obj.
				default:
					// any other "what" is a select city district code
					requestSelectCityWthInfo(msg.what, (WthWeatherType)msg.obj);
					break;
			}
		}
	};

	/**
	 * Supplies the TSP runtime with its file paths, vehicle identifier, current position and
	 * credentials.
	 */
	private final TspCfgListener m_oTspCfgListener = new TspCfgListener() {

		@Override
		public String getTsDataPath() {
			// Returns null if the file manager has not been created or has been released in
			// onDestroy.
			return (null != m_oTspFileManager) ? m_oTspFileManager.getTsDataPath() : null;
		}

		@Override
		public String getVin() {
			// The device identifier is used as the VIN.
			String strDeviceId = getDeviceId(WthService.this);
            
			MXApplication.Log_d(PREFIX, "TspCfgListener::getVin(), strDeviceId = " + strDeviceId);
			return strDeviceId;
		}

		@Override
		public TspPosition getPos() {
			// Same lookup the locate-city requests use, with its fallback to the saved
			// coordinates.
			return getLastKnownLocation();
		}

		@Override
		public String getTsConfigPath() {
			return (null != m_oTspFileManager) ? m_oTspFileManager.getTsConfigPath() : null;
		}

		@Override
		public int getCustomerKey() {
			return TSP_CUSTOMER_KEY;
		}

		@Override
		public String getSecretKey() {
			return TSP_SECRET_KEY;
		}
	};
    
	/**
	 * Replaces any pending district request, so at most one retry is queued. It fires after
	 * MSG_WHAT_DISTRICT_REQUEST_DELAY_MILLIS with the same province index.
	 */
	private void retryRequestDistrictInfo(int iProvIndex) {
		// Only one district request message is kept, so a new retry cancels an older one.
		if (m_oMyHandler.hasMessages(MSG_WHAT_DISTRICT_REQUEST)) {
			m_oMyHandler.removeMessages(MSG_WHAT_DISTRICT_REQUEST);
		}

		Message msg = m_oMyHandler.obtainMessage(MSG_WHAT_DISTRICT_REQUEST);
		msg.arg1 = iProvIndex;
		m_oMyHandler.sendMessageDelayed(msg, MSG_WHAT_DISTRICT_REQUEST_DELAY_MILLIS);
	}

	/**
	 * Sends one district name-list request. Index -1 or any out-of-range index asks for district
	 * code 0, and a valid index asks for that province's cities. The index travels as the request
	 * arg and comes back in the callback.
	 */
	private void requestDistrictInfo(int iProvIndex) {
		long lReqHandle = District.createRequestHandle();
		MXApplication.Log_d(PREFIX, "requestDistrictInfo(), lReqHandle = " + lReqHandle);

		if (0 == lReqHandle) {
			retryRequestDistrictInfo(iProvIndex);
		} else {
			int iDistrictCode = 0;
			// Example: index 3 with 34 provinces requests m_oWthProvinceInfos.get(3).GetCode(),
			// while -1 requests code 0.
			if (iProvIndex < 0
					|| iProvIndex >= m_oWthProvinceInfos.size()) {
				iDistrictCode = 0;
			} else {
				iDistrictCode = m_oWthProvinceInfos.get(iProvIndex).GetCode();
			}

			DistrictDisNameListReq reqParam = new DistrictDisNameListReq();
			reqParam.setDistrictCode(iDistrictCode);
			reqParam.setDistrictNameListListener(m_oDistrictNameListListener);
			// The callback reads this arg to decide whether the reply is the province list or a
			// city list, and which province it belongs to.
			reqParam.setArg(iProvIndex);

			int iTspcRet = District.requestCityNameList(lReqHandle, reqParam);
			// On success the handle is destroyed later, in districtNameListCallback. On failure it
			// is destroyed here and the same index is retried.
			if (0 == iTspcRet) {
			} else {
				MXApplication.Log_e(PREFIX, "requestDistrictInfo(), request failed, iTspcRet = " + iTspcRet);
				District.destroyRequest(lReqHandle);

				retryRequestDistrictInfo(iProvIndex);
			}
		}
	}
    
	/**
	 * Sorts in place by province byte, then by the second byte with 0 moved last, then by the low
	 * byte.
	 */
	private void sortDistrictCityName(DistrictCityName[] cityNameArray) {
		if (null != cityNameArray) {
			Arrays.sort(cityNameArray, new Comparator<DistrictCityName>() {

				@Override
				public int compare(DistrictCityName lhs, DistrictCityName rhs) {
					int iResult = 0;

					// Each part is masked to 0..255, so subtracting two parts cannot overflow.
					int lhsProvCode = ((lhs.districtCode() >> 24) & 0xFF);
					int rhsProvCode = ((rhs.districtCode() >> 24) & 0xFF);
					if (lhsProvCode == rhsProvCode) {
						int lhsCityCode = (((lhs.districtCode() & 0x00FF0000) >> 16) & 0xFF);
						int rhsCityCode = (((rhs.districtCode() & 0x00FF0000) >> 16) & 0xFF);
						// A zero city byte becomes 0xFF so it sorts after the cities. For example,
						// 0x01020000 (city 2) comes before 0x01000000 (city 0, sorted as 255).
						if (0 == lhsCityCode)
							lhsCityCode = 0xFF;
						if (0 == rhsCityCode)
							rhsCityCode = 0xFF;
						// When the second bytes match, the low byte alone decides the order.
						if (lhsCityCode == rhsCityCode) {
							lhsCityCode = (lhs.districtCode() & 0xFF);
							rhsCityCode = (rhs.districtCode() & 0xFF);

							iResult = lhsCityCode - rhsCityCode;
						} else {
							iResult = lhsCityCode - rhsCityCode;
						}
					} else {
						iResult = lhsProvCode - rhsProvCode;
					}

					return iResult;
				};
			});
		}
	}
    
	/**
	 * Handles one district reply on the handler thread. A failed reply retries the same index. A
	 * province-list reply fills the provinces and starts at index 0; a city reply stores that
	 * province's cities and moves on. The next non-municipality province is then requested, or the
	 * download is finished after the last one.
	 */
	private void districtNameListCallback(DistrictNameListCallbackInfo oDistrictNameListCallbackInfo) {
		MXApplication.Log_d(PREFIX, "districtNameListCallbackInfo()");

		if (null == oDistrictNameListCallbackInfo) {
			MXApplication.Log_e(PREFIX, "districtNameListCallbackInfo(), null == oDistrictNameListCallbackInfo");
		} else if (0 == oDistrictNameListCallbackInfo.lRequestHandle) {
			MXApplication.Log_e(PREFIX, "districtNameListCallbackInfo(), 0 == oDistrictNameListCallbackInfo.lRequestHandle");
		} else {
			// The handle is released before the result is read, so retries always create a new
			// one.
			District.destroyRequest(oDistrictNameListCallbackInfo.lRequestHandle);

			int iProvIndex = oDistrictNameListCallbackInfo.arg;

			// A null result retries the same index after the retry delay.
			if (null == oDistrictNameListCallbackInfo.cityNameList) {
				MXApplication.Log_e(PREFIX, 
						"districtNameListCallbackInfo(), null == oDistrictNameListCallbackInfo.cityNameList");
				retryRequestDistrictInfo(iProvIndex);
			} else {
				int iTspcResultRet = oDistrictNameListCallbackInfo.cityNameList.resultCode();
				// Both OK and OK_EMPTY are accepted. OK_EMPTY may give a null or empty array,
				// which the loops below guard against.
				if (TspcResultRetEn.OK == iTspcResultRet ||
						TspcResultRetEn.OK_EMPTY == iTspcResultRet) {
					DistrictCityName[] cityNameList = oDistrictNameListCallbackInfo.cityNameList.cityNameList();
					sortDistrictCityName(cityNameList);
                    
					// A negative index marks the reply to the province-list request.
					if (iProvIndex < 0) {
						for (int iLoop = 0; null != cityNameList 
								&& iLoop < cityNameList.length; iLoop++) {
							DistrictCityName cityName = cityNameList[iLoop];
							if (null != cityName) {
								WthDistInfo oWthProvinceInfo = new WthDistInfo();
								oWthProvinceInfo.SetCode(cityName.districtCode());
								oWthProvinceInfo.SetName(cityName.cityName());
                            
								oWthProvinceInfo.setLongitude(cityName.longitude());
								oWthProvinceInfo.setLatitude(cityName.latitude());

								m_oWthProvinceInfos.add(oWthProvinceInfo);
							}
						}
                    
						// City requests then start from the first province, subject to the
						// municipality skip below.
						iProvIndex = 0;
					} else if (iProvIndex >= 0 
							&& iProvIndex < m_oWthProvinceInfos.size()) {
                    
						ArrayList<WthDistInfo> cityInfoArray = null;
						// Skips null entries. If no entry is left, no list is stored and
						// GetCityInfos later falls back to the province itself.
						for (int iLoop = 0; null != cityNameList 
								&& iLoop < cityNameList.length; iLoop++) {
							DistrictCityName cityName = cityNameList[iLoop];
							if (null != cityName) {
								WthDistInfo oCityInfo = new WthDistInfo();
								oCityInfo.SetCode(cityName.districtCode());
								oCityInfo.SetName(cityName.cityName());
                            
								oCityInfo.setLongitude(cityName.longitude());
								oCityInfo.setLatitude(cityName.latitude());

								if (null == cityInfoArray) {
									cityInfoArray = new ArrayList<WthDistInfo>();
								}
								cityInfoArray.add(oCityInfo);
							}
						}
                    
						// Stored under the province's code, which is the key GetCityInfos and
						// bIsDistInfoAvailable use.
						if (null != cityInfoArray) {
							int iProvCode = m_oWthProvinceInfos.get(iProvIndex).GetCode();
							m_oWthCityInfos.append(iProvCode, cityInfoArray);
						}

						// Moves on to the next province whether or not any cities were stored.
						iProvIndex++;
					} else {
						// An index outside the province list is still advanced, so the walk
						// finishes instead of asking again for the same index.
						iProvIndex++;
					}

					// 直辖市特殊处理
					while (iProvIndex >= 0 
							&& iProvIndex < m_oWthProvinceInfos.size() 
							&& bIsMunicipality(iProvIndex)) {
						// Municipalities are never requested as city lists. For example, if index
						// 1 is a municipality, index 2 is requested next.
						iProvIndex++;
					}

					// The download is finished only when the index has passed the last province.
					if (iProvIndex >= 0 ) {
						if (iProvIndex < m_oWthProvinceInfos.size()) {
							requestDistrictInfo(iProvIndex);
						} else {
							notifyOnDistrictDownloadFinish();
						}
					}
				} else {
					MXApplication.Log_e(PREFIX, "districtNameListCallbackInfo() failed, iTspcResultRet = "
							+ iTspcResultRet);
					retryRequestDistrictInfo(iProvIndex);
				}
			}
		}

	}

	/**
	 * Looks up the province name at that index. An out-of-range index or null entry yields a null
	 * name, which is not a municipality.
	 */
	private boolean bIsMunicipality(int iProvIndex) {
		String provName = null;

		ArrayList<WthDistInfo> provInfoArray = GetProvinceInfos();
		if (null != provInfoArray 
				&& iProvIndex >= 0 
				&& iProvIndex < provInfoArray.size()) {
			WthDistInfo provInfo = provInfoArray.get(iProvIndex);
			if (null != provInfo) {
				provName = provInfo.GetName();
			}
		}

		return bIsMunicipality(provName);
	}
    
	/**
	 * Matches exact names only, including both traditional and simplified spellings of the two
	 * special administrative regions.
	 */
	private boolean bIsMunicipality(String provName) {
		boolean bIsMunicipality = false;
        
		String[] municipalityNameArray = {
			"北京市", "天津市", "上海市", "重庆市", 
			"澳門特別行政區", "澳门特别行政区", 
			"香港特別行政區", "香港特别行政区" };
		// A null name stops the loop at once and returns false.
		for (int iLoop = 0; null != provName 
				&& iLoop < municipalityNameArray.length; iLoop++) {
			if (provName.equals(municipalityNameArray[iLoop])) {
				bIsMunicipality = true;
				break;
			}
		}
        
		return bIsMunicipality;
	}
	
	/**
	 * Stores the located city's 3-day result, notifies listeners and may update the located city
	 * from the district info in the result. It then schedules a refresh on success, or a retry on
	 * failure or a null result.
	 */
	private void onLocateCity3DayNormalCallback(WthWeatherRslt weatherResult) {
		// The raw result code is kept even on failure, so connectivityStatusChanged can tell that
		// this type must be asked again.
		m_oLocateCityWeatherInfoCollection.m_iWth3DayResultCode = (null == weatherResult) ? -100 : weatherResult.resultCode();
		if (null != weatherResult 
				&& (TspcResultRetEn.OK == weatherResult.resultCode() || TspcResultRetEn.OK_EMPTY == weatherResult.resultCode())) {
			WthWeatherRsltInfo[] rsltInfos = weatherResult.rsltInfos();
			if (rsltInfos != null && rsltInfos.length > 0) {
				m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfo3DayNormal = (WthWeatherInfo3DayNormal) rsltInfos[0];
			} else {
				m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfo3DayNormal = null;
			}
			notifyOnLocateCityWthInfoUpdate(
					m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfo3DayNormal);

			WthResultDistrictInfo oDistInfo = null;
			if (null != m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfo3DayNormal) {
				oDistInfo = m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfo3DayNormal.distInfo();
			}
			MXApplication.Log_d(PREFIX, "onLocateCity3DayNormalCallback(), oDistInfo = " + oDistInfo);
			// The located city changes only when the result carries district info.
			if (null != oDistInfo) {
				WthDistInfo locateCityInfo = new WthDistInfo();
				// For a municipality, the city is the province itself: its code is masked to the
				// top byte, e.g. 0x02050000 becomes 0x02000000. This matches the one-element list
				// GetCityInfos returns for it.
				if (bIsMunicipality(oDistInfo.provName())) {
					locateCityInfo.SetCode(oDistInfo.currentCityCode() & 0xFF000000);
					locateCityInfo.SetName(oDistInfo.provName());
				} else {
					locateCityInfo.SetCode(oDistInfo.currentCityCode());
					locateCityInfo.SetName(oDistInfo.cityName());
				}
				MXApplication.Log_d(PREFIX, "onLocateCity3DayNormalCallback(), locateCityInfo = " + locateCityInfo);
				
				// Only a changed city is saved to preferences and announced, so repeated identical
				// results cause no notifications.
				if (!locateCityInfo.equals(m_oLocateCityInfo)) {
					m_oLocateCityInfo = locateCityInfo;
					MXApplication.Log_d(PREFIX, 
							"onLocateCity3DayNormalCallback(), m_oLocateCityInfo = " + m_oLocateCityInfo);

					MXWthPreferences.saveLastKnowDistCode(this, m_oLocateCityInfo.GetCode());
					MXWthPreferences.saveLastKnowDistName(this, m_oLocateCityInfo.GetName());

					// 通知定位城市改变
					notifyOnLocateCityChange(m_oLocateCityInfo);
				}
			}
			
			// Success queues the next refresh after the configured refresh delay.
			refreshLocateCity3DayWthInfoDelay();

		} else {
			// Failure uses the shorter retry delay from preferences instead of the refresh delay.
			rereqLocateCity3DayWthInfoDelay();
		}
	}
	
	/**
	 * Same flow as the 3-day callback, but it stores the alarm result and never changes the
	 * located city.
	 */
	private void onLocateCityAlarmCallback(WthWeatherRslt weatherResult) {
		m_oLocateCityWeatherInfoCollection.m_iWthAlarmResultCode = (null == weatherResult) ? -100 : weatherResult.resultCode();
		if (null != weatherResult 
				&& (TspcResultRetEn.OK == weatherResult.resultCode() || TspcResultRetEn.OK_EMPTY == weatherResult.resultCode())) {
			WthWeatherRsltInfo[] rsltInfos = weatherResult.rsltInfos();
			if (rsltInfos != null && rsltInfos.length > 0) {
				m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfoAlarm = 
						(WthWeatherInfoAlarm) rsltInfos[0];
			} else {
				m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfoAlarm = null;
			}
			notifyOnLocateCityWthInfoUpdate(
					m_oLocateCityWeatherInfoCollection.m_oWthWeatherInfoAlarm);

			refreshLocateCityAlarmWthInfoDelay();
		} else {
			rereqLocateCityAlarmWthInfoDelay();
		}
	}
	
	/**
	 * Creates the per-city result entry on first use. Listeners are notified only if the code
	 * still belongs to a selected city, but a refresh or retry is scheduled either way.
	 */
	private void onSelectCity3DayNormalCallback(int districtCode, WthWeatherRslt weatherResult) {
		// Keyed by district code, the same key the request handles use.
		WeatherInfoCollection oWeatherInfoCollection = m_oSelectCityWeatherInfoCollections.get(districtCode);
		if (null == oWeatherInfoCollection) {
			oWeatherInfoCollection = new WeatherInfoCollection();
			m_oSelectCityWeatherInfoCollections.append(districtCode, oWeatherInfoCollection);
		}
		oWeatherInfoCollection.m_iWth3DayResultCode = (null == weatherResult) ? -100 : weatherResult.resultCode();
		if (null != weatherResult
				&& (TspcResultRetEn.OK == weatherResult.resultCode() || TspcResultRetEn.OK_EMPTY == weatherResult.resultCode())) {
			WthWeatherRsltInfo[] rsltInfos = weatherResult.rsltInfos();
			if (rsltInfos != null && rsltInfos.length > 0) {
				oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal = 
					(WthWeatherInfo3DayNormal) rsltInfos[0];
			} else {
				oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal = null;
			}
			
			// A city unselected while its request was in flight finds no match here, and listeners
			// are not told.
			WthDistInfo wthCityInfo = getSelectCityInfoByCode(districtCode);
			if (null != wthCityInfo) {
				notifyOnSelectCityWthInfoUpdate(wthCityInfo, oWeatherInfoCollection.m_oWthWeatherInfo3DayNormal);
			}

			refreshSelectCity3DayWthInfoDelay(districtCode);
		} else {
			rereqSelectCity3DayWthInfoDelay(districtCode);
		}
	}
	
	/**
	 * Alarm counterpart of onSelectCity3DayNormalCallback, with the same create-on-first-use entry
	 * and scheduling.
	 */
	private void onSelectCityAlarmCallback(int districtCode, WthWeatherRslt weatherResult) {
		WeatherInfoCollection oWeatherInfoCollection = m_oSelectCityWeatherInfoCollections.get(districtCode);
		if (null == oWeatherInfoCollection) {
			oWeatherInfoCollection = new WeatherInfoCollection();
			m_oSelectCityWeatherInfoCollections.append(districtCode, oWeatherInfoCollection);
		}
		oWeatherInfoCollection.m_iWthAlarmResultCode = (null == weatherResult) ? -100 : weatherResult.resultCode();
		if (null != weatherResult
				&& (TspcResultRetEn.OK == weatherResult.resultCode() || TspcResultRetEn.OK_EMPTY == weatherResult.resultCode())) {
			WthWeatherRsltInfo[] rsltInfos = weatherResult.rsltInfos();
			if (rsltInfos != null && rsltInfos.length > 0) {
				oWeatherInfoCollection.m_oWthWeatherInfoAlarm = (WthWeatherInfoAlarm) rsltInfos[0];
			} else {
				oWeatherInfoCollection.m_oWthWeatherInfoAlarm = null;
			}

			WthDistInfo wthCityInfo = getSelectCityInfoByCode(districtCode);
			if (null != wthCityInfo) {
				notifyOnSelectCityWthInfoUpdate(wthCityInfo, oWeatherInfoCollection.m_oWthWeatherInfoAlarm);
			}

			refreshSelectCityAlarmWthInfoDelay(districtCode);
		} else {
			rereqSelectCityAlarmWthInfoDelay(districtCode);
		}
	}
    
	/**
	 * Routes a result to its request by comparing handles: first the two locate-city slots, then
	 * every selected city's slots. The matched slot is cleared before its handler runs, so a
	 * refresh can send a new request at once.
	 */
	private void wthRsltCallback(WthRsltCallbackInfo wthRsltCallbackInfo) {
		// While a forced upgrade is pending, results are dropped and listeners are not told.
		if (m_bIsNeedForceUpdate) {
		} else {
			if (null == wthRsltCallbackInfo) {
				MXApplication.Log_e(PREFIX, "wthRsltCallback(), null == wthRsltCallbackInfo");
			} else {
				long lRequestHandle = wthRsltCallbackInfo.lRequestHandle;
				WthWeatherRslt weatherResult = wthRsltCallbackInfo.weatherResult;
				// The handle must be cleared here, or later requests of this type would return the
				// stale handle instead of sending.
				if (m_oLocateCityReqHandleCollection.l3DayReqHandle == lRequestHandle) {
					Wth.destroyRequest(lRequestHandle);
					m_oLocateCityReqHandleCollection.l3DayReqHandle = 0;

					onLocateCity3DayNormalCallback(weatherResult);
				} else if (m_oLocateCityReqHandleCollection.lAlarmReqHandle == lRequestHandle) {
					Wth.destroyRequest(lRequestHandle);
					m_oLocateCityReqHandleCollection.lAlarmReqHandle = 0;

					onLocateCityAlarmCallback(weatherResult);
				} else {
					// Stops at the first city whose 3-day or alarm handle matches, since each
					// handle is stored in one slot only.
					for (int iLoop = 0; iLoop < m_oSelectCityReqHandleCollection.size(); iLoop++) {
						int districtCode = m_oSelectCityReqHandleCollection.keyAt(iLoop);
						
						WeatherReqHandleCollection oWeatherReqHandleCollection = 
								m_oSelectCityReqHandleCollection.valueAt(iLoop);
						if (null != oWeatherReqHandleCollection) {
							if (oWeatherReqHandleCollection.l3DayReqHandle 
									== lRequestHandle) {
								Wth.destroyRequest(lRequestHandle);
								oWeatherReqHandleCollection.l3DayReqHandle = 0;

								onSelectCity3DayNormalCallback(districtCode, weatherResult);
								break;
							} else if (oWeatherReqHandleCollection.lAlarmReqHandle 
									== lRequestHandle) {
								Wth.destroyRequest(lRequestHandle);
								oWeatherReqHandleCollection.lAlarmReqHandle = 0;

								onSelectCityAlarmCallback(districtCode, weatherResult);
								break;
							}
						}
					}
				}

				// Raw result forwarding, sent whether or not a slot matched.
				notifyOnWeatherResponse(lRequestHandle, weatherResult);
			}
		}
	}
    
	/**
	 * Cancels a pending delayed locate-city request of this type, if any.
	 */
	private void removeLocateCityWthInfoDelayReq(int what) {
		if (m_oMyHandler.hasMessages(what)) {
			m_oMyHandler.removeMessages(what);
		}
	}
    
	/**
	 * Replaces rather than stacks, so each type has at most one delayed request queued.
	 */
	private void sendLocateCityWthInfoReqDelay(int what, long delayMillis) {
		removeLocateCityWthInfoDelayReq(what);
		m_oMyHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * Retry after a failed request or failed result, using the failure delay from preferences.
	 */
	private void rereqLocateCity3DayWthInfoDelay() {
		long delayMillis = MXWthPreferences.restoreReqFailedRetryDelayMillis(this);
		sendLocateCityWthInfoReqDelay(MSG_WHAT_LOCATE_CITY_3_DAY_REQ, delayMillis);
	}
    
	/**
	 * Periodic refresh after a successful result, using the refresh delay from preferences.
	 */
	private void refreshLocateCity3DayWthInfoDelay() {
		long delayMillis = MXWthPreferences.restoreWthInfoRefreshDelayMillis(this);
		sendLocateCityWthInfoReqDelay(MSG_WHAT_LOCATE_CITY_3_DAY_REQ, delayMillis);
	}
    
	private void rereqLocateCityAlarmWthInfoDelay() {
		long delayMillis = MXWthPreferences.restoreReqFailedRetryDelayMillis(this);
		sendLocateCityWthInfoReqDelay(MSG_WHAT_LOCATE_CITY_ALARM_REQ, delayMillis);
	}
    
	private void refreshLocateCityAlarmWthInfoDelay() {
		long delayMillis = MXWthPreferences.restoreWthInfoRefreshDelayMillis(this);
		sendLocateCityWthInfoReqDelay(MSG_WHAT_LOCATE_CITY_ALARM_REQ, delayMillis);
	}
	
	/**
	 * Returns 0 and sends nothing before the district download finishes. Otherwise it cancels any
	 * delayed request and sends, or reuses the in-flight handle. A 0 result queues a retry.
	 */
	public long requestLocateCity3DayWthInfo() {
		long lReqHandle = 0;
        
		// Location or connectivity events before the download finishes are ignored, since the
		// download completion sends these requests itself.
		if (!m_bIsDistrictDownloadFinish) {
			/// 行政区划数据没下载完成
		} else {
			// Cancelled first, so a manual request does not also fire the timed one.
			removeLocateCityWthInfoDelayReq(MSG_WHAT_LOCATE_CITY_3_DAY_REQ);
            
			lReqHandle = requestLocateCityWeatherInfo(get3DayNormalWeatherType());
			// A 0 here covers both a failed send and a pending forced upgrade; both queue a retry.
			if (0 == lReqHandle) {
				rereqLocateCity3DayWthInfoDelay();
			}
		}
        
		return lReqHandle;
	}
	
	/**
	 * Alarm counterpart of requestLocateCity3DayWthInfo, with the same gate, cancel and retry.
	 */
	public long requestLocateCityAlarmWthInfo() {
		long lReqHandle = 0;
        
		if (!m_bIsDistrictDownloadFinish) {
			/// 行政区划数据没下载完成
		} else {
			removeLocateCityWthInfoDelayReq(MSG_WHAT_LOCATE_CITY_ALARM_REQ);
            
			lReqHandle = requestLocateCityWeatherInfo(getAlarmWeatherType());
			if (0 == lReqHandle) {
				rereqLocateCityAlarmWthInfoDelay();
			}
		}
        
		return lReqHandle;
	}

	/**
	 * Matches on both what (the district code) and obj. obj is compared by identity, so only the
	 * shared type singleton cancels the right message.
	 */
	private void removeSelectCityWthInfoDelayReq(int distCode, WthWeatherType wthType) {
		if (m_oMyHandler.hasMessages(distCode, wthType)) {
			m_oMyHandler.removeMessages(distCode, wthType);
		}
	}
    
	/**
	 * The message what is the district code and obj the type singleton. The handler's default
	 * branch turns this back into a request.
	 */
	private void sendSelectCityWthInfoReqDelay(int distCode, WthWeatherType wthType, long delayMillis) {
		removeSelectCityWthInfoDelayReq(distCode, wthType);
		Message msg = m_oMyHandler.obtainMessage(distCode, wthType);
		m_oMyHandler.sendMessageDelayed(msg, delayMillis);
	}

	private void rereqSelectCity3DayWthInfoDelay(int distCode) {
		long delayMillis = MXWthPreferences.restoreReqFailedRetryDelayMillis(this);
		sendSelectCityWthInfoReqDelay(distCode, get3DayNormalWeatherType(), delayMillis);
	}
    
	private void refreshSelectCity3DayWthInfoDelay(int distCode) {
		long delayMillis = MXWthPreferences.restoreWthInfoRefreshDelayMillis(this);
		sendSelectCityWthInfoReqDelay(distCode, get3DayNormalWeatherType(), delayMillis);
	}
    
	private void rereqSelectCityAlarmWthInfoDelay(int distCode) {
		long delayMillis = MXWthPreferences.restoreReqFailedRetryDelayMillis(this);
		sendSelectCityWthInfoReqDelay(distCode, getAlarmWeatherType(), delayMillis);
	}
    
	private void refreshSelectCityAlarmWthInfoDelay(int distCode) {
		long delayMillis = MXWthPreferences.restoreWthInfoRefreshDelayMillis(this);
		sendSelectCityWthInfoReqDelay(distCode, getAlarmWeatherType(), delayMillis);
	}
    
	/**
	 * Runs when a delayed select-city message fires. It picks the type by identity against the
	 * singletons and looks the city up again. If the city was unselected, the lookup gives null
	 * and nothing is sent or rescheduled.
	 */
	private void requestSelectCityWthInfo(int distCode, WthWeatherType wthType) {
		if (get3DayNormalWeatherType() == wthType) {
			requestSelectCity3DayWthInfo(getSelectCityInfoByCode(distCode));
		} else if (getAlarmWeatherType() == wthType) {
			requestSelectCityAlarmWthInfo(getSelectCityInfoByCode(distCode));
		} else {
			MXApplication.Log_e(PREFIX, "requestSelectCityWthInfo() invalid wthType = " + wthType);
		}
	}
	
	/**
	 * Requests 3-day weather for every selected city. It does nothing before the district download
	 * finishes.
	 */
	private void requestSelectCities3DayWthInfo() {
		if (m_bIsDistrictDownloadFinish) {
			ArrayList<WthDistInfo> selectCityInfoArray = GetSelectCityInfos();
			for (int iLoop = 0; null != selectCityInfoArray 
					&& iLoop < selectCityInfoArray.size(); iLoop++) {
				WthDistInfo cityInfo = selectCityInfoArray.get(iLoop);
				if (null != cityInfo) {
					requestSelectCity3DayWthInfo(cityInfo);
				}
			}
		}
	}
	
	/**
	 * Index into the database-ordered select list. Returns 0 for an out-of-range index or before
	 * the download finishes.
	 */
	public long requestSelectCity3DayWthInfo(int index) {
		long lReqHandle = 0;

        if (m_bIsDistrictDownloadFinish) {
            ArrayList<WthDistInfo> oSelectCityInfos = GetSelectCityInfos();
            if (null != oSelectCityInfos && index >= 0 && index < oSelectCityInfos.size()) {
            	lReqHandle = requestSelectCity3DayWthInfo(oSelectCityInfos.get(index));
            }
        }
        
		return lReqHandle;
	}
    
	/**
	 * Sends only for a city that is still selected in the database. It cancels that city's pending
	 * delayed 3-day request first, and queues a retry when the send returns 0.
	 */
	private long requestSelectCity3DayWthInfo(WthDistInfo oWthCityInfo) {
		long lReqHandle = 0;
        
		// An unselected or null city returns 0 without scheduling anything.
		if (!m_bIsDistrictDownloadFinish) {
			/// 行政区划数据没下载完成
		} else if (null == oWthCityInfo) {
		} else if (!bIsCityInfoSelected(oWthCityInfo)) {
		} else {
			// Cancelled first so the delayed request does not fire on top of this one.
			removeSelectCityWthInfoDelayReq(oWthCityInfo.GetCode(), get3DayNormalWeatherType());

			lReqHandle = requestSelectCityWeatherInfo(
					oWthCityInfo, 
					get3DayNormalWeatherType());
			if (0 == lReqHandle) {
				rereqSelectCity3DayWthInfoDelay(oWthCityInfo.GetCode());
			}
		}
        
		return lReqHandle;
	}

	/**
	 * Alarm counterpart of requestSelectCities3DayWthInfo.
	 */
	private void requestSelectCitiesAlarmWthInfo() {
		if (m_bIsDistrictDownloadFinish) {
			ArrayList<WthDistInfo> selectCityInfoArray = GetSelectCityInfos();
			for (int iLoop = 0; null != selectCityInfoArray 
					&& iLoop < selectCityInfoArray.size(); iLoop++) {
				WthDistInfo cityInfo = selectCityInfoArray.get(iLoop);
				if (null != cityInfo) {
					requestSelectCityAlarmWthInfo(cityInfo);
				}
			}
		}
	}
    
	/**
	 * Index-based alarm request with the same range and download checks as the 3-day form.
	 */
	public long requestSelectCityAlarmWthInfo(int index) {
		long lReqHandle = 0;

        if (m_bIsDistrictDownloadFinish) {
            ArrayList<WthDistInfo> oSelectCityInfos = GetSelectCityInfos();
            if (null != oSelectCityInfos && index >= 0 && index < oSelectCityInfos.size()) {
            	lReqHandle = requestSelectCityAlarmWthInfo(oSelectCityInfos.get(index));
            }
        }
        
		return lReqHandle;
	}

	/**
	 * Alarm counterpart of requestSelectCity3DayWthInfo, with the same selection check, cancel and
	 * retry.
	 */
	private long requestSelectCityAlarmWthInfo(WthDistInfo oWthCityInfo) {
		long lReqHandle = 0;
        
		if (!m_bIsDistrictDownloadFinish) {
			/// 行政区划数据没下载完成
		} else if (null == oWthCityInfo) {
		} else if (!bIsCityInfoSelected(oWthCityInfo)) {
		} else {
			removeSelectCityWthInfoDelayReq(oWthCityInfo.GetCode(), getAlarmWeatherType());
            
			lReqHandle = requestSelectCityWeatherInfo(
					oWthCityInfo, 
					getAlarmWeatherType());
			if (0 == lReqHandle) {
				rereqSelectCityAlarmWthInfoDelay(oWthCityInfo.GetCode());
			}
		}
        
		return lReqHandle;
	}

	/**
	 * Releases every in-flight handle for the city and drops its entries in both maps. Results for
	 * those handles then match nothing in wthRsltCallback.
	 */
	private void destroySelectCityWthInfo(WthDistInfo cityInfo) {
		if (null != cityInfo) {
			WeatherReqHandleCollection reqHandleCollection = 
					m_oSelectCityReqHandleCollection.get(cityInfo.GetCode());
			if (null != reqHandleCollection) {
				if (0 != reqHandleCollection.l3DayReqHandle) {
					Wth.destroyRequest(reqHandleCollection.l3DayReqHandle);
				}
				if (0 != reqHandleCollection.lAlarmReqHandle) {
					Wth.destroyRequest(reqHandleCollection.lAlarmReqHandle);
				}
			}
			
			// Removing the handle entry also keeps later retries from reusing a destroyed handle.
			m_oSelectCityReqHandleCollection.remove(cityInfo.GetCode());
			m_oSelectCityWeatherInfoCollections.remove(cityInfo.GetCode());
			
			// Both delayed request types are cancelled, so no refresh fires for a city that is
			// gone.
			removeSelectCityWthInfoDelayReq(cityInfo.GetCode(), get3DayNormalWeatherType());
			removeSelectCityWthInfoDelayReq(cityInfo.GetCode(), getAlarmWeatherType());
		}
	}

	/**
	 * Built once with a future count of 3 and shared, so identity comparisons against it hold.
	 */
	private static WthWeatherType get3DayNormalWeatherType() {
		if (null == g_o3DayNormalWeatherType) {
			g_o3DayNormalWeatherType = new WthWeatherType();
			g_o3DayNormalWeatherType.setType(WthWeatherType.Constants.THREE_DAY_NORMAL);
			g_o3DayNormalWeatherType.setfutureNum(3);
		}

		return g_o3DayNormalWeatherType;
	}

	/**
	 * Built once and shared like the 3-day type, with its future count set to -1.
	 */
	private WthWeatherType getAlarmWeatherType() {

		if (null == g_oAlarmWeatherType) {
			g_oAlarmWeatherType = new WthWeatherType();
			g_oAlarmWeatherType.setType(WthWeatherType.Constants.ALARM);
			g_oAlarmWeatherType.setfutureNum(-1);
		}

		return g_oAlarmWeatherType;
	}

	/**
	 * Prefers the GPS last fix, then the network fix. Any fix found is also saved to preferences,
	 * and the saved coordinates are used when no fix or no location manager exists.
	 */
	private TspPosition getLastKnownLocation() {
		TspPosition tspPosition = new TspPosition();
        
		// The location manager is only set after the district download finishes, so earlier calls,
		// including TSP getPos, use the saved values.
		if (null != m_oLocationManager) {
			Location location = m_oLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (null == location) {
				location = m_oLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
            
			if (null != location) {
				MXWthPreferences.saveLastKnowLongitude(this, (float)location.getLongitude());
				MXWthPreferences.saveLastKnowLatitude(this, (float)location.getLatitude());

				tspPosition.setLongitude(location.getLongitude());
				tspPosition.setLatitude(location.getLatitude());
			} else {
				// The saved values are floats, so they carry less precision than a live fix.
				tspPosition.setLongitude(MXWthPreferences.restoreLastKnowLongitude(this));
				tspPosition.setLatitude(MXWthPreferences.restoreLastKnowLatitude(this));
			}
		} else {
			tspPosition.setLongitude(MXWthPreferences.restoreLastKnowLongitude(this));
			tspPosition.setLatitude(MXWthPreferences.restoreLastKnowLatitude(this));
		}
		
		MXApplication.Log_d(PREFIX, "getLastKnownLocation(), tspPosition = " + tspPosition);
		return tspPosition;
	}
    
	/**
	 * Saves the new fix, then asks again for 3-day weather only. The alarm request keeps its own
	 * refresh schedule. A request already in flight is reused rather than duplicated.
	 */
	private void onLocationChanged(Location location) {
		if (null != location) {
			MXWthPreferences.saveLastKnowLongitude(this, (float)location.getLongitude());
			MXWthPreferences.saveLastKnowLatitude(this, (float)location.getLatitude());
		}

		// Does nothing before the district download finishes.
		requestLocateCity3DayWthInfo();
	}
    
	/**
	 * On reconnect, asks again for each located-city and selected-city weather type whose last
	 * result code is neither OK nor OK_EMPTY, including -100 for no response yet. If no upgrade
	 * info is held yet, it also starts an update check. Losing the connection does nothing.
	 */
	private void connectivityStatusChanged(boolean isConnected) {
		if (isConnected) {
	        WeatherInfoCollection wthInfoCollection = GetLocateCityWeatherInfo();
	        if (null != wthInfoCollection) {
	        	// Successful results are left to their scheduled refresh, so a reconnect does not
	        	// double the traffic.
	        	if (TspcResultRetEn.OK != wthInfoCollection.m_iWth3DayResultCode 
	        			&& TspcResultRetEn.OK_EMPTY != wthInfoCollection.m_iWth3DayResultCode) {
	        		requestLocateCity3DayWthInfo();
	        	}
	        	if (TspcResultRetEn.OK != wthInfoCollection.m_iWthAlarmResultCode
	        			&& TspcResultRetEn.OK_EMPTY != wthInfoCollection.m_iWthAlarmResultCode) {
	        		requestLocateCityAlarmWthInfo();
	        	}
	        } else {
	            requestLocateCity3DayWthInfo();
	            requestLocateCityAlarmWthInfo();
	        }
            
	        // A selected city with no result entry yet has never answered, so both types are
	        // requested.
	        ArrayList<WthDistInfo> selectDistInfoArray = GetSelectCityInfos();
	        for (int iLoop = 0; null != selectDistInfoArray 
	        		&& iLoop < selectDistInfoArray.size(); iLoop++) {
	        	WthDistInfo selectCityInfo = selectDistInfoArray.get(iLoop);
	        	if (null != selectCityInfo) {
	        		wthInfoCollection = GetSelectCityWeatherInfo(selectCityInfo);
	        		if (null != wthInfoCollection) {
		        		if (TspcResultRetEn.OK != wthInfoCollection.m_iWth3DayResultCode 
		        				&& TspcResultRetEn.OK_EMPTY != wthInfoCollection.m_iWth3DayResultCode) {
		        			requestSelectCity3DayWthInfo(selectCityInfo);
		        		}
		        		if (TspcResultRetEn.OK != wthInfoCollection.m_iWthAlarmResultCode 
		        				&& TspcResultRetEn.OK_EMPTY != wthInfoCollection.m_iWthAlarmResultCode) {
		        			requestSelectCityAlarmWthInfo(selectCityInfo);
		        		}
	        		} else {
	        			requestSelectCity3DayWthInfo(selectCityInfo);
	        			requestSelectCityAlarmWthInfo(selectCityInfo);
	        		}
	        	}
	        }

			// Runs again only while no upgrade info is held.
			if (null == m_oUpgradeInfo) {
				checkForUpdates();
			}
		}
	}

	/**
	 * Location callbacks are posted to the handler, so saving the fix and sending requests happen
	 * on the handler thread.
	 */
	private final LocationListener m_oLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			MXApplication.Log_d(PREFIX, "onLocationChanged(), location = " + location);
            
			// The Location object itself is the message obj.
			Message msg = m_oMyHandler.obtainMessage(MSG_WHAT_ON_LOCATION_CHANGED, location);
			msg.sendToTarget();
		}

		@Override
		public void onProviderDisabled(String provider) {
			MXApplication.Log_d(PREFIX, "onProviderDisabled(), provider = " + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			MXApplication.Log_d(PREFIX, "onProviderEnabled(), provider = " + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			MXApplication.Log_d(PREFIX, "onProviderEnabled(), provider = " 
					+ provider
					+ ", status = "
					+ status
					+ ", extras = "
					+ extras);
		}
	};

	/**
	 * Called for each weather result. Handle and result are wrapped and posted, so all matching
	 * and state changes happen on the handler thread.
	 */
	private final WthWeatherRsltListener m_oWthWeatherRsltListener = new WthWeatherRsltListener() {

		@Override
		public void callback(long lRequestHandle,
				WthWeatherRslt weatherResult, int iArg) {
			WthRsltCallbackInfo wthRsltCallbackInfo = new WthRsltCallbackInfo();
			wthRsltCallbackInfo.lRequestHandle = lRequestHandle;
			wthRsltCallbackInfo.weatherResult = weatherResult;
            
			// Routed to wthRsltCallback.
			Message msg = m_oMyHandler.obtainMessage(MSG_WHAT_WTH_RSLT_CALLBACK,
					wthRsltCallbackInfo);
			msg.sendToTarget();
		}
	};
    
	/**
	 * Carries one weather result from the listener to the handler.
	 */
	private final class WthRsltCallbackInfo {
		public long lRequestHandle = 0;
		public WthWeatherRslt weatherResult = null;
	}

	/**
	 * Carries one district reply. arg is the province index passed with the request, -1 for the
	 * province list.
	 */
	private class DistrictNameListCallbackInfo {
		public long	lRequestHandle				= 0;
		public DistrictDisNameListResult	cityNameList		= null;
		public int	arg					= 0;
	}

	/**
	 * Mirrors the weather listener: the reply is wrapped and handed to districtNameListCallback
	 * through the handler.
	 */
	private final DistrictNameListListener m_oDistrictNameListListener = new DistrictNameListListener() {

		@Override
		public void callback(long lRequestHandle,
				DistrictDisNameListResult cityNameList, int arg) {
			DistrictNameListCallbackInfo oDistrictNameListCallbackInfo = new DistrictNameListCallbackInfo();
			oDistrictNameListCallbackInfo.lRequestHandle = lRequestHandle;
			oDistrictNameListCallbackInfo.cityNameList = cityNameList;
			oDistrictNameListCallbackInfo.arg = arg;
            
			Message msg = m_oMyHandler.obtainMessage(MSG_WHAT_DISTRICT_NAME_LIST_CALLBACK_INFO,
					oDistrictNameListCallbackInfo);
			// Sent without delay, so replies are processed in the order they arrive.
			m_oMyHandler.sendMessage(msg);
		}
	};
    
	/**
	 * Sends a handler message only when connectivity actually flips, comparing against the last
	 * state it saw.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
	    private boolean   m_isConnected;

	    private ConnectivityReceiver() {
	        // The starting state is read at registration, so an initial broadcast that matches it
	        // sends no message.
	        this.m_isConnected = isNetworkConnected();
	    }
        
	    /**
	     * True only when an active network exists and reports itself available. No active network
	     * counts as disconnected.
	     */
	    private boolean isNetworkConnected() {
	    	ConnectivityManager connectMgr = null;
	    	NetworkInfo         networkInfo = null;
	    	
	    	boolean isNetworkConnected = false;
	    	connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    	if (null != connectMgr) {
	    		networkInfo = connectMgr.getActiveNetworkInfo();
	    		if (null != networkInfo) {
	    			// Uses isAvailable rather than a stricter connected check.
	    			isNetworkConnected = networkInfo.isAvailable();
	    		}
	    	}
	        
	      return isNetworkConnected;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        boolean isConnected = isNetworkConnected();
	        // Repeated broadcasts with the same state are ignored.
	        if (this.m_isConnected != isConnected) {
	          this.m_isConnected = isConnected;
	          
	          Message msg = m_oMyHandler.obtainMessage(MSG_WHAT_CONNECTIVITY_STATUS_CHANGED);
	          msg.arg1 = (isConnected ? 1 : 0);
	          msg.sendToTarget();
	        }
	      }
	    }
	
	/**
	 * Passes SDL connection changes to listeners and to the foreground notification logic.
	 */
	private final SdlController.Listener m_oSdlControllerListener = new SdlController.Listener() {
		
		@Override
		public void onConnectedStatusChanged(boolean bIsConnected) {
			notifyOnSdlConnectedStatusChanged(bIsConnected);
		}
	};
    
	/**
	 * False when the SDL controller has been shut down, whether by onDestroy or by a forced
	 * upgrade.
	 */
	public boolean bIsSdlConnected() {
		boolean bIsConnected = false;
		
		if (null != m_oSdlController) {
			bIsConnected = m_oSdlController.bIsConnectedStatus();
		}
		
		return bIsConnected;
	}
    
    /**
     * Non-null only while an update check is running, which keeps checks from overlapping.
     */
    private UpdateManager   	       m_oUpdateManager = null;
    /**
     * Last reported upgrade info; null means none has been received yet.
     */
    private UpgradeInfo                m_oUpgradeInfo = null;
    /**
     * Once set, it stays set for the life of the service and blocks every weather request and
     * result.
     */
    private boolean                    m_bIsNeedForceUpdate = false;
	/**
	 * Posts the upgrade result to the handler so it is handled on the same thread as other state
	 * changes.
	 */
	private class MyUpdateListener implements UpdateManager.UpdateListener {

		@Override
		public void onUpgradeInfo(UpgradeInfo upgradeInfo) {
			m_oMyHandler.obtainMessage(MSG_WHAT_ON_UPGRADE_INFO,
					upgradeInfo).sendToTarget();
		}
	}
    
	/**
	 * May be null before any check returns or when the last check found nothing.
	 */
	public UpgradeInfo getUpgradeInfo() {
		return m_oUpgradeInfo;
	}
	
	/**
	 * Cancels any queued check, then starts one only if none is running. A call during a running
	 * check is dropped.
	 */
	public void checkForUpdates() {
		if (m_oMyHandler.hasMessages(MSG_WHAT_CHECK_FOR_UPDATES)) {
			m_oMyHandler.removeMessages(MSG_WHAT_CHECK_FOR_UPDATES);
		}
		
	    // The manager is cleared in onUpgradeInfo, which allows the next check.
	    if (null == m_oUpdateManager) {
	    	m_oUpdateManager = new UpdateManager(this);
	    	m_oUpdateManager.startUpdateCheck(new MyUpdateListener());
	    }
	}
	
	/**
	 * Ends the running check and stores the info. A null result schedules another check in one
	 * minute. A forced upgrade (force() at least the installed version code, e.g. 12 against 12)
	 * sets the force flag and shuts down SDL. Listeners are notified in every case.
	 */
	private void onUpgradeInfo(UpgradeInfo upgradeInfo) {
		// Cleared first so a later checkForUpdates can start a new manager.
		m_oUpdateManager = null;

		m_oUpgradeInfo = upgradeInfo;
		
		// A null result keeps checking every minute until info arrives.
		if (null == m_oUpgradeInfo) {
			if (m_oMyHandler.hasMessages(MSG_WHAT_CHECK_FOR_UPDATES)) {
				m_oMyHandler.removeMessages(MSG_WHAT_CHECK_FOR_UPDATES);
			}
			m_oMyHandler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_FOR_UPDATES, 
					MSG_WHAT_CHECK_FOR_UPDATES_DELAY_MILLIS);
		} else if (upgradeInfo.force() >= MXApplication.getVersionCode(this)) {
			m_bIsNeedForceUpdate = true;
			
			if (null != m_oSdlController) {
				m_oSdlController.shutdown();
				m_oSdlController = null;
			}
		}

		// Listeners are told even when the info is null or no upgrade is forced.
		notifyOnUpgradeInfo(upgradeInfo);
	}
}
