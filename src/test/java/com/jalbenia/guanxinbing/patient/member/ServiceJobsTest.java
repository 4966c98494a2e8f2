/*
 * Exercises the member centre's service screens under Robolectric against a stub server seeded
 * from seed-service.json. These cover order lists of each kind and their detail pages, confirming
 * and rating a consultation and sharing its red packet, followed doctors, the message centre,
 * pushed notices, and the web reply screens. Tests reach a screen either by tapping through the
 * member tab or by starting it straight from an intent that carries the extras a caller would
 * send. Outcomes are read from the rows shown, the intents started, toasts, and stub store records
 * such as order_state and read_flag. Paging tests add rows to the store before opening a screen,
 * so that a second page exists.
 */
package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorBean;
import com.jalbenia.guanxinbing.patient.member.activity.BuyDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.CommentActivity;
import com.jalbenia.guanxinbing.patient.member.activity.CommentShareHBActivity;
import com.jalbenia.guanxinbing.patient.member.activity.HBActivity;
import com.jalbenia.guanxinbing.patient.member.activity.HuizhenDetailAcitivty;
import com.jalbenia.guanxinbing.patient.member.activity.LiuyanDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LiuyanMyWebActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LiuyanRevertActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyBuyServiceActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyBuyServiceNewActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyGuanZhuActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyLiuyanActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyMessageCenterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SirenExpertDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ZhuanzhenDetailActivity;
import com.jalbenia.guanxinbing.patient.member.bean.MessagePushBean;
import com.jalbenia.guanxinbing.patient.util.UnReadMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

