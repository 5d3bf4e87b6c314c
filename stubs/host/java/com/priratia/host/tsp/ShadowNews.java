/*
 * Stand-in for the news part of the native TSP library (tspv2_jni) and of the news server behind
 * it: a Robolectric shadow of the native methods of com.priratia.tspv2.news.News. Each request is
 * answered on the main looper through News' own callback (UTF-8 JSON bytes), computed from the
 * request and the small news data file stubs/data/news.json. Handles, the library's state and
 * delivery are TspServer's: a request needs TSP started, and a destroyed handle gets no answer.
 */
package com.priratia.host.tsp;


import com.priratia.tspv2.news.News;
import com.priratia.tspv2.news.rslt.NewsImageTypeEnum;
import com.priratia.tspv2.news.rslt.NewsResultCodeEnum;
import com.priratia.tspv2.news.rslt.NewsTypeEnum;
import com.priratia.tspv2.tsp.TspcRetEn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(value = News.class, isInAndroidSdk = false)
public class ShadowNews {
	private static final String DATA_FILE = "news.json";

	private static final int OK = NewsResultCodeEnum.TSPC_FM_RESULT_CODE_OK.getCode();
	private static final int PARAM_ERROR = NewsResultCodeEnum.TSPC_FM_RESULT_CODE_PARAM_ERROR.getCode();

	@Implementation
	protected static long N_TSPC_NEWS_CreateRequestHandle() {
		return TspServer.createHandle();
	}

	@Implementation
	protected static void N_TSPC_NEWS_DestroyRequest(long requestHandle) {
		TspServer.destroyHandle(requestHandle);
	}

	@Implementation
	protected static void N_TSPC_NEWS_RequestNewsChannelInfo(long requestHandle) throws JSONException {
		JSONArray oChannels = new JSONArray();
		for (JSONObject oChannel : data("channels")) {
			oChannels.put(new JSONObject().put("id", oChannel.getInt("id"))
					.put("title", oChannel.getString("title")));
		}
		post(requestHandle, "NewsChannelCallBack", answer(requestHandle, OK)
				.put("newsChannelNum", oChannels.length()).put("jsonArray", oChannels));
	}

	/**
	 * The channel's news, newest first, from index start (0 based) up to but not including end.
	 * An unknown channel, start below 0 or end below start is PARAM_ERROR. type is not used.
	 */
	@Implementation
	protected static void N_TSPC_NEWS_RequestNewsInfoListInfo(long requestHandle, String channelId,
			int type, int start, int end) throws JSONException {
		Integer oChannelId = null;
		for (JSONObject oChannel : data("channels")) {
			if (String.valueOf(oChannel.getInt("id")).equals(channelId)) {
				oChannelId = oChannel.getInt("id");
			}
		}
		if (oChannelId == null || start < 0 || end < start) {
			post(requestHandle, "NewsInfoCallBack", answer(requestHandle, PARAM_ERROR));
			return;
		}
		List<JSONObject> oNews = new ArrayList<JSONObject>();
		for (JSONObject oItem : data("news")) {
			if (oItem.getInt("channelId") == oChannelId) {
				oNews.add(oItem);
			}
		}
		oNews.sort((a, b) -> b.optString("pubData").compareTo(a.optString("pubData")));
		JSONArray oItems = new JSONArray();
		for (int i = start; i < end && i < oNews.size(); i++) {
			oItems.put(news(oNews.get(i), false));
		}
		JSONArray oGroups = new JSONArray().put(new JSONObject().put("channelId", oChannelId)
				.put("newsNum", oItems.length()).put("jsonArrayItem", oItems));
		post(requestHandle, "NewsInfoCallBack", answer(requestHandle, OK)
				.put("newsInfoNum", oGroups.length()).put("jsonArray", oGroups));
	}

