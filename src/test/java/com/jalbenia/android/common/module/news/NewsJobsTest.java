/*
 * Drives the app's news screens end to end under Robolectric against a stub server seeded from
 * seed-news.json, starting each test from the main screen. The static helpers find views by their
 * shown text, tap them as a touch would (a list row or the nearest click listener), and read
 * channel titles, toasts and the rows the stub stored. Tests then assert on the intents the app
 * fires, the views it shows and the stub's stored rows. Screens load asynchronously, so every wait
 * goes through AppRun.waitFor with a condition rather than a fixed pause.
 */
package com.jalbenia.android.common.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.zalnelix.phone.android.info.activity.InfoComment;
import com.zalnelix.phone.android.info.activity.InfoDetail;
import com.zalnelix.phone.android.info.activity.InfoHome;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zalnelix.phone.android.pubblico.activity.ActionListActivity;
import com.zalnelix.phone.android.pubblico.activity.BuyDrugActivity;
import com.zalnelix.phone.android.pubblico.activity.CommonWeb;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.Store;

/** The news jobs, each from the start as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * A Server is made for each test instance from the same seed file. The counts asserted below
	 * rest on that seed: news_comments holds one row before a test sends anything.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-news.json");

	/** Start → home tab → the "hot news" tile → InfoHome with the head channel's first page. */
	static InfoHome openNews() {
		Activity home = AppRun.screen(AppRun.startMain());
		// The tile's id comes from the app package's R, not this package's R.
		home.findViewById(com.jalbenia.guanxinbing.patient.R.id.shouye_llHot_news).performClick();
		final InfoHome news = AppRun.next(InfoHome.class);
		// Returns only once a known first-page headline is shown, so callers never see the list
		// still empty.
		AppRun.waitFor("the head channel's articles", () -> AppRun.shows(news, "冠心病患者冬季如何预防心绞痛发作"));
		return news;
	}

	/** The shown view with exactly this text. */
	static View find(View view, String text) {
		// Hidden views and their subtrees are skipped, so text on an off-screen pager page is not
		// matched. The search is depth-first and the first match wins.
		if (!view.isShown()) {
			return null;
		}
		// The text is trimmed so that padding whitespace in a layout does not defeat the exact
		// match.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text: its row when it lies in a list, else the nearest view that listens for clicks. */
	static void tap(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, view);
		// Walks up from the matched view. At each level, a parent that is an AdapterView is
		// checked before the view's own listener. For example, a title inside a row layout inside
		// a ListView reaches the row and fires the list's item click, not a click on the title.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				// The position includes header rows, which matches what the list's own item click
				// would pass.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		// Reached when the walk passes the top of the view tree without finding a list row or a
		// click listener.
		throw new AssertionError("nothing listens on " + text);
	}

	/** The titles a channel page lists. */
	static List<String> titles(View page) {
		// The adapter's count includes header and footer rows, so only InfoEntity items are taken
		// as titles.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_info)).getRefreshableView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof InfoEntity) {
				titles.add(((InfoEntity) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/** The text of the latest toast (the news screens' toasts carry their own view). */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		// A toast with no view of its own falls back to the text that Robolectric recorded.
		if (view == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		TextView text = (TextView) view.findViewById(R.id.txt_msg);
		// A custom view without txt_msg gives null rather than an exception.
		return text == null ? null : text.getText().toString();
	}

	static List<JsonObject> rows(AppRun.Server stub, String collection) {
		// Tests index into these rows by insertion: the seeded rows come first, then those the app
		// added.
		return stub.server.store().all(collection);
	}

	@Test
	public void browseChannelsFromTheHotNewsTile() {
		final InfoHome news = openNews();
		assertTrue(AppRun.shows(news, "支架术后如何安排日常运动")); // the carousel
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager_info);
		tap(news, "心脏健康");
		// Tapping the channel's tab moves the pager to its second page, index 1.
		assertEquals(1, pager.getCurrentItem());
		AppRun.waitFor("the channel's articles", () -> titles(pager.getChildAt(1)).contains("血压与冠心病的关系"));
		// A count of 7 shows the page lists the channel's own articles, not a copy of the head
		// channel's.
		assertEquals(7, titles(pager.getChildAt(1)).size()); // the channel's own, not the head's
		ListView list = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.list_info)).getRefreshableView();
		// Turns the adapter position of the first data row into a child index. With the list at
		// its top, the first visible position is 0, so with one header the child index is 1.
		View newest = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()); // 8802, marked new
		assertEquals("支架术后如何安排日常运动", ((TextView) newest.findViewById(R.id.txt_name)).getText().toString());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.img_info_flag).getVisibility());
	}

	@Test
	public void headChannelPagesAndRefreshes() {
		InfoHome news = openNews();
		PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.list_info);
		final ListView rows = list.getRefreshableView();
		// Selecting the last row scrolls to the bottom, which is what makes the list load its next
		// page.
		rows.setSelection(rows.getCount() - 1);
		// Twelve articles in total, plus the header and footer rows that the adapter also counts.
		AppRun.waitFor("the second page", () -> rows.getAdapter().getCount() == 12 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());

		JsonObject article = new JsonObject();
		article.addProperty("id", "8899");
		article.addProperty("title", "新发布的心脏康复指南");
		article.addProperty("relevance", "0");
		// The current time makes the added article the newest, so it shows in the refreshed first
		// page.
		article.addProperty("times", String.valueOf(Store.now()));
		article.addProperty("xin", "1");
		stub.server.store().add("news", "id", article);
		// The list is scrolled back to the top before the pull-to-refresh is set off.
		rows.setSelection(0);
		list.setRefreshing(true);
		AppRun.waitFor("the refreshed list", () -> AppRun.shows(news, "新发布的心脏康复指南"));
		// After the refresh the list holds ten articles again, including the new one. The refresh
		// replaces the loaded pages with the first page rather than adding to them.
		assertEquals(10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount(), rows.getAdapter().getCount());
	}

	@Test
	public void carouselAndAdLinksOpenWhatTheyName() {
		InfoHome news = openNews();
		ViewPager carousel = (ViewPager) news.findViewById(R.id.pager_channel_info_img);
		// Jumping without animation, then idling, lets the page lay out and become shown; find
		// skips views that are not shown.
		carousel.setCurrentItem(1, false);
		AppRun.idleFor(100);
		tap(news, "心脏康复中心");
		// A carousel item of the web kind opens CommonWeb, with the address and the title as
		// extras.
		Intent web = AppRun.nextIntent();
		assertEquals(CommonWeb.class.getName(), web.getComponent().getClassName());
		assertEquals("http://news.example:52106/rehab.html", web.getStringExtra("url"));
		assertEquals("心脏康复中心", web.getStringExtra("title"));

		carousel.setCurrentItem(3, false);
		AppRun.idleFor(100);
		tap(news, "心血管病科普馆");
		// An item of the url kind opens its address with ACTION_VIEW instead of an in-app screen.
		Intent url = AppRun.nextIntent();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("http://news.example:52106/museum.html", url.getDataString());

		news.findViewById(R.id.img_channel_adv_img).performClick();
		Intent app = AppRun.nextIntent();
		assertEquals(BuyDrugActivity.class.getName(), app.getComponent().getClassName());
		assertEquals("adv", app.getStringExtra("from"));
		BuyDrugActivity drug = AppRun.start(app);
		// uid is empty in the loaded address, matching this test's logged-out state.
		assertTrue(shadowOf((WebView) drug.findViewById(R.id.pubblico_webview_buy_drug)).getLastLoadedUrl()
				.startsWith("http://mobile.example/ydzx/business/dayao/index.php?uid=&sid="));

		carousel.setCurrentItem(0, false);
		AppRun.idleFor(100);
		tap(news, "支架术后如何安排日常运动");
		Intent detail = AppRun.nextIntent();
		assertEquals(InfoDetail.class.getName(), detail.getComponent().getClassName());
		// The carousel's first item opens article 8802 in InfoDetail.
		assertEquals("8802", detail.getStringExtra("id"));
	}

	@Test
	public void carouselLinkOpensAnItemsActivityFeed() {
		InfoHome news = openNews();
		((ViewPager) news.findViewById(R.id.pager_channel_info_img)).setCurrentItem(2, false);
		AppRun.idleFor(100);
		tap(news, "病友动态");
		Intent open = AppRun.nextIntent();
		assertEquals(ActionListActivity.class.getName(), open.getComponent().getClassName());
		final ActionListActivity feed = AppRun.start(open);
		AppRun.waitFor("the feed", () -> AppRun.shows(feed, "今天复查，医生说恢复得不错。"));
		ListView list = (ListView) feed.findViewById(R.id.action_list);
		// Feed rows are HashMaps keyed by field name, such as data and nickname.
		assertEquals("坚持每天散步半小时。", ((HashMap<?, ?>) list.getItemAtPosition(0)).get("data"));
		assertEquals("老张", ((HashMap<?, ?>) list.getItemAtPosition(1)).get("nickname"));
		assertTrue(AppRun.shows(feed, "病友动态"));

		list.getChildAt(0).findViewById(R.id.btn_atte).performClick(); // following asks for a login first
		assertEquals("请您先登录后再评论", toast());
	}

	/** The home tab's recommendation → InfoDetail. */
	static InfoDetail openRecommended(final Activity home) {
		// Besides the headline, this also waits until the home screen's private response field is
		// filled, read through reflection.
		AppRun.waitFor("the recommendation", () -> AppRun.shows(home, "冠心病患者冬季如何预防心绞痛发作") && org.robolectric.util.ReflectionHelpers.getField(home, "response") != null);
		home.findViewById(com.jalbenia.guanxinbing.patient.R.id.ll_homePageRecommond_ZiXun).performClick();
		final InfoDetail detail = AppRun.next(InfoDetail.class);
		// Window focus is given by hand before waiting for the article's HTML to reach
		// loadDataWithBaseURL.
		detail.onWindowFocusChanged(true);
		AppRun.waitFor("the article", () -> shadowOf((WebView) detail.findViewById(R.id.layout_info_detail_webview))
				.getLastLoadDataWithBaseURL() != null);
		return detail;
	}

	@Test
	public void readLikeAndKeepAnArticleAfterLoggingIn() {
		InfoDetail detail = openRecommended(AppRun.screen(AppRun.startMain()));
		assertTrue(AppRun.shows(detail, "冠心病患者冬季如何预防心绞痛发作"));
		detail.findViewById(R.id.info_detail_praise_btn_layout).performClick();
		// Logged out, a like opens LoginActivity and stores nothing on the server.
		assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
		assertTrue(rows(stub, "news_likes").isEmpty());

		AppRun.logIn("13800138000", "123456");
		detail.findViewById(R.id.info_detail_praise_btn_layout).performClick();
		detail.findViewById(R.id.imgbtn_favor).performClick();
		// Both counters read 1 as soon as the buttons are tapped; the stored rows are then waited
		// for separately.
		assertEquals("1", ((TextView) detail.findViewById(R.id.info_detail_praise_txt_layout)).getText().toString());
		assertEquals("1", ((TextView) detail.findViewById(R.id.info_detail_collect_txt_layout)).getText().toString());
		AppRun.waitFor("the like and the favourite kept", () -> rows(stub, "news_likes").size() == 1 && rows(stub, "news_favors").size() == 1);
		assertEquals("1001", rows(stub, "news_likes").get(0).get("uid").getAsString());
		assertEquals("8801", rows(stub, "news_favors").get(0).get("info_id").getAsString());

		// A second tap on the like takes it back: the row is deleted and the counter returns to 0.
		detail.findViewById(R.id.info_detail_praise_btn_layout).performClick();
		AppRun.waitFor("the like taken back", () -> rows(stub, "news_likes").isEmpty());
		assertEquals("0", ((TextView) detail.findViewById(R.id.info_detail_praise_txt_layout)).getText().toString());
	}

	/** The news tab → the carousel's first article, its page loaded. */
	static InfoDetail openCarouselArticle() {
		tap(openNews(), "支架术后如何安排日常运动");
		final InfoDetail detail = AppRun.next(InfoDetail.class);
		detail.onWindowFocusChanged(true);
		AppRun.waitFor("the article", () -> shadowOf((WebView) detail.findViewById(R.id.layout_info_detail_webview))
				.getLastLoadDataWithBaseURL() != null);
		return detail;
	}

	@Test
	public void readAnArticleItsOriginalPageAndShareIt() throws Exception {
		final InfoDetail detail = openCarouselArticle();
		final WebView page = (WebView) detail.findViewById(R.id.layout_info_detail_webview);
		// The article body is loaded as data, so its text is checked in the HTML that was passed.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("循序渐进，先从散步开始。"));
		assertTrue(AppRun.shows(detail, "支架术后如何安排日常运动"));

		detail.findViewById(R.id.info_detail_share_btn_layout).performClick(); // the umeng stand-in shares nothing
		// The share service's recorded media list is read through reflection, and its last entry
		// is checked.
		List<?> media = ReflectionHelpers.getField(UMServiceFactory.getUMSocialService("com.umeng.share"), "shareMedia");
		Object circle = media.get(media.size() - 1);
		assertEquals("支架术后如何安排日常运动", ReflectionHelpers.getField(circle, "title"));
		assertEquals("http://news.example:52106/article/8802.html", ReflectionHelpers.getField(circle, "targetUrl"));

		// the article page's own links go through the "yaodian" bridge (AppJumpRuleParse)
		CommonWebInteract bridge = (CommonWebInteract) shadowOf(page).getJavascriptInterface("yaodian");
		// WebView exposes a bridge method to page scripts only if it carries @JavascriptInterface,
		// so losing the annotation would silently cut the page's links off.
		assertTrue(bridge.getClass().getMethod("startApp", String.class).isAnnotationPresent(JavascriptInterface.class));
		// A link of type web carries its title and address as JSON params and opens CommonWeb with
		// that url.
		bridge.startApp("yaodian://type=web?params={\"title\":\"用药指南\",\"url\":\"http://news.example:52106/guide.html\"}");
		Intent guide = AppRun.nextIntent();
		assertEquals(CommonWeb.class.getName(), guide.getComponent().getClassName());
		assertEquals("http://news.example:52106/guide.html", guide.getStringExtra("url"));

		detail.findViewById(R.id.look_source_info_txt).performClick();
		Intent original = AppRun.nextIntent();
		assertEquals("http://news.example:52106/article/8802.html", original.getStringExtra("url"));
		CommonWeb web = AppRun.start(original);
		WebView webView = (WebView) web.findViewById(R.id.web_view);
		assertEquals("http://news.example:52106/article/8802.html", shadowOf(webView).getLastLoadedUrl());
		// The WebViewClient callbacks are invoked by hand. The loading layout is shown on page
		// start and hidden on page finish.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, original.getStringExtra("url"), null);
		assertEquals(View.VISIBLE, web.findViewById(R.id.layout_loading).getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, original.getStringExtra("url"));
		assertEquals(View.GONE, web.findViewById(R.id.layout_loading).getVisibility());
	}

	@Test
	public void anArticleLinkOpensItsAddressWhole() {
		final WebView page = (WebView) openCarouselArticle().findViewById(R.id.layout_info_detail_webview);

		// a link whose address carries its own "url=" query opens that address as it stands
		CommonWebInteract bridge = (CommonWebInteract) shadowOf(page).getJavascriptInterface("yaodian");
		bridge.startApp("yaodian://type=url?url=http://news.example:52106/go?url=http://news.example:52106/guide.html");
		Intent link = AppRun.nextIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://news.example:52106/go?url=http://news.example:52106/guide.html", link.getDataString());
	}

	@Test
	public void severalNumbersAPageAsksToCallAreOfferedInAMenu() throws InterruptedException {
		final WebView page = (WebView) openCarouselArticle().findViewById(R.id.layout_info_detail_webview);
		final CommonWebInteract bridge = (CommonWebInteract) shadowOf(page).getJavascriptInterface("yaodian");
		final Throwable[] failed = new Throwable[1];
		Thread script = new Thread(() -> {// a page's script calls the bridge on a thread of its own
			try {
				// Two numbers joined by a comma make the bridge offer a menu rather than dial at
				// once.
				bridge.startTel("010-64456001,010-64456002");
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		script.start();
		// Joining first means any exception from the bridge call is in failed[0] before the
		// assertion reads it.
		script.join();
		assertNull(failed[0]);
		// The popup appears only after the main looper has run.
		AppRun.idleFor(100);
		LinearLayout numbers = (LinearLayout) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_parent);
		assertEquals("010-64456001", ((TextView) numbers.getChildAt(0)).getText().toString());
		// The second entry dials the second number as a tel: URI.
		numbers.getChildAt(1).performClick();
		assertEquals("tel:010-64456002", AppRun.nextIntent().getDataString());
	}

	@Test
	public void onlyTheNewsServersOwnPagesGetTheBridge() {
		final WebView article = (WebView) openCarouselArticle().findViewById(R.id.layout_info_detail_webview);

		// the article's links open in CommonWeb: a page of the news server keeps the bridge until it leaves the server
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, "http://news.example:52106/guide.html");
		WebView own = (WebView) AppRun.start(AppRun.nextIntent()).findViewById(R.id.web_view);
		assertEquals("http://news.example:52106/guide.html", shadowOf(own).getLastLoadedUrl());
		shadowOf(own).getWebViewClient().shouldOverrideUrlLoading(own, "http://news.example:52106/rehab.html");
		// The bridge is still there after a move within the news server's pages.
		assertNotNull(shadowOf(own).getJavascriptInterface("yaodian"));
		shadowOf(own).getWebViewClient().shouldOverrideUrlLoading(own, "http://elsewhere.example/page.html");
		// It is taken away once the page leaves the news server.
		assertNull(shadowOf(own).getJavascriptInterface("yaodian"));

		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, "http://elsewhere.example/page.html");
		WebView foreign = (WebView) AppRun.start(AppRun.nextIntent()).findViewById(R.id.web_view);
		assertEquals("http://elsewhere.example/page.html", shadowOf(foreign).getLastLoadedUrl());
		// A foreign page opened directly from the article gets no bridge at any point.
		assertNull(shadowOf(foreign).getJavascriptInterface("yaodian"));
	}

	/** Logged in, the recommended article → its comments. */
	static InfoComment openComments() {
		Activity home = AppRun.screen(AppRun.startMain());
		AppRun.logIn("13800138000", "123456");
		InfoDetail detail = openRecommended(home);
		detail.findViewById(R.id.info_detail_comment_btn_layout).performClick();
		final InfoComment comments = AppRun.next(InfoComment.class);
		// Waits for the single seeded comment to show.
		AppRun.waitFor("the comments", () -> AppRun.shows(comments, "每天早上都要注意保暖。"));
		return comments;
	}

	/** Sends the typed comment; while the screen's first loads run it asks to wait, and the user sends again. */
	static void send(final InfoComment comments) {
		// Each try clears toasts so an old one is not read again. The click is repeated until the
		// reply is not the wait message; a try that shows that message sent nothing.
		AppRun.waitFor("the comment sent", () -> {
			ShadowToast.reset();
			comments.findViewById(R.id.comment_reply_btn).performClick();
			return !"正在加载评论,加载完成后在评论!".equals(toast());
		});
	}

	@Test
	public void commentAndReplyOnAnArticle() {
		final InfoComment comments = openComments();
		EditText text = (EditText) comments.findViewById(R.id.comment_reply_txt);
		// With the text field empty, the send is refused with a toast and nothing is stored.
		comments.findViewById(R.id.comment_reply_btn).performClick();
		assertEquals("评论内容不能为空", toast());

		text.setText("冬天出门戴好帽子 & 围巾");
		send(comments);
		// Two rows: the seeded comment plus the one just sent.
		AppRun.waitFor("the comment kept", () -> rows(stub, "news_comments").size() == 2);
		JsonObject comment = rows(stub, "news_comments").get(1);
		assertEquals("冬天出门戴好帽子 & 围巾", comment.get("content").getAsString());
		assertEquals("1001", comment.get("uid").getAsString());
		// A plain comment has no to_comment_id.
		assertFalse(comment.has("to_comment_id"));
		AppRun.waitFor("the comment shown as sent", () -> "发送成功".equals(toast()) && AppRun.shows(comments, "1分钟前"));

		tap(comments, "每天早上都要注意保暖。");
		// Tapping a comment opens a popup; its reply entry puts the field in reply mode, which the
		// hint shows with the author's nickname.
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_reply).performClick();
		assertEquals("回复:老张", text.getHint().toString());
		text.setText("谢谢提醒");
		send(comments);
		AppRun.waitFor("the reply kept", () -> rows(stub, "news_comments").size() == 3);
		JsonObject reply = rows(stub, "news_comments").get(2);
		// The reply points at the seeded comment (id 1), its author (1002) and its text.
		assertEquals("1", reply.get("to_comment_id").getAsString());
		assertEquals("1002", reply.get("to_uid").getAsString());
		assertEquals("每天早上都要注意保暖。", reply.get("to_comment_reply").getAsString());
	}

	@Test
	public void commentsRefreshByTime() {
		final InfoComment comments = openComments();
		JsonObject newer = new JsonObject();
		newer.addProperty("info_id", "8801");
		newer.addProperty("uid", "1003");
		newer.addProperty("nickname", "王阿姨");
		newer.addProperty("content", "我也是这样做的");
		newer.addProperty("add_time", String.valueOf(Store.now()));
		// The added comment gets the current time as add_time, so a refresh by time fetches it
		// while the older comment stays shown.
		stub.server.store().add("news_comments", "id", newer);
		// The title bar's right button asks for the newer comments.
		comments.findViewById(R.id.info_comment_title_right_add_btn).performClick();
		AppRun.waitFor("the newer comment", () -> AppRun.shows(comments, "我也是这样做的"));
		assertTrue(AppRun.shows(comments, "每天早上都要注意保暖。"));
	}

	@Test
	public void aCommentAfterAReplyRepliesToNoOne() {
		final InfoComment comments = openComments();
		EditText text = (EditText) comments.findViewById(R.id.comment_reply_txt);
		tap(comments, "每天早上都要注意保暖。");
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_reply).performClick();
		text.setText("谢谢提醒");
		send(comments);
		// The hint returning to its default shows that reply mode ended once the reply was sent.
		// The next send must therefore carry no target.
		AppRun.waitFor("the reply sent", () -> "我来评论一下".equals(text.getHint().toString()));
		text.setText("大家都注意保暖");
		send(comments);
		AppRun.waitFor("the comment kept", () -> rows(stub, "news_comments").size() == 3);
		assertFalse(rows(stub, "news_comments").get(2).has("to_comment_id"));
	}

	@Test
	public void aFailedCommentIsSentAgainAsItWasWritten() {
		final InfoComment comments = openComments();
		EditText text = (EditText) comments.findViewById(R.id.comment_reply_txt);
		// Waits, by reading the screen's private flags, until every page is loaded and no load is
		// running, before the server is stopped.
		AppRun.waitFor("the last page", () -> ReflectionHelpers.<Boolean>getField(comments, "isLoadAll")
				&& !ReflectionHelpers.<Boolean>getField(comments, "isLoadData"));
		stub.server.stop(); // the network drops while two comments are sent
		text.setText("冬天出门戴好帽子");
		send(comments);
		AppRun.waitFor("the first comment failed", () -> "发送失败，请稍后再试".equals(toast()));
		text.setText("大家都注意保暖");
		send(comments);
		AppRun.waitFor("the second comment failed", () -> "发送失败，请稍后再试".equals(toast()));
		// The new server is built from the same seed and is stored in the rule's field, so rows()
		// reads the new store.
		stub.server = AppRun.server("seed-news.json");

		// Walks up from the first failed comment's text until an ancestor holds its retry button.
		View row = find(comments.getWindow().getDecorView(), "冬天出门戴好帽子");
		while (row.findViewById(R.id.comment_reply_list_fail_btn) == null) {
			row = (View) row.getParent();
		}
		// The retry sends the first comment's own text, even though the input now holds the second
		// comment.
		row.findViewById(R.id.comment_reply_list_fail_btn).performClick();
		AppRun.waitFor("the comment kept", () -> rows(stub, "news_comments").size() == 2);
		assertEquals("冬天出门戴好帽子", rows(stub, "news_comments").get(1).get("content").getAsString());
		AppRun.waitFor("the comment shown as sent", () -> "发送成功".equals(toast()));
		// Only the retried comment was stored; the second failed one is still shown, next to the
		// seeded comment.
		assertTrue(AppRun.shows(comments, "大家都注意保暖"));
		assertTrue(AppRun.shows(comments, "每天早上都要注意保暖。"));
	}
}
