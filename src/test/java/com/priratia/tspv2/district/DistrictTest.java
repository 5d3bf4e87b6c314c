/*
 * Runs District's calls end to end. setUp starts the app's service and creates a request handle.
 * Each test fills a request with a code or a name and a listener, then hands District's return
 * code to deliver(). deliver() checks the request was accepted, runs the main looper so the answer
 * reaches the listener, and takes the single result the listeners collected. Failures come in two
 * kinds: an immediate TspcRetEn refusal, and an accepted request whose result carries a
 * TspcResultRetEn code. tearDown destroys the handle; the last test destroys it early and shows
 * that a pending answer is then dropped.
 */
package com.priratia.tspv2.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.tspv2.district.req.DistrictDisNameInfoReq;
import com.priratia.tspv2.district.req.DistrictDisNameListReq;
import com.priratia.tspv2.district.req.DistrictDisNameListSimilartyReq;
import com.priratia.tspv2.district.req.DistrictSearchNameTypeEn;
import com.priratia.tspv2.district.rslt.DistrictCityName;
import com.priratia.tspv2.district.rslt.DistrictCityNameSimilarty;
import com.priratia.tspv2.district.rslt.DistrictDisNameInfoResult;
import com.priratia.tspv2.district.rslt.DistrictDisNameListResult;
import com.priratia.tspv2.district.rslt.DistrictDisNameListSimilartyResult;
import com.priratia.tspv2.district.rslt.DistrictNameInfoListener;
import com.priratia.tspv2.district.rslt.DistrictNameListListener;
import com.priratia.tspv2.district.rslt.DistrictSimilartyListener;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.tsp.TspcRetEn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each District call through the project's classes, with TSP started as the app starts it: the
 * request, its delivery on the main looper and the parsed result handed to the listener.
 */
@RunWith(HostRunner.class)
public class DistrictTest {
	/**
	 * Passed to every call; a handle of 0 is refused at once.
	 */
	private long m_lHandle;
	// Each delivered result, in order.
	private final List<Object> m_oResults = new ArrayList<Object>();

	/**
	 * Shared by the name-list requests; the other tests add their results through inline listeners
	 * into the same list.
	 */
	private final DistrictNameListListener m_oNameListListener = new DistrictNameListListener() {
		@Override
		public void callback(long lRequestId, DistrictDisNameListResult oResult, int iArg) {
			m_oResults.add(oResult);
		}
	};

	@Before
	public void setUp() {
		Host.startService();
		m_lHandle = District.createRequestHandle();
	}

	@After
	public void tearDown() {
		District.destroyRequest(m_lHandle);
	}

	// Delivers the answers and returns the only one.
	@SuppressWarnings("unchecked")
	private <T> T deliver(int iRet) {
		// iRet only says the request was accepted. Whether the answer is OK is the result's
		// resultCode, checked by the callers.
		assertEquals(TspcRetEn.SUCCESS, iRet);
		Host.idle();
		// Exactly one result, so a missing or duplicate delivery fails here.
		assertEquals(1, m_oResults.size());
		// Removing the result leaves the list empty for the next deliver. The unchecked cast only
		// holds if the caller's T matches what its listener delivers.
		return (T) m_oResults.remove(0);
	}

	private DistrictDisNameListResult nameList(int iDistrictCode) {
		DistrictDisNameListReq oReq = new DistrictDisNameListReq();
		oReq.setDistrictCode(iDistrictCode);
		oReq.setDistrictNameListListener(m_oNameListListener);
		return deliver(District.requestCityNameList(m_lHandle, oReq));
	}

	private static String names(DistrictCityName[] aoCities) {
		StringBuilder oNames = new StringBuilder();
		for (DistrictCityName oCity : aoCities) {
			// For example, 广州市 with code 0x44010000 gives "广州市44010000 ". Hex makes the codes read
			// like the 0x literals the tests pass in.
			oNames.append(oCity.cityName()).append(Integer.toHexString(oCity.districtCode())).append(' ');
		}
		return oNames.toString();
	}

