/*
 * Runs the patient app's home side from its launcher against a StubServer seeded from
 * seed-home.json. It covers the tab bar and the sub-screens' copies of it, plus the home tiles and
 * recommendations. It also covers the free-clinic and discounted-consultation lists, with their
 * sorting, area filters, paging and search, as well as the hospital tab, the city picker, error
 * and retry, the image viewer, session expiry and the crash handler. Most tests start with
 * AppRun.startMain, click views, then read the intent the app started and check its class and
 * extras. The helpers at the end find views by id and text, read list rows through the adapter and
 * follow intents. Server records are edited through stub.server.store() before the app requests
 * them, and waits poll the main looper because answers arrive on other threads.
 */
package com.jalbenia.guanxinbing.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleDetailActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.HospitalMainNewSearchActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.MyDoctorListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewDoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.RemoteConsultationHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyQuestionActivity;
import com.jalbenia.guanxinbing.patient.util.CatchHandler;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.zalnelix.phone.android.info.activity.InfoDetail;
import com.zalnelix.phone.android.info.activity.InfoHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab, the tab bar, the free clinic, hospitals and cities, run from the start against the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Each test gets a server started from this seed file, so records a test adds or removes are
	 * gone in the next test.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-home.json");

	@Test
	public void tabBarAndSubScreenBroadcastsSwitchTabs() {
		// startMain marks the guide as seen, launches, idles 1.5 s past StartActivity and returns
		// MainActivity on its home tab.
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		// AppRun.screen reads the tab host's current local activity, so each check is on the
		// screen the tab shows.
		assertTrue(AppRun.screen(main) instanceof NewExpertListActivity);
		main.findViewById(R.id.llHospitalTab).performClick();
		assertTrue(AppRun.screen(main) instanceof HospitalMainNewActivity);
		main.findViewById(R.id.llMeTab).performClick();
		assertTrue(AppRun.screen(main) instanceof MemberCenterActivity);
		// Logged out, the circle tab starts LoginActivity instead of switching tabs.
		main.findViewById(R.id.llCircleTab).performClick();
		// the circle asks for login first
		assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
		main.findViewById(R.id.llShouyeTab).performClick();
		Activity home = AppRun.screen(main);
		assertTrue(home instanceof PatientMainActivity);

		// a sub-screen's copy of the tab bar broadcasts the tab's index ("0"-"4") and closes
		tabFrom(main, opened(home, R.id.shouye_llOnline_question, OnlineAskActivity.class), R.id.llHospitalTab,
				HospitalMainNewActivity.class);
		// Home is shown again before each sub-screen, because opened() clicks a tile on home's
		// screen.
		main.findViewById(R.id.llShouyeTab).performClick();
		tabFrom(main, opened(home, R.id.shouye_llHot_news, InfoHome.class), R.id.llDoctorTab, NewExpertListActivity.class);
		main.findViewById(R.id.llShouyeTab).performClick();
		tabFrom(main, opened(home, R.id.shouye_llYuyue_appointment, RemoteConsultationHospitalActivity.class), R.id.llMeTab,
				MemberCenterActivity.class);
		// After this login the circle tab no longer asks for a login, and opens CircleWebActivity
		// below.
		AppRun.logIn("13800138000", "123456");
		// Logged in, the circle tab starts CircleWebActivity as its own screen, and that screen's
		// home tab closes it.
		tabFrom(main, opened(main, R.id.llCircleTab, CircleWebActivity.class), R.id.llShouyeTab, PatientMainActivity.class);
		// From a sub-screen, the circle tab leaves MainActivity showing home and starts
		// CircleWebActivity, which the next line checks.
		tabFrom(main, opened(home, R.id.shouye_llZixun_byone, MyDoctorListActivity.class), R.id.llCircleTab, PatientMainActivity.class);
		assertEquals(CircleWebActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());// "3": the circle

		// The dot is hidden until the ACTION_DISPLAY_MYINFO broadcast arrives; idling 10 ms lets
		// the looper deliver it.
		View dot = main.findViewById(R.id.img_notice_my_info);
		assertFalse(dot.isShown());
		AppRun.app().sendBroadcast(new Intent(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO));
		AppRun.idleFor(10);
		assertTrue(dot.isShown());
	}

	@Test
	public void homeTilesAndRecommendationsOpenTheirScreens() {
		// Waits for several home sections and for home's response field, read by reflection, to be
		// set, so every tile below acts on loaded data.
		final Activity home = AppRun.screen(AppRun.startMain());
		AppRun.waitFor("the recommendations", () -> AppRun.shows(home, "北京华康心血管病医院") && AppRun.shows(home, "卖光了")
				&& AppRun.shows(home, "成功预约了医生王建国的义诊") && AppRun.shows(home, "今日：") && org.robolectric.util.ReflectionHelpers.getField(home, "response") != null);

		// opens() clicks, asserts the started class and returns the intent. Extras carry the mode:
		// list_type 2 here, and hos_type 2 and 1 for the two appointment tiles below.
		assertEquals("2", opens(home, R.id.shouye_llOnline_question, OnlineAskActivity.class).getStringExtra("list_type"));
		opens(home, R.id.tv_News_more, OnlineAskActivity.class);
		opens(home, R.id.shouye_llHot_news, InfoHome.class);
		assertEquals("2", opens(home, R.id.shouye_llLong_appointment,
				RemoteConsultationHospitalActivity.class).getStringExtra("hos_type"));
		assertEquals("1", opens(home, R.id.shouye_llYuyue_appointment,
				RemoteConsultationHospitalActivity.class).getStringExtra("hos_type"));
		opens(home, R.id.shouye_llIllness_zice, MyQuestionActivity.class);
		// The same activity opens with flag 1 for the free clinic and flag 2 for the consultation
		// list, as the later tests use it.
		assertEquals("1", opens(home, R.id.tv_yizhen_more, YiZhenTodayActivity.class).getStringExtra("flag"));
		assertEquals("2", opens(home, R.id.ll_homePageRecommond_HuiZhen, YiZhenTodayActivity.class).getStringExtra("flag"));
		// The hospital recommendation passes the whole HospitalBean as a serializable extra, here
		// hos_id 201.
		HospitalBean hospital = (HospitalBean) opens(home, R.id.ll_homePageRecommond_hos, HospitalDetailNewActivity.class)
				.getSerializableExtra("hospitalBean");
		assertEquals("201", hospital.hos_id);
		assertEquals("冠心病患者冬季如何预防心绞痛发作",
				opens(home, R.id.ll_homePageRecommond_ZiXun, InfoDetail.class).getStringExtra("title"));
		// withText climbs from the name view to its nearest clickable ancestor, the carousel item.
		withText(home, "赵立新", R.id.tvGood_docName).performClick();// the daily doctor carousel
		assertEquals("103", doctorOpened());

		// logged out, the personal tiles ask for a login first
		opens(home, R.id.shouye_llPatients_home, LoginActivity.class);
		opens(home, R.id.ll_homePageRecommond_TaoLun, LoginActivity.class);
		// Logged out, the sold-out button starts the login instead of opening the doctor page.
		withText(home, "卖光了", R.id.btn_Yizhen_buy).performClick();
		assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
		withText(home, "支架术后一年了，阿司匹林和氯吡格雷还要一起吃吗？", R.id.tv_question).performClick();
		// A question row asks for the login with isLoginAgain set, instead of opening the chat.
		assertTrue(AppRun.nextIntent().getBooleanExtra("isLoginAgain", false));
		// This login request is kept so its result can be handed back after logging in.
		Intent toLogin = opens(home, R.id.shouye_llZixun_byone, LoginActivity.class);

		LoginActivity login = AppRun.start(toLogin);
		AppRun.logIn(login, "13800138000", "123456");
		// Handing RESULT_OK back to home makes it continue to the screen the tile wanted, the
		// doctor list.
		shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(MyDoctorListActivity.class.getName(),
				AppRun.nextIntent().getComponent().getClassName());
		// onResume is called by reflection, as returning from the login would, so home reads the
		// login state again.
		ReflectionHelpers.callInstanceMethod(home, "onResume");// back from the login
		assertEquals("quanzi", opens(home, R.id.shouye_llPatients_home, CircleWebActivity.class).getStringExtra("action"));
		// The topic link carries the topic_id of the first circle_topics record in the server
		// store.
		assertTrue(opens(home, R.id.ll_homePageRecommond_TaoLun, CircleDetailActivity.class)
				.getStringExtra("url").contains("topic_id=" + stub.server.store().all("circle_topics").get(0).get("topic_id").getAsString()));
		withText(home, "卖光了", R.id.btn_Yizhen_buy).performClick();
		// Logged in, the sold-out button opens doctor 103, the same doctor as the carousel.
		assertEquals("103", doctorOpened());
		withText(home, "支架术后一年了，阿司匹林和氯吡格雷还要一起吃吗？", R.id.tv_question).performClick();
		Intent chat = AppRun.nextIntent();
		assertEquals("3002", chat.getStringExtra("question_id"));
		assertEquals("2", chat.getStringExtra("type"));
	}

	@Test
	public void freeClinicListBooksAPlaceOrOpensASoldOutDoctor() {
		// Logs in before startMain, through its own LoginActivity, so the session exists before
		// the app launches.
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.tv_yizhen_more).performClick();
		final YiZhenTodayActivity clinic = AppRun.next(YiZhenTodayActivity.class);
		// rows() reads every adapter row, on screen or not, so the wait is for exactly two
		// doctors.
		AppRun.waitFor("the free-clinic doctors", () -> rows(clinic, R.id.yizhen_listView, R.id.tvName).size() == 2);
		assertEquals(Arrays.asList("赵立新", "王建国"), rows(clinic, R.id.yizhen_listView, R.id.tvName));

		// A sold-out doctor's button opens the doctor page rather than booking.
		withText(clinic, "卖光了", R.id.yizhen_btnCount).performClick();
		assertEquals("103", doctorOpened());
		ListView list = list(clinic, R.id.yizhen_listView);
		// findAll walks the views depth-first, so index 1 is the name view of the second row.
		View row = findAll(list, R.id.tvName).get(1);// 王建国
		// Climbs to the list's direct child, the view that performItemClick and getPositionForView
		// need.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("101", doctorOpened());

		// A doctor with places left is booked: the server creates an order and the app opens its
		// confirmation.
		withText(clinic, "还剩3个机会", R.id.yizhen_btnCount).performClick();
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent confirm = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("1", confirm.getStringExtra("price"));
		// The order is found by the orderId the app received, so the checks are on the order the
		// booking created.
		JsonObject order = stub.server.store().find("orders", "order_id", confirm.getStringExtra("orderId"));
		assertEquals("1001", order.get("user_id").getAsString());
		assertEquals("1", order.get("yizhen_flag").getAsString());
		// Doctor 101 showed 还剩3个机会 before booking; one booking takes remain_count from 3 to 2.
		assertEquals("2", stub.server.store().find("doctors", "doc_id", "101").get("remain_count").getAsString());
	}

	@Test
	public void discountedConsultationsSortFilterByAreaAndOpenTheScheduleAtTheConsultationPrice() {
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.ll_homePageRecommond_HuiZhen).performClick();
		final YiZhenTodayActivity deals = AppRun.next(YiZhenTodayActivity.class);
		// Three rows, in the default order, cheapest first.
		AppRun.waitFor("the consultation doctors", () -> rows(deals, R.id.yizhen_listView, R.id.tvName).size() == 3);
		assertEquals(Arrays.asList("陈志远", "赵立新", "王建国"), rows(deals, R.id.yizhen_listView, R.id.tvName));// cheapest first

		deals.findViewById(R.id.yizhen_llSelectSort).performClick();
		// click() builds row 2's view from the adapter and performs the item click at that
		// position.
		click(list(deals, R.id.yizhen_lvSort), 2);// 评价最高
		AppRun.waitFor("the best rated first", () -> rows(deals, R.id.yizhen_listView, R.id.tvName)
				.equals(Arrays.asList("王建国", "陈志远", "赵立新")));

		deals.findViewById(R.id.yizhen_llSelectArea).performClick();
		// Area list position 1 starts the city picker instead of filtering.
		click(list(deals, R.id.yizhen_lvArea), 1);// 选择
		Intent pick = AppRun.nextIntent();
		assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
		// The picker screen is not run; a result with area_id 440100 and area_name 广州市 is handed
		// back as if one had been chosen.
		shadowOf(deals).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("area_id", "440100").putExtra("area_name", "广州市"));
		AppRun.waitFor("the doctors of Guangzhou", () -> rows(deals, R.id.yizhen_listView, R.id.tvName)
				.equals(Arrays.asList("陈志远")));
		assertEquals("广州市", ((TextView) deals.findViewById(R.id.yizhen_tvArea)).getText().toString());

		// A short idle lets the filtered rows lay out before their buttons are searched.
		AppRun.idleFor(20);
		findAll(list(deals, R.id.yizhen_listView), R.id.btn_tejia).get(0).performClick();
		Intent schedule = AppRun.nextIntent();
		assertEquals(NewDoctorScheduleActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals(2, schedule.getIntExtra("type", 0));
		assertEquals("500.00", schedule.getStringExtra("price"));// the consultation fee, not the referral fee
	}

	@Test
	public void freeClinicPagesOnPullUp() {
		// Ten copies of doctor 103 plus the seed's two free-clinic doctors give 12, so a first
		// page of 10 leaves 2 for the second page.
		tenMoreDoctorsLike("103");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.tv_yizhen_more).performClick();
		final YiZhenTodayActivity clinic = AppRun.next(YiZhenTodayActivity.class);
		AppRun.waitFor("the first page", () -> rows(clinic, R.id.yizhen_listView, R.id.tvName).size() == 10);
		// pullUp selects the last row, then drags up 400 px in ten moves to load the next page.
		AppRun.pullUp((PullToRefreshListView) clinic.findViewById(R.id.yizhen_listView));
		AppRun.waitFor("the second page", () -> rows(clinic, R.id.yizhen_listView, R.id.tvName).size() == 12);
		AppRun.pullUp((PullToRefreshListView) clinic.findViewById(R.id.yizhen_listView));
		// A third pull finds nothing more and says so in a toast; the count stays at 12.
		AppRun.waitFor("the end of the list", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(clinic, R.id.yizhen_listView, R.id.tvName).size());
	}

	@Test
	public void searchingTheFreeClinicOpensTheResults() {
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.ll_homePageRecommond_HuiZhen).performClick();
		YiZhenTodayActivity deals = AppRun.next(YiZhenTodayActivity.class);
		// search() opens the title-bar search, types 赵 and presses search; the result screen gets
		// the keyword and the list's flag.
		search(deals, "赵");
		Intent found = AppRun.nextIntent();
		assertEquals(YiZhenSearchResultActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("赵", found.getStringExtra("search_key"));
		assertEquals("2", found.getStringExtra("flag"));

		final YiZhenSearchResultActivity results = AppRun.start(found);
		AppRun.waitFor("the search results", () -> rows(results, R.id.lv_doc_list, R.id.tvName).size() == 1);
		assertEquals("赵立新", rows(results, R.id.lv_doc_list, R.id.tvName).get(0));
		// Idles so the result row lays out before its discount button is looked up.
		AppRun.idleFor(20);
		findAll(list(results, R.id.lv_doc_list), R.id.btn_tejia).get(0).performClick();
		// From the search results, 赵立新's discount button opens the schedule at price 600.00.
		assertEquals("600.00", AppRun.nextIntent().getStringExtra("price"));

		// the free clinic's results book a place; logged out, the server's answer asks for a login
		final YiZhenSearchResultActivity clinic = AppRun.start(new Intent(AppRun.app(), YiZhenSearchResultActivity.class)
				.putExtra("flag", "1").putExtra("search_key", "王"));
		// Started directly, with flag 1 and key 王, while logged out.
		AppRun.waitFor("the free-clinic result", () -> AppRun.shows(clinic, "还剩3个机会"));
		withText(clinic, "还剩3个机会", R.id.yizhen_btnCount).performClick();
		AppRun.waitFor("the login", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent login = AppRun.nextIntent();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// isLoginAgain marks a login that the server's answer asked for, rather than one the app
		// chose to start.
		assertTrue(login.getBooleanExtra("isLoginAgain", false));
	}

	@Test
	public void hospitalTabFiltersByTypeSortsByGradeAndOpensAHospital() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llHospitalTab).performClick();
		final Activity hospitals = AppRun.screen(main);
		// Unfiltered, the seed lists two hospitals.
		AppRun.waitFor("the hospitals", () -> hospitalNames(hospitals).size() == 2);

		hospitals.findViewById(R.id.hosMain_llSelectType).performClick();
		// Type filter position 1 keeps only the Beijing hospital, while position 2 brings both
		// back.
		click(list(hospitals, R.id.hosMain_lvType), 1);// 远程会诊
		AppRun.waitFor("the consultation hospitals", () -> hospitalNames(hospitals).equals(Arrays.asList("北京华康心血管病医院")));
		hospitals.findViewById(R.id.hosMain_llSelectType).performClick();
		click(list(hospitals, R.id.hosMain_lvType), 2);// 转诊医院
		AppRun.waitFor("the referral hospitals", () -> hospitalNames(hospitals).size() == 2);

		hospitals.findViewById(R.id.hosMain_llSelectGrade).performClick();
		// The first click on the grade header sorts best grade first, and the next click reverses
		// it.
		AppRun.waitFor("the best grade first", () -> hospitalNames(hospitals)
				.equals(Arrays.asList("北京华康心血管病医院", "广州南方心脏病医院")));
		hospitals.findViewById(R.id.hosMain_llSelectGrade).performClick();
		AppRun.waitFor("the lowest grade first", () -> hospitalNames(hospitals)
				.equals(Arrays.asList("广州南方心脏病医院", "北京华康心血管病医院")));

		withText(hospitals, "北京华康心血管病医院", R.id.tv_hospital_name).performClick();
		Intent detail = AppRun.nextIntent();
		assertEquals(HospitalDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("201", ((HospitalBean) detail.getSerializableExtra("hospitalBean")).hos_id);
		// Opened from this tab, the detail intent asks for the hospital type to be shown.
		assertTrue(detail.getBooleanExtra("showHosType", false));

		// The search result screen must show only the hospital that matches 广州.
		search(hospitals, "广州");
		Intent found = AppRun.nextIntent();
		assertEquals(HospitalMainNewSearchActivity.class.getName(), found.getComponent().getClassName());
		final HospitalMainNewSearchActivity results = AppRun.start(found);
		AppRun.waitFor("the search results", () -> AppRun.shows(results, "广州南方心脏病医院"));
		assertFalse(AppRun.shows(results, "北京华康心血管病医院"));
	}

	@Test
	public void choosingACityAfterPagingShowsThatCitysHospitals() {
		// Eleven copies of hospital 201, with ids 301 to 311, plus the two seed hospitals make 13:
		// ten on the first page and three on the second.
		for (int i = 0; i < 11; i++) {
			// Each pass looks up 201 again and adds it under a new hos_id and name.
			JsonObject hospital = stub.server.store().find("hospitals", "hos_id", "201");
			hospital.addProperty("hos_id", String.valueOf(301 + i));
			hospital.addProperty("hos_name", "北京医院" + i);
			stub.server.store().add("hospitals", "hos_id", hospital);
		}
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llHospitalTab).performClick();
		final Activity hospitals = AppRun.screen(main);
		AppRun.waitFor("the first page", () -> hospitalNames(hospitals).size() == 10);
		AppRun.pullUp((PullToRefreshListView) hospitals.findViewById(R.id.hosMain_listView));
		AppRun.waitFor("the second page", () -> hospitalNames(hospitals).size() == 13);

		hospitals.findViewById(R.id.hosMain_llSelectArea).performClick();
		// Area list position 1 starts CitySelectActivity, which is built here from that intent.
		click(list(hospitals, R.id.hosMain_lvArea), 1);// 选择
		Intent pick = AppRun.nextIntent();
		final CitySelectActivity cities = AppRun.start(pick);
		AppRun.waitFor("the provinces", () -> AppRun.shows(cities, "广东"));
		// Before any tap, the cities of the first province are already listed.
		assertTrue(AppRun.shows(cities, "北京市"));// the first province's cities at once
		// Choosing province 1 replaces the city list, so 北京市 is no longer shown.
		click(list(cities, R.id.hos_lvProvince), 1);
		AppRun.idleFor(10);
		assertFalse(AppRun.shows(cities, "北京市"));
		// Choosing a city finishes the picker, with area_id and area_name in its result.
		click(list(cities, R.id.hos_lvCity), 0);// 广州市
		assertTrue(cities.isFinishing());
		Intent chosen = shadowOf(cities).getResultIntent();
		assertEquals("440100", chosen.getStringExtra("area_id"));
		assertEquals("广州市", chosen.getStringExtra("area_name"));

		// Handed back with the picker's own result code; after paging, the list must reload with
		// only Guangzhou's hospitals.
		shadowOf(hospitals).receiveResult(pick, shadowOf(cities).getResultCode(), chosen);
		AppRun.waitFor("the hospitals of Guangzhou", () -> hospitalNames(hospitals).equals(Arrays.asList("广州南方心脏病医院")));
		assertTrue(AppRun.shows(hospitals, "广州市"));
	}

	@Test
	public void aFailedListShowsTheErrorLayoutWhoseRetryLoadsIt() {
		MainActivity main = AppRun.startMain();
		// The server is stopped after startMain, so home has loaded but the hospital list request
		// fails.
		stub.server.stop();
		main.findViewById(R.id.llHospitalTab).performClick();
		final Activity hospitals = AppRun.screen(main);
		AppRun.waitFor("the error layout", () -> hospitals.findViewById(R.id.llError).isShown());
		assertTrue(AppRun.shows(hospitals, "系统繁忙，请稍后重试"));

		// A new server from the same seed replaces the stopped one, and the rule's after() stops
		// this new one.
		stub.server = AppRun.server("seed-home.json");
		// Retry reloads the list and hides the error layout.
		hospitals.findViewById(R.id.btnTestAgain).performClick();
		AppRun.waitFor("the hospitals", () -> hospitalNames(hospitals).size() == 2);
		assertFalse(hospitals.findViewById(R.id.llError).isShown());
	}

	@Test
	public void anEmptySearchKeywordAsksForOne() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llHospitalTab).performClick();
		// An empty keyword only shows a toast and starts no screen.
		search(AppRun.screen(main), "");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void imageViewerShowsThePicturesAndSavesOne() throws Exception {
		// The bytes of a PNG from the app's drawables are served under both report file names.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ser_btn_no.png"));
		stub.server.store().putFile("report_1.png", png);
		stub.server.store().putFile("report_2.png", png);
		ArrayList<String> images = new ArrayList<String>(Arrays.asList(
				"http://img.example/upload/report/report_1.png", "http://img.example/upload/report/report_2.png"));
		// With "postion" given as "1", the viewer opens showing 图片预览(2/2).
		final CommonImgView viewer = AppRun.start(
				new Intent(AppRun.app(), CommonImgView.class)
						.putStringArrayListExtra("imagesList", images).putExtra("postion", "1"));
		assertTrue(AppRun.shows(viewer, "图片预览(2/2)"));
		// Waits until the second picture is in the viewer's disk cache, read through its
		// bitmapUtils field, before saving.
		AppRun.waitFor("the pictures", () -> viewer.bitmapUtils.getBitmapFileFromDiskCache(images.get(1)) != null);
		AppRun.idleFor(100);

		viewer.findViewById(R.id.tv_right_word).performClick();// 保存图片
		// The shown picture is written under DCIM/Camera, with the file name taken from its URL.
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/report_2.png");
		assertTrue(saved.exists());
		assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());

		((ViewPager) viewer.findViewById(R.id.ViewPage)).setCurrentItem(0);
		// Paging to item 0 updates the title to 1/2.
		assertTrue(AppRun.shows(viewer, "图片预览(1/2)"));
	}

	@Test
	public void anExpiredSessionOpensTheLoginAgain() {
		AppRun.logIn("13800138000", "123456");
		final Activity home = AppRun.screen(AppRun.startMain());
		AppRun.waitFor("the free-clinic doctors", () -> AppRun.shows(home, "还剩3个机会"));
		// Removing user 1001's session on the server makes the next request answer as expired.
		stub.server.store().remove("sessions", "user_id", "1001");

		withText(home, "还剩3个机会", R.id.btn_Yizhen_buy).performClick();
		AppRun.waitFor("the answer", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent login = AppRun.nextIntent();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isLoginAgain", false));
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// The rejected booking created no order.
		assertTrue(stub.server.store().all("orders").isEmpty());

		// an H5 page's answer that names toAppLogin does the same
		assertFalse(((BaseActivity) home).checkLoginStatus(home, "<a href=\"/html5/zhyl/index.php/toAppLogin\">"));
		// checkLoginStatus returns false for a page naming toAppLogin, and starts the login with
		// isLoginAgain set.
		assertTrue(AppRun.nextIntent().getBooleanExtra("isLoginAgain", false));
	}

	@Test
	public void anUncaughtErrorIsReportedThenPassedOn() throws Exception {
		// The app has installed CatchHandler as the default handler by the time the test runs.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CatchHandler);
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		// This recorder becomes the default handler, which the re-init below keeps to pass errors
		// on to; only the thread named crashing is recorded.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {// stands for the platform's handler
			if (t.getName().equals("crashing")) {
				passedOn.add(e);
			}
		});
		// init installs CatchHandler as the default handler again, over the recorder.
		CatchHandler.getInstance().init(AppRun.app());// as GPApplication does

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("心电数据解析失败");
		}, "crashing");
		crashing.start();
		// join returns after the thread has died, and so after its uncaught-exception handling has
		// run.
		crashing.join();
		List<JsonObject> reports = stub.server.store().all("error_reports");
		// The report reaches the server's error_reports with the exception class and message.
		assertTrue(reports.stream().anyMatch(r -> r.get("error_msg").getAsString().contains("IllegalStateException: 心电数据解析失败")));
		// The error is passed on exactly once, with its message intact.
		assertEquals(1, passedOn.size());
		assertEquals("心电数据解析失败", passedOn.get(0).getMessage());
	}

	@Test
	public void theUnreachedHospitalListAndRuleScreensOpenByTheirIntents() {
		AppRun.logIn("13800138000", "123456");
		// Started directly by intent; at first it shows only the consultation hospital.
		final HospitalMainActivity old = AppRun.start(new Intent(AppRun.app(), HospitalMainActivity.class));
		AppRun.waitFor("the consultation hospitals", () -> AppRun.shows(old, "北京华康心血管病医院"));
		assertFalse(AppRun.shows(old, "广州南方心脏病医院"));
		// The second type button switches to referral hospitals, which include the Guangzhou one.
		old.findViewById(R.id.tvHospitalType2).performClick();
		AppRun.waitFor("the referral hospitals", () -> AppRun.shows(old, "广州南方心脏病医院"));
		// Every log line starting with HOSPITAL_LIST: must leave out the stored session key, and
		// at least one such line must exist.
		AppRun.loggedWithoutSessionKey("HOSPITAL_LIST:");

		RuleActivity rule = AppRun.start(new Intent(AppRun.app(), RuleActivity.class)
				.putExtra("title", "义诊规则").putExtra("rule", "每位医生每天提供5个义诊名额。"));
		// RuleActivity shows the title and rule text given as extras.
		assertTrue(AppRun.shows(rule, "义诊规则"));
		assertTrue(AppRun.shows(rule, "每位医生每天提供5个义诊名额。"));
	}

	// ---- helpers

	/** Clicks the view and returns the intent it started, which must name the class. */
	private static Intent opens(Activity activity, int viewId, Class<?> type) {
		// Fails if nothing was started, or something of another class.
		activity.findViewById(viewId).performClick();
		Intent intent = AppRun.nextIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the view and follows the activity it started, which must be of the class. */
	private static Activity opened(Activity activity, int viewId, Class<? extends Activity> type) {
		activity.findViewById(viewId).performClick();
		// Unlike opens(), builds the started activity so the test can go on using it.
		return AppRun.next(type);
	}

	/** Taps the sub-screen's copy of the tab bar: it closes and MainActivity shows the tab's screen. */
	private static void tabFrom(MainActivity main, Activity sub, int tabId, Class<?> shown) {
		sub.findViewById(tabId).performClick();
		// Idles so the broadcast reaches MainActivity and the sub-screen finishes before the
		// checks.
		AppRun.idleFor(10);
		assertTrue(sub.isFinishing());
		assertTrue(shown.getSimpleName(), shown.isInstance(AppRun.screen(main)));
	}

	/** The doctor whose page the app opened. */
	private static String doctorOpened() {
		Intent intent = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), intent.getComponent().getClassName());
		// The doctor's id comes from the DoctorNewBean passed as a serializable extra.
		return ((DoctorNewBean) intent.getSerializableExtra("doctorBean")).doc_id;
	}

	/** Types the keyword into the title bar's search and presses its search button. */
	private static void search(Activity activity, String keyword) {
		// right_image opens the title-bar search box holding etSearch and btnSearch.
		activity.findViewById(R.id.right_image).performClick();
		EditText etSearch = (EditText) activity.findViewById(R.id.etSearch);
		etSearch.setText(keyword);
		shadowOf(activity).setCurrentFocus(etSearch);// Robolectric keeps the focus an activity reports apart
		activity.findViewById(R.id.btnSearch).performClick();
	}

	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A PullToRefreshListView wraps the ListView that holds the adapter; a plain ListView is
		// returned as it is.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	private static void click(ListView list, int position) {
		// Builds the row view from the adapter with no recycled view, and passes 0 as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** The text of the view textId in each row of the list's adapter. */
	private static List<String> rows(Activity activity, int listId, int textId) {
		ListAdapter adapter = list(activity, listId).getAdapter();
		// Header views, such as the pull-to-refresh header, wrap the adapter; unwrapping it keeps
		// header rows out of the count.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter, so rows scrolled off screen are read too.
			out.add(((TextView) adapter.getView(i, null, list(activity, listId)).findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static List<String> hospitalNames(Activity hospitals) {
		return rows(hospitals, R.id.hosMain_listView, R.id.tv_hospital_name);
	}

	/** The view that takes a tap on the view id showing text: that view, or the row or item holding it. */
	private static View withText(Activity activity, String text, int id) {
		// A short idle lets rows that have just loaded lay out.
		AppRun.idleFor(20);
		for (View view : findAll(activity.getWindow().getDecorView(), id)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				// Climbs to the first ancestor that has a click listener; if there is none, the
				// topmost view is returned.
				while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				return view;
			}
		}
		// Fails when no view with this id shows exactly this text.
		throw new AssertionError("no view shows " + text);
	}

	/** Ten more free-clinic doctors, copies of the given one named 医生0..医生9, so the list has a second page. */
	private void tenMoreDoctorsLike(String docId) {
		for (int i = 0; i < 10; i++) {
			JsonObject doctor = stub.server.store().find("doctors", "doc_id", docId);
			doctor.addProperty("doc_id", "");
			doctor.addProperty("true_name", "医生" + i);
			stub.server.store().add("doctors", "doc_id", doctor);
		}
	}

	private static List<View> findAll(View root, int id) {
		List<View> out = new ArrayList<View>();
		// Depth-first, parent before children, so matches come in layout order.
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	@Test
	public void freeClinicBooksAfterTheLoginAndPagesOnAfterTheCityPickerIsLeft() {
		// Copies of doctor 101, who still has places, give 12 rows, ten of them on the first page.
		tenMoreDoctorsLike("101");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.tv_yizhen_more).performClick();
		final YiZhenTodayActivity clinic = AppRun.next(YiZhenTodayActivity.class);
		AppRun.waitFor("the first page", () -> rows(clinic, R.id.yizhen_listView, R.id.tvName).size() == 10);
		withText(clinic, "还剩3个机会", R.id.yizhen_btnCount).performClick();
		// Logged out, booking starts LoginActivity, which is built and logged in here.
		AppRun.logIn((LoginActivity) AppRun.next(LoginActivity.class), "13800138000", "123456");
		// onResume is called by reflection, as returning from the login would, so the list reads
		// the new session.
		ReflectionHelpers.callInstanceMethod(clinic, "onResume");// back on the list
		withText(clinic, "还剩3个机会", R.id.yizhen_btnCount).performClick();
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		assertEquals(SubmitOrderAcitivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());

		clinic.findViewById(R.id.yizhen_llSelectArea).performClick();
		click(list(clinic, R.id.yizhen_lvArea), 1);// 选择, left with back
		// RESULT_CANCELED, as leaving the picker with back gives; paging must still work
		// afterwards.
		shadowOf(clinic).receiveResult(AppRun.nextIntent(), Activity.RESULT_CANCELED, null);
		AppRun.pullUp((PullToRefreshListView) clinic.findViewById(R.id.yizhen_listView));
		// The wait stops at any count of 12 or more, and the exact check on the next line catches
		// a page loaded twice.
		AppRun.waitFor("the second page", () -> rows(clinic, R.id.yizhen_listView, R.id.tvName).size() >= 12);
		assertEquals(12, rows(clinic, R.id.yizhen_listView, R.id.tvName).size());
	}
}