/** My services and messages: orders, an order's page, rating and red packet, follows, messages, push. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	/**
	 * JUnit makes a new server per test object, so store changes a test makes, such as added
	 * orders or a blanked refund, stay within that test.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-service.json");

	/** The member centre ("我" tab) of a logged-in user 1001. */
	private Activity memberCentre() {
		// Logs in, then taps the member tab. AppRun.screen returns the activity the main screen
		// now shows, which the push test checks is MemberCenterActivity.
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		return AppRun.screen(main);
	}

	/**
	 * Returns the ListView inside a PullToRefreshListView; its adapter positions include the
	 * pull-down header.
	 */
	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static WebView page(Activity activity, int id) {
		return ((PullToRefreshWebView) activity.findViewById(id)).getRefreshableView();
	}

	/** The rows a list shows, its pull-down header left out. */
	private static int count(ListView list) {
		// With one header, an adapter count of 11 means 10 rows; the paging waits compare this
		// with 10 and 14.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	/** Taps row n (from 0) of a pull-to-refresh list, as the screens count positions (from 1). */
	private static void tapRow(Activity activity, int id, int n) {
		// Position and id are both n + 1 because the header takes position 0, so tapRow(..., 0)
		// clicks position 1.
		list(activity, id).performItemClick(null, n + 1, n + 1);
	}

	/**
	 * Switching to PULL_FROM_END first makes setRefreshing(true) run the refresh from the bottom
	 * end instead of a pull-down reload; the mode is then set to BOTH.
	 */
	private static void pullUp(Activity activity, int id) {
		PullToRefreshListView view = activity.findViewById(id);
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		view.setRefreshing(true);
		view.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private static void confirmDialog() {
		// dialogShowRemind puts the action on the dialog's second button, labelled 确定
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Taps whichever of the two ids carries the confirming label, so it works however the
		// dialog fills its buttons.
		TextView ok = dialog.findViewById(R.id.btn_ok);
		(ok.getText().toString().equals("确定") ? ok : dialog.findViewById(R.id.btn_cancel)).performClick();
	}

	/**
	 * Returns the order's order_state as the store holds it at that moment, read fresh on every
	 * call so that waits see the server's change.
	 */
	private String state(String orderId) {
		return Store.str(stub.server.store().find("orders", "order_id", orderId), "order_state");
	}

	/**
	 * Opens the consultation list from its member-centre icon. Two orders show with their states,
	 * and tapping the first starts the detail screen for order 5004.
	 */
	@Test
	public void myConsultationsListTheUsersOrdersWithTheirStates() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_my_huizhen).performClick();
		final MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		AppRun.waitFor("the consultations", () -> AppRun.shows(orders, "专家已拒绝"));
		assertEquals(2, count(list(orders, R.id.lv_myService)));
		assertTrue(AppRun.shows(orders, "待确认服务"));
		assertTrue(AppRun.shows(orders, "王建国"));

		tapRow(orders, R.id.lv_myService, 0);
		Intent detail = AppRun.nextIntent();
		assertEquals(HuizhenDetailAcitivty.class.getName(), detail.getComponent().getClassName());
		assertEquals("5004", detail.getStringExtra("order_id"));
	}

	@Test
	public void pullingUpLoadsTheNextPageWithoutSkippingRows() {
		// Adds twelve more orders for user 1001. add_time steps back 10 per order, so each one has
		// its own time and PX0 is the newest.
		for (int i = 0; i < 12; i++) {
			JsonObject order = new JsonObject();
			order.addProperty("user_id", "1001");
			order.addProperty("doc_id", "101");
			order.addProperty("server_type", "3");
			order.addProperty("yizhen_flag", "0");
			order.addProperty("total_fee", "200.00");
			order.addProperty("pay_status", "0");
			order.addProperty("order_sn", "PX" + i);
			order.addProperty("add_time", String.valueOf(Store.now() - 10 * (i + 1)));
			stub.server.store().add("orders", "order_id", order);
		}
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_my_oneTone).performClick();
		final MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		final ListView rows = list(orders, R.id.lv_myService);
		// The first request fills 10 rows.
		AppRun.waitFor("the first page", () -> count(rows) == 10);
		pullUp(orders, R.id.lv_myService);
		// The pull must add 4 rows to reach 14. The loop then fails on a repeated order_sn, as a
		// second page starting inside the first would give.
		AppRun.waitFor("the second page", () -> count(rows) == 14);
		List<String> sns = new ArrayList<String>();
		for (int i = 0; i < 14; i++) {
			String sn = ((PersonalDoctorBean) rows.getAdapter().getItem(i + rows.getHeaderViewsCount())).order_sn;
			assertFalse(sn, sns.contains(sn));
			sns.add(sn);
		}
	}

	/**
	 * The free-clinic icon lists a single order, shown as awaiting payment.
	 */
	@Test
	public void freeClinicOrdersAreTheFreeClinicOnes() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_my_yizhen).performClick();
		final MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		AppRun.waitFor("the free-clinic orders", () -> AppRun.shows(orders, "赵立新"));
		assertEquals(1, count(list(orders, R.id.lv_myService)));
		assertTrue(AppRun.shows(orders, "待支付"));
	}

	/**
	 * The referral icon lists one order; its row opens the referral page, which loads that order
	 * and shows its serial T5005.
	 */
	@Test
	public void referralsListTheReferralOrdersAndOpenTheirPage() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_my_zhuanzhen).performClick();
		final MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		AppRun.waitFor("the referrals", () -> count(list(orders, R.id.lv_myService)) == 1);
		assertTrue(AppRun.shows(orders, "赵立新") && AppRun.shows(orders, "待支付"));
		tapRow(orders, R.id.lv_myService, 0);
		final ZhuanzhenDetailActivity order = AppRun.next(ZhuanzhenDetailActivity.class);
		AppRun.waitFor("the order", () -> AppRun.shows(order, "T5005"));
	}

	/**
	 * MyBuyServiceActivity started on tab "3" shows two private-doctor orders. Pulling up brings
	 * the end-of-data toast and no new rows.
	 */
	@Test
	public void theThreeTabScreenSendsUserAndPageAndStopsAtTheEnd() {
		AppRun.logIn("13800138000", "123456");
		final MyBuyServiceActivity orders = AppRun.start(new Intent(AppRun.app(), MyBuyServiceActivity.class).putExtra("tabNum", "3"));
		final ListView rows = list(orders, R.id.lv_siren_expert);
		AppRun.waitFor("the private-doctor orders", () -> count(rows) == 2);
		pullUp(orders, R.id.lv_siren_expert);
		AppRun.waitFor("the end of the list", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, count(rows));
	}

	/**
	 * Order 5003 is confirmed, rated, and its red packet opened. Confirming moves order_state to
	 * "80" and the page reloads into the awaiting-rating state, where the expert and doctor photo
	 * rows must each hold one child despite the reloads. Rating with both fields filled passes the
	 * price "800.0", moves the state to "90", leaves two evaluates records, and starts the
	 * red-packet screen, which shows 80.00 and stays open after the share tap.
	 */
	@Test
	public void aConsultationIsConfirmedRatedAndItsRedPacketShared() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_my_huizhen).performClick();
		final MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		AppRun.waitFor("the consultations", () -> AppRun.shows(orders, "待确认服务"));
		// Row 1 is expected to be the order awaiting confirmation.
		tapRow(orders, R.id.lv_myService, 1);
		final HuizhenDetailAcitivty detail = AppRun.next(HuizhenDetailAcitivty.class);
		AppRun.waitFor("the order", () -> AppRun.shows(detail, "建议择期行冠脉造影"));
		assertTrue(AppRun.shows(detail, "李明"));
		assertTrue(AppRun.shows(detail, "C5003"));

		detail.findViewById(R.id.tv_btn_sure).performClick();
		confirmDialog();
		AppRun.waitFor("the confirmed order", () -> AppRun.shows(detail, "待评价"));
		assertEquals("80", state("5003"));
		View done = detail.findViewById(R.id.order_state_layout_70_80_90);// loaded three times by now
		assertEquals(1, ((android.view.ViewGroup) done.findViewById(R.id.photo_view_layout_expert)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) done.findViewById(R.id.photo_view_layout_doctor)).getChildCount());

		detail.findViewById(R.id.tv_btn_sure).performClick();
		Intent rate = AppRun.nextIntent();
		assertEquals("800.0", rate.getStringExtra("price"));
		CommentActivity comment = AppRun.start(rate);
		((EditText) comment.findViewById(R.id.et_comment_expert)).setText("专家讲解清楚");
		((EditText) comment.findViewById(R.id.et_suggest_doctor)).setText("医生很耐心");
		comment.findViewById(R.id.tv_right_word).performClick();
		// The rating screen finishes itself once the save has gone through.
		AppRun.waitFor("the rating", comment::isFinishing);
		assertEquals("90", state("5003"));
		assertEquals(2, stub.server.store().all("evaluates").size());

		Intent share = AppRun.nextIntent();
		assertEquals(CommentShareHBActivity.class.getName(), share.getComponent().getClassName());
		final CommentShareHBActivity packet = AppRun.start(share);
		AppRun.waitFor("the red packet", () -> AppRun.shows(packet, "80.00"));
		packet.findViewById(R.id.tv_share_to_friend).performClick();
		assertFalse(packet.isFinishing());
	}

	/**
	 * Saving with both fields empty shows a toast, keeps the screen open, and leaves order 5001 at
	 * state "60".
	 */
	@Test
	public void anEmptyRatingIsRefused() {
		AppRun.logIn("13800138000", "123456");
		CommentActivity comment = AppRun.start(new Intent(AppRun.app(), CommentActivity.class)
				.putExtra("flag", "3").putExtra("order_id", "5001").putExtra("order_sn", "P5001").putExtra("price", "200.0"));
		comment.findViewById(R.id.tv_right_word).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		assertEquals("60", state("5001"));
	}

	/**
	 * Started with relate_id, the private-doctor page loads order 5001. Its main button starts the
	 * rating with the order's price and id, and the right-hand word starts a chat with expert 101
	 * for the same order. One tap on back finishes the screen.
	 */
	@Test
	public void thePrivateDoctorOrderRatesWithItsPriceAndGoesBackInOneTap() {
		AppRun.logIn("13800138000", "123456");
		final SirenExpertDetailActivity detail = AppRun.start(new Intent(AppRun.app(), SirenExpertDetailActivity.class)
				.putExtra("relate_id", "5001"));// as a notice opens it
		AppRun.waitFor("the order", () -> AppRun.shows(detail, "待评价"));
		assertTrue(AppRun.shows(detail, "王建国"));
		detail.findViewById(R.id.tv_btn_sure).performClick();
		Intent rate = AppRun.nextIntent();
		assertEquals(CommentActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("200.0", rate.getStringExtra("price"));
		assertEquals("5001", rate.getStringExtra("order_id"));

		detail.findViewById(R.id.tv_right_word).performClick();
		Intent chat = AppRun.nextIntent();
		assertEquals("101", chat.getStringExtra("expertid"));
		assertEquals("5001", chat.getStringExtra("order_id"));

		detail.findViewById(R.id.main_back).performClick();
		assertTrue(detail.isFinishing());
	}

	/**
	 * The refused order 5004 shows an applied refund of 800 and an actual refund of 600 in its
	 * refund block.
	 */
	@Test
	public void aRefusedConsultationShowsTheRefundAmounts() {
		AppRun.logIn("13800138000", "123456");
		final HuizhenDetailAcitivty detail = AppRun.start(new Intent(AppRun.app(), HuizhenDetailAcitivty.class).putExtra("order_id", "5004"));
		AppRun.waitFor("the order", () -> AppRun.shows(detail, "专家无法会诊"));
		View block = detail.findViewById(R.id.order_state_layout_31_3_4_5);
		assertEquals("800", ((TextView) block.findViewById(R.id.tv_apply_refund_price)).getText().toString());
		assertEquals("600", ((TextView) block.findViewById(R.id.tv_true_refund_price)).getText().toString());

		// before the refund is paid, its actual amount comes as ""
		JsonObject order = stub.server.store().find("orders", "order_id", "5004");
		// Blanks the actual fee in the stored order; the second screen must still load and show
		// the applied 800.
		order.getAsJsonObject("refund_info").addProperty("refund_actual_fee", "");
		stub.server.store().update("orders", "order_id", "5004", order);
		final HuizhenDetailAcitivty unpaid = AppRun.start(new Intent(AppRun.app(), HuizhenDetailAcitivty.class).putExtra("order_id", "5004"));
		AppRun.waitFor("the order", () -> AppRun.shows(unpaid, "专家无法会诊"));
		assertEquals("800", ((TextView) unpaid.findViewById(R.id.order_state_layout_31_3_4_5).findViewById(R.id.tv_apply_refund_price)).getText().toString());
	}

	/**
	 * Order 5006 belongs to another user, so the page is expected to show its no-information text
	 * instead of the order.
	 */
	@Test
	public void anotherUsersOrderIsNotShown() {
		AppRun.logIn("13800138000", "123456");
		final SirenExpertDetailActivity detail = AppRun.start(new Intent(AppRun.app(), SirenExpertDetailActivity.class).putExtra("order_id", "5006"));
		AppRun.waitFor("the answer", () -> AppRun.shows(detail, "还没有相应的信息哦！"));
	}

	/**
	 * Order P5002 has no rating, so the red-packet screen shows the refusal toast and finishes.
	 */
	@Test
	public void theRedPacketOfAnUnratedOrderIsRefused() {
		AppRun.logIn("13800138000", "123456");
		CommentShareHBActivity packet = AppRun.start(new Intent(AppRun.app(), CommentShareHBActivity.class).putExtra("order_sn", "P5002"));
		AppRun.waitFor("the answer", packet::isFinishing);
		assertEquals("评价后才能分享红包", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opening the message centre lists three messages and, per the store, marks 7002 read while
	 * 7004 stays unread. Row 2 opens the thread page with login_user_id filled in as 1001. Row 1
	 * opens referral order 5005 and marks notice 6002 read, and its pay button starts
	 * SubmitOrderAcitivity with orderId 5005 and type 1.
	 */
	@Test
	public void theMessageCentreOpensANoticesOrderWhichIsThenPaidWithItsId() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_mymessage).performClick();
		final MyMessageCenterActivity messages = AppRun.next(MyMessageCenterActivity.class);
		AppRun.waitFor("the messages", () -> AppRun.shows(messages, "您的转诊预约待支付"));
		assertEquals(3, count(list(messages, R.id.lv_message_center)));
		assertEquals("1", Store.str(stub.server.store().find("messages", "msg_id", "7002"), "read_flag"));
		assertEquals("0", Store.str(stub.server.store().find("messages", "msg_id", "7004"), "read_flag"));

		tapRow(messages, R.id.lv_message_center, 2);
		Intent thread = AppRun.nextIntent();
		assertEquals(LiuyanDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertTrue(thread.getStringExtra("url").endsWith("top_comment_id=8001&showtitle=no&login_user_id=1001"));

		tapRow(messages, R.id.lv_message_center, 1);
		final ZhuanzhenDetailActivity order = AppRun.next(ZhuanzhenDetailActivity.class);
		AppRun.waitFor("the order", () -> AppRun.shows(order, "T5005"));
		assertEquals("1", Store.str(stub.server.store().find("notices", "notice_id", "6002"), "read_flag"));
		order.findViewById(R.id.tv_btn_sure).performClick();
		Intent pay = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("5005", pay.getStringExtra("orderId"));
		assertEquals(1, pay.getIntExtra("type", -1));
	}

	@Test
	public void aLongPressDeletesAMessage() {
		Activity centre = memberCentre();
		centre.findViewById(R.id.iv_mymessage).performClick();
		final MyMessageCenterActivity messages = AppRun.next(MyMessageCenterActivity.class);
		AppRun.waitFor("the messages", () -> AppRun.shows(messages, "您的转诊预约待支付"));
		ListView rows = list(messages, R.id.lv_message_center);
		// Calls the long-press listener directly at position 2, the second message. Confirming
		// must delete message 7002 in the store and only then drop its row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, 2);
		confirmDialog();
		AppRun.waitFor("the deletion", () -> stub.server.store().find("messages", "msg_id", "7002") == null);
		AppRun.waitFor("the row removed on the answer", () -> !AppRun.shows(messages, "您的转诊预约待支付"));
	}

	/**
	 * Two followed doctors show; tapping the first starts the doctor page with a DoctorNewBean
	 * whose doc_id is 101.
	 */
	@Test
	public void theDoctorsIFollowOpenTheirPages() {
		AppRun.logIn("13800138000", "123456");
		final MyGuanZhuActivity follows = AppRun.start(new Intent(AppRun.app(), MyGuanZhuActivity.class));
		AppRun.waitFor("the doctors", () -> AppRun.shows(follows, "赵立新"));
		assertEquals(2, count(list(follows, R.id.lv_myGuanZhu)));
		tapRow(follows, R.id.lv_myGuanZhu, 0);
		Intent doctor = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("101", ((DoctorNewBean) doctor.getSerializableExtra("doctorBean")).doc_id);
	}

	@Test
	public void pullingUpTheFollowsLoadsTheNextPageWithoutSkippingRows() {
		// Adds twelve more follows of doctor 101, each with its own add_time, so the list shows 10
		// and then reaches 14 after one pull.
		for (int i = 0; i < 12; i++) {
			JsonObject follow = new JsonObject();
			follow.addProperty("user_id", "1001");
			follow.addProperty("uid_to", "101");
			follow.addProperty("add_time", String.valueOf(Store.now() - 10 * (i + 1)));
			stub.server.store().add("follows", "follow_id", follow);
		}
		AppRun.logIn("13800138000", "123456");
		final MyGuanZhuActivity follows = AppRun.start(new Intent(AppRun.app(), MyGuanZhuActivity.class));
		final ListView rows = list(follows, R.id.lv_myGuanZhu);
		AppRun.waitFor("the first page", () -> count(rows) == 10);
		pullUp(follows, R.id.lv_myGuanZhu);
		AppRun.waitFor("the second page", () -> count(rows) == 14);
	}

	/** The push the JPush stand-in delivers: a notification broadcast to this app. */
	private static void push() {
		// The action, category and package are set so the broadcast reaches this app's receiver
		// for received notifications; the title and alert extras carry the text of the push.
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		push.addCategory(AppRun.app().getPackageName());
		push.setPackage(AppRun.app().getPackageName());
		push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "心安");
		push.putExtra(JPushInterface.EXTRA_ALERT, "您有新的消息");
		AppRun.app().sendBroadcast(push);
	}

	/**
	 * One push makes the app post two notifications and cache unread flags that include a referral
	 * one. Notification 7001 opens the consultation page for order 5003. The tab bar dot then
	 * shows, and in the member centre the consultation and referral dots show while the one-to-one
	 * dot stays hidden. Opening that notification's intent and confirming sets the order to "80".
	 */
	@Test
	public void aPushShowsTheNoticesAndTheRedDots() {
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		final NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
		push();
		AppRun.waitFor("the notifications", () -> shadowOf(manager).size() == 2
				&& CacheManager.instance().getObject("myinfo_read_flag") != null
				&& ((UnReadMsg) CacheManager.instance().getObject("myinfo_read_flag")).hasTransfer_order);
		Notification consult = shadowOf(manager).getNotification(7001);
		Intent open = shadowOf(consult.contentIntent).getSavedIntent();
		assertEquals(HuizhenDetailAcitivty.class.getName(), open.getComponent().getClassName());
		assertEquals("5003", open.getStringExtra("relate_id"));

		AppRun.waitFor("the tab bar's dot", () -> main.findViewById(R.id.img_notice_my_info).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.llMeTab).performClick();
		Activity centre = AppRun.screen(main);
		assertTrue(centre instanceof MemberCenterActivity);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_my_huizhen).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.img_my_zhuanzhen).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.img_my_oneTone).getVisibility());

		final HuizhenDetailAcitivty order = AppRun.start(open);
		AppRun.waitFor("the notice's order", () -> AppRun.shows(order, "C5003"));
		order.findViewById(R.id.tv_btn_sure).performClick();
		confirmDialog();
		AppRun.waitFor("the order confirmed", () -> "80".equals(state("5003")));
	}

	/**
	 * With kZixun set to "0" in the cached message switches, the push still updates the unread
	 * flags but no notification is posted.
	 */
	@Test
	public void orderNoticesFollowTheOrderSwitch() {
		AppRun.logIn("13800138000", "123456");
		MessagePushBean switches = new MessagePushBean();
		switches.kZixun = "0";
		CacheManager.instance().putObject("MESSAGE_SWITCH_KEY", switches);
		final NotificationManager manager = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
		push();
		AppRun.waitFor("the notices", () -> CacheManager.instance().getObject("myinfo_read_flag") != null
				&& ((UnReadMsg) CacheManager.instance().getObject("myinfo_read_flag")).hasTransfer_order);
		// Gives any late notification time to appear before the count of zero is taken.
		AppRun.idleFor(500);
		assertEquals(0, shadowOf(manager).size());
	}

	/**
	 * The my-messages web screen first loads the message list for user 1001, not the detail URL it
	 * was given, and the regex fails if the height value is written with a grouping comma, such as
	 * 1,920. A page start on that list starts the detail screen, with {0} replaced by 1001 and a
	 * ver parameter added. On the thread, a page start at the reply URL opens the reply form,
	 * whose right-hand word runs fnReplyComment in its page.
	 */
	@Test
	public void aReplyNoticeOpensTheThreadAndItsReplyForm() {
		AppRun.logIn("13800138000", "123456");
		LiuyanMyWebActivity mine = AppRun.start(new Intent(AppRun.app(), LiuyanMyWebActivity.class)
				.putExtra("title", "我的留言详情").putExtra("action", "liuyan").putExtra("toDetail", true)
				.putExtra("url", "http://app.example:52106/html5/zhyl/index.php/doctor/myMessageDetail?top_comment_id=8001&showtitle=no&login_user_id={0}"));
		WebView page = page(mine, R.id.liuyan_my_web);
		String list = shadowOf(page).getLastLoadedUrl();
		assertTrue(list, list.contains("/doctor/myMessageList?user_id=1001&showtitle=no&height="));
		assertFalse(list, list.matches(".*height=\\d+,.*"));

		shadowOf(page).getWebViewClient().onPageStarted(page, list, null);
		Intent toDetail = AppRun.nextIntent();
		String url = toDetail.getStringExtra("url");
		assertTrue(url, url.contains("top_comment_id=8001&showtitle=no&login_user_id=1001&ver="));
		LiuyanDetailActivity thread = AppRun.start(toDetail);
		WebView threadPage = page(thread, R.id.liuyan_my_detail_web);
		String reply = "http://app.example:52106/html5/zhyl/index.php/doctor/toMessageReply?top_comment_id=8001";
		shadowOf(threadPage).getWebViewClient().onPageStarted(threadPage, reply, null);
		LiuyanRevertActivity form = AppRun.next(LiuyanRevertActivity.class);
		form.findViewById(R.id.tv_right_word).performClick();
		WebView formPage = page(form, R.id.liuyan_revert);
		assertEquals("javascript:fnReplyComment()", shadowOf(formPage).getLastLoadedUrl());
	}

	/**
	 * Screens are started from intents alone. The purchase detail shows its title, the red-packet
	 * web page loads the share URL ending in order_sn C5003, and the list of the user's own
	 * messages to doctors shows one row.
	 */
	@Test
	public void theScreensNothingStartsOpenFromTheirIntents() {
		AppRun.logIn("13800138000", "123456");
		BuyDetailActivity buy = AppRun.start(new Intent(AppRun.app(), BuyDetailActivity.class));
		assertTrue(AppRun.shows(buy, "会诊预约详情"));
		HBActivity packet = AppRun.start(new Intent(AppRun.app(), HBActivity.class).putExtra("order_sn", "C5003"));
		WebView page = page(packet, R.id.hb_webview);
		assertEquals("http://hb.service.example/index.php/weixin/productShare/C5003", shadowOf(page).getLastLoadedUrl());
		final MyLiuyanActivity mine = AppRun.start(new Intent(AppRun.app(), MyLiuyanActivity.class));
		AppRun.waitFor("my messages to doctors", () -> AppRun.shows(mine, "可以，先按时服药，两周后复查。"));
		assertEquals(1, count(list(mine, R.id.lv_liuyan)));
		assertTrue(AppRun.shows(mine, "王建国"));
	}
}