	/**
	 * Full news for a comma separated id list, grouped by channel in the order of first mention.
	 * An empty list or an unknown id is PARAM_ERROR. streamUuid is not used.
	 */
	@Implementation
	protected static void N_TSPC_NEWS_RequestNewsDetailInfo(long requestHandle, String newsIdList,
			String streamUuid) throws JSONException {
		JSONArray oGroups = new JSONArray();
		for (String strId : newsIdList == null ? new String[0] : newsIdList.split(",")) {
			JSONObject oItem = null;
			for (JSONObject oNews : data("news")) {
				if (oNews.getString("id").equals(strId.trim())) {
					oItem = oNews;
				}
			}
			if (oItem == null) {
				oGroups = new JSONArray();
				break;
			}
			JSONObject oGroup = null;
			for (int i = 0; i < oGroups.length(); i++) {
				if (oGroups.getJSONObject(i).getInt("channelId") == oItem.getInt("channelId")) {
					oGroup = oGroups.getJSONObject(i);
				}
			}
			if (oGroup == null) {
				oGroup = new JSONObject().put("channelId", oItem.getInt("channelId"))
						.put("newsNum", 0).put("jsonArrayItem", new JSONArray());
				oGroups.put(oGroup);
			}
			oGroup.getJSONArray("jsonArrayItem").put(news(oItem, true));
			oGroup.put("newsNum", oGroup.getInt("newsNum") + 1);
		}
		if (oGroups.length() == 0) {
			post(requestHandle, "NewsDetailCallBack", answer(requestHandle, PARAM_ERROR));
			return;
		}
		post(requestHandle, "NewsDetailCallBack", answer(requestHandle, OK)
				.put("newsDetailNum", oGroups.length()).put("jsonArray", oGroups));
	}

	private static JSONObject answer(long requestHandle, int iResultCode) throws JSONException {
		return new JSONObject().put("resultCode", iResultCode).put("handler", requestHandle);
	}

	/**
	 * A list item carries the abstract and thumbnails with an empty text; the detail carries the
	 * text and each picture as thumbnail and original.
	 */
	private static JSONObject news(JSONObject oItem, boolean bDetail) throws JSONException {
		String strId = oItem.getString("id");
		JSONArray oTitles = oItem.getJSONArray("images");
		JSONArray oImages = new JSONArray();
		for (int i = 0; i < oTitles.length(); i++) {
			String strUrl = TspServer.serverData(DATA_FILE).getString("urlBase") + "/img/" + strId + "_" + (i + 1);
			oImages.put(new JSONObject().put("imageUrl", strUrl + "_t.jpg").put("imageTitle", oTitles.getString(i))
					.put("imageType", NewsImageTypeEnum.TSPC_NEWS_IMAGE_TYPE_THUMBNAIL.getCode()));
			if (bDetail) {
				oImages.put(new JSONObject().put("imageUrl", strUrl + ".jpg").put("imageTitle", oTitles.getString(i))
						.put("imageType", NewsImageTypeEnum.TSPC_NEWS_IMAGE_TYPE_ORIGINAL.getCode()));
			}
		}
		NewsTypeEnum enType = oTitles.length() == 0 ? NewsTypeEnum.TSPC_NEWS_TYPE_TEXT
				: NewsTypeEnum.TSPC_NEWS_TYPE_IMAGE_TEXT;
		JSONObject oContent = new JSONObject().put("newsType", enType.getCode())
				.put("info", bDetail ? oItem.getString("info") : "").put("imageNum", oImages.length())
				.put("jsonArrayImage", oImages);
		return new JSONObject().put("infoKind", oItem.getInt("infoKind")).put("id", strId)
				.put("title", oItem.getString("title")).put("pubData", oItem.getString("pubData"))
				.put("author", oItem.getString("author")).put("source", oItem.getString("source"))
				.put("newsAbstract", oItem.getString("newsAbstract")).put("jsonContent", oContent);
	}

	private static void post(final long requestHandle, final String strCallback, JSONObject oAnswer) {
		if (TspServer.check(requestHandle, "news") != TspcRetEn.SUCCESS) {
			return;
		}
		final byte[] oBytes = oAnswer.toString().getBytes(StandardCharsets.UTF_8);
		TspServer.post(requestHandle, new Runnable() {
			@Override
			public void run() {
				if (strCallback.equals("NewsChannelCallBack")) {
					News.NewsChannelCallBack(oBytes);
				} else if (strCallback.equals("NewsInfoCallBack")) {
					News.NewsInfoCallBack(oBytes);
				} else {
					News.NewsDetailCallBack(oBytes);
				}
			}
		});
	}

	private static List<JSONObject> data(String strList) throws JSONException {
		return TspServer.serverList(DATA_FILE, strList);
	}
}
