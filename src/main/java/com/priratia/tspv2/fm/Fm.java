/*
 * Static entry points for FM catalogue requests, answered asynchronously by a native layer. A
 * caller first obtains a handle from lCreateRequestHandle. It then passes that handle with a
 * request object to one of the request methods. Each request method stores the object's callback
 * in the shared static FmCallbackTracker under that handle and sends the object, serialized to
 * JSON, to the matching native method. The private *Callback methods are the return path: each
 * parses a JSON result string into a typed result and hands it to the tracker, which dispatches it
 * to the stored callback. destroyRequest frees the native handle and unregisters every callback
 * stored under it.
 */
package com.priratia.tspv2.fm;

import com.priratia.tspv2.fm.req.album_media_list.FmAlbumMediaListReqInfo;
import com.priratia.tspv2.fm.req.album_tags.FmAlbumTagsReqInfo;
import com.priratia.tspv2.fm.req.albums.FmAlbumsReqInfo;
import com.priratia.tspv2.fm.req.categories.FmCategoriesReqInfo;
import com.priratia.tspv2.fm.req.get_album_name.FmGetAlbumNameReqInfo;
import com.priratia.tspv2.fm.req.recommend_albums.FmRecommendAlbumsReqInfo;
import com.priratia.tspv2.fm.req.search.FmSearchReqInfo;
import com.priratia.tspv2.fm.rslt.FmRawRequestRetEN;
import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaListResult;
import com.priratia.tspv2.fm.rslt.album_tags.FmAlbumTagsResult;
import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;
import com.priratia.tspv2.fm.rslt.categories.FmCategoriesResult;
import com.priratia.tspv2.fm.rslt.get_album_name.FmAlbumNameInfoResult;
import com.priratia.tspv2.tsp.TspcRetEn;

/**
 * FM 相关请求处理接口
 * 
 */
public final class Fm {
	// 调用接口回调跟踪器
	private static final FmCallbackTracker m_oFmCallbackTracker = new FmCallbackTracker();

	private Fm() {
	}

	/**
	 * Returns the handle produced natively. Every request method treats 0 as invalid and answers
	 * TspcRetEn.PARAM_ERROR without calling native code, so a 0 handle cannot start any request.
	 */
	public static long lCreateRequestHandle() {
		return N_lCreateRequestHandle();
	}

	public static native long N_lCreateRequestHandle();

	/**
	 * The native handle is released before the callbacks are unregistered. The tracker drops
	 * callbacks of all seven kinds for this handle, so any result still queued in its Handler for
	 * this handle finds no callback and is discarded.
	 */
	public static void destroyRequest(long lRequestHandle) {
		N_destroyRequest(lRequestHandle);
		m_oFmCallbackTracker.remove(lRequestHandle);
	}

	private static native void N_destroyRequest(long lRequestHandle);

	/**
	 * 获取电台分类列表
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRequestCategories(long lRequestHandle,
			FmCategoriesReqInfo oRequestParam) {
		// TspcRetEn.PARAM_ERROR is returned unchanged and no native call is made when the handle
		// is 0, the parameter is null or it has no callback.
		int iResult = TspcRetEn.PARAM_ERROR;
		// The add overload is chosen at compile time from oGetCallback's declared return type.
		// That choice decides which of the tracker's per-type tables receives the callback, and so
		// which result kind can reach it.
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			// The callback is stored before the native request starts. Because of this, any result
			// the native side reports for this handle already has a target when the tracker
			// dispatches it; re-registering the same kind on the same handle replaces the earlier
			// callback.
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			// The request object is turned into a JSON string with buildJson().toString(), and the
			// native return code is passed back to the caller unchanged.
			iResult = N_iRequestCategories(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRequestCategories(long lRequestHandle,
			String strRequestJson);

	/**
	 * 获取电台分类下面的标签
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRequestAlbumTags(long lRequestHandle,
			FmAlbumTagsReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as iRequestCategories.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iRequestAlbumTags(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRequestAlbumTags(long lRequestHandle,
			String strRequestJson);

	/**
	 * 获取FM电台专辑列表
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRequestAlbums(long lRequestHandle,
			FmAlbumsReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as iRequestCategories.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iRequestAlbums(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRequestAlbums(long lRequestHandle,
			String strRequestJson);

	/**
	 * 获取FM电台专辑节目列表
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRequestAlbumMediaList(long lRequestHandle,
			FmAlbumMediaListReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as iRequestCategories.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iRequestAlbumMediaList(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRequestAlbumMediaList(long lRequestHandle,
			String strRequestJson);

	/**
	 * 获取电台专辑立即播放名称
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRequestGetAlbumName(long lRequestHandle,
			FmGetAlbumNameReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as iRequestCategories.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iRequestGetAlbumName(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRequestGetAlbumName(long lRequestHandle,
			String strRequestJson);

	/**
	 * 搜索FM专辑或节目
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iSearchSounds(long lRequestHandle,
			FmSearchReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as
		// iRequestCategories; the callback goes into the tracker's search table.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iSearchSounds(lRequestHandle, oRequestParam.buildJson()
					.toString());
		}
		return iResult;
	}

	private static native int N_iSearchSounds(long lRequestHandle,
			String strRequestJson);

	/**
	 * 获取FM主页推荐电台专辑列表接口
	 * 
	 * @param lRequestHandle
	 *            请求句柄
	 * @param oRequestParam
	 *            请求参数
	 * @return 请求返回码
	 */
	public static int iRecommendAlbums(long lRequestHandle,
			FmRecommendAlbumsReqInfo oRequestParam) {
		// Same checks, registration order and TspcRetEn.PARAM_ERROR fallback as iRequestCategories.
		int iResult = TspcRetEn.PARAM_ERROR;
		if ((0 != lRequestHandle) && (null != oRequestParam)
				&& (null != oRequestParam.oGetCallback())) {
			m_oFmCallbackTracker.add(lRequestHandle,
					oRequestParam.oGetCallback());

			iResult = N_iRecommendAlbums(lRequestHandle, oRequestParam
					.buildJson().toString());
		}
		return iResult;
	}

