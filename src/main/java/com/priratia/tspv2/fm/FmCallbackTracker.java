/*
 * Holds the callbacks for outstanding FM requests and delivers parsed results to them through an
 * Android Handler. There is one Hashtable of callbacks per request kind, keyed by request handle,
 * so a handle can hold one callback of each kind. Each of the onFm* methods wraps handle, result
 * and iArg in an FmCallbackInfo message tagged with a kind code and posts it. handleMessage later
 * runs on the Handler's Looper thread. It looks up the callback for that code and handle at that
 * moment and calls it with the result cast to the type for that code. remove clears a handle from
 * every table, so results still queued for that handle are dropped.
 */
package com.priratia.tspv2.fm;

import android.os.Handler;
import android.os.Message;

import com.priratia.tspv2.fm.req.album_media_list.FmAlbumMediaListInfoCallback;
import com.priratia.tspv2.fm.req.album_tags.FmAlbumTagsInfoCallback;
import com.priratia.tspv2.fm.req.albums.FmAlbumsInfoCallback;
import com.priratia.tspv2.fm.req.categories.FmCategoriesInfoCallback;
import com.priratia.tspv2.fm.req.get_album_name.FmGetAlbumNameInfoCallback;
import com.priratia.tspv2.fm.req.recommend_albums.FmRecommendAlbumsInfoCallback;
import com.priratia.tspv2.fm.req.search.FmSearchCallback;
import com.priratia.tspv2.fm.rslt.FmResult;
import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaListResult;
import com.priratia.tspv2.fm.rslt.album_tags.FmAlbumTagsResult;
import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;
import com.priratia.tspv2.fm.rslt.categories.FmCategoriesResult;
import com.priratia.tspv2.fm.rslt.get_album_name.FmAlbumNameInfoResult;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

/**
 * FM各回调消息跟踪器
 * 
 */
final class FmCallbackTracker {
	// 调用接口回调跟踪器
	private final Hashtable<Long, FmCategoriesInfoCallback> m_oFmCategoriesInfoCallbackHashtable = new Hashtable<Long, FmCategoriesInfoCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmAlbumTagsInfoCallback> m_oFmAlbumTagsInfoCallbackHashtable = new Hashtable<Long, FmAlbumTagsInfoCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmAlbumsInfoCallback> m_oFmAlbumsInfoCallbackHashtable = new Hashtable<Long, FmAlbumsInfoCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmAlbumMediaListInfoCallback> m_oFmAlbumMediaListInfoCallbackHashtable = new Hashtable<Long, FmAlbumMediaListInfoCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmGetAlbumNameInfoCallback> m_oFmGetAlbumNameInfoCallbackHashtable = new Hashtable<Long, FmGetAlbumNameInfoCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmSearchCallback> m_oFmSearchCallbackHashtable = new Hashtable<Long, FmSearchCallback>();

	// 调用接口回调跟踪器
	private final Hashtable<Long, FmRecommendAlbumsInfoCallback> m_oFmRecommendAlbumsInfoCallbackHashtable = new Hashtable<Long, FmRecommendAlbumsInfoCallback>();

	// 更新消息
	private static final int MSG_WHAT_ON_FM_CATEGORIES_INFO = 1;
	/**
	 * The codes only need to be distinct. Each one selects a case in handleMessage, which casts
	 * the result to the type that the matching onFm* method posted; pairing a code with a
	 * different result type would fail that cast.
	 */
	private static final int MSG_WHAT_ON_FM_ALBUM_TAGS_INFO = 2;
	private static final int MSG_WHAT_ON_FM_ALBUMS_INFO = 3;
	private static final int MSG_WHAT_ON_FM_ALBUM_MEDIA_LIST_INFO = 4;
	private static final int MSG_WHAT_ON_FM_GET_ALBUM_NAME_INFO = 5;
	private static final int MSG_WHAT_ON_FM_SEARCH_ALBUMS_INFO = 6;
	private static final int MSG_WHAT_ON_FM_SEARCH_ALBUM_MEDIA_LIST_INFO = 7;
	private static final int MSG_WHAT_ON_FM_RECOMMEND_ALBUMS_INFO = 8;

