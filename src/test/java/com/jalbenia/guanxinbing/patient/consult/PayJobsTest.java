/*
 * Robolectric tests of ordering and paying against a server that the rule seeds from
 * seed-pay.json, walking real screens from the home tab or doctor pages through
 * SubmitOrderAcitivity, PayTypeActivity and PayResultActivity. The tests assert both what the
 * screens show and what the store keeps for orders, users and coupons. Payment SDK screens are
 * answered in-process: PayActivity.setNextResult and PayTask.setNextResult set what the next
 * payment returns, and unionPayResult starts the PayActivity that the screen launched and feeds
 * its result back through receiveResult. Most steps follow one pattern: poll until the application
 * has a next started activity, then AppRun.next or AppRun.nextIntent takes it. onlyOrder asserts
 * that the store holds exactly one order, so every test that calls it must book one order and no
 * more.
 */
package com.jalbenia.guanxinbing.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewFillOrderActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.FillOrderActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayOfflineActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayResultActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayTypeActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayWebActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.activity.MyBillActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyBillDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyBuyServiceNewActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyWalletActivity;
import com.jalbenia.guanxinbing.patient.member.activity.RechargeActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SelectCouponActivity;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.unionpay.uppay.PayActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ordering and paying: orders, coupons, the payment paths, wallet, recharge and bills. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	/**
	 * Each test method gets its own server built from seed-pay.json; tests change its store before
	 * opening screens to set up a case.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-pay.json");

	// ---- the jobs

	@Test
	public void payingAFreeClinicOrderWithACouponAndUnionPay() {
		// The free-clinic order costs 1.00, so a coupon below that price applies and payment can
		// still go through UnionPay.
		SubmitOrderAcitivity order = bookFreeClinic();
		order.findViewById(R.id.pay_coupon_acount).performClick();
		Intent pick = AppRun.nextIntent();
		// The coupon picker is started by hand from the intent the order screen fired, because
		// Robolectric only records started activities.
		SelectCouponActivity select = AppRun.start(pick);
		ListView coupons = select.findViewById(R.id.lv_select_coupon);
		// The adapter is set once the coupons arrive, so a non-null adapter marks the end of
		// loading.
		AppRun.waitFor("the coupons", () -> coupons.getAdapter() != null);
		assertEquals("only the usable coupon under the 1.00 price", 1, coupons.getAdapter().getCount());
		coupons.performItemClick(null, 0, 0);
		select.findViewById(R.id.btnOk).performClick();
		// The picker's result intent is handed to the order screen's onActivityResult as if the
		// picker had returned.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// A 0.5 discount shows on the order.
		assertTrue(AppRun.shows(order, "-￥0.5"));

		PayTypeActivity payType = payType(order);
		// 1.00 minus the 0.5 coupon leaves ￥0.5 to pay.
		assertTrue(AppRun.shows(payType, "￥0.5"));
		// With the seeded pay_channels, all three online payment rows are offered.
		for (int row : new int[] {R.id.llAlipay, R.id.llAlipayWap, R.id.llUnionPay}) {
			assertEquals(View.VISIBLE, payType.findViewById(row).getVisibility());
		}
		// The next UnionPay screen answers "success".
		PayActivity.setNextResult("success");
		PayResultActivity result = payWith(payType, R.id.llUnionPay);
		// payResult 0 marks a paid order; -9 is only the fallback when the extra is missing.
		assertEquals(0, result.getIntent().getIntExtra("payResult", -9));
		assertTrue(AppRun.shows(result, result.getString(R.string.pay_success2)));

		JsonObject stored = onlyOrder();
		// After a successful payment the stored order reads order_state 30, and pay_channel
		// records which path paid (4 for UnionPay here).
		assertEquals("30", stored.get("order_state").getAsString());
		assertEquals("4", stored.get("pay_channel").getAsString());
		// Coupon seq_id 1 is marked used with use_flag 1 once the order is paid.
		assertEquals("1", stub.server.store().find("coupons", "seq_id", "1").get("use_flag").getAsString());
	}

	@Test
	public void payingByAlipayApp() {
		PayTypeActivity payType = payType(bookFreeClinic());
		// This resultStatus string is what the Alipay app path receives for the payment; the test
		// expects it to count as paid.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pickAndAgree(payType, R.id.llAlipay);
		payType.findViewById(R.id.btnPay).performClick();
		PayResultActivity result = nextResult();
		assertEquals(0, result.getIntent().getIntExtra("payResult", -9));
		assertEquals("30", onlyOrder().get("order_state").getAsString());
		// The Alipay app path stores pay_channel 2.
		assertEquals("2", onlyOrder().get("pay_channel").getAsString());
	}

	@Test
	public void alipayWebRunsToItsResultPage() {
		PayTypeActivity payType = payType(bookFreeClinic());
		pickAndAgree(payType, R.id.llAlipayWap);
		payType.findViewById(R.id.btnPay).performClick();
		// The web payment screen is started asynchronously, so the test polls until it appears.
		AppRun.waitFor("the web payment", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent web = AppRun.nextIntent();
		// The payment URL carries the stored order's order_sn as out_trade_no.
		assertTrue(web.getStringExtra("payUrl").contains("out_trade_no=" + onlyOrder().get("order_sn").getAsString()));
		PayWebActivity page = AppRun.start(web);
		WebView view = page.findViewById(R.id.wv_pay);
		// Calling the page's WebViewClient with the failure URL plays the web flow ending in
		// failure, which opens the result screen.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://app.example:52106/public/index.php/alipay/wap_fail");
		PayResultActivity result = AppRun.next(PayResultActivity.class);
		assertTrue(AppRun.shows(result, result.getString(R.string.pay_failed2)));
		// A failed web payment leaves order_state at 10, the unpaid state.
		assertEquals("10", onlyOrder().get("order_state").getAsString());
	}

	@Test
	public void payingOfflineKeepsTheTransferNumberAndReturnsHome() {
		PayTypeActivity payType = payType(bookFreeClinic());
		((CheckBox) payType.findViewById(R.id.cbTerms)).setChecked(true);
		payType.findViewById(R.id.btnOfflinePay).performClick();
		AppRun.waitFor("the offline payment", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		PayOfflineActivity offline = AppRun.next(PayOfflineActivity.class);
		assertTrue(AppRun.shows(offline, "开户行"));
		// The offline screen shows the bank details and the order's ￥1 amount.
		assertTrue(AppRun.shows(offline, "￥1"));

		offline.findViewById(R.id.btnCommitNumber).performClick();
		// Tapping the commit button opens a dialog to type the transfer's serial number.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.getWindow().findViewById(R.id.etTradeNumber)).setText("TX20260001");
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		// Saving the number moves the order to order_state 20 and stores it as pay_sn.
		AppRun.waitFor("the serial number kept", () -> onlyOrder().get("order_state").getAsString().equals("20"));
		assertEquals("TX20260001", onlyOrder().get("pay_sn").getAsString());
		AppRun.waitFor("the number shown", () -> AppRun.shows(offline, "TX20260001"));

		offline.findViewById(R.id.btnReturnExpert).performClick();
		Intent home = AppRun.nextIntent();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Returning home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so screens above it are
		// cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void bookingAReferralCarriesTheFilledInCase() throws Exception {
		AppRun.logIn("13800138000", "123456");
		// The form is started from the intent a referral hospital row sends, after logging in.
		NewFillOrderActivity form = AppRun.start(referralForm());
		form.findViewById(R.id.rlSelectMedicalRecord).performClick();
		Intent pickCase = AppRun.nextIntent();
		// The record picker is opened with fromTag 2.
		assertEquals(2, pickCase.getIntExtra("fromTag", 0));
		// The picked patient and case come back as if the family members' files screen had
		// returned them.
		shadowOf(form).receiveResult(pickCase, Activity.RESULT_OK, pickedCase());

		// External storage is set to mounted before the camera option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.findViewById(R.id.btnAddPicture).performClick();// and a new photo of the case
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_camera).performClick();
		Intent camera = AppRun.nextIntent();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A PNG is written where the camera was asked to save, then the form is told the capture
		// succeeded.
		assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(photo.getPath())));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

		((EditText) form.findViewById(R.id.etIllnessDesc)).setText("");
		((CheckBox) form.findViewById(R.id.cbTerms)).setChecked(true);
		form.findViewById(R.id.btnCommit).performClick();
		// An empty description is refused with a toast before any request, so the store still has
		// no order.
		assertEquals(form.getString(R.string.illness_desc_warn), ShadowToast.getTextOfLatestToast());
		assertTrue(stub.server.store().all("orders").isEmpty());

		((EditText) form.findViewById(R.id.etIllnessDesc)).setText("胸闷气短两周，活动后加重");
		form.findViewById(R.id.btnCommit).performClick();
		// Creating the order is asynchronous; the confirmation screen's intent appears when it
		// completes.
		AppRun.waitFor("the order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent confirm = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), confirm.getComponent().getClassName());
		// type 1 tells the confirmation screen this is a referral order.
		assertEquals(1, confirm.getIntExtra("type", -1));
		JsonObject order = onlyOrder();
		assertEquals("2", order.get("server_type").getAsString());
		assertEquals("101", order.get("doc_id").getAsString());
		assertEquals("201", order.get("trans_hos_id").getAsString());
		assertEquals("55", order.get("sch_id").getAsString());
		assertEquals("李红", order.get("patient_name").getAsString());
		// The picked patient's gender "女" is stored as "2".
		assertEquals("2", order.get("patient_gender").getAsString());
		assertEquals("58", order.get("patient_age").getAsString());
		assertEquals("31", order.get("case_id").getAsString());
		// case_pics joins URLs with '|': first the case's existing picture, then the photo just
		// taken, which must have been uploaded to the store.
		String[] pics = order.get("case_pics").getAsString().split("\\|");
		assertEquals("http://img.example/upload/case/ecg1.png", pics[0]);
		assertNotNull(stub.server.store().file(pics[1].substring(pics[1].lastIndexOf('/') + 1)));
		// The "300.0" price extra is stored as "300.00".
		assertEquals("300.00", order.get("total_fee").getAsString());
		assertTrue(AppRun.shows(AppRun.start(confirm), "￥300"));
	}

	@Test
	public void bookingARemoteConsultationFromTheTypedForm() {
		AppRun.logIn("13800138000", "123456");
		DoctorNewBean local = new DoctorNewBean();
		local.doc_id = "103";
		local.true_name = "本地医生";
		// type 2 turns the referral form into a remote consultation with local doctor 103 at price
		// "800.0".
		Intent intent = referralForm().putExtra("type", 2).putExtra("basicDoctorBean", local).putExtra("price", "800.0");
		NewFillOrderActivity form = AppRun.start(intent);
		((EditText) form.findViewById(R.id.etPatientName)).setText("张伟");
		((EditText) form.findViewById(R.id.etIllnessDesc)).setText("心悸一月");
		// The province dialog is reopened on each poll until the areas have loaded and its list
		// has entries.
		AppRun.waitFor("the areas", () -> {
			form.findViewById(R.id.tvSelectProvince).performClick();
			return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() > 0;
		});
		// The first area is chosen, which the order later records as area_id 110100.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((CheckBox) form.findViewById(R.id.cbTerms)).setChecked(true);
		form.findViewById(R.id.btnCommit).performClick();
		AppRun.waitFor("the order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		assertEquals(2, AppRun.nextIntent().getIntExtra("type", -1));
		JsonObject order = onlyOrder();
		// A remote consultation is stored with server_type 1, the expert as consult_doc_id and the
		// local doctor as field_doc_id.
		assertEquals("1", order.get("server_type").getAsString());
		assertEquals("101", order.get("consult_doc_id").getAsString());
		assertEquals("103", order.get("field_doc_id").getAsString());
		assertEquals("110100", order.get("area_id").getAsString());
		assertEquals("张伟", order.get("patient_name").getAsString());
		assertEquals("800.00", order.get("total_fee").getAsString());
	}

	@Test
	public void walletShowsBalanceAndCoupons() {
		MyWalletActivity wallet = openWallet("13800138000", "123456");
		ListView coupons = wallet.findViewById(R.id.lv_coupon);
		AppRun.waitFor("the coupons", () -> coupons.getAdapter() != null);
		// The logged-in account has three coupons in the seed and a zero balance.
		assertEquals(3, coupons.getAdapter().getCount());
		assertTrue(AppRun.shows(wallet, "0.00元"));
	}

	@Test
	public void walletWithoutCouponsSaysSoOnTheCouponPage() {
		MyWalletActivity wallet = openWallet("13600001111", "111111");
		// The coupon list's parent is the coupon page, where the empty state views live.
		View couponPage = ((View) wallet.findViewById(R.id.lv_coupon).getParent());
		// With no coupons, the error view is shown with the empty-result text.
		AppRun.waitFor("the empty coupon list", () -> couponPage.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
		assertEquals(wallet.getString(R.string.result_is_empty),
				((TextView) couponPage.findViewById(R.id.tvErrorInfo)).getText().toString());
	}

	@Test
	public void rechargingByUnionPayCreditsTheBalanceAndShowsInTheBills() {
		MyWalletActivity wallet = openWallet("13800138000", "123456");
		wallet.findViewById(R.id.rl_recharge).performClick();
		RechargeActivity recharge = AppRun.next(RechargeActivity.class);
		AppRun.waitFor("the recharge options", () -> AppRun.shows(recharge, "30元"));
		// UnionPay is checked by default on the recharge screen, so no payment choice is made.
		assertTrue(((CheckBox) recharge.findViewById(R.id.cb_union_pay)).isChecked());
		PayActivity.setNextResult("success");
		recharge.findViewById(R.id.btn_pay).performClick();
		// Recharge goes through the same UnionPay round trip as order payment.
		PayResultActivity result = unionPayResult(recharge);
		// type 4 marks a recharge on the result screen.
		assertEquals(4, result.getIntent().getIntExtra("type", -1));
		assertEquals(0, result.getIntent().getIntExtra("payResult", -9));
		// The successful recharge credits user 1001's stored virtual_account.
		assertEquals("35.00", stub.server.store().find("users", "user_id", "1001").get("virtual_account").getAsString());

		result.findViewById(R.id.btnViewBill).performClick();
		MyBillActivity bills = AppRun.next(MyBillActivity.class);
		ListView list = bills.findViewById(R.id.lv_my_bill);
		// The bill list has two rows after the recharge.
		AppRun.waitFor("the bills", () -> list.getAdapter().getCount() == 2);
		assertTrue(AppRun.shows(bills, "充值30") && AppRun.shows(bills, "支出0"));// the month's sums
		// Row position 1 opens the recharge's bill detail.
		list.performItemClick(null, 1, 0);
		MyBillDetailActivity detail = AppRun.next(MyBillDetailActivity.class);
		assertTrue(AppRun.shows(detail, "+30.00"));

		bills.findViewById(R.id.right_image).performClick();
		// The type filter is the first child of the latest popup window's content.
		ListView types = (ListView) ((ViewGroup) shadowOf(AppRun.app()).getLatestPopupWindow().getContentView()).getChildAt(0);
		types.performItemClick(null, 3, 0);// 私人医生: none paid
		AppRun.waitFor("the empty bill list", () -> AppRun.shows(bills, bills.getString(R.string.result_is_empty)));
		// The empty filter clears every row from the list.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void theDoctorPageBuysWithItsPriceAndBooksOnWithIt() {
		AppRun.logIn("13800138000", "123456");
		DoctorDetailActivity buy = AppRun.start(doctorPage(0));
		((CheckBox) buy.findViewById(R.id.cbTerms)).setChecked(true);
		// With type 0 the buy button creates an order at once and opens its confirmation.
		buy.findViewById(R.id.btnBuy).performClick();
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent confirm = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), confirm.getComponent().getClassName());
		// The price passed on is the bean's private_fee, 1.0, stored as total_fee "1.00".
		assertEquals("1.0", confirm.getStringExtra("price"));
		assertEquals("1.00", onlyOrder().get("total_fee").getAsString());

		DoctorDetailActivity book = AppRun.start(doctorPage(1));
		// With type 1 the same button opens the doctor's schedule instead of creating an order.
		book.findViewById(R.id.btnBuy).performClick();
		Intent schedule = AppRun.nextIntent();
		assertEquals(DoctorScheduleActivity.class.getName(), schedule.getComponent().getClassName());
		// 300.0 equals the bean's regularTransferFee, not its transfer_fee of 250.0.
		assertEquals(300.0, schedule.getDoubleExtra("price", -1), 0.001);
	}

	@Test
	@Config(qualifiers = "h4000dp")// every doctor's row is laid out
	public void aFreeDoctorIsBookedWithoutPaying() {
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "周文"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		// Only laid-out children are searched, which the tall screen qualifier makes cover every
		// doctor; the adapter position adds the first visible position to the child index.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.tvName);
			if (name != null && name.getText().toString().equals("周文")) {
				rows.performItemClick(rows.getChildAt(i), i + rows.getFirstVisiblePosition(), 0);
			}
		}
		DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		AppRun.waitFor("the free price", () -> AppRun.shows(page, "￥0/天"));
		page.findViewById(R.id.btn_private_buy).performClick();
		// A free doctor skips the payment screens and goes straight to a result.
		PayResultActivity result = nextResult();
		// payResult 1 marks a booking, shown with the booking-success text; the order is still
		// stored as order_state 30.
		assertEquals(1, result.getIntent().getIntExtra("payResult", -9));
		assertTrue(AppRun.shows(result, result.getString(R.string.book_success2)));
		assertEquals("30", onlyOrder().get("order_state").getAsString());
	}

	@Test
	public void theDoctorPageBooksARemoteConsultationOnTheOlderForm() {
		AppRun.logIn("13800138000", "123456");
		DoctorBean local = new DoctorBean();
		local.doc_id = "103";
		local.true_name = "赵立新";
		HospitalBean hospital = new HospitalBean();
		hospital.hos_id = "201";
		hospital.hos_name = "北京华康心血管病医院";
		// type 2 with a local doctor, hospital and schedule opens the older remote consultation
		// form.
		DoctorDetailActivity page = AppRun.start(doctorPage(2).putExtra("basicDoctorBean", local).putExtra("hospitalBean", hospital)
				.putExtra("sch_id", "55").putExtra("scheduleSelected", "2026-12-18 1"));
		page.findViewById(R.id.btnBuy).performClick();
		FillOrderActivity form = AppRun.next(FillOrderActivity.class);
		form.findViewById(R.id.rlSelectMedicalRecord).performClick();
		// The record picker's intent is answered with the picked case right away.
		shadowOf(form).receiveResult(AppRun.nextIntent(), Activity.RESULT_OK, pickedCase());
		((CheckBox) form.findViewById(R.id.cbTerms)).setChecked(true);
		form.findViewById(R.id.btnCommit).performClick();
		AppRun.waitFor("the order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent confirm = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), confirm.getComponent().getClassName());
		// The confirmation price "800.0" is the bean's regularConsultFee.
		assertEquals("800.0", confirm.getStringExtra("price"));
		JsonObject order = onlyOrder();
		assertEquals("103", order.get("field_doc_id").getAsString());
		assertEquals("55", order.get("sch_id").getAsString());
		assertEquals("800.00", order.get("total_fee").getAsString());
	}

	// ---- rules and error paths

	@Test
	public void onlyThePaymentTypesTheServerOffersAreShown() {
		// Setting enabled to "0" for pay channel type "u" before the order is booked leaves only
		// the UnionPay row hidden.
		JsonObject off = new JsonObject();
		off.addProperty("enabled", "0");
		stub.server.store().update("pay_channels", "type", "u", off);
		PayTypeActivity payType = payType(bookFreeClinic());
		assertEquals(View.VISIBLE, payType.findViewById(R.id.llAlipay).getVisibility());
		assertEquals(View.VISIBLE, payType.findViewById(R.id.llAlipayWap).getVisibility());
		assertEquals(View.GONE, payType.findViewById(R.id.llUnionPay).getVisibility());
	}

	@Test
	public void aCancelledPaymentLeavesTheOrderPayable() {
		PayTypeActivity payType = payType(bookFreeClinic());
		pickAndAgree(payType, R.id.llAlipay);
		payType.findViewById(R.id.btnPay).performClick();
		// No PayTask result is set here; the screen shows the cancellation toast and the order
		// stays unpaid.
		AppRun.waitFor("the cancelled payment", () -> "支付已被取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", onlyOrder().get("order_state").getAsString());

		// The same payment screen then tries UnionPay, answered "fail".
		PayResultActivity failed = payWith(payType, R.id.llUnionPay, "fail");
		assertTrue(AppRun.shows(failed, failed.getString(R.string.pay_failed2)));
		// Neither the cancelled nor the failed attempt changes order_state from 10.
		assertEquals("10", onlyOrder().get("order_state").getAsString());
	}

	@Test
	public void theBalancePaysWhereItCoversTheOrder() {
		JsonObject balance = new JsonObject();
		balance.addProperty("virtual_account", "5.00");
		// User 1001 is given a balance of 5.00 before the order is booked.
		stub.server.store().update("users", "user_id", "1001", balance);
		SubmitOrderAcitivity order = bookFreeClinic();
		AppRun.waitFor("the balance", () -> AppRun.shows(order, "￥5"));
		EditText use = order.findViewById(R.id.et_balance);
		// 6 is more than the 5.00 balance, so paying is refused with a toast.
		use.setText("6");
		order.findViewById(R.id.btnPay).performClick();
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());

		use.setText("1");
		// 1 covers the whole 1.00 order, so payment completes from the balance and the result
		// comes without a payment type screen.
		order.findViewById(R.id.btnPay).performClick();
		PayResultActivity result = nextResult();
		assertEquals(0, result.getIntent().getIntExtra("payResult", -9));
		assertEquals("30", onlyOrder().get("order_state").getAsString());
		// 5.00 minus 1 leaves 4.00 in the stored balance.
		assertEquals("4.00", stub.server.store().find("users", "user_id", "1001").get("virtual_account").getAsString());
	}

	@Test
	public void aPaymentTypeMustBeChosen() {
		PayTypeActivity payType = payType(bookFreeClinic());
		((CheckBox) payType.findViewById(R.id.cbTerms)).setChecked(true);
		payType.findViewById(R.id.btnPay).performClick();
		// With no payment row picked, a toast asks for one and no screen is started.
		assertEquals(payType.getString(R.string.plz_select_pay_type), ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(AppRun.app()).peekNextStartedActivity() != null);
	}

	// ---- helpers

	/** Home tab → the first free-clinic doctor's booking → the order confirmation. */
	private SubmitOrderAcitivity bookFreeClinic() {
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		// The home screen loads its free-clinic doctors asynchronously, so the buy button exists
		// only after they arrive.
		AppRun.waitFor("the free-clinic doctors", () -> home.findViewById(R.id.btn_Yizhen_buy) != null);
		home.findViewById(R.id.btn_Yizhen_buy).performClick();
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		return AppRun.next(SubmitOrderAcitivity.class);
	}

	private PayTypeActivity payType(SubmitOrderAcitivity order) {
		// Pay on the confirmation opens the payment type screen once the order's payment data is
		// loaded.
		order.findViewById(R.id.btnPay).performClick();
		AppRun.waitFor("the payment types", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		return AppRun.next(PayTypeActivity.class);
	}

	private static void pickAndAgree(PayTypeActivity payType, int row) {
		// A row is chosen and the terms are accepted; paying needs both.
		payType.findViewById(row).performClick();
		((CheckBox) payType.findViewById(R.id.cbTerms)).setChecked(true);
	}

	/**
	 * Always continues through unionPayResult, so only rows that start the UnionPay screen fit
	 * here.
	 */
	private PayResultActivity payWith(PayTypeActivity payType, int row) {
		pickAndAgree(payType, row);
		payType.findViewById(R.id.btnPay).performClick();
		return unionPayResult(payType);
	}

	private PayResultActivity payWith(PayTypeActivity payType, int row, String unionAnswer) {
		// The UnionPay answer is set before the pay click so the screen it starts returns it.
		PayActivity.setNextResult(unionAnswer);
		return payWith(payType, row);
	}

	/** Runs the UnionPay screen the activity started and hands its answer back. */
	private static PayResultActivity unionPayResult(Activity payer) {
		AppRun.waitFor("the UnionPay screen", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent pay = AppRun.nextIntent();
		PayActivity union = AppRun.start(pay);
		// The UnionPay screen's result code and intent are delivered to the payer's
		// onActivityResult.
		shadowOf(payer).receiveResult(pay, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		return AppRun.next(PayResultActivity.class);
	}

	private static PayResultActivity nextResult() {
		AppRun.waitFor("the payment result", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		return AppRun.next(PayResultActivity.class);
	}

	private JsonObject onlyOrder() {
		// Exactly one order must be stored; the list is then read again to return it.
		assertEquals(1, stub.server.store().all("orders").size());
		return stub.server.store().all("orders").get(0);
	}

	private static MyWalletActivity openWallet(String mobile, String password) {
		AppRun.logIn(mobile, password);
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		// The me tab's wallet icon opens the wallet.
		AppRun.screen(main).findViewById(R.id.iv_my_wallet).performClick();
		return AppRun.next(MyWalletActivity.class);
	}

	/** What the family members' files answer when 李红's case 31 is picked. */
	private static Intent pickedCase() {
		PatientBean patient = new PatientBean();
		patient.patient_id = "7";
		patient.patient_name = "李红";
		patient.patient_gender = "女";
		patient.patient_age = "58";
		patient.patient_relate = "母亲";
		patient.area_id = "110100";
		patient.area_name = "北京 北京市";
		BingLiDetailBean record = new BingLiDetailBean();
		record.case_id = "31";
		record.case_content = "胸闷气短两周";
		record.case_pics = "http://img.example/upload/case/ecg1.png";
		// The extras use the keys "PatientBean" and "BingLiDetailBean", which the order forms
		// read.
		return new Intent().putExtra("PatientBean", patient).putExtra("BingLiDetailBean", record);
	}

	/** The intent ExpertListActivity's row sends for doctor 101 (type 0 private doctor, 1 referral). */
	private static Intent doctorPage(int type) {
		// The fees are chosen to tell apart which one a page uses: private_fee 1.0 for type 0,
		// regularTransferFee 300.0 for type 1, regularConsultFee 800.0 for the older remote form.
		DoctorBean doctor = new DoctorBean();
		doctor.doc_id = "101";
		doctor.true_name = "王建国";
		doctor.doc_pic = "";
		doctor.doc_type = "2";
		doctor.private_fee = 1.0;
		doctor.private_fee_unit = "3";
		doctor.transfer_fee = 250.0;
		doctor.regularTransferFee = 300.0;
		doctor.regular_transfer_flag = "0";
		doctor.regularConsultFee = 800.0;
		return new Intent(AppRun.app(), DoctorDetailActivity.class).putExtra("doctorBean", doctor).putExtra("type", type);
	}

	/** The intent NewReferralHospitalListActivity's row sends for doctor 101's referral at hospital 201. */
	private static Intent referralForm() {
		DoctorNewBean expert = new DoctorNewBean();
		expert.doc_id = "101";
		expert.true_name = "王建国";
		expert.hos_name = "北京华康心血管病医院";
		expert.department = "心内科";
		HospitalBean hospital = new HospitalBean();
		hospital.hos_id = "201";
		hospital.hos_name = "北京华康心血管病医院";
		// The schedule id "55" and price "300.0" sent here show up in the stored order as sch_id
		// and total_fee.
		return new Intent(AppRun.app(), NewFillOrderActivity.class).putExtra("type", 1).putExtra("expertBean", expert)
				.putExtra("hospitalBean", hospital).putExtra("scheduleSelected", "2026-12-18 1").putExtra("sch_id", "55")
				.putExtra("price", "300.0");
	}

	@Test
	@Config(qualifiers = "h4000dp")// every row is laid out
	public void aDoctorIsPaidAtThePriceHisPageShowsAndHisOrdersReadPaidAndUnpaid() {
		JsonObject fees = new JsonObject();// 周文's page shows his regular fee
		fees.addProperty("private_fee", "99.00");
		fees.addProperty("regular_private_fee", "128.50");
		fees.addProperty("regular_private_fee_day", "128.50");
		fees.addProperty("regular_fee_show_flag", "0");
		// Doctor 109's stored fees are changed so that his page shows 128.50 per day.
		stub.server.store().update("doctors", "doc_id", "109", fees);
		JsonObject older = new JsonObject();// unpaid, kept without an order_state
		older.addProperty("user_id", "1001");
		older.addProperty("doc_id", "109");
		older.addProperty("server_type", "3");
		older.addProperty("yizhen_flag", "0");
		older.addProperty("total_fee", "128.50");
		older.addProperty("order_sn", "P2024000001");
		// An unpaid order for the same doctor and fee is added under the order_id key before
		// logging in.
		stub.server.store().add("orders", "order_id", older);
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "周文"));
		ListView doctors = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		for (int i = 0; i < doctors.getChildCount(); i++) {
			TextView name = doctors.getChildAt(i).findViewById(R.id.tvName);
			if (name != null && name.getText().toString().equals("周文")) {
				doctors.performItemClick(doctors.getChildAt(i), i + doctors.getFirstVisiblePosition(), 0);
			}
		}
		DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		AppRun.waitFor("the price", () -> AppRun.shows(page, "￥128.50/天"));
		page.findViewById(R.id.btn_private_buy).performClick();
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		PayTypeActivity payType = payType(AppRun.next(SubmitOrderAcitivity.class));
		// The payment type screen shows the same 128.50 as ￥128.5.
		assertTrue(AppRun.shows(payType, "￥128.5"));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pickAndAgree(payType, R.id.llAlipay);
		payType.findViewById(R.id.btnPay).performClick();
		assertEquals(0, nextResult().getIntent().getIntExtra("payResult", -9));

		main.findViewById(R.id.llMeTab).performClick();
		AppRun.screen(main).findViewById(R.id.iv_my_oneTone).performClick();
		MyBuyServiceNewActivity orders = AppRun.next(MyBuyServiceNewActivity.class);
		// Both the new paid order and the older unpaid one are listed.
		AppRun.waitFor("the orders", () -> AppRun.shows(orders, "已支付") && AppRun.shows(orders, "待支付"));
		ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.lv_myService)).getRefreshableView();
		// Every visible bottom button among the laid-out rows is clicked, starting payment for
		// each unpaid order.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View pay = rows.getChildAt(i).findViewById(R.id.btnBottom);
			if (pay != null && pay.getVisibility() == View.VISIBLE) {
				pay.performClick();// the older order's 去支付
			}
		}
		// The unpaid order reopens at its stored total_fee, ￥128.5.
		assertTrue(AppRun.shows(payType(AppRun.next(SubmitOrderAcitivity.class)), "￥128.5"));
	}
}