	private static native int N_iRecommendAlbums(long lRequestHandle,
			String strRequestJson);

	// ////////////////////////////callback////////////////////////////////

	// 获取电台分类列表回调
	private static void CategoriesInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		// Every result callback follows the same two steps. It parses the JSON string into the
		// matching result type, then hands it to the tracker. The tracker only posts a message, so
		// the user callback runs later on the tracker Handler's thread rather than on the thread
		// that called in here.
		FmCategoriesResult oFmCategoriesResult = FmCategoriesResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmCategoriesInfo(lRequestHandle,
				oFmCategoriesResult, iArg);
	}

	// 获取电台分类下面的标签回调
	private static void AlbumTagsInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		FmAlbumTagsResult oFmAlbumTagsResult = FmAlbumTagsResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmAlbumTagsInfo(lRequestHandle,
				oFmAlbumTagsResult, iArg);
	}

	// 获取FM电台专辑列表回调
	private static void AlbumsInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		// Album lists, search album hits and recommended albums all use the FmAlbumsResult parser;
		// the tracker method called here is what keeps them apart.
		FmAlbumsResult oFmAlbumsResult = FmAlbumsResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmAlbumsInfo(lRequestHandle, oFmAlbumsResult,
				iArg);
	}

	// 获取FM电台专辑节目列表回调
	private static void AlbumMediaListInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		FmAlbumMediaListResult oFmAlbumMediaListResult = FmAlbumMediaListResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmAlbumMediaListInfo(lRequestHandle,
				oFmAlbumMediaListResult, iArg);
	}

	// 获取电台专辑立即播放名称
	private static void GetAlbumNameInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		FmAlbumNameInfoResult oFmAlbumNameInfoResult = FmAlbumNameInfoResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmGetAlbumNameInfo(lRequestHandle,
				oFmAlbumNameInfoResult, iArg);
	}

	// 搜索FM专辑或节目
	private static void SearchCallback(long lRequestHandle,
			int iFmRawRequestRet, String strResult, int iArg) {
		// The native int picks what the JSON holds. SEARCH_ALBUMS is parsed as an album list and
		// SEARCH_ALBUMMEDIALIST as a media list; any other value leaves the string unparsed and
		// nothing is dispatched. Both branches reach the single FmSearchCallback registered under
		// this handle.
		FmRawRequestRetEN enFmRawRequestRet = FmRawRequestRetEN
				.fromNativeValue(iFmRawRequestRet);
		if (enFmRawRequestRet == FmRawRequestRetEN.SEARCH_ALBUMS) {
			FmAlbumsResult oFmAlbumsResult = FmAlbumsResult
					.fromJsonString(strResult);
			m_oFmCallbackTracker.onFmSearchAlbumsInfo(lRequestHandle,
					oFmAlbumsResult, iArg);

		} else if (enFmRawRequestRet == FmRawRequestRetEN.SEARCH_ALBUMMEDIALIST) {
			FmAlbumMediaListResult oFmAlbumMediaListResult = FmAlbumMediaListResult
					.fromJsonString(strResult);
			m_oFmCallbackTracker.onFmSearchAlbumMediaListInfo(lRequestHandle,
					oFmAlbumMediaListResult, iArg);
		}
	}

	// 获取FM主页推荐电台专辑列表接口回调
	private static void RecommendAlbumInfoCallback(long lRequestHandle,
			String strResult, int iArg) {
		// Parsed as FmAlbumsResult like a plain album list, but sent under its own message code so
		// it reaches the FmRecommendAlbumsInfoCallback and not an FmAlbumsInfoCallback on the same
		// handle.
		FmAlbumsResult oFmAlbumsResult = FmAlbumsResult
				.fromJsonString(strResult);
		m_oFmCallbackTracker.onFmRecommendAlbumsInfo(lRequestHandle,
				oFmAlbumsResult, iArg);
	}

}
