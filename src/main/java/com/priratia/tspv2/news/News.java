/*
 * Receives JNI callbacks carrying UTF-8 JSON bytes and turns them into news result objects; the
 * native request methods are declared alongside. The three callbacks share one prologue: drop null
 * or empty input, decode it, read "resultCode" and "handler", and build the payload only when the
 * code is TSPC_FM_RESULT_CODE_OK. Channel lists are parsed inline, while news lists and news
 * details share json_to_info_list, which walks channel groups, their news items and each item's
 * images. Every declared count is clamped to the length of the array actually present.
 */
package com.priratia.tspv2.news;

import com.priratia.tspv2.news.rslt.NewsChannelInfo;
import com.priratia.tspv2.news.rslt.NewsChannelResult;
import com.priratia.tspv2.news.rslt.NewsChannelsInfo;
import com.priratia.tspv2.news.rslt.NewsContent;
import com.priratia.tspv2.news.rslt.NewsDetailInfoResult;
import com.priratia.tspv2.news.rslt.NewsDetailInfos;
import com.priratia.tspv2.news.rslt.NewsImage;
import com.priratia.tspv2.news.rslt.NewsImageTypeEnum;
import com.priratia.tspv2.news.rslt.NewsInfo;
import com.priratia.tspv2.news.rslt.NewsInfoList;
import com.priratia.tspv2.news.rslt.NewsInfoListResult;
import com.priratia.tspv2.news.rslt.NewsInfoLists;
import com.priratia.tspv2.news.rslt.NewsResultCodeEnum;
import com.priratia.tspv2.news.rslt.NewsTypeEnum;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class News {

	/**
	 * Private, so the class is used only through its static members.
	 */
	private News ()
	{
		
	}
	
	/**
	 * JNI CallBack
	 * 新闻频道请求回调
	 * @param jsonObj（NewsChannelResult）
	 * */
	public static void NewsChannelCallBack(byte[] jsonObj){
		// Null bytes from the native side are ignored and no result is built.
		if(jsonObj == null){
			return ;
		}
		String inputData = null;
		try {
			// Decodes the bytes as UTF-8. If decoding fails, inputData stays null and the length
			// check below returns early.
			inputData = new String(jsonObj,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(inputData == null || inputData.length() <= 0){
			return ;
		}
		JSONTokener jsonTokener = new JSONTokener(inputData);
		try {
			// The top-level value is expected to be a JSON object. A missing "resultCode" or
			// "handler" key throws, and the exception is only printed.
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			NewsChannelResult newsChannel = new NewsChannelResult();
			int resultCode = json.getInt("resultCode");
			newsChannel.resultCode = NewsResultCodeEnum.valueOf(resultCode);
			newsChannel.requestHandle = json.getInt("handler");
			JSONObject jsonItem = null;
			// Only a successful result code builds the channel payload; any other code returns
			// immediately.
			if(newsChannel.resultCode == NewsResultCodeEnum.TSPC_FM_RESULT_CODE_OK){
				newsChannel.newsChannel = new NewsChannelsInfo();
				newsChannel.newsChannel.infoNum = json.getInt("newsChannelNum");
				// A zero or negative channel count returns before "jsonArray" is read, leaving
				// newsInfoLists unset.
				if(newsChannel.newsChannel.infoNum <=0 )
					return;
				JSONArray jsonArray = json.getJSONArray("jsonArray");
				// Clamps the count to the array actually present. For example, a newsChannelNum of
				// 5 with 3 elements gives 3 entries, so the loop below never indexes past the end.
				newsChannel.newsChannel.infoNum = Math.min(newsChannel.newsChannel.infoNum, jsonArray.length());
				newsChannel.newsChannel.newsInfoLists = new NewsChannelInfo[newsChannel.newsChannel.infoNum];
				for(int i = 0; i < newsChannel.newsChannel.infoNum; i++){
					jsonItem = (JSONObject) jsonArray.get(i);
					newsChannel.newsChannel.newsInfoLists[i] = new NewsChannelInfo();
					newsChannel.newsChannel.newsInfoLists[i].id = jsonItem.getInt("id");
					newsChannel.newsChannel.newsInfoLists[i].title = jsonItem.getString("title");
				}
			}else{
				return ;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * JNI CallBack
	 * 新闻请求回调
	 * @param  jsonObj（NewsInfoListResult）
	 * */
	public static void NewsInfoCallBack(byte[] jsonObj){
		if(jsonObj == null){
			return ;
		}
		String inputData = null;
		try {
			inputData = new String(jsonObj,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(inputData == null || inputData.length() <= 0){
			return ;
		}
		JSONTokener jsonTokener = new JSONTokener(inputData);
		try {
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			NewsInfoListResult newsInfoList = new NewsInfoListResult();
			int resultCode = json.getInt("resultCode");
			newsInfoList.resultCode = NewsResultCodeEnum.valueOf(resultCode);
			newsInfoList.requestHandle = json.getInt("handler");
			// Uses the same gating as the channel callback: a non-OK code leaves newsInfoList
			// unset.
			if(newsInfoList.resultCode == NewsResultCodeEnum.TSPC_FM_RESULT_CODE_OK){
				newsInfoList.newsInfoList = new NewsInfoLists();
				newsInfoList.newsInfoList.infoNum = json.getInt("newsInfoNum");
				newsInfoList.newsInfoList.newsInfoLists = json_to_info_list(json, newsInfoList.newsInfoList.infoNum);
				// infoNum is reset to the length of the returned array, which json_to_info_list
				// may have clamped below the declared newsInfoNum.
				newsInfoList.newsInfoList.infoNum = newsInfoList.newsInfoList.newsInfoLists.length;
			}else{
				return ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * JNI CallBack
	 * 新闻详细信息请求回调
	 * @param  jsonObj（NewsDetailInfoResult）
	 * */
	public static void NewsDetailCallBack(byte[] jsonObj){
		if(jsonObj == null){
			return ;
		}
		String inputData = null;
		try {
			inputData = new String(jsonObj,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(inputData == null || inputData.length() <= 0){
			return ;
		}
		JSONTokener jsonTokener = new JSONTokener(inputData);
		try {
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			NewsDetailInfoResult newsDetail = new NewsDetailInfoResult();
			int resultCode = json.getInt("resultCode");
			newsDetail.resultCode = NewsResultCodeEnum.valueOf(resultCode);
			newsDetail.requestHandle = json.getInt("handler");
			if(newsDetail.resultCode == NewsResultCodeEnum.TSPC_FM_RESULT_CODE_OK){
				newsDetail.newsDetailInfo = new NewsDetailInfos();
				// Detail responses reuse the list parser. The count comes from "newsDetailNum"
				// instead of "newsInfoNum", but the array key "jsonArray" is the same.
				newsDetail.newsDetailInfo.infoNum = json.getInt("newsDetailNum");
				newsDetail.newsDetailInfo.newsInfoLists = json_to_info_list(json, newsDetail.newsDetailInfo.infoNum);
				newsDetail.newsDetailInfo.infoNum = newsDetail.newsDetailInfo.newsInfoLists.length;
			}else{
				return ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 对json对象进行解析，获取新闻对象
	 * @param jsonObj
	 * @param number
	 * */
	private static NewsInfoList[] json_to_info_list(JSONObject jsonObj,int number){
		// optJSONArray yields null for a missing key, so an absent array gives a zero-length
		// result instead of an exception.
		JSONArray jsonArray = jsonObj.optJSONArray("jsonArray");
		// Math.max guards against a negative declared count. For example, a number of -2 with 4
		// elements gives a min of -2, then 0, so an empty array is returned.
		int count = jsonArray == null ? 0 : Math.max(0, Math.min(number, jsonArray.length()));
		// The array is sized before parsing. If an item throws, the catch below prints the error
		// and this array is returned with its remaining slots null, while its length still equals
		// count.
		NewsInfoList newsInfoList[] = new NewsInfoList[count];
		try {
			JSONObject jsonItem = null;
			for(int i = 0;i < count; i++){
				jsonItem = (JSONObject) jsonArray.get(i);
				newsInfoList[i] = new NewsInfoList();
				newsInfoList[i].channelId = jsonItem.getInt("channelId");
				newsInfoList[i].newsNum = jsonItem.getInt("newsNum");
				// A group with no news skips to the next group and leaves its news array null.
				if(newsInfoList[i].newsNum <=0){
					continue;
				}
				JSONArray jsonArrayItem = jsonItem.getJSONArray("jsonArrayItem");
				// newsNum is rewritten with the clamped value, so it always matches news.length.
				newsInfoList[i].newsNum = Math.min(newsInfoList[i].newsNum, jsonArrayItem.length());
				newsInfoList[i].news = new NewsInfo[newsInfoList[i].newsNum];
				JSONObject jsonItemSub = null;
				for(int j = 0; j < newsInfoList[i].newsNum; j++){
					jsonItemSub = (JSONObject) jsonArrayItem.get(j);
					newsInfoList[i].news[j] = new NewsInfo();
					newsInfoList[i].news[j].infoKind= jsonItemSub.getInt("infoKind");
					newsInfoList[i].news[j].id = jsonItemSub.getString("id");
					newsInfoList[i].news[j].title = jsonItemSub.getString("title");
					newsInfoList[i].news[j].pubData = jsonItemSub.getString("pubData");
					newsInfoList[i].news[j].author = jsonItemSub.getString("author");
					newsInfoList[i].news[j].source = jsonItemSub.getString("source");
					newsInfoList[i].news[j].newsAbstract = jsonItemSub.getString("newsAbstract");
					
					// Every item must carry a "jsonContent" object. Without it, the exception ends
					// parsing of all remaining items and groups.
					JSONObject jsonItemContent = jsonItemSub.getJSONObject("jsonContent");
					newsInfoList[i].news[j].content = new NewsContent();
					newsInfoList[i].news[j].content.newsType = NewsTypeEnum.valueOf(jsonItemContent.getInt("newsType"));
					newsInfoList[i].news[j].content.info = jsonItemContent.getString("info");
					newsInfoList[i].news[j].content.imageNum = jsonItemContent.getInt("imageNum");
					// This continue belongs to the item loop, so an item with no images moves on
					// to the next item and its images stay null.
					if(newsInfoList[i].news[j].content.imageNum <= 0)
						continue;
					JSONArray jsonArrayImage = jsonItemContent.getJSONArray("jsonArrayImage");
					// Clamped like the other counts, so imageNum always equals images.length.
					newsInfoList[i].news[j].content.imageNum = Math.min(newsInfoList[i].news[j].content.imageNum, jsonArrayImage.length());
					newsInfoList[i].news[j].content.images  = new NewsImage[newsInfoList[i].news[j].content.imageNum];
					JSONObject jsonItemDetail = null;
					for(int z = 0; z < newsInfoList[i].news[j].content.imageNum; z++ ){
						jsonItemDetail = (JSONObject) jsonArrayImage.get(z);
						newsInfoList[i].news[j].content.images[z] = new NewsImage();
						newsInfoList[i].news[j].content.images[z].imageUrl = jsonItemDetail.getString("imageUrl");
						newsInfoList[i].news[j].content.images[z].imageType = NewsImageTypeEnum.valueOf(jsonItemDetail.getInt("imageType"));
						newsInfoList[i].news[j].content.images[z].imageTitle = jsonItemDetail.getString("imageTitle");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsInfoList;
	}
	
    /*
     * 原生接口：创建请求句柄
     * */
    public static native long N_TSPC_NEWS_CreateRequestHandle(
			);

    /*
     * 原生接口：释放请求句柄对应的请求
     * */
    public static native void N_TSPC_NEWS_DestroyRequest(
			long requestHandle 
			);

	
    /*
     * 原生接口：请求新闻频道列表
     * */
    public static native void N_TSPC_NEWS_RequestNewsChannelInfo(
			long requestHandle 
			);
    
    /*
     * 原生接口：请求新闻列表
     * */
    public static native void N_TSPC_NEWS_RequestNewsInfoListInfo(
			long requestHandle,
			String channelId,
			int type,
			int start,
			int end
			);
    
    /*
     * 原生接口：请求新闻详细信息
     * */
    public static native void N_TSPC_NEWS_RequestNewsDetailInfo(
			long requestHandle,
			String newsIdList,
			String streamUuid
			);
}