	@Test
	public void nameListOfCodeZeroIsTheProvincesAndOfAProvinceItsCities() {
		// Code 0 asks for the top level: 34 province-level divisions.
		DistrictDisNameListResult oProvinces = nameList(0);
		assertEquals(TspcResultRetEn.OK, oProvinces.resultCode());
		assertEquals(34, oProvinces.cityNameList().length);
		assertTrue(names(oProvinces.cityNameList()).contains("北京市11000000 "));
		assertTrue(names(oProvinces.cityNameList()).contains("香港特别行政区81000000 "));

		// A province's code lists its cities, here exactly 广州市 then 深圳市.
		DistrictDisNameListResult oCities = nameList(0x44000000);
		assertEquals(TspcResultRetEn.OK, oCities.resultCode());
		assertEquals("广州市44010000 深圳市44030000 ", names(oCities.cityNameList()));
		// Coordinates come back as doubles, so the check allows 0.01.
		assertEquals(113.26, oCities.cityNameList()[0].longitude(), 0.01);
	}

	@Test
	public void nameInfoByCode() {
		DistrictDisNameInfoReq oReq = new DistrictDisNameInfoReq();
		oReq.setDistrictCode(0x44010000);
		oReq.setNameInfoListener(new DistrictNameInfoListener() {
			@Override
			public void callback(long lRequestId, DistrictDisNameInfoResult oResult, int iArg) {
				m_oResults.add(oResult);
			}
		});
		DistrictDisNameInfoResult oResult = deliver(District.requestDistrictNameInfo(m_lHandle, oReq));
		assertEquals(TspcResultRetEn.OK, oResult.resultCode());
		assertEquals("广东省", oResult.disNameInfo().provName());
		assertEquals("广州市", oResult.disNameInfo().cityName());
		assertEquals("Guangzhou", oResult.disNameInfo().cityNameEn());
	}

	@Test
	public void similaritySearchPutsTheClosestNameFirst() {
		DistrictDisNameListSimilartyReq oReq = new DistrictDisNameListSimilartyReq();
		oReq.setNameType(DistrictSearchNameTypeEn.CHN);
		oReq.setName("广州市");
		// The arg comes back unchanged as iArg. The assertion inside the callback throws during
		// Host.idle in deliver() if it doesn't match.
		oReq.setArg(7);
		oReq.setCallbak(new DistrictSimilartyListener() {
			@Override
			public void callback(long lRequestId, DistrictDisNameListSimilartyResult oResult, int iArg) {
				assertEquals(7, iArg);
				m_oResults.add(oResult);
			}
		});
		DistrictDisNameListSimilartyResult oResult = deliver(District.searchDistrictNameInfo(m_lHandle, oReq));
		assertEquals(TspcResultRetEn.OK, oResult.resultCode());
		DistrictCityNameSimilarty oFirst = oResult.cityNameList().cityList()[0];
		assertEquals(0x44010000, oFirst.districtCode());
		assertEquals("广东省", oFirst.provName());
		assertEquals("广州市", oFirst.cityName());
		// The test needs at least two matches, and the first must score strictly higher than the
		// second.
		assertTrue(oFirst.similarity() > oResult.cityNameList().cityList()[1].similarity());
	}

	@Test
	public void badCodeOrMissingRequestFails() {
		// An unknown code is still accepted and delivered; the error shows only in the result,
		// which carries no list.
		DistrictDisNameListResult oResult = nameList(0x7F000000);
		assertEquals(TspcResultRetEn.PARAM_ERROR, oResult.resultCode());
		assertNull(oResult.cityNameList());

		// A province-level division without cities answers OK but empty.
		oResult = nameList(0x11000000);
		assertEquals(TspcResultRetEn.OK_EMPTY, oResult.resultCode());
		assertNull(oResult.cityNameList());

		// Refused before the library: no handle, or no listener.
		assertEquals(TspcRetEn.PARAM_ERROR, District.requestCityNameList(0, new DistrictDisNameListReq()));
		// The handle is valid but the request has no listener.
		assertEquals(TspcRetEn.PARAM_ERROR, District.requestCityNameList(m_lHandle, new DistrictDisNameListReq()));
	}

	@Test
	public void destroyedRequestGetsNoAnswer() {
		DistrictDisNameListReq oReq = new DistrictDisNameListReq();
		oReq.setDistrictNameListListener(m_oNameListListener);
		assertEquals(TspcRetEn.SUCCESS, District.requestCityNameList(m_lHandle, oReq));
		// The handle is destroyed after the request is accepted but before the looper runs, so the
		// listener is never called.
		District.destroyRequest(m_lHandle);
		Host.idle();
		assertTrue(m_oResults.isEmpty());
	}
}
