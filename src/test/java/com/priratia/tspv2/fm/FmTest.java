/*
 * Each test builds one Fm request, sets a callback that stores the FmResult, and calls the
 * matching Fm method with the handle made in setUp. The returned code goes to deliver(), which
 * requires SUCCESS, runs the main looper and takes the one delivered result. Results are checked
 * for their raw request kind and for the next level of the browse chain: categories lead to TAGS,
 * tags to ALBUMS, albums to SOUNDS. They are also checked for their parsed items and error codes.
 * A refusal comes back at once as TspcRetEn.PARAM_ERROR, while a bad but accepted request is
 * delivered with a TspcResultRetEn code. The last test steps the looper one task at a time to
 * destroy the handle between the answer arriving and its delivery.
 */
package com.priratia.tspv2.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priratia.host.Host;
import com.priratia.host.HostRunner;
import com.priratia.tspv2.fm.req.album_media_list.FmAlbumMediaListReqInfo;
import com.priratia.tspv2.fm.req.album_media_list.FmSoundAscTypeEN;
import com.priratia.tspv2.fm.req.album_tags.FmAlbumTagsReqInfo;
import com.priratia.tspv2.fm.req.albums.FmAlbumsReqInfo;
import com.priratia.tspv2.fm.req.categories.FmCategoriesReqInfo;
import com.priratia.tspv2.fm.req.get_album_name.FmGetAlbumNameReqInfo;
import com.priratia.tspv2.fm.req.recommend_albums.FmRecommendAlbumsReqInfo;
import com.priratia.tspv2.fm.req.search.FmSearchCallback;
import com.priratia.tspv2.fm.req.search.FmSearchEN;
import com.priratia.tspv2.fm.req.search.FmSearchReqInfo;
import com.priratia.tspv2.fm.rslt.FmNextLevelEN;
import com.priratia.tspv2.fm.rslt.FmRawRequestRetEN;
import com.priratia.tspv2.fm.rslt.FmResult;
import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaList;
import com.priratia.tspv2.fm.rslt.album_media_list.FmAlbumMediaListResult;
import com.priratia.tspv2.fm.rslt.album_media_list.FmSound;
import com.priratia.tspv2.fm.rslt.album_tags.FmAlbumTag;
import com.priratia.tspv2.fm.rslt.album_tags.FmAlbumTagsResult;
import com.priratia.tspv2.fm.rslt.albums.FmAlbum;
import com.priratia.tspv2.fm.rslt.albums.FmAlbums;
import com.priratia.tspv2.fm.rslt.albums.FmAlbumsResult;
import com.priratia.tspv2.fm.rslt.categories.FmCategoriesResult;
import com.priratia.tspv2.fm.rslt.categories.FmCategory;
import com.priratia.tspv2.fm.rslt.get_album_name.FmAlbumNameInfoResult;
import com.priratia.tspv2.tsp.TspcResultRetEn;
import com.priratia.tspv2.tsp.TspcRetEn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each Fm request through the project's classes, with TSP started as the app starts it: the
 * request, its delivery by FmCallbackTracker on the main looper and the parsed result (answers
 * come from the TSP stand-in's FM data).
 */
@RunWith(HostRunner.class)
public class FmTest {
	/**
	 * Created before each test and destroyed after it; every request in the test uses it.
	 */
	private long m_lHandle;
	// Each delivered result, in order.
	private final List<FmResult> m_oResults = new ArrayList<FmResult>();

	@Before
	public void setUp() {
		Host.startService();
		m_lHandle = Fm.lCreateRequestHandle();
	}

	@After
	public void tearDown() {
		Fm.destroyRequest(m_lHandle);
	}

	// Delivers the answers and returns the only one.
	@SuppressWarnings("unchecked")
	private <T extends FmResult> T deliver(int iRet) {
		// Only acceptance is checked here; the answer's own code is in the result.
		assertEquals(TspcRetEn.SUCCESS, iRet);
		Host.idle();
		assertEquals(1, m_oResults.size());
		// T must match the result type of the callback that fired, or the caller's assignment
		// throws ClassCastException.
		return (T) m_oResults.remove(0);
	}

	private static List<String> albumTitles(FmAlbums oAlbums) {
		List<String> oTitles = new ArrayList<String>();
		for (FmAlbum oAlbum : oAlbums.oGetFmAlbumArrayList()) {
			oTitles.add(oAlbum.strGetTitle());
		}
		return oTitles;
	}

	private static List<String> soundIds(FmAlbumMediaList oList) {
		List<String> oIds = new ArrayList<String>();
		for (FmSound oSound : oList.oGetFmSoundArrayList()) {
			oIds.add(oSound.strGetId());
		}
		return oIds;
	}

	@Test
	public void categoriesAreDeliveredWithTheRequestArg() {
		// An array, because the lambda can't assign a local variable; it holds the iArg the
		// callback received.
		final int[] iGotArg = new int[1];
		FmCategoriesReqInfo oReq = new FmCategoriesReqInfo();
		oReq.setArg(7);
		oReq.setCallback((lRequestId, oResult, iArg) -> {
			// The request id delivered to the callback is the handle the request was made on.
			assertEquals(m_lHandle, lRequestId);
			iGotArg[0] = iArg;
			m_oResults.add(oResult);
		});

		FmCategoriesResult oResult = deliver(Fm.iRequestCategories(m_lHandle, oReq));

		assertEquals(7, iGotArg[0]);
		assertEquals(TspcResultRetEn.OK, oResult.iGetResultCode());
		assertEquals(FmRawRequestRetEN.CATEGORIES, oResult.enGetFmRawRequestRet());
		assertEquals(FmNextLevelEN.TAGS, oResult.oGetFmCategories().enGetFmNextLevel());
		List<String> oTitles = new ArrayList<String>();
		for (FmCategory oCategory : oResult.oGetFmCategories().oGetFmCategoryArrayList()) {
			oTitles.add(oCategory.strGetId() + ":" + oCategory.strGetTitle());
		}
		// Id and title of each category, in delivered order.
		assertEquals(Arrays.asList("1:有声书", "2:相声评书", "3:音乐"), oTitles);
	}

	@Test
	public void albumTagsAreThoseOfTheCategory() {
		FmAlbumTagsReqInfo oReq = new FmAlbumTagsReqInfo();
		oReq.setCategoryId("2");
		oReq.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));

		FmAlbumTagsResult oResult = deliver(Fm.iRequestAlbumTags(m_lHandle, oReq));

		assertEquals(FmRawRequestRetEN.ALBUMTAGS, oResult.enGetFmRawRequestRet());
		assertEquals(FmNextLevelEN.ALBUMS, oResult.oGetFmAlbumTags().enGetFmNextLevel());
		List<FmAlbumTag> oTags = oResult.oGetFmAlbumTags().oGetFmAlbumTagArrayList();
		assertEquals(2, oTags.size());
		assertEquals("相声", oTags.get(0).strGetTitle());
		assertEquals("评书", oTags.get(1).strGetTitle());
		assertTrue(oTags.get(1).oGetFmIconUrl().strGetSmallUrl().contains("202"));
	}

	@Test
	public void albumsOfCategoryAndTagAreSortedAndPaged() {
		FmAlbumsReqInfo oReq = new FmAlbumsReqInfo();
		oReq.setCategoryId("1");
		oReq.setTagId("101");
		// Offset 1 skips the first album of the sorted list. Limit 5 is only an upper bound, so
		// the one album left is all that comes back.
		oReq.setOffset(1);
		oReq.setLimit(5);
		oReq.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));

		FmAlbumsResult oResult = deliver(Fm.iRequestAlbums(m_lHandle, oReq));

		assertEquals(FmRawRequestRetEN.ALBUMS, oResult.enGetFmRawRequestRet());
		assertEquals(FmNextLevelEN.SOUNDS, oResult.oGetFmAlbums().enGetFmNextLevel());
		// Most played first: 明朝那些事儿 is on the skipped first place.
		assertEquals(Arrays.asList("三国演义"), albumTitles(oResult.oGetFmAlbums()));
		FmAlbum oAlbum = oResult.oGetFmAlbums().oGetFmAlbumArrayList().get(0);
		// The album's sound count, 3, is also the total reported for album 1001 in the media-list
		// test.
		assertEquals(3, oAlbum.iGetSoundsCount());
		assertEquals("2015-01-19 08:00:00", oAlbum.strGetUpdateTime());
	}

	@Test
	public void albumMediaListIsPagedInInvertedOrder() {
		FmAlbumMediaListReqInfo oReq = new FmAlbumMediaListReqInfo();
		oReq.setAlbumId("1001");
		oReq.setLimit(2);
		// Inverted order starts from the last sound, so limit 2 gives 10013 then 10012.
		// iGetSoundsCount still reports the album's total of 3, not the page size.
		oReq.setFmSoundAscType(FmSoundAscTypeEN.INVERTED_SEQUENCE);
		oReq.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));

		FmAlbumMediaListResult oResult = deliver(Fm.iRequestAlbumMediaList(m_lHandle, oReq));

		assertEquals(FmRawRequestRetEN.ALBUMMEDIALIST, oResult.enGetFmRawRequestRet());
		FmAlbumMediaList oList = oResult.oGetFmAlbumMediaList();
		assertEquals(3, oList.iGetSoundsCount());
		assertEquals(Arrays.asList("10013", "10012"), soundIds(oList));
		FmSound oSound = oList.oGetFmSoundArrayList().get(0);
		assertEquals("1001", oSound.strGetAlbumId());
		assertEquals(1610, oSound.iGetDuration());
		// The 64 play URL ends with the sound's id.
		assertTrue(oSound.oGetFmMp3().strGetPlayUrl64().endsWith("10013_64.mp3"));
	}

	@Test
	public void albumNameIsTheAlbumsTitle() {
		FmGetAlbumNameReqInfo oReq = new FmGetAlbumNameReqInfo();
		oReq.setAlbumId("1002");
		oReq.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));

		FmAlbumNameInfoResult oResult = deliver(Fm.iRequestGetAlbumName(m_lHandle, oReq));

		assertEquals(FmRawRequestRetEN.GETALBUMNAME, oResult.enGetFmRawRequestRet());
		assertEquals("明朝那些事儿", oResult.oGetFmAlbumNameInfo().strGetAlbumName());
	}

	@Test
	public void searchAnswersAlbumsOrSoundsByKind() {
		final List<String> oCalls = new ArrayList<String>();
		FmSearchReqInfo oReq = new FmSearchReqInfo();
		// Without setFmSearchEN the search answers albums through onFmSearchAlbumsInfo. After
		// MEDIAS is set on the same request object, it answers sounds through
		// onFmSearchAlbumMediaListInfo. oCalls shows the order and that each call reached only one
		// callback.
		oReq.setKeyWord("三国");
		oReq.setLimit(10);
		oReq.setCallback(new FmSearchCallback() {
			@Override
			public void onFmSearchAlbumsInfo(long lRequestId, FmAlbumsResult oResult, int iCode) {
				oCalls.add("albums");
				m_oResults.add(oResult);
			}

			@Override
			public void onFmSearchAlbumMediaListInfo(long lRequestId, FmAlbumMediaListResult oResult,
					int iCode) {
				oCalls.add("sounds");
				m_oResults.add(oResult);
			}
		});

		// The type taken from deliver() must match the callback that fired: albums first, then
		// sounds.
		FmAlbumsResult oAlbums = deliver(Fm.iSearchSounds(m_lHandle, oReq));
		oReq.setFmSearchEN(FmSearchEN.MEDIAS);
		FmAlbumMediaListResult oSounds = deliver(Fm.iSearchSounds(m_lHandle, oReq));

		assertEquals(Arrays.asList("albums", "sounds"), oCalls);
		assertEquals(FmRawRequestRetEN.SEARCH_ALBUMS, oAlbums.enGetFmRawRequestRet());
		assertEquals(Arrays.asList("三国演义", "三国评书"), albumTitles(oAlbums.oGetFmAlbums()));
		assertEquals(FmRawRequestRetEN.SEARCH_ALBUMMEDIALIST, oSounds.enGetFmRawRequestRet());
		assertEquals(Arrays.asList("20011", "20012"), soundIds(oSounds.oGetFmAlbumMediaList()));
	}

	@Test
	public void recommendedAlbumsArePaged() {
		FmRecommendAlbumsReqInfo oReq = new FmRecommendAlbumsReqInfo();
		oReq.setLimit(3);
		// Limit 3 gives exactly three albums, in the order asserted below.
		oReq.setCallback((lRequestId, oResult, iCode) -> m_oResults.add(oResult));

		FmAlbumsResult oResult = deliver(Fm.iRecommendAlbums(m_lHandle, oReq));

		assertEquals(FmRawRequestRetEN.RECOMMENDALBUMS, oResult.enGetFmRawRequestRet());
		assertEquals(Arrays.asList("明朝那些事儿", "三国演义", "三国评书"),
				albumTitles(oResult.oGetFmAlbums()));
	}

	@Test
	public void badParametersGetErrorCodes() {
		FmAlbumTagsReqInfo oTags = new FmAlbumTagsReqInfo();
		oTags.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));
		// Fm itself refuses a 0 handle, a null request and a request without callback.
		assertEquals(TspcRetEn.PARAM_ERROR, Fm.iRequestAlbumTags(0, oTags));
		assertEquals(TspcRetEn.PARAM_ERROR, Fm.iRequestAlbumTags(m_lHandle, null));
		assertEquals(TspcRetEn.PARAM_ERROR, Fm.iRequestAlbumTags(m_lHandle, new FmAlbumTagsReqInfo()));

		// No category: the parameter is lacking.
		FmAlbumTagsResult oTagsResult = deliver(Fm.iRequestAlbumTags(m_lHandle, oTags));
		assertEquals(TspcResultRetEn.PARAM_LACK, oTagsResult.iGetResultCode());
		// An error result carries next level ERROR and a null tag list rather than an empty one.
		assertEquals(FmNextLevelEN.ERROR, oTagsResult.oGetFmAlbumTags().enGetFmNextLevel());
		assertNull(oTagsResult.oGetFmAlbumTags().oGetFmAlbumTagArrayList());

		// Unknown category, a tag of another category, no limit: the parameter is wrong.
		FmAlbumsReqInfo oAlbums = new FmAlbumsReqInfo();
		oAlbums.setLimit(5);
		oAlbums.setCategoryId("9");
		oAlbums.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));
		// Category "9" is unknown, so the request is accepted but answered with PARAM_ERROR.
		assertEquals(TspcResultRetEn.PARAM_ERROR,
				deliver(Fm.iRequestAlbums(m_lHandle, oAlbums)).iGetResultCode());
		oAlbums.setCategoryId("1");
		// Category 1 is valid, but tag 201 doesn't belong to it.
		oAlbums.setTagId("201");
		assertEquals(TspcResultRetEn.PARAM_ERROR,
				deliver(Fm.iRequestAlbums(m_lHandle, oAlbums)).iGetResultCode());
		// The tag is cleared so that only the zero limit is wrong. The request object is reused,
		// and each deliver takes its answer.
		oAlbums.setTagId(null);
		oAlbums.setLimit(0);
		assertEquals(TspcResultRetEn.PARAM_ERROR,
				deliver(Fm.iRequestAlbums(m_lHandle, oAlbums)).iGetResultCode());

		FmGetAlbumNameReqInfo oName = new FmGetAlbumNameReqInfo();
		// An unknown album id gives PARAM_ERROR and no name info.
		oName.setAlbumId("404");
		oName.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));
		FmAlbumNameInfoResult oNameResult = deliver(Fm.iRequestGetAlbumName(m_lHandle, oName));
		assertEquals(TspcResultRetEn.PARAM_ERROR, oNameResult.iGetResultCode());
		assertNull(oNameResult.oGetFmAlbumNameInfo());
	}

	@Test
	public void destroyingTheRequestDropsAnAnswerNotYetDelivered() {
		FmCategoriesReqInfo oReq = new FmCategoriesReqInfo();
		oReq.setCallback((lRequestId, oResult, iArg) -> m_oResults.add(oResult));

		assertEquals(TspcRetEn.SUCCESS, Fm.iRequestCategories(m_lHandle, oReq));
		// The answer reaches Fm's callback and is queued on the tracker's Handler.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The answer is already queued on the Handler at this point. Destroying the handle now
		// still keeps it from the callback, so the Host.idle below delivers nothing.
		Fm.destroyRequest(m_lHandle);
		Host.idle();

		assertTrue(m_oResults.isEmpty());
	}
}
