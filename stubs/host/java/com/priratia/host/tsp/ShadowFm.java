/*
 * Stand-in for the FM part of the native TSP library (tspv2_jni) and of the FM server behind it:
 * a Robolectric shadow of the native methods of com.priratia.tspv2.fm.Fm. Each request is answered
 * on the main looper through Fm's own callback, with JSON computed from the request and the small
 * FM data file stubs/data/fm.json (categories, tags, albums, sounds). Handles, the library's
 * state and delivery are TspServer's: a request needs TSP started, and a destroyed handle gets no
 * answer.
 */
package com.priratia.host.tsp;


import com.priratia.tspv2.fm.Fm;
import com.priratia.tspv2.fm.rslt.FmNextLevelEN;
import com.priratia.tspv2.fm.rslt.FmRawRequestRetEN;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.tsp.TspcRetEn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(value = Fm.class, isInAndroidSdk = false)
public class ShadowFm {
	private static final String DATA_FILE = "fm.json";

	private static final int CATEGORIES = FmRawRequestRetEN.CATEGORIES.iGetNativeValue();
	private static final int ALBUMTAGS = FmRawRequestRetEN.ALBUMTAGS.iGetNativeValue();
	private static final int ALBUMS = FmRawRequestRetEN.ALBUMS.iGetNativeValue();
	private static final int ALBUMMEDIALIST = FmRawRequestRetEN.ALBUMMEDIALIST.iGetNativeValue();
	private static final int GETALBUMNAME = FmRawRequestRetEN.GETALBUMNAME.iGetNativeValue();
	private static final int SEARCH_ALBUMS = FmRawRequestRetEN.SEARCH_ALBUMS.iGetNativeValue();
	private static final int SEARCH_ALBUMMEDIALIST = FmRawRequestRetEN.SEARCH_ALBUMMEDIALIST.iGetNativeValue();
	private static final int RECOMMENDALBUMS = FmRawRequestRetEN.RECOMMENDALBUMS.iGetNativeValue();

	@Implementation
	protected static long N_lCreateRequestHandle() {
		return TspServer.createHandle();
	}

	@Implementation
	protected static void N_destroyRequest(long lRequestHandle) {
		TspServer.destroyHandle(lRequestHandle);
	}