	// 处理消息Handler
	private final MyHandler myHandler;

	/**
	 * 构造FM消息跟踪器
	 */
	public FmCallbackTracker() {
		// The Handler is created without an explicit Looper, so it binds to the Looper of the
		// constructing thread and throws if that thread has none. Fm builds this tracker in a
		// static field initializer, so the thread that first initializes Fm must have a Looper,
		// and every callback is then run on that thread.
		myHandler = new MyHandler(this);
	}

	/**
	 * 添加获取电台分类列表回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmCategoriesInfoCallback
	 *            获取电台分类列表回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmCategoriesInfoCallback oFmCategoriesInfoCallback) {
		// Hashtable rejects null values, so a null callback would throw NullPointerException here;
		// Fm filters nulls before calling. Adding again for the same handle replaces the previous
		// callback of this kind.
		m_oFmCategoriesInfoCallbackHashtable.put(lRequestHandle,
				oFmCategoriesInfoCallback);
	}

	/**
	 * 添加获取电台分类下面的标签回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmAlbumTagsInfoCallback
	 *            获取电台分类下面的标签回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmAlbumTagsInfoCallback oFmAlbumTagsInfoCallback) {
		m_oFmAlbumTagsInfoCallbackHashtable.put(lRequestHandle,
				oFmAlbumTagsInfoCallback);
	}

	/**
	 * 添加获取FM电台专辑列表回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmAlbumsInfoCallback
	 *            获取FM电台专辑列表回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmAlbumsInfoCallback oFmAlbumsInfoCallback) {
		m_oFmAlbumsInfoCallbackHashtable
				.put(lRequestHandle, oFmAlbumsInfoCallback);
	}

	/**
	 * 添加获取FM电台专辑节目列表回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmAlbumMediaListInfoCallback
	 *            获取FM电台专辑节目列表回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmAlbumMediaListInfoCallback oFmAlbumMediaListInfoCallback) {
		m_oFmAlbumMediaListInfoCallbackHashtable.put(lRequestHandle,
				oFmAlbumMediaListInfoCallback);
	}

	/**
	 * 添加获取FM电台专辑立即播放名称回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmGetAlbumNameInfoCallback
	 *            获取FM电台专辑立即播放名称回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmGetAlbumNameInfoCallback oFmGetAlbumNameInfoCallback) {
		m_oFmGetAlbumNameInfoCallbackHashtable.put(lRequestHandle,
				oFmGetAlbumNameInfoCallback);
	}

	/**
	 * 添加搜索FM电台专辑或电台节目回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oFmSearchCallback
	 *            搜索FM专辑或节目回调消息处理者
	 */
	public void add(long lRequestHandle, FmSearchCallback oFmSearchCallback) {
		// This one table serves both search result kinds; handleMessage looks here for the album
		// message code and for the media-list message code.
		m_oFmSearchCallbackHashtable.put(lRequestHandle, oFmSearchCallback);
	}

	/**
	 * 添加获取FM电台推荐专辑列表回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值，需要不重复
	 * @param oRecommendAlbums
	 *            FM电台推荐专辑列表回调消息处理者
	 */
	public void add(long lRequestHandle,
			FmRecommendAlbumsInfoCallback oRecommendAlbums) {
		m_oFmRecommendAlbumsInfoCallbackHashtable.put(lRequestHandle,
				oRecommendAlbums);
	}

