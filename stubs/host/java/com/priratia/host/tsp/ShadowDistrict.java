/*
 * Stand-in for the native library tspv2_jni's part of com.priratia.tspv2.district.District and for
 * the district service behind it: only its native methods. Answers come from the district tree that
 * TSP._initialize loaded (adCode.json): the name list of code 0 is the province list, of a province
 * its cities (-10001 while the device's network is down); name info by code; similarity search by
 * Chinese or English name. Each answer is posted
 * to the main looper and delivered through District's own private callback.
 */
package com.priratia.host.tsp;

import com.priratia.tspv2.district.District;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.tsp.TspcRetEn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Implements(value = District.class, isInAndroidSdk = false)
public class ShadowDistrict {

    /** Matches below this similarity are left out of a search answer. */
    private static final double MIN_SIMILARITY = 0.5;

    @Implementation
    protected static long createRequestHandle() {
        return TspServer.createHandle();
    }

    @Implementation
    protected static void _destroyRequest(long lRequestHandle) {
        TspServer.destroyHandle(lRequestHandle);
    }

    @Implementation
    protected static int _requestCityNameList(long lRequestHandle, String strReq) throws JSONException {
        int iRet = TspServer.check(lRequestHandle, "district");
        JSONObject oReq = TspServer.parse(strReq);
        if (iRet != TspcRetEn.SUCCESS || oReq == null) {
            return iRet != TspcRetEn.SUCCESS ? iRet : TspcRetEn.PARAM_ERROR;
        }
        int iCode = oReq.optInt("districtCode");
        TspServer.Dist oParent = TspServer.find(iCode);
        JSONObject oAnswer = new JSONObject();
        if (!TspServer.isNetworkUp()) {
            oAnswer.put("resultCode", TspcResultRetEn.NETWORK_OFF);
        } else if (iCode != 0 && oParent == null) {
            oAnswer.put("resultCode", TspcResultRetEn.PARAM_ERROR);
        } else {
            List<TspServer.Dist> aoList = new ArrayList<>(iCode == 0 ? TspServer.provinces() : oParent.children);
            if (oReq.optInt("sortType") == 1) {
                Collections.sort(aoList, new Comparator<TspServer.Dist>() {
                    @Override
                    public int compare(TspServer.Dist lhs, TspServer.Dist rhs) {
                        return lhs.spell.compareTo(rhs.spell);
                    }
                });
            }
            JSONArray oCityList = new JSONArray();
            for (TspServer.Dist oDist : aoList) {
                JSONObject oCity = new JSONObject();
                oCity.put("districtCode", oDist.code);
                oCity.put("cityName", oDist.name);
                oCity.put("cityNameEn", oDist.nameEn);
                oCity.put("cityNameAllLetter", oDist.spell);
                oCity.put("longitude", oDist.lon);
                oCity.put("latitude", oDist.lat);
                oCityList.put(oCity);
            }
            oAnswer.put("resultCode", aoList.isEmpty() ? TspcResultRetEn.OK_EMPTY : TspcResultRetEn.OK);
            oAnswer.put("cityList", oCityList);
        }
        TspServer.deliver(District.class, lRequestHandle, "nameListCallback", oAnswer, oReq.optInt("arg"));
        return TspcRetEn.SUCCESS;
    }

    @Implementation
    protected static int _requestDistrictNameInfo(long lRequestHandle, String strReq) throws JSONException {
        int iRet = TspServer.check(lRequestHandle, "district");
        JSONObject oReq = TspServer.parse(strReq);
        if (iRet != TspcRetEn.SUCCESS || oReq == null) {
            return iRet != TspcRetEn.SUCCESS ? iRet : TspcRetEn.PARAM_ERROR;
        }
        TspServer.Dist oDist = TspServer.find(oReq.optInt("districtCode"));
        JSONObject oAnswer = new JSONObject();
        if (oDist == null) {
            oAnswer.put("resultCode", TspcResultRetEn.PARAM_ERROR);
        } else {
            TspServer.Dist oProvince = oDist.province();
            JSONObject oInfo = new JSONObject();
            oInfo.put("provName", oProvince.name);
            oInfo.put("provNameEn", oProvince.nameEn);
            // A city, or a province-level division that has no cities (a municipality), is a city.
            if (oDist != oProvince || oDist.children.isEmpty()) {
                oInfo.put("cityName", oDist.name);
                oInfo.put("cityNameEn", oDist.nameEn);
            }
            oAnswer.put("resultCode", TspcResultRetEn.OK);
            oAnswer.put("result", oInfo);
        }
        TspServer.deliver(District.class, lRequestHandle, "nameInfoCallback", oAnswer, oReq.optInt("arg"));
        return TspcRetEn.SUCCESS;
    }