	@Implementation
	protected static int N_iRequestCategories(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "CategoriesInfoCallback", CATEGORIES);
	}

	@Implementation
	protected static int N_iRequestAlbumTags(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "AlbumTagsInfoCallback", ALBUMTAGS);
	}

	@Implementation
	protected static int N_iRequestAlbums(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "AlbumsInfoCallback", ALBUMS);
	}

	@Implementation
	protected static int N_iRequestAlbumMediaList(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "AlbumMediaListInfoCallback", ALBUMMEDIALIST);
	}

	@Implementation
	protected static int N_iRequestGetAlbumName(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "GetAlbumNameInfoCallback", GETALBUMNAME);
	}

	@Implementation
	protected static int N_iSearchSounds(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "SearchCallback", SEARCH_ALBUMS);
	}

	@Implementation
	protected static int N_iRecommendAlbums(long lRequestHandle, String strRequestJson) {
		return request(lRequestHandle, strRequestJson, "RecommendAlbumInfoCallback", RECOMMENDALBUMS);
	}

	// A bad request parameter, answered with its TspcResultRetEn code.
	private static final class BadParam extends Exception {
		final int iCode;

		BadParam(int iCode) {
			this.iCode = iCode;
		}
	}

	/**
	 * Computes the answer now and posts it to the main looper. The native return code is SUCCESS
	 * when the request is taken; an unknown handle gets INVALID_PARAM and no answer.
	 */
	private static int request(final long lRequestHandle, String strRequestJson,
			final String strCallback, int iType) {
		int iRet = TspServer.check(lRequestHandle, "fm");
		if (iRet != TspcRetEn.SUCCESS) {
			return iRet;
		}
		final int iArg;
		final JSONObject oAnswer = new JSONObject();
		try {
			JSONObject oRequest = new JSONObject(strRequestJson);
			iArg = oRequest.optInt("arg");
			if (iType == SEARCH_ALBUMS && oRequest.optInt("searchType") == 1) {
				iType = SEARCH_ALBUMMEDIALIST;
			}
			oAnswer.put("type", iType);
			try {
				JSONObject oResult = result(iType, oRequest);
				JSONArray oList = oResult.optJSONArray(oResult.has("sounds") ? "sounds" : "fmInfo");
				oAnswer.put("resultCode", (oList != null && oList.length() == 0)
						? TspcResultRetEn.OK_EMPTY : TspcResultRetEn.OK);
				oAnswer.put("result", oResult);
			} catch (BadParam e) {
				oAnswer.put("resultCode", e.iCode);
				if (iType == ALBUMMEDIALIST || iType == SEARCH_ALBUMMEDIALIST) {
					oAnswer.put("result", mediaList(0, FmNextLevelEN.ERROR, new JSONArray()));
				} else if (iType != GETALBUMNAME) {
					oAnswer.put("result", list(FmNextLevelEN.ERROR, new JSONArray()));
				}
			}
		} catch (JSONException e) {
			return TspcRetEn.PARAM_ERROR;
		}
		if (!strCallback.equals("SearchCallback")) {
			TspServer.deliver(Fm.class, lRequestHandle, strCallback, oAnswer, iArg);
			return TspcRetEn.SUCCESS;
		}
		// The search callback also takes the answer's type, before the JSON.
		final int iAnswerType = iType;
		TspServer.post(lRequestHandle, new Runnable() {
			@Override
			public void run() {
				ReflectionHelpers.callStaticMethod(Fm.class, strCallback,
						ClassParameter.from(long.class, lRequestHandle),
						ClassParameter.from(int.class, iAnswerType),
						ClassParameter.from(String.class, oAnswer.toString()),
						ClassParameter.from(int.class, iArg));
			}
		});
		return TspcRetEn.SUCCESS;
	}

	private static JSONObject result(int iType, JSONObject oRequest) throws JSONException, BadParam {
		if (iType == CATEGORIES) {
			JSONArray oInfo = new JSONArray();
			for (JSONObject oCategory : data("categories")) {
				oInfo.put(new JSONObject().put("id", oCategory.getString("id"))
						.put("title", oCategory.getString("title")));
			}
			return list(FmNextLevelEN.TAGS, oInfo);
		}
		if (iType == ALBUMTAGS) {
			String strCategoryId = category(oRequest, true);
			JSONArray oInfo = new JSONArray();
			for (JSONObject oTag : data("tags")) {
				if (oTag.getString("categoryId").equals(strCategoryId)) {
					oInfo.put(new JSONObject().put("id", oTag.getString("id"))
							.put("title", oTag.getString("title"))
							.put("iconUrl", icon("tag", oTag.getString("id"))));
				}
			}
			return list(FmNextLevelEN.ALBUMS, oInfo);
		}
		if (iType == ALBUMS) {
			String strCategoryId = category(oRequest, true);
			String strTagId = oRequest.optString("tagId", null);
			if (strTagId != null && !strCategoryId.equals(find("tags", strTagId).getString("categoryId"))) {
				throw new BadParam(TspcResultRetEn.PARAM_ERROR);
			}
			List<JSONObject> oAlbums = new ArrayList<JSONObject>();
			for (JSONObject oAlbum : data("albums")) {
				if (oAlbum.getString("categoryId").equals(strCategoryId)
						&& (strTagId == null || hasTag(oAlbum, strTagId))) {
					oAlbums.add(oAlbum);
				}
			}
			return albums(oAlbums, oRequest);
		}
		if (iType == RECOMMENDALBUMS) {
			List<JSONObject> oAlbums = new ArrayList<JSONObject>();
			for (JSONObject oAlbum : data("albums")) {
				if (oAlbum.optBoolean("recommend")) {
					oAlbums.add(oAlbum);
				}
			}
			return albums(oAlbums, oRequest);
		}
		if (iType == ALBUMMEDIALIST) {
			JSONObject oAlbum = find("albums", required(oRequest, "albumId"));
			List<JSONObject> oSounds = sounds(oAlbum.getString("id"));
			// SEQUENCE (0) is oldest first, INVERTED_SEQUENCE (1) newest first.
			int iAsc = oRequest.optInt("asc", 0);
			if (iAsc != 0 && iAsc != 1) {
				throw new BadParam(TspcResultRetEn.PARAM_ERROR);
			}
			Comparator<JSONObject> oByTime = Comparator.comparing(o -> o.optString("createdTime"));
			oSounds.sort(iAsc == 0 ? oByTime : oByTime.reversed());
			return mediaList(oSounds.size(), FmNextLevelEN.INVALID, page(oSounds, oRequest, "sound"));
		}
		if (iType == GETALBUMNAME) {
			JSONObject oAlbum = find("albums", required(oRequest, "album_id"));
			return new JSONObject().put("albumName", oAlbum.getString("title"));
		}
		// Search: titles containing the key word, most played first, optionally in one category.
		if (!oRequest.has("searchType")) {
			throw new BadParam(TspcResultRetEn.PARAM_LACK);
		}
		String strKeyWord = required(oRequest, "keyWord");
		String strCategoryId = category(oRequest, false);
		List<JSONObject> oFound = new ArrayList<JSONObject>();
		if (iType == SEARCH_ALBUMS) {
			for (JSONObject oAlbum : data("albums")) {
				if (oAlbum.getString("title").contains(strKeyWord) && (strCategoryId == null
						|| strCategoryId.equals(oAlbum.getString("categoryId")))) {
					oFound.add(oAlbum);
				}
			}
			return albums(oFound, oRequest);
		}
		for (JSONObject oSound : data("sounds")) {
			if (oSound.getString("title").contains(strKeyWord) && (strCategoryId == null
					|| strCategoryId.equals(find("albums", oSound.getString("albumId")).getString("categoryId")))) {
				oFound.add(oSound);
			}
		}
		oFound.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("playsCount")).reversed());
		return mediaList(oFound.size(), FmNextLevelEN.INVALID, page(oFound, oRequest, "sound"));
	}

	// Albums, most played first, one page of them.
	private static JSONObject albums(List<JSONObject> oAlbums, JSONObject oRequest) throws JSONException, BadParam {
		oAlbums.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("playsCount")).reversed());
		return list(FmNextLevelEN.SOUNDS, page(oAlbums, oRequest, "album"));
	}

	private static JSONArray page(List<JSONObject> oItems, JSONObject oRequest, String strKind)
			throws JSONException, BadParam {
		int iOffset = oRequest.optInt("offset");
		int iLimit = oRequest.optInt("limit");
		if (iOffset < 0 || iLimit <= 0) {
			throw new BadParam(TspcResultRetEn.PARAM_ERROR);
		}
		JSONArray oPage = new JSONArray();
		for (int i = iOffset; i < oItems.size() && i < iOffset + iLimit; i++) {
			oPage.put(strKind.equals("album") ? album(oItems.get(i)) : sound(oItems.get(i)));
		}
		return oPage;
	}

	private static JSONObject album(JSONObject oAlbum) throws JSONException {
		String strId = oAlbum.getString("id");
		List<JSONObject> oSounds = sounds(strId);
		String strUpdateTime = "";
		for (JSONObject oSound : oSounds) {
			if (oSound.getString("createdTime").compareTo(strUpdateTime) > 0) {
				strUpdateTime = oSound.getString("createdTime");
			}
		}
		return new JSONObject().put("id", strId).put("title", oAlbum.getString("title"))
				.put("iconUrl", icon("album", strId)).put("intro", oAlbum.getString("intro"))
				.put("updateTime", strUpdateTime).put("authorId", oAlbum.getString("authorId"))
				.put("authorName", oAlbum.getString("authorName")).put("soundsCount", oSounds.size())
				.put("playsCount", oAlbum.getInt("playsCount"));
	}

	private static JSONObject sound(JSONObject oSound) throws JSONException, BadParam {
		String strId = oSound.getString("id");
		String strBase = TspServer.serverData(DATA_FILE).getString("urlBase") + "/sound/" + strId;
		int iDuration = oSound.getInt("duration");
		JSONObject oAlbum = find("albums", oSound.getString("albumId"));
		return new JSONObject().put("id", strId).put("title", oSound.getString("title"))
				.put("iconUrl", icon("sound", strId))
				.put("mp3Sound", new JSONObject().put("playUrl_32", strBase + "_32.mp3")
						.put("playSize_32", iDuration * 4000).put("playUrl_64", strBase + "_64.mp3")
						.put("playSize_64", iDuration * 8000))
				.put("m4aSound", new JSONObject().put("bitRate", 64).put("playUrl", strBase + ".m4a"))
				.put("duration", iDuration).put("authorName", oAlbum.getString("authorName"))
				.put("authorId", oAlbum.getString("authorId")).put("playsCount", oSound.getInt("playsCount"))
				.put("commentsCount", oSound.getInt("commentsCount"))
				.put("favoritesCount", oSound.getInt("favoritesCount"))
				.put("createdTime", oSound.getString("createdTime")).put("albumId", oAlbum.getString("id"));
	}

	private static JSONObject icon(String strKind, String strId) throws JSONException {
		String strBase = TspServer.serverData(DATA_FILE).getString("urlBase") + "/icon/" + strKind + "/" + strId;
		return new JSONObject().put("smallUrl", strBase + "_s.jpg").put("midUrl", strBase + "_m.jpg")
				.put("largeUrl", strBase + "_l.jpg");
	}

	private static JSONObject list(FmNextLevelEN enNextLevel, JSONArray oInfo) throws JSONException {
		return new JSONObject().put("nextlevel", enNextLevel.iGetNativeValue()).put("fmInfo", oInfo);
	}

	private static JSONObject mediaList(int iCount, FmNextLevelEN enNextLevel, JSONArray oSounds)
			throws JSONException {
		return new JSONObject().put("soundsCount", iCount)
				.put("nextlevel", enNextLevel.iGetNativeValue()).put("sounds", oSounds);
	}

	private static boolean hasTag(JSONObject oAlbum, String strTagId) throws JSONException {
		JSONArray oTagIds = oAlbum.getJSONArray("tagIds");
		for (int i = 0; i < oTagIds.length(); i++) {
			if (oTagIds.getString(i).equals(strTagId)) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> sounds(String strAlbumId) throws JSONException {
		List<JSONObject> oSounds = new ArrayList<JSONObject>();
		for (JSONObject oSound : data("sounds")) {
			if (oSound.getString("albumId").equals(strAlbumId)) {
				oSounds.add(oSound);
			}
		}
		return oSounds;
	}

	// A missing or empty key is PARAM_LACK.
	private static String required(JSONObject oRequest, String strKey) throws BadParam {
		String strValue = oRequest.optString(strKey, "");
		if (strValue.isEmpty()) {
			throw new BadParam(TspcResultRetEn.PARAM_LACK);
		}
		return strValue;
	}

	// The request's category id, checked against the data; null when optional and absent.
	private static String category(JSONObject oRequest, boolean bRequired) throws JSONException, BadParam {
		if (!bRequired && !oRequest.has("categoryId")) {
			return null;
		}
		return find("categories", required(oRequest, "categoryId")).getString("id");
	}

	// An id that the data does not hold is PARAM_ERROR.
	private static JSONObject find(String strList, String strId) throws JSONException, BadParam {
		for (JSONObject oItem : data(strList)) {
			if (oItem.getString("id").equals(strId)) {
				return oItem;
			}
		}
		throw new BadParam(TspcResultRetEn.PARAM_ERROR);
	}

	private static List<JSONObject> data(String strList) throws JSONException {
		return TspServer.serverList(DATA_FILE, strList);
	}
}
