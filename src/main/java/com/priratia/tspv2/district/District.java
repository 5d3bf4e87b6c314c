/*
 * Java side of a native district-name lookup. A caller obtains a handle from createRequestHandle
 * and then issues one of three requests. Each request stores its listener in the tracker for that
 * request kind, keyed by the handle, and passes the request's JSON to native code. Native code
 * later calls the matching private callback, which parses the JSON result and lets the tracker
 * deliver it to the listener for that handle. The three trackers are static and shared by all
 * handles, and destroyRequest clears the handle from all of them before the native release.
 */
package com.priratia.tspv2.district;

import com.priratia.tspv2.district.req.DistrictDisNameInfoReq;
import com.priratia.tspv2.district.req.DistrictDisNameListReq;
import com.priratia.tspv2.district.req.DistrictDisNameListSimilartyReq;
import com.priratia.tspv2.district.rslt.DistrictDisNameInfoResult;
import com.priratia.tspv2.district.rslt.DistrictDisNameListResult;
import com.priratia.tspv2.district.rslt.DistrictDisNameListSimilartyResult;
import com.priratia.tspv2.tsp.TspcRetEn;

public class District {

	final private static DistrictNameListListenerTracker m_oDistrictNameListListenerTracker = new DistrictNameListListenerTracker();
	final private static DistrictNameInfoListenerTracker m_oDistrictNameInfoListenerTracker = new DistrictNameInfoListenerTracker();
	final private static DistrictSimilartyListenerTracker m_oDistrictSimilartyListenerTracker = new DistrictSimilartyListenerTracker();

	private District() {

	}

	static public native long createRequestHandle();

	/**
	 * Removing the listeners first means any callback that arrives later for this handle finds no
	 * entry and is dropped.
	 */
	static public void destroyRequest(long lRequestHandle) {
		m_oDistrictNameListListenerTracker.remove(lRequestHandle);
		m_oDistrictNameInfoListenerTracker.remove(lRequestHandle);
		m_oDistrictSimilartyListenerTracker.remove(lRequestHandle);
		_destroyRequest(lRequestHandle);
	}

	private static native void _destroyRequest(long lRequestHandle);

	static public int requestCityNameList(long lRequestHandle,
			DistrictDisNameListReq reqParam) {
		// TspcRetEn.PARAM_ERROR is returned without calling native code when the handle is 0, the
		// request is null or it has no listener.
		int iReturn = TspcRetEn.PARAM_ERROR;
		if (0 != lRequestHandle && null != reqParam
				&& null != reqParam.nameListListener()) {

			// The listener is registered before the native call so that a callback arriving during
			// or right after the call can find it. Registering again for the same handle replaces
			// the earlier listener.
			m_oDistrictNameListListenerTracker.add(lRequestHandle,
					reqParam.nameListListener());

			iReturn = _requestCityNameList(lRequestHandle, reqParam
					.buildJson().toString());

		}
		return iReturn;
	}

	private static native int _requestCityNameList(long lRequestHandle,
			String reqParam);

	/**
	 * Follows the same rules as requestCityNameList, but uses the name-info tracker and the
	 * nameInfoListener.
	 */
	static public int requestDistrictNameInfo(long lRequestHandle,
			DistrictDisNameInfoReq reqParam) {
		int iReturn = TspcRetEn.PARAM_ERROR;
		if (0 != lRequestHandle && null != reqParam
				&& null != reqParam.nameInfoListener()) {

			m_oDistrictNameInfoListenerTracker.add(lRequestHandle,
					reqParam.nameInfoListener());

			iReturn = _requestDistrictNameInfo(lRequestHandle, reqParam
					.buildJson().toString());

		}
		return iReturn;
	}

	private static native int _requestDistrictNameInfo(long lRequestHandle,
			String reqParam);

	/**
	 * Uses the similarity tracker and the request's callbak listener, with the same PARAM_ERROR
	 * checks as the other requests.
	 */
	static public int searchDistrictNameInfo(long lRequestHandle,
			DistrictDisNameListSimilartyReq reqParam) {
		int iReturn = TspcRetEn.PARAM_ERROR;

		if (0 != lRequestHandle && null != reqParam
				&& null != reqParam.callbak()) {

			m_oDistrictSimilartyListenerTracker.add(lRequestHandle,
					reqParam.callbak());

			iReturn = _searchDistrictNameInfo(lRequestHandle, reqParam
					.buildJson().toString());

		}
		return iReturn;
	}

	private static native int _searchDistrictNameInfo(long lRequestHandle,
			String reqParam);

	// Invoked from native code.
	@SuppressWarnings("unused")
	private static void nameListCallback(long lRequestHandle,
			String strCityNameList, int iArg) {

		// The parsed result and iArg are passed to the listener unchanged, and a handle with no
		// registered listener is ignored.
		DistrictDisNameListResult oDistrictDisNameListResult = DistrictDisNameListResult
				.fromJsonString(strCityNameList);
		m_oDistrictNameListListenerTracker.callback(lRequestHandle,
				oDistrictDisNameListResult, iArg);

	}

	// Invoked from native code.
	@SuppressWarnings("unused")
	private static void nameInfoCallback(long lRequestHandle,
			String strDisNameInfo, int iArg) {
		DistrictDisNameInfoResult oDistrictDisNameInfoResult = DistrictDisNameInfoResult
				.fromJsonString(strDisNameInfo);
		m_oDistrictNameInfoListenerTracker.callback(lRequestHandle,
				oDistrictDisNameInfoResult, iArg);

	}

	// Invoked from native code.
	@SuppressWarnings("unused")
	private static void similartyCallback(long lRequestHandle,
			String strCityNameList, int iArg) {

		DistrictDisNameListSimilartyResult oDistrictDisNameListSimilartyResult = DistrictDisNameListSimilartyResult
				.fromJsonString(strCityNameList);
		m_oDistrictSimilartyListenerTracker.callback(lRequestHandle,
				oDistrictDisNameListSimilartyResult, iArg);

	}

}