	/**
	 * 取消关联的消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 */
	public void remove(long lRequestHandle) {
		// Clears the handle from every table, whichever request kinds were started on it; removing
		// a key that is absent does nothing.
		m_oFmCategoriesInfoCallbackHashtable.remove(lRequestHandle);
		m_oFmAlbumTagsInfoCallbackHashtable.remove(lRequestHandle);
		m_oFmAlbumsInfoCallbackHashtable.remove(lRequestHandle);
		m_oFmAlbumMediaListInfoCallbackHashtable.remove(lRequestHandle);
		m_oFmGetAlbumNameInfoCallbackHashtable.remove(lRequestHandle);
		m_oFmSearchCallbackHashtable.remove(lRequestHandle);
		m_oFmRecommendAlbumsInfoCallbackHashtable.remove(lRequestHandle);
	}

	/**
	 * 通知电台分类列表更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmCategoriesResult
	 *            电台分类列表
	 * @param iArg
	 *            附加参数
	 */
	public void onFmCategoriesInfo(long lRequestHandle,
			FmCategoriesResult oFmCategoriesResult, int iArg) {
		// Safe to call from any thread in the sense that it only posts a message; the registered
		// callback is looked up and invoked later by handleMessage on the Handler's thread.
		sendMessage(MSG_WHAT_ON_FM_CATEGORIES_INFO, lRequestHandle,
				oFmCategoriesResult, iArg);
	}

