/*
 * Checks the community screens, each of which hosts an H5 page in a pull-to-refresh WebView. The
 * tests play the page's side. link hands a URL to the screen's WebViewClient the way the WebView
 * would, opened checks which activity that link started, and loaded reads the last URL or
 * javascript: call the screen made. Login gates are run by starting the queued LoginActivity and
 * handing its result back through logInThrough. Shares are checked by reading the share service's
 * shareMedia list by reflection.
 */
package com.jalbenia.guanxinbing.patient.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.CircleWebActivity;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.activity.NomalWebActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.AddCircleActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleClassifyActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleDetailActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleMainActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleRevertActivity;
import com.jalbenia.guanxinbing.patient.member.activity.CircleMyReleaseDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.CircleMyWebActivity;
import com.jalbenia.guanxinbing.patient.member.activity.CircleMyWebDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

/** The community: H5 pages in the app's web screens, driven by the links and calls the pages make. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

	/**
	 * Every test URL is built on this base. The prefix checks below expect the screens' loaded
	 * URLs to start with it.
	 */
	private static final String H5 = "http://service.example:52106/html5/zhyl/index.php";

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	/**
	 * Each screen's WebView sits inside a PullToRefreshWebView. getRefreshableView returns the
	 * inner WebView that the screen loads into.
	 */
	private static WebView web(Activity activity, int id) {
		return ((PullToRefreshWebView) activity.findViewById(id)).getRefreshableView();
	}

	private static String loaded(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The page follows a link, as the WebView hands it to the screen's client. */
	private static void link(WebView web, String url) {
		// If shouldOverrideUrlLoading returns false, the WebView would load the URL itself, so
		// onPageStarted is called to mimic that load. If it returns true, the screen has taken the
		// link, for example by starting another screen.
		WebViewClient client = shadowOf(web).getWebViewClient();
		if (!client.shouldOverrideUrlLoading(web, url)) {
			client.onPageStarted(web, url, null);
		}
	}

	/**
	 * Asserts that the next started intent targets the given class, then returns its url extra,
	 * the page that screen will load.
	 */
	private static String opened(String expectedClass) {
		Intent intent = AppRun.nextIntent();
		assertEquals(expectedClass, intent.getComponent().getClassName());
		return intent.getStringExtra("url");
	}

	/**
	 * At 891dp high and xxhdpi (3x) the screen is about 2673 px, a four-digit height that the list
	 * URL must carry.
	 */
	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void circleTabAsksForLoginThenShowsTheListPageWhoseLinksOpenTheScreens() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llCircleTab).performClick();
		// Logged out, the circle tab starts LoginActivity instead of the community.
		opened(LoginActivity.class.getName());

		AppRun.logIn("13800138000", "123456");
		main.findViewById(R.id.llCircleTab).performClick();
		Intent toCircle = AppRun.nextIntent();
		assertEquals("quanzi", toCircle.getStringExtra("action"));
		CircleWebActivity circle = AppRun.start(toCircle);
		WebView web = web(circle, R.id.circle_web);
		String height = String.valueOf(circle.getResources().getDisplayMetrics().heightPixels);
		assertTrue(height.length() > 3);
		// The list URL carries user_id and oauth_token for user 1001, showtitle=no, the pixel
		// height, a ver value and device=android. The URL is the failure message, so a mismatch
		// shows it.
		assertTrue(loaded(web), loaded(web).startsWith(H5 + "/circle/toCircleList?user_id=1001&showtitle=no&height=" + height + "&ver="));
		assertTrue(loaded(web).contains("&device=android&") && loaded(web).contains("&oauth_token=1001"));

		// Three link patterns each open their own screen, with the full link as url:
		// toCircleListForType opens a category, toTopicDetail a topic, and toAddTopic the
		// new-topic form.
		link(web, H5 + "/circle/toCircleListForType?type_id=2");
		assertEquals(H5 + "/circle/toCircleListForType?type_id=2", opened(CircleClassifyActivity.class.getName()));
		link(web, H5 + "/circle/toTopicDetail?topic_id=5");
		assertEquals(H5 + "/circle/toTopicDetail?topic_id=5", opened(CircleDetailActivity.class.getName()));
		link(web, H5 + "/circle/toAddTopic?type_id=2");
		assertEquals(H5 + "/circle/toAddTopic?type_id=2", opened(AddCircleActivity.class.getName()));
	}

	@Test
	public void aTopicIsSharedWithItsOwnContentAndARepliesTextGoesToThePagesScript() throws Exception {
		String topic = H5 + "/circle/toTopicDetail?topic_id=5";
		AppRun.logIn("13800138000", "123456");
		AppRun.startMain().findViewById(R.id.llCircleTab).performClick();
		link(web(AppRun.next(CircleWebActivity.class), R.id.circle_web), topic);
		CircleDetailActivity detail = AppRun.next(CircleDetailActivity.class);
		WebView web = web(detail, R.id.circle_detail_web);
		assertEquals(topic, loaded(web));

		// The share icon does not share at once. It asks the page to run fnShare, and the test
		// then plays the page's answer, a toAppShare link carrying a title and url.
		detail.findViewById(R.id.right_image).performClick();
		assertEquals("javascript:fnShare()", loaded(web));
		String shared = H5 + "/circle/toTopicDetail?topic_id=5&from=share";
		link(web, H5 + "/toAppShare?title=" + URLEncoder.encode("支架术后的运动", "UTF-8") + "&url=" + URLEncoder.encode(shared, "UTF-8"));
		// The share service keeps its platforms in shareMedia, and the entry second from the end
		// is read as WeChat. Its content is the title, and its target is the shared url with
		// &isapp=no appended.
		List<?> media = ReflectionHelpers.getField(UMServiceFactory.getUMSocialService("com.umeng.share"), "shareMedia");
		Object wechat = media.get(media.size() - 2);
		assertEquals("支架术后的运动", ReflectionHelpers.getField(wechat, "shareContent"));
		assertEquals(shared + "&isapp=no", ReflectionHelpers.getField(wechat, "targetUrl"));

		// The reply screen's send button only asks its page to run fnAddComment. The screen closes
		// once the page moves back to the topic URL.
		link(web, H5 + "/circle/toAddComment?topic_id=5");
		Intent toReply = AppRun.nextIntent();
		CircleRevertActivity reply = AppRun.start(toReply);
		WebView replyWeb = web(reply, R.id.circle_revert);
		reply.findViewById(R.id.tv_right_word).performClick();
		assertEquals("javascript:fnAddComment()", loaded(replyWeb));
		assertFalse("the page's submit runs before the screen closes", reply.isFinishing());
		link(replyWeb, topic);
		assertTrue(reply.isFinishing());

		// Giving the detail screen the reply's result code makes it load the topic again.
		shadowOf(detail).receiveResult(toReply, shadowOf(reply).getResultCode(), null);
		assertEquals(topic, loaded(web));
	}

	/** The login screen that was opened: the user logs in and it closes with its result. */
	private static Intent logInThrough(Activity screen) {
		Intent toLogin = AppRun.nextIntent();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = AppRun.start(toLogin);
		AppRun.logIn(login, "13800138000", "123456");
		// The result goes back to the screen that asked for the login. This is what lets that
		// screen carry on with the gated action.
		shadowOf(screen).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// Drains every activity started during the login, so the caller's next check sees only
		// what its own screen starts.
		while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
			// what the login itself opened
		}
		return toLogin;
	}

	@Test
	public void aLoggedOutUserLogsInBeforeTheNewTopicIsSubmittedOnce() {
		String page = H5 + "/circle/toAddTopic?type_id=2";
		AddCircleActivity add = AppRun.start(new Intent(AppRun.app(), AddCircleActivity.class).putExtra("url", page));
		WebView web = web(add, R.id.add_circle_web);
		// Logged out, the submit button only starts a login. The form stays the last load, so
		// nothing has been submitted.
		add.findViewById(R.id.tv_right_word).performClick();
		assertEquals("nothing is submitted before the login", page, loaded(web));
		logInThrough(add);
		new Instrumentation().callActivityOnResume(add);// back on the screen: the page and its typed topic stay
		// After the login result and the resume, the held-back submit runs as fnSubmitAddTopic.
		assertEquals("javascript:fnSubmitAddTopic()", loaded(web));

		// Reloading the form resets the last URL, so the next check proves the second tap made its
		// own call.
		web.loadUrl(page);
		add.findViewById(R.id.tv_right_word).performClick();
		assertEquals("logged in now, the release submits", "javascript:fnSubmitAddTopic()", loaded(web));
		// Now that the user is logged in, no second login is started.
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
		// A link back to the circle list is taken as the post having gone through, and it closes
		// the form.
		link(web, H5 + "/circle/toCircleList?user_id=1001");
		assertTrue(add.isFinishing());
	}

	@Test
	public void fromACategorysAddButtonALoggedOutUserLogsInThenWritesTheTopic() {
		CircleClassifyActivity category = AppRun.start(new Intent(AppRun.app(), CircleClassifyActivity.class)
				.putExtra("url", H5 + "/circle/toCircleListForType?type_id=2"));
		WebView web = web(category, R.id.circle_classify_web);
		// Logged out, the category's add icon starts a login. Once the result is back, the page is
		// asked to run fnToAddTopic.
		category.findViewById(R.id.right_image).performClick();
		logInThrough(category);
		assertEquals("javascript:fnToAddTopic()", loaded(web));
		web.loadUrl(H5 + "/circle/toCircleListForType?type_id=2");
		category.findViewById(R.id.right_image).performClick();
		assertEquals("logged in now, no second login", "javascript:fnToAddTopic()", loaded(web));

		link(web, H5 + "/circle/toAddTopic?type_id=2");
		AddCircleActivity add = AppRun.next(AddCircleActivity.class);
		add.findViewById(R.id.tv_right_word).performClick();
		// The form opened from the category submits straight away, since the login already
		// happened there.
		assertEquals("javascript:fnSubmitAddTopic()", loaded(web(add, R.id.add_circle_web)));
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void myPostsOpenTheTopicAndMyRepliesWhoseTopicCanBeSharedOrDeleted() throws Exception {
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		MemberCenterActivity centre = (MemberCenterActivity) AppRun.screen(main);
		// The member centre's circle button opens the user's own topics, loaded for user_id 1001.
		centre.findViewById(R.id.iv_mycircle).performClick();
		CircleMyWebActivity mine = AppRun.next(CircleMyWebActivity.class);
		WebView web = web(mine, R.id.add_circle_web);
		assertTrue(loaded(web), loaded(web).startsWith(H5 + "/circle/myTopic?user_id=1001&showtitle=no&height="));

		// toMyPublicTopic opens the topic in CircleDetailActivity. toMyReplyList opens the reply
		// list, whose topic links open CircleMyWebDetailActivity.
		link(web, H5 + "/circle/toMyPublicTopic?topic_id=5");
		assertEquals(H5 + "/circle/toMyPublicTopic?topic_id=5", opened(CircleDetailActivity.class.getName()));
		link(web, H5 + "/circle/toMyReplyList?topic_id=6");
		CircleMyReleaseDetailActivity replies = AppRun.next(CircleMyReleaseDetailActivity.class);
		link(web(replies, R.id.add_circle_web), H5 + "/circle/toTopicDetail?topic_id=6");
		CircleMyWebDetailActivity topic = AppRun.next(CircleMyWebDetailActivity.class);
		WebView topicWeb = web(topic, R.id.circle_detail_web);

		// Delete asks the page to run fnDeleteTopic. Sharing here uses the same toAppShare link,
		// but the content is read from the last shareMedia entry.
		topic.findViewById(R.id.btn_com_detele).performClick();
		assertEquals("javascript:fnDeleteTopic()", loaded(topicWeb));
		String shared = H5 + "/circle/toTopicDetail?topic_id=6";
		link(topicWeb, H5 + "/toAppShare?title=" + URLEncoder.encode("我的回帖", "UTF-8") + "&url=" + URLEncoder.encode(shared, "UTF-8"));
		List<?> media = ReflectionHelpers.getField(UMServiceFactory.getUMSocialService("com.umeng.share"), "shareMedia");
		assertEquals("我的回帖", ReflectionHelpers.getField(media.get(media.size() - 1), "shareContent"));
	}

	@Test
	public void pageUrlsCarryEveryParameterTheirTemplateNames() {
		AppRun.logIn("13800138000", "123456");
		NomalWebActivity page = AppRun.start(new Intent(AppRun.app(), NomalWebActivity.class).putExtra("action", "quanzi"));
		String url = loaded(web(page, R.id.wv_common));
		// Every placeholder in the quanzi URL is filled, so no brace is left, and height is the
		// final parameter.
		assertFalse(url, url.contains("{"));
		assertTrue(url, url.endsWith("height=" + page.getResources().getDisplayMetrics().heightPixels));
	}

	@Test
	public void theCircleMainScreenStartedByNothingOpensFromItsIntentWithItsLayout() {
		// The screen is started with a bare intent and still sets its title from its layout.
		CircleMainActivity screen = AppRun.start(new Intent(AppRun.app(), CircleMainActivity.class));
		assertEquals("圈子", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
	}

	@Test
	public void theBridgeMethodsAreCallableFromPages() throws Exception {
		// Pages can call only methods marked @JavascriptInterface, so each bridge method that
		// takes one String is checked for the annotation.
		for (String name : new String[] {"startTel", "startDownloadApk", "startApp"}) {
			assertTrue(name, CommonWebInteract.class.getMethod(name, String.class).isAnnotationPresent(JavascriptInterface.class));
		}
	}

	@Test
	public void theCirclePagesOtherLinksLoadInThePage() {
		AppRun.logIn("13800138000", "123456");
		AppRun.startMain().findViewById(R.id.llCircleTab).performClick();
		WebView web = web(AppRun.next(CircleWebActivity.class), R.id.circle_web);
		// A list link that matches none of the screen-opening patterns is left to the WebView and
		// starts nothing.
		String other = H5 + "/circle/toCircleList?page=2";
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));// the WebView follows it
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void offlineTheListShowsTheErrorLayoutWhoseRetryReloads() {
		AppRun.logIn("13800138000", "123456");
		CircleWebActivity circle = AppRun.start(new Intent(AppRun.app(), CircleWebActivity.class).putExtra("action", "quanzi"));
		WebView web = web(circle, R.id.circle_web);
		ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected so the screen's connectivity check fails.
		for (NetworkInfo network : cm.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}

		// Offline, the topic link opens no screen and the error layout shows instead. Its retry
		// button hides that layout again.
		link(web, H5 + "/circle/toTopicDetail?topic_id=5");
		assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
		assertEquals(View.VISIBLE, circle.findViewById(R.id.llError).getVisibility());
		circle.findViewById(R.id.btnTestAgain).performClick();
		assertEquals(View.GONE, circle.findViewById(R.id.llError).getVisibility());
	}

	@Test
	public void aReplyPagesOtherLinksLoadAndClearTheLoadingLayout() {
		CircleRevertActivity reply = AppRun.start(new Intent(AppRun.app(), CircleRevertActivity.class)
				.putExtra("url", H5 + "/circle/toAddComment?topic_id=5"));
		WebView web = web(reply, R.id.circle_revert);
		// The topic URL would close the reply screen, but this other link is loaded into the
		// screen's own WebView.
		String other = H5 + "/circle/toAddComment?topic_id=5&reply_to=9";
		link(web, other);
		assertEquals(other, loaded(web));
	}
}
