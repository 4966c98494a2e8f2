/*
 * Drives the patient app's doctor screens end to end under Robolectric, against a stub server
 * seeded from seed-doctor.json. Each test starts at the main activity and clicks through tabs,
 * rows and buttons. It then checks the shown text, the intents started, the latest toast, and the
 * records that the stub server's store holds after the app writes to it. The static helpers row,
 * tap, texts, before, white and color find list rows and compare their order or background colour,
 * and the other expert tests import them. openPage and remoteExpertsFreeTomorrowMorning chain
 * several screens and hand back the deeper activity for a test to carry on from.
 */
package com.jalbenia.guanxinbing.patient.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.CitySelectActivity;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.ArticleDetailActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListSearchActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.google.gson.JsonObject;
import com.jalbenia.guanxinbing.patient.expert.activity.AddCommentActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorInfoActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertListActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.RemoteConsultationHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyGuanZhuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Finding a doctor and a doctor's page, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")// a tall screen: every row of a list is laid out
public class DoctorJobsTest {

	/**
	 * JUnit builds a new test instance, and so a new rule, for each test. Tests read and change
	 * the rule's store, and one test replaces its server field after stopping it.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-doctor.json");

	@Test
	public void findADoctorBySortAndSearchThenOpenTheirPage() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		assertTrue(list instanceof NewExpertListActivity);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远") && AppRun.shows(list, "黄志明"));
		// The baseline order puts 王建国 above 黄志明, so the reversed order asserted after sorting can
		// only come from the sort.
		assertTrue(before(list, "王建国", "黄志明"));

		// Sort, filter and area all fill the same lvDepartment list. That is why the one options
		// reference taken here is reused for every drop-down below.
		list.findViewById(R.id.llSort).performClick();// 排序: 远程会诊价格最低
		ListView options = (ListView) list.findViewById(R.id.lvDepartment);
		// A null view with position 2 picks the third option by index, not by label, so reordering
		// the options changes what this picks.
		options.performItemClick(null, 2, 0);
		AppRun.waitFor("the cheapest consultation first", () -> before(list, "黄志明", "王建国"));
		list.findViewById(R.id.llSelectDepartment).performClick();// 筛选: 评价最高
		options.performItemClick(null, 2, 0);
		AppRun.waitFor("the best rated first", () -> before(list, "陈思远", "王建国"));

		list.findViewById(R.id.llArea).performClick();// 地区: 选择 a city
		options.performItemClick(null, 1, 0);
		// Position 1 of the area list does not filter anything by itself. It starts
		// CitySelectActivity, and the city comes back through the result delivered by hand on the
		// next line.
		Intent toCity = AppRun.nextIntent();
		assertEquals(CitySelectActivity.class.getName(), toCity.getComponent().getClassName());
		shadowOf(list).receiveResult(toCity, Activity.RESULT_OK, new Intent().putExtra("area_id", "440100").putExtra("area_name", "广州市"));
		// The wait is for 陈思远 to disappear, because 黄志明 is already shown before the filter and
		// would pass at once.
		AppRun.waitFor("the doctors of 广州", () -> !AppRun.shows(list, "陈思远"));
		assertTrue(AppRun.shows(list, "黄志明"));
		assertTrue(AppRun.shows(list, "广州市"));
		list.findViewById(R.id.llArea).performClick();// 全国
		options.performItemClick(null, 0, 0);
		AppRun.waitFor("every doctor again", () -> AppRun.shows(list, "陈思远"));

		// tap goes through the list's item click, so the started intent carries that row's
		// DoctorNewBean, and the asserted doc_id is 105.
		tap(row(list, R.id.listView, "陈思远"));
		Intent page = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("105", ((DoctorNewBean) page.getSerializableExtra("doctorBean")).doc_id);

		list.findViewById(R.id.right_image).performClick();
		EditText search = (EditText) list.findViewById(R.id.etSearch);
		search.requestFocus();// the user taps into it (Robolectric keeps the focus the activity reports apart)
		// Without setting the shadow's current focus as well, the activity would report no focused
		// view even though the EditText holds focus.
		shadowOf(list).setCurrentFocus(search);
		search.setText("黄志");
		list.findViewById(R.id.btnSearch).performClick();
		// The search opens a separate results activity; the doctor list behind it is not filtered
		// in place.
		final Activity found = AppRun.next(NewExpertListSearchActivity.class);
		AppRun.waitFor("the search results", () -> AppRun.shows(found, "黄志明"));
		assertFalse(AppRun.shows(found, "陈思远"));
	}


	@Test
	public void theSearchOverlayClosesOnCancelOrTheBackdropBeforeAnythingIsTyped() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远"));
		View overlay = list.findViewById(R.id.llSearch);

		list.findViewById(R.id.right_image).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		list.findViewById(R.id.btnCancel).performClick();
		// The overlay is hidden with GONE, not INVISIBLE, so it takes no layout space once closed.
		assertEquals(View.GONE, overlay.getVisibility());

		// The overlay is opened again first, because the cancel step above left it hidden.
		list.findViewById(R.id.right_image).performClick();
		list.findViewById(R.id.llTransparent).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		// Closing the overlay leaves the loaded doctors in place.
		assertTrue(AppRun.shows(list, "陈思远"));
	}

	@Test
	public void theDoctorsTabPagesOnPullUpUntilTheLastPage() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远"));
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
		// The count is taken before the pull, so the assertion after the last-page toast can show
		// that no rows were added.
		int shown = pull.getRefreshableView().getAdapter().getCount();
		AppRun.pullUp(pull);// the next page: there is none
		// The wait accepts any toast; the exact text is checked right after.
		AppRun.waitFor("the last page", () -> getTextOfLatestToast() != null);
		assertEquals("没有更多数据了", getTextOfLatestToast());
		assertEquals(shown, pull.getRefreshableView().getAdapter().getCount());
	}
	@Test
	public void aDoctorsPageShowsPricesScheduleEvaluationsArticlesAndQuestions() {
		final DoctorDetailNewActivity page = openPage("陈思远");
		// Either of two profile texts counts as the page having loaded.
		AppRun.waitFor("the doctor's page", () -> AppRun.shows(page, "心脏外科专家") || AppRun.shows(page, "冠脉搭桥、瓣膜置换"));
		AppRun.waitFor("the evaluations", () -> AppRun.shows(page, "陈医生耐心细致，手术很成功。"));
		assertTrue(AppRun.shows(page, "￥500"));// consultation at its discount price
		assertTrue(AppRun.shows(page, "￥700"));// and the regular one
		assertTrue(AppRun.shows(page, "￥200"));// referral
		assertTrue(AppRun.shows(page, "高于同行平均水平5.00%"));
		assertTrue(AppRun.shows(page, "低于同行平均水平2.00%"));
		assertFalse(AppRun.shows(page, "暂未开通"));// all three services can be bought

		page.findViewById(R.id.ll_schedule_time).performClick();
		ListView consult = (ListView) page.findViewById(R.id.lv_consult_schedule);
		// Seven schedule rows are expected, and index 0 is today, so index 1 below is tomorrow.
		AppRun.waitFor("the schedules", () -> consult.getAdapter().getCount() == 7);
		// Passing a null convertView makes the adapter build a fresh row, so the check does not
		// depend on which rows are laid out.
		View tomorrow = consult.getAdapter().getView(1, null, consult);
		// Availability is read from the cell's background colour: a free cell matches the white
		// resource and a booked one does not.
		assertEquals(white(page), color(tomorrow.findViewById(R.id.tvMorning)));// free
		assertFalse(white(page) == color(tomorrow.findViewById(R.id.tvAfternoon)));// booked: not offered

		page.findViewById(R.id.ll_expert_article).performClick();
		AppRun.waitFor("the articles", () -> AppRun.shows(page, "搭桥术后如何康复"));
		assertTrue(AppRun.shows(page, "总共发表：1篇"));
		row(page, R.id.lv_expert_article, "搭桥术后如何康复").performClick();
		final ArticleDetailActivity article = AppRun.next(ArticleDetailActivity.class);
		AppRun.waitFor("the article", () -> AppRun.shows(article, "术后三个月内避免剧烈运动。"));
		// Opening the article changes its count_view in the stub store, and the test reads that
		// value back from the store.
		assertEquals("13", Store.str(stub.server.store().find("articles", "article_id", "501"), "count_view"));
		article.findViewById(R.id.right_image).performClick();// share: the stand-in shares nothing
		// The expected toast includes the code -1 and a trailing space, because the comparison is
		// exact.
		assertEquals("分享失败[-1] ", getTextOfLatestToast());

		page.findViewById(R.id.ll_consult_list).performClick();
		AppRun.waitFor("other patients' questions", () -> AppRun.shows(page, "三个月后可以慢慢来。"));
		assertTrue(AppRun.shows(page, "老张"));

		page.findViewById(R.id.ivCardPic).performClick();
		final DoctorInfoActivity info = AppRun.next(DoctorInfoActivity.class);
		assertTrue(AppRun.shows(info, "心脏外科专家，擅长冠脉搭桥。"));
		assertTrue(AppRun.shows(info, "博士生导师"));
	}

	@Test
	public void theArticlesPageOnFromTheFirstPage() {// loaded once as the page opens: no page is skipped
		// Each pass takes the seeded article 501, blanks its id, retitles it and adds it back.
		// add_time is two hours ago minus i seconds, so every copy is one second older than the
		// one before. The 11 copies plus the seeded article give the 12 expected across two pages
		// of 10.
		for (int i = 0; i < 11; i++) {
			JsonObject article = stub.server.store().find("articles", "article_id", "501");
			article.addProperty("article_id", "");
			article.addProperty("article_title", "文章" + i);
			article.addProperty("add_time", String.valueOf(Store.now() - 7200 - i));
			stub.server.store().add("articles", "article_id", article);
		}
		final DoctorDetailNewActivity page = openPage("陈思远");
		page.findViewById(R.id.ll_expert_article).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.lv_expert_article);
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter. Unwrapping it
		// counts articles only, not header or footer views.
		ListAdapter articles = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
		AppRun.waitFor("the first page", () -> articles.getCount() == 10);
		AppRun.pullUp(pull);
		// After a single pull, a count of exactly 12 shows that the second page followed the
		// first, with nothing repeated or skipped.
		AppRun.waitFor("the second page", () -> articles.getCount() == 12);
	}

	@Test
	public void followUnfollowAndLeaveAMessage() {
		// This login is the user whose records carry user_id 1001 in the assertions below.
		AppRun.logIn("13800138000", "123456");
		final DoctorDetailNewActivity page = openPage("陈思远");
		AppRun.waitFor("the doctor's page", () -> AppRun.shows(page, "+关注"));
		page.findViewById(R.id.btn_attention).performClick();
		AppRun.waitFor("the follow", () -> AppRun.shows(page, "取消关注"));
		assertTrue(AppRun.shows(page, "粉丝1"));
		// The follow is stored as one record, with user_id for the follower and uid_to for the
		// doctor.
		assertEquals("105", Store.str(stub.server.store().find("follows", "user_id", "1001"), "uid_to"));
		final MyGuanZhuActivity follows = AppRun.start(new Intent(AppRun.app(), MyGuanZhuActivity.class));// the follows list
		AppRun.waitFor("the doctor followed", () -> AppRun.shows(follows, "陈思远"));
		// page is still the earlier doctor page behind the follows list, so this second click
		// unfollows.
		page.findViewById(R.id.btn_attention).performClick();
		AppRun.waitFor("the unfollow", () -> AppRun.shows(page, "+关注") && AppRun.shows(page, "粉丝0"));
		// Unfollowing deletes the record rather than marking it.
		assertTrue(stub.server.store().all("follows").isEmpty());

		page.findViewById(R.id.btn_leave_word).performClick();
		final AddCommentActivity comment = AppRun.next(AddCommentActivity.class);
		((EditText) comment.findViewById(R.id.etAge)).setText("60");
		comment.findViewById(R.id.btnCommit).performClick();// no message yet
		assertEquals("请输入留言内容", getTextOfLatestToast());
		// Choosing female is stored as patient_gender "2", as asserted below.
		comment.findViewById(R.id.llFemale).performClick();
		((EditText) comment.findViewById(R.id.etComment)).setText("术后胸闷，需要复查吗？");
		comment.findViewById(R.id.btnCommit).performClick();
		// The comment screen finishes itself once the message is saved, so isFinishing serves as
		// the completion signal.
		AppRun.waitFor("the message kept", comment::isFinishing);
		JsonObject kept = stub.server.store().find("doctor_comments", "doc_id", "105");
		assertEquals("术后胸闷，需要复查吗？", Store.str(kept, "comment_content"));
		assertEquals("1001", Store.str(kept, "user_id"));
		assertEquals("2", Store.str(kept, "patient_gender"));

		page.findViewById(R.id.ll_consult_list).performClick();
		AppRun.waitFor("other patients' questions", () -> AppRun.shows(page, "三个月后可以慢慢来。"));
		// This row is clicked directly rather than through the list's item click.
		row(page, R.id.lv_consult_list, "三个月后可以慢慢来。").performClick();
		Intent question = AppRun.nextIntent();
		assertEquals(OneToOneChatActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("1", question.getStringExtra("type"));
		assertEquals("105", question.getStringExtra("expertid"));
		// user_id is the asking patient (1003), not the logged-in user (1001).
		assertEquals("1003", question.getStringExtra("user_id"));// the patient who asked

		page.findViewById(R.id.btn_private_buy).performClick();// buying starts an order (the order step is another's)
		// The order screen starts only after the order is created, so the test waits for any
		// started activity before reading it.
		AppRun.waitFor("the new order", () -> org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		assertEquals("com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity", AppRun.nextIntent().getComponent().getClassName());
		// The new order is found by the logged-in user's id and points at doctor 105.
		assertEquals("105", Store.str(stub.server.store().find("orders", "user_id", "1001"), "doc_id"));
	}

	@Test
	public void aSearchWithoutMatchesAndFollowingWithoutLoginAndAGoneDoctor() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远"));
		list.findViewById(R.id.right_image).performClick();
		EditText search = (EditText) list.findViewById(R.id.etSearch);
		search.requestFocus();
		shadowOf(list).setCurrentFocus(search);
		search.setText("不存在的医生");
		list.findViewById(R.id.btnSearch).performClick();
		final Activity found = AppRun.next(NewExpertListSearchActivity.class);
		// An empty result shows the llError2 view; an empty list alone would not be checked.
		AppRun.waitFor("no match", () -> found.findViewById(R.id.llError2).isShown());

		// The doctor list is still alive behind the search results, so its rows can be tapped.
		tap(row(list, R.id.listView, "陈思远"));
		final DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		AppRun.waitFor("the doctor's page", () -> AppRun.shows(page, "+关注"));
		page.findViewById(R.id.btn_attention).performClick();
		// Without a login, the follow button starts LoginActivity instead of following.
		assertEquals(com.jalbenia.guanxinbing.patient.member.activity.LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());

		stub.server.store().remove("doctors", "doc_id", "105");// the doctor leaves
		// The bean from the earlier page's intent is reused, so the new page asks for doctor 105,
		// which has just been removed.
		final DoctorDetailNewActivity gone = AppRun.start(new Intent(AppRun.app(), DoctorDetailNewActivity.class)
				.putExtra("doctorBean", page.getIntent().getSerializableExtra("doctorBean")));
		// A missing doctor makes the page finish itself; the toast below gives the reason.
		AppRun.waitFor("the page closing", gone::isFinishing);
		assertEquals("医生不存在", getTextOfLatestToast());
	}

	@Test
	public void aPageThatFailedToLoadLoadsOnRetry() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远"));
		// Stopping the server makes every later request fail, so the doctor page shows its error
		// view.
		stub.server.stop();// the network goes away
		tap(row(list, R.id.listView, "陈思远"));
		final DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		AppRun.waitFor("the error", () -> page.findViewById(R.id.llError).isShown());
		// The rule field is final, but its server field is replaced with a new server built from
		// the same seed, so the retry has data to load.
		stub.server = AppRun.server("seed-doctor.json");
		page.findViewById(R.id.btnTestAgain).performClick();
		AppRun.waitFor("the page", () -> AppRun.shows(page, "陈医生耐心细致，手术很成功。"));
	}

	/** From the start: the doctors' tab, then the row of the named doctor. */
	private static DoctorDetailNewActivity openPage(String name) {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		// The wait is on this doctor's name, because row only searches the rows that are already
		// laid out.
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, name));
		tap(row(list, R.id.listView, name));
		return AppRun.next(DoctorDetailNewActivity.class);
	}

	/** The shown row of a list (a pull-to-refresh list or a plain one) that holds the text. */
	static View row(Activity screen, int listId, String text) {
		View view = screen.findViewById(listId);
		// A pull-to-refresh list is unwrapped to its inner ListView; any other view is cast
		// directly, which fails if it is not a ListView.
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
		for (int i = 0; i < list.getChildCount(); i++) {
			// List.contains compares whole strings, so "陈思" does not match a row that shows "陈思远".
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// Throwing instead of returning null makes a missing row fail at the lookup, not at a
		// later null dereference.
		throw new AssertionError("no row shows " + text);
	}

	/** Taps a list row as a finger does: the list's item click. */
	static void tap(View row) {
		// The row's direct parent must be the ListView itself; a row from a deeper layout would
		// fail this cast.
		ListView list = (ListView) row.getParent();
		// getPositionForView gives the position the list hands to its item-click listener, so the
		// listener sees the same row.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/**
	 * Collects TextView texts depth first, in child order. Buttons and EditTexts extend TextView,
	 * so they count; other non-group views add nothing.
	 */
	static java.util.List<String> texts(View view) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		if (view instanceof android.widget.TextView) {
			out.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	static int white(Activity a) {
		// Uses the app's white colour resource, so the comparison follows that resource if it
		// changes.
		return a.getResources().getColor(R.color.white);
	}

	static int color(View view) {
		// The cast throws if the background is not a ColorDrawable, for example an image or no
		// background at all.
		return ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
	}

	/** Logged in, from home: 远程会诊 → 北京顺义心脏中心 → 刘海's 预约 → tomorrow morning → the remote experts free then. */
	static ExpertListActivity remoteExpertsFreeTomorrowMorning() {
		// The session starts logged in, so the booking path below never stops at the login screen.
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llLong_appointment).performClick();
		final RemoteConsultationHospitalActivity hospitals = AppRun.next(RemoteConsultationHospitalActivity.class);
		AppRun.waitFor("the consultation hospitals", () -> AppRun.shows(hospitals, "北京顺义心脏中心"));
		// Hospital rows are clicked directly, not through tap.
		row(hospitals, R.id.remoteHos_listView, "北京顺义心脏中心").performClick();
		final HospitalDetailActivity hospital = AppRun.next(HospitalDetailActivity.class);
		AppRun.waitFor("its surgery doctors", () -> AppRun.shows(hospital, "刘海"));
		row(hospital, R.id.lvDoctor, "刘海").findViewById(R.id.btnOrder).performClick();
		final DoctorScheduleActivity schedule = AppRun.next(DoctorScheduleActivity.class);
		ListView slots = (ListView) schedule.findViewById(R.id.lvSchedule);
		// Both conditions are needed: seven rows laid out, and a click listener on tomorrow's
		// morning cell. Only a clickable cell can be picked.
		AppRun.waitFor("the free slots", () -> slots.getChildCount() == 7 && slots.getChildAt(1).findViewById(R.id.tvMorning).hasOnClickListeners());
		slots.getChildAt(1).findViewById(R.id.tvMorning).performClick();
		final ExpertListActivity experts = AppRun.next(ExpertListActivity.class);
		AppRun.waitFor("the experts free then", () -> AppRun.shows(experts, "陈思远"));
		// The list is handed back once 陈思远 shows, so callers can start at once on a loaded list.
		return experts;
	}

	/** Whether the screen shows text a above text b. */
	static boolean before(Activity screen, String a, String b) {
		java.util.List<String> texts = AppRun.texts(screen);
		// indexOf finds the first occurrence, and both texts must be present. With texts [王建国,
		// 黄志明], before(王建国, 黄志明) is true and the reverse is false.
		return texts.contains(a) && texts.contains(b) && texts.indexOf(a) < texts.indexOf(b);
	}

	@Test
	public void loggedOutTheBuyAndAHospitalsBookingAskForTheLoginThenGoOn() {
		MainActivity main = AppRun.startMain();
		// This uses ScheduleJobsTest's openPage, which takes the already started main activity, so
		// the same main can later switch to the Me tab.
		final DoctorDetailNewActivity page = ScheduleJobsTest.openPage(main, "陈思远");
		page.findViewById(R.id.btn_private_buy).performClick();
		// Logged out, the buy click opens the login for a result. The order below appears only
		// after that result comes back.
		afterLogin(page);
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		assertEquals("com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity", AppRun.nextIntent().getComponent().getClassName());
		assertEquals("105", Store.str(stub.server.store().find("orders", "user_id", "1001"), "doc_id"));

		main.findViewById(R.id.llMeTab).performClick();// signs out
		AppRun.screen(main).findViewById(R.id.btn_LoginOut).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		// The restart intent that logging out starts is drained, so the next nextIntent read gets
		// the schedule.
		AppRun.nextIntent();// the start again
		main.findViewById(R.id.llShouyeTab).performClick();
		AppRun.screen(main).findViewById(R.id.shouye_llYuyue_appointment).performClick();// referral hospitals
		final Activity hospitals = AppRun.next(RemoteConsultationHospitalActivity.class);
		AppRun.waitFor("the referral hospitals", () -> AppRun.shows(hospitals, "广州南方心脏医院"));
		row(hospitals, R.id.remoteHos_listView, "广州南方心脏医院").performClick();
		final HospitalDetailActivity hospital = AppRun.next(HospitalDetailActivity.class);
		AppRun.waitFor("its doctors", () -> AppRun.shows(hospital, "黄志明"));
		row(hospital, R.id.lvDoctor, "黄志明").findViewById(R.id.btnOrder).performClick();
		afterLogin(hospital);
		Intent schedule = AppRun.nextIntent();
		assertEquals(DoctorScheduleActivity.class.getName(), schedule.getComponent().getClassName());
		// The -1 default makes a missing extra fail. Delta 0 demands the exact fee.
		assertEquals(150.0, schedule.getDoubleExtra("price", -1), 0);// the referral fee
	}

	/** The screen opened the login for its result: the user logs in and the screen gets the result. */
	private static void afterLogin(Activity screen) {
		// This must be the intent the screen just started; any other queued intent would fail the
		// class check.
		Intent toLogin = AppRun.nextIntent();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = AppRun.start(toLogin);
		AppRun.logIn(login, "13800138000", "123456");
		// Delivering the login's own result intent to the screen lets it continue the action that
		// asked for the login.
		shadowOf(screen).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
	}

	@Test
	public void theRemoteExpertsByPriceAndAnExpertsPageCountsItsConsultations() {
		final ExpertListActivity experts = remoteExpertsFreeTomorrowMorning();
		AppRun.waitFor("the experts in their first order", () -> before(experts, "陈思远", "黄志明"));
		// The four log labels are the hospital-list, doctor-list, schedule-list and expert-list
		// requests made on the way to this screen.
		for (String query : new String[] { "查询医院列表url：", "DOCTOR_LIST:", "查询医生排班列表：", "查询专家列表：" }) {
			AppRun.loggedWithoutSessionKey(query);
		}

		experts.findViewById(R.id.llSort).performClick();// 排序: 价格
		((ListView) experts.findViewById(R.id.lvDepartment)).performItemClick(null, 3, 0);
		AppRun.waitFor("the cheapest consultation first", () -> before(experts, "黄志明", "陈思远"));
		tap(row(experts, R.id.listView, "黄志明"));
		final DoctorDetailActivity page = AppRun.next(DoctorDetailActivity.class);
		AppRun.waitFor("its consultations bought", () -> AppRun.shows(page, "1人购买"));// order 2, consult_doc_id 107
	}
}
