/*
 * Each test opens a screen from the screen that calls it and checks the hand-off. The member
 * centre's wallet button goes through login, a wrong password keeps the login open, a free-clinic
 * purchase opens the order confirmation, and a question's photo button opens the album. Every test
 * runs against the stub server rule built from seed.json. Its store is read to confirm side
 * effects such as sessions and remaining places. Started intents are read with AppRun.nextIntent
 * and started by hand with AppRun.start, so each step is checked before the next screen runs.
 */
package com.jalbenia.guanxinbing.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.MeAddQuestionActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyWalletActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens the first commit starts but did not hold, opened from their callers. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	@Test
	public void memberCentreLogsInThenOpensTheWallet() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		Activity centre = AppRun.screen(main);
		assertTrue(centre instanceof MemberCenterActivity);

		// Logged out, the wallet button starts the login screen instead of the wallet. The intent
		// is kept because receiveResult must later be given the same request.
		centre.findViewById(R.id.iv_my_wallet).performClick();
		Intent toLogin = AppRun.nextIntent();
		LoginActivity login = AppRun.start(toLogin);
		AppRun.logIn(login, "13800138000", "123456");
		// A successful login ends with RESULT_OK and a successLogin flag. It stores user 1001
		// twice: in the cache as login_model and in the default shared preferences as uid.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("successLogin", false));
		assertEquals("1001", ((LoginModel) CacheManager.instance().getObject("login_model")).user_id);
		assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getString("uid", null));

		// The login was started apart from the centre, so its result is handed back by hand. Only
		// then does the centre go on to start MyWalletActivity.
		shadowOf(centre).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		assertEquals(MyWalletActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordKeepsTheLoginOpen() {
		// The login is started with no caller, so its error path is tested apart from any screen
		// that opens it.
		LoginActivity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.etUserName)).setText("13800138000");
		((EditText) login.findViewById(R.id.etPassword)).setText("000000");
		login.findViewById(R.id.btnLogin).performClick();
		// The wait ends only when the store holds no session, the screen is still open and a toast
		// has been shown.
		AppRun.waitFor("the login answer", () -> stub.server.store().all("sessions").isEmpty() && !login.isFinishing()
				&& org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		assertEquals("手机号或密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A rejected login leaves nothing cached under login_model.
		assertEquals(null, CacheManager.instance().getObject("login_model"));
	}

	@Test
	public void bookingAFreeClinicPlaceOpensTheOrderConfirmation() {
		// The test logs in first, so no login screen sits between the tap on buy and the order
		// screen.
		AppRun.logIn("13800138000", "123456");
		final Activity home = AppRun.screen(AppRun.startMain());
		AppRun.waitFor("the free-clinic doctors", () -> AppRun.shows(home, "王建国") && home.findViewById(R.id.btn_Yizhen_buy) != null);

		// On a screen with several doctors, findViewById returns the first matching view, so the
		// tap books the first doctor listed.
		View buy = home.findViewById(R.id.btn_Yizhen_buy);// the first doctor of the first page
		buy.performClick();
		// The order screen is started only after the server answers, so the test polls until an
		// activity start has been queued.
		AppRun.waitFor("the new order", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent confirm = AppRun.nextIntent();
		assertEquals(SubmitOrderAcitivity.class.getName(), confirm.getComponent().getClassName());
		// Doctor 101's place goes to the confirmation with price "1" and type 0. Afterwards the
		// store's record for doctor 101 holds remain_count 2.
		assertEquals("1", confirm.getStringExtra("price"));
		assertEquals(0, confirm.getIntExtra("type", -1));
		assertEquals("2", stub.server.store().find("doctors", "doc_id", "101").get("remain_count").getAsString());

		final SubmitOrderAcitivity order = AppRun.start(confirm);
		assertTrue(AppRun.shows(order, "王建国  一对一咨询服务"));
		assertNotNull(order.findViewById(R.id.btnPay));
	}

	@Test
	public void addingAQuestionPhotoOpensTheAlbum() {
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		// The question form is reached through home, then OnlineAskActivity, then its free-ask
		// button.
		home.findViewById(R.id.shouye_llOnline_question).performClick();
		OnlineAskActivity ask = AppRun.next(OnlineAskActivity.class);
		ask.findViewById(R.id.btn_ask_free).performClick();
		MeAddQuestionActivity question = AppRun.next(MeAddQuestionActivity.class);

		question.findViewById(R.id.rl_addQuestionPic).performClick();
		// The photo choice is a dialog, so its photo row is found through the dialog's window
		// rather than the activity.
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.getWindow().findViewById(R.id.rl_photo).performClick();
		Intent pick = AppRun.nextIntent();
		// The album is opened with 5 as photoSelectNum.
		assertEquals(5, pick.getIntExtra("photoSelectNum", 0));
		PhotoAlbumActivity album = AppRun.start(pick);
		assertNotNull(album.findViewById(com.jalbenia.guanxinbing.common.R.id.album_gridview));
	}
}