    @Implementation
    protected static int _searchDistrictNameInfo(long lRequestHandle, String strReq) throws JSONException {
        int iRet = TspServer.check(lRequestHandle, "district");
        JSONObject oReq = TspServer.parse(strReq);
        if (iRet != TspcRetEn.SUCCESS || oReq == null) {
            return iRet != TspcRetEn.SUCCESS ? iRet : TspcRetEn.PARAM_ERROR;
        }
        final boolean bEnglish = oReq.optInt("nameType") == 1;
        String strName = oReq.optString("name").trim();
        JSONObject oAnswer = new JSONObject();
        if (strName.isEmpty()) {
            oAnswer.put("resultCode", TspcResultRetEn.PARAM_LACK);
        } else {
            final List<Object[]> aoMatches = new ArrayList<>();
            for (TspServer.Dist oProvince : TspServer.provinces()) {
                addMatch(aoMatches, oProvince, strName, bEnglish);
                for (TspServer.Dist oCity : oProvince.children) {
                    addMatch(aoMatches, oCity, strName, bEnglish);
                }
            }
            Collections.sort(aoMatches, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] lhs, Object[] rhs) {
                    return Double.compare((Double) rhs[0], (Double) lhs[0]);
                }
            });
            JSONArray oCityList = new JSONArray();
            for (Object[] aoMatch : aoMatches) {
                TspServer.Dist oDist = (TspServer.Dist) aoMatch[1];
                TspServer.Dist oProvince = oDist.province();
                JSONObject oCity = new JSONObject();
                oCity.put("Similarity", aoMatch[0]);
                oCity.put("districtCode", oDist.code);
                oCity.put("provName", oProvince.name);
                oCity.put("provNameEn", oProvince.nameEn);
                if (oDist != oProvince || oDist.children.isEmpty()) {
                    oCity.put("cityName", oDist.name);
                    oCity.put("cityNameEn", oDist.nameEn);
                }
                oCity.put("lon", oDist.lon);
                oCity.put("lat", oDist.lat);
                oCityList.put(oCity);
            }
            oAnswer.put("resultCode", aoMatches.isEmpty() ? TspcResultRetEn.OK_EMPTY : TspcResultRetEn.OK);
            oAnswer.put("cityNameList", new JSONObject().put("cityList", oCityList));
        }
        TspServer.deliver(District.class, lRequestHandle, "similartyCallback", oAnswer, oReq.optInt("arg"));
        return TspcRetEn.SUCCESS;
    }

    /** Similarity of two names: twice their longest common subsequence over their total length. */
    private static void addMatch(List<Object[]> aoMatches, TspServer.Dist oDist, String strName, boolean bEnglish) {
        String strA = bEnglish ? strName.toLowerCase() : strName;
        String strB = bEnglish ? oDist.nameEn.toLowerCase() : oDist.name;
        int[][] aaiLcs = new int[strA.length() + 1][strB.length() + 1];
        for (int i = 1; i <= strA.length(); i++) {
            for (int j = 1; j <= strB.length(); j++) {
                aaiLcs[i][j] = strA.charAt(i - 1) == strB.charAt(j - 1) ? aaiLcs[i - 1][j - 1] + 1
                        : Math.max(aaiLcs[i - 1][j], aaiLcs[i][j - 1]);
            }
        }
        double dSimilarity = 2.0 * aaiLcs[strA.length()][strB.length()] / (strA.length() + strB.length());
        if (dSimilarity >= MIN_SIMILARITY) {
            aoMatches.add(new Object[]{dSimilarity, oDist});
        }
    }
}