	/**
	 * 通知电台分类下面的标签更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumTagsResult
	 *            电台分类下面的标签信息
	 * @param iArg
	 *            附加参数
	 */
	public void onFmAlbumTagsInfo(long lRequestHandle,
			FmAlbumTagsResult oFmAlbumTagsResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_ALBUM_TAGS_INFO, lRequestHandle,
				oFmAlbumTagsResult, iArg);
	}

	/**
	 * 通知FM电台专辑信息更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumsResult
	 *            FM电台专辑列表
	 * @param iArg
	 *            附加参数
	 */
	public void onFmAlbumsInfo(long lRequestHandle,
			FmAlbumsResult oFmAlbumsResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_ALBUMS_INFO, lRequestHandle, oFmAlbumsResult,
				iArg);
	}

	/**
	 * 通知FM电台专辑节目列表更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumMediaListResult
	 *            电台专辑节目列表
	 * @param iArg
	 *            附加参数
	 */
	public void onFmAlbumMediaListInfo(long lRequestHandle,
			FmAlbumMediaListResult oFmAlbumMediaListResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_ALBUM_MEDIA_LIST_INFO, lRequestHandle,
				oFmAlbumMediaListResult, iArg);
	}

	/**
	 * 通知FM电台专辑立即播放名称更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumNameInfoResult
	 *            电台专辑名称信息
	 * @param iArg
	 *            附加参数
	 */
	public void onFmGetAlbumNameInfo(long lRequestHandle,
			FmAlbumNameInfoResult oFmAlbumNameInfoResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_GET_ALBUM_NAME_INFO, lRequestHandle,
				oFmAlbumNameInfoResult, iArg);
	}

	/**
	 * 通知FM电台专辑更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumsResult
	 *            FM电台专辑信息
	 * @param iArg
	 *            附加参数
	 */
	public void onFmSearchAlbumsInfo(long lRequestHandle,
			FmAlbumsResult oFmAlbumsResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_SEARCH_ALBUMS_INFO, lRequestHandle,
				oFmAlbumsResult, iArg);
	}

	/**
	 * 通知FM电台专辑节目列表更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumMediaListResult
	 *            电台专辑节目列表
	 * @param iArg
	 *            附加参数
	 */
	public void onFmSearchAlbumMediaListInfo(long lRequestHandle,
			FmAlbumMediaListResult oFmAlbumMediaListResult, int iArg) {
		sendMessage(MSG_WHAT_ON_FM_SEARCH_ALBUM_MEDIA_LIST_INFO,
				lRequestHandle, oFmAlbumMediaListResult, iArg);
	}

	/**
	 * 通知FM电台专辑信息更新回调消息处理者
	 * 
	 * @param lRequestHandle
	 *            消息关联请求句柄，作为键值
	 * @param oFmAlbumsResult
	 *            FM电台专辑推荐列表
	 * @param iArg
	 *            附加参数
	 */
	public void onFmRecommendAlbumsInfo(long lRequestHandle,
			FmAlbumsResult oFmAlbumsResult, int iArg) {
		// Uses the same result type as onFmAlbumsInfo but a separate code, which routes it to the
		// recommend-albums table.
		sendMessage(MSG_WHAT_ON_FM_RECOMMEND_ALBUMS_INFO, lRequestHandle,
				oFmAlbumsResult, iArg);
	}

	// ///////////////////////////////////////////////////////////////

	private void sendMessage(int iMsgWhat, long lRequestHandle,
			FmResult oFmResult, int iArg) {
		// obtainMessage takes a pooled Message with what set and this Handler as target. The long
		// handle cannot fit in the int arg fields, so handle, result and iArg travel together in
		// obj.
		Message msg = myHandler.obtainMessage(iMsgWhat);
		msg.obj = new FmCallbackInfo(lRequestHandle, oFmResult, iArg);
		// Enqueues on the Handler's Looper and returns at once. Because the callback lookup only
		// happens at dispatch, a callback added or removed in between is what counts.
		msg.sendToTarget();
	}

	private void handleMessage(Message msg) {
		// If obj is not an FmCallbackInfo, the defaults make the lookup use handle 0. Fm never
		// registers handle 0, so such a message reaches no callback.
		long lRequestHandle = 0;
		FmResult oFmResult = null;
		int iArg = 0;

		if (msg.obj instanceof FmCallbackInfo) {
			FmCallbackInfo oFmCallbackInfo = (FmCallbackInfo) msg.obj;
			lRequestHandle = oFmCallbackInfo.lRequestHandle;
			oFmResult = oFmCallbackInfo.fmResult;
			iArg = oFmCallbackInfo.iArg;
		}

		switch (msg.what) {
		// 消息类型为：电台分类列表更新回调
		case MSG_WHAT_ON_FM_CATEGORIES_INFO: {
			// A null lookup means the handle was never registered for this kind or was removed by
			// destroyRequest before dispatch; the result is then silently dropped.
			FmCategoriesInfoCallback oFmCategoriesInfoCallback = m_oFmCategoriesInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmCategoriesInfoCallback) {
				oFmCategoriesInfoCallback.onFmCategoriesInfo(lRequestHandle,
						(FmCategoriesResult) oFmResult, iArg);
			}
			break;
		}

		// 消息类型为：电台分类下面的标签更新回调
		case MSG_WHAT_ON_FM_ALBUM_TAGS_INFO: {
			FmAlbumTagsInfoCallback oFmAlbumTagsInfoCallback = m_oFmAlbumTagsInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmAlbumTagsInfoCallback) {
				oFmAlbumTagsInfoCallback.onFmAlbumTagsInfo(lRequestHandle,
						(FmAlbumTagsResult) oFmResult, iArg);
			}
			break;
		}

		// 消息类型为：FM电台专辑信息更新回调
		case MSG_WHAT_ON_FM_ALBUMS_INFO: {
			FmAlbumsInfoCallback oFmAlbumsInfoCallback = m_oFmAlbumsInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmAlbumsInfoCallback) {
				oFmAlbumsInfoCallback.onFmAlbumsInfo(lRequestHandle,
						(FmAlbumsResult) oFmResult, iArg);
			}
			break;
		}

		// 消息类型为：FM电台专辑节目列表更新回调
		case MSG_WHAT_ON_FM_ALBUM_MEDIA_LIST_INFO: {
			FmAlbumMediaListInfoCallback oFmAlbumMediaListInfoCallback = m_oFmAlbumMediaListInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmAlbumMediaListInfoCallback) {
				oFmAlbumMediaListInfoCallback.onFmAlbumMediaListInfo(
						lRequestHandle, (FmAlbumMediaListResult) oFmResult,
						iArg);
			}
			break;
		}

		// 消息类型为：FM电台专辑立即播放名称更新回调
		case MSG_WHAT_ON_FM_GET_ALBUM_NAME_INFO: {
			FmGetAlbumNameInfoCallback oFmGetAlbumNameInfoCallback = m_oFmGetAlbumNameInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmGetAlbumNameInfoCallback) {
				oFmGetAlbumNameInfoCallback.onFmGetAlbumNameInfo(
						lRequestHandle, (FmAlbumNameInfoResult) oFmResult, iArg);
			}
			break;
		}

		// 消息类型为： 搜索到FM电台专辑信息更新回调
		case MSG_WHAT_ON_FM_SEARCH_ALBUMS_INFO: {
			// Both search codes read the same table and differ only in which FmSearchCallback
			// method receives the result.
			FmSearchCallback oFmSearchCallback = m_oFmSearchCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmSearchCallback) {
				oFmSearchCallback.onFmSearchAlbumsInfo(lRequestHandle,
						(FmAlbumsResult) oFmResult, iArg);
			}
			break;
		}
		// 消息类型为： 搜索到FM电台专辑节目列表更新回调
		case MSG_WHAT_ON_FM_SEARCH_ALBUM_MEDIA_LIST_INFO: {
			FmSearchCallback oFmSearchCallback = m_oFmSearchCallbackHashtable
					.get(lRequestHandle);
			if (null != oFmSearchCallback) {
				oFmSearchCallback.onFmSearchAlbumMediaListInfo(lRequestHandle,
						(FmAlbumMediaListResult) oFmResult, iArg);
			}
			break;
		}
		// 消息类型为：FM电台推荐专辑信息更新回调
		case MSG_WHAT_ON_FM_RECOMMEND_ALBUMS_INFO: {
			FmRecommendAlbumsInfoCallback oRecommendAlbumsInfoCallback = m_oFmRecommendAlbumsInfoCallbackHashtable
					.get(lRequestHandle);
			if (null != oRecommendAlbumsInfoCallback) {
				oRecommendAlbumsInfoCallback.onFmRecommendAlbumsInfo(
						lRequestHandle, (FmAlbumsResult) oFmResult, iArg);
			}
			break;
		}

		// Codes outside 1 to 8 are ignored.
		default:
			break;
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// Hand回调消息类
	private static class MyHandler extends Handler {
		// Handle弱引用，防止请求对象无法释放
		private final WeakReference<FmCallbackTracker> fmCallbackTrackerWeakReference;

		public MyHandler(FmCallbackTracker fmCallbackTracker) {
			// Queued Messages hold this Handler, and the Handler holds the tracker only weakly. If
			// the tracker has been collected, handleMessage drops the message instead of
			// dispatching it.
			this.fmCallbackTrackerWeakReference = new WeakReference<FmCallbackTracker>(
					fmCallbackTracker);
		}

		@Override
		public void handleMessage(Message msg) {
			FmCallbackTracker fmCallbackTracker = this.fmCallbackTrackerWeakReference
					.get();
			if (null != fmCallbackTracker) {
				fmCallbackTracker.handleMessage(msg);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// Fm回调消息类
	private class FmCallbackInfo {
		/**
		 * Set once in the constructor and read only in handleMessage; fmResult's runtime type must
		 * match the message code it is sent with.
		 */
		public long lRequestHandle;
		public FmResult fmResult;
		public int iArg;

		/**
		 * 消息构造
		 * 
		 * @param lRequestHandle
		 *            消息关联请求句柄
		 * @param oFmResult
		 *            FM请求返回
		 * @param iArg
		 *            附加参数
		 */
		public FmCallbackInfo(long lRequestHandle,
				FmResult oFmResult, int iArg) {
			this.lRequestHandle = lRequestHandle;
			this.fmResult = oFmResult;
			this.iArg = iArg;
		}
	}

}
