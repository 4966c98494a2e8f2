/*
 * Drives the news screen's two searches under Robolectric against a StubServer seeded from
 * seed-news.json. The first is the search bar's article search (InfoArticleSearch); the second is
 * the keyword search (InfoSearch), which leads to its result and no-result screens. Two private
 * helpers open each search from InfoHome and hand back the search activity. Each test then polls
 * the main looper through AppRun.waitFor until the server's answer shows, and checks the class and
 * extras of the intent the app started. The Server rule starts a server before each test and stops
 * it after, so a test that stops it early leaves the others unaffected.
 */
package com.jalbenia.android.common.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalbenia.guanxinbing.patient.AppRun;
import com.zalnelix.phone.android.info.activity.InfoArticleSearch;
import com.zalnelix.phone.android.info.activity.InfoDetail;
import com.zalnelix.phone.android.info.activity.InfoHome;
import com.zalnelix.phone.android.info.activity.InfoSearch;
import com.zalnelix.phone.android.info.activity.InfoSearchNoResult;
import com.zalnelix.phone.android.info.activity.InfoSearchResult;
import com.zalnelix.phone.android.info.activity.NullActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Searching the news: the search bar's article search and the hot-keyword search. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

	/**
	 * The titles and ids the tests expect, such as 8802 and 8803, must match this seed file's
	 * data.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-news.json");

	/**
	 * Opens the article search from the news home's global-search bar, types the keyword and
	 * presses the search icon. It returns without waiting, so callers wait for the server's answer
	 * themselves.
	 */
	private static InfoArticleSearch articleSearch(String keyword) {
		InfoHome news = NewsJobsTest.openNews();
		news.findViewById(R.id.layout_global_search).performClick();
		// AppRun.next fails unless the next started activity is InfoArticleSearch, then builds it
		// from that intent.
		InfoArticleSearch search = AppRun.next(InfoArticleSearch.class);
		((EditText) search.findViewById(R.id.et_search)).setText(keyword);
		search.findViewById(R.id.iv_search).performClick();
		return search;
	}

	@Test
	public void searchBarFindsArticlesAndOpensOne() {
		final InfoArticleSearch search = articleSearch("支架");
		// waitFor idles the main looper every 20 ms for up to 15 s, because the answer arrives on
		// another thread.
		AppRun.waitFor("the articles found", () -> AppRun.shows(search, "支架术后如何安排日常运动"));
		NewsJobsTest.tap(search, "支架术后如何安排日常运动");
		// Under Robolectric the tap only records the intent, so the detail screen is checked
		// through its target class and id extra.
		Intent detail = AppRun.nextIntent();
		assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("8802", detail.getStringExtra("id"));
	}

	@Test
	public void searchBarFindingNothingShowsTheEmptyPage() {
		// For this keyword the outcome is a started NullActivity rather than a view on the search
		// screen.
		articleSearch("搭桥");
		AppRun.waitFor("the empty page", () -> {
			// Peeking leaves the intent queued, so the condition can be checked again on each
			// poll.
			Intent intent = shadowOf(AppRun.app()).peekNextStartedActivity();
			return intent != null && intent.getComponent().getClassName().equals(NullActivity.class.getName());
		});
	}

	/**
	 * Returns only once the hot keyword 心绞痛 is shown, so the keyword list has loaded before
	 * callers tap it or type.
	 */
	private static InfoSearch hotSearch() {
		InfoHome news = NewsJobsTest.openNews();
		news.findViewById(R.id.layout_search).performClick();
		final InfoSearch search = AppRun.next(InfoSearch.class);
		AppRun.waitFor("the hot keywords", () -> AppRun.shows(search, "心绞痛"));
		return search;
	}

	@Test
	public void hotKeywordSearchShowsResultsThatOpenArticles() {
		InfoSearch search = hotSearch();
		NewsJobsTest.tap(search, "心绞痛");
		// Waits for any started activity; next() then asserts it is InfoSearchResult, so a wrong
		// target fails there instead of timing out.
		AppRun.waitFor("the results", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		final InfoSearchResult result = AppRun.next(InfoSearchResult.class);
		assertTrue(AppRun.shows(result, "心绞痛发作时的自救方法"));
		NewsJobsTest.tap(result, "心绞痛发作时的自救方法");
		assertEquals("8803", AppRun.nextIntent().getStringExtra("id"));
	}

	@Test
	public void typedSearchWithoutArticlesShowsFeedback() {
		InfoSearch search = hotSearch();
		((EditText) search.findViewById(R.id.search_text)).setText("搭桥");
		// A typed keyword goes through the search button rather than a hot-keyword tap.
		search.findViewById(R.id.layout_info_search_search_btn).performClick();
		AppRun.waitFor("the answer", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		InfoSearchNoResult none = AppRun.next(InfoSearchNoResult.class);
		assertTrue(AppRun.shows(none, "希望多讲讲搭桥手术"));
	}

	@Test
	public void failedSearchTakesTheProgressDialogDown() {
		InfoSearch search = hotSearch();
		// The server is stopped after the hot keywords have loaded, so only the typed search
		// fails.
		stub.server.stop();
		((EditText) search.findViewById(R.id.search_text)).setText("支架");
		search.findViewById(R.id.layout_info_search_search_btn).performClick();
		// The dialog is read straight after the click, before any idle lets the failed request
		// dismiss it.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppRun.waitFor("the failed search", () -> !progress.isShowing());
		// A failed search must start no result or no-result screen.
		assertFalse(shadowOf(AppRun.app()).peekNextStartedActivity() != null);
	}
}
