/*
 * Tests the member-centre account flows under Robolectric against a stub server seeded from
 * seed.json, checking both what the screens show and what the server's store holds afterwards.
 * Helpers open screens the way a user would and wait for answers that arrive asynchronously;
 * smsCode reads a requested code back out of the store because no SMS is sent. Robolectric does
 * not pass results between activities here, so the tests start screens from captured intents, then
 * call returnResult for each finished screen in the reverse order they opened, and resume on the
 * caller. assertSignedOut and confirmSignOut are shared by both sign-out tests, and Photos stands
 * in for MediaStore's image list in the album test.
 */
package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.activity.PatientMainActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.activity.FindPasswordActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyHomeInfoActivity;
import com.jalbenia.guanxinbing.patient.member.activity.RegisterActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ServiceProActivity;
import com.jalbenia.guanxinbing.patient.member.activity.UpdatePwdActivity;
import com.jalbenia.guanxinbing.patient.member.activity.UpdateUserInfoActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Accounts from the member centre: log in, register, passwords, the profile, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Serves the seeded users, with user 1001 behind the login used throughout.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	/** The member centre of a started app (tab 4). */
	static MemberCenterActivity memberCentre(MainActivity main) {
		// The member centre is the screen main shows once its fourth tab is selected.
		main.findViewById(R.id.llMeTab).performClick();
		return (MemberCenterActivity) AppRun.screen(main);
	}

	/** The screen comes to the front again, as when the one above it closes. */
	static void resume(Activity activity) {
		// Runs onResume directly, which is where the member centre refreshes what it shows.
		new Instrumentation().callActivityOnResume(activity);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until a toast shows the text. */
	static void waitForToast(String text) {
		// Only the latest toast is compared, and the wait is needed because these toasts follow a
		// server answer.
		AppRun.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The finished screen hands its result to the screen that asked for it. */
	static void returnResult(Activity from, Activity to, Intent request) {
		// Only a screen that has closed itself has a result to hand back, and request must be the
		// intent the caller started it with so receiveResult matches it.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void logInFromTheMemberCentre() {
		MemberCenterActivity centre = memberCentre(AppRun.startMain());
		// This label means no one is logged in.
		assertEquals("登录 / 注册", text(centre, R.id.tv_my_name));
		centre.findViewById(R.id.btn_LoginOut).performClick();
		Intent toLogin = AppRun.nextIntent();
		LoginActivity login = AppRun.start(toLogin);
		// Logging in on the login screen sets its result, which the next two lines carry back to
		// the centre.
		AppRun.logIn(login, "13800138000", "123456");
		returnResult(login, centre, toLogin);
		resume(centre);

		assertEquals("心安", text(centre, R.id.tv_my_name));
		assertEquals("退出登录", text(centre, R.id.btn_LoginOut));
		// later requests carry the session: the profile is the server's answer to it
		centre.findViewById(R.id.iv_my_Pic).performClick();
		MyHomeInfoActivity info = AppRun.next(MyHomeInfoActivity.class);
		AppRun.waitFor("the profile", () -> AppRun.shows(info, "李明"));
		// The first stored session belongs to the login above, and its key is what the app saved
		// in the default preferences for later requests.
		JsonObject session = stub.server.store().all("sessions").get(0);
		assertEquals(session.get("session_key").getAsString(),
				PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getString("session_key", null));
	}

	@Test
	public void loginRefusesEmptyFields() {
		LoginActivity login = AppRun.start(new Intent(AppRun.app(), LoginActivity.class));
		login.findViewById(R.id.btnLogin).performClick();
		// With both fields empty the mobile number is checked first.
		assertEquals(login.getString(R.string.mobile_no_warn), ShadowToast.getTextOfLatestToast());
		// A ten-digit number gets a different warning from an empty one.
		type(login, R.id.etUserName, "1380013800");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.mobile_no_warn2), ShadowToast.getTextOfLatestToast());
		type(login, R.id.etUserName, "13800138000");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.password_warn), ShadowToast.getTextOfLatestToast());
		// None of the refusals reaches the server or closes the screen.
		assertFalse(login.isFinishing());
	}

	/** Opens the register screen as a user does: member centre → login → 注册. */
	static RegisterActivity openRegister(MemberCenterActivity centre) {
		// While logged out this button opens the login screen, and the login's right-hand header
		// link opens registration.
		centre.findViewById(R.id.btn_LoginOut).performClick();
		LoginActivity login = AppRun.next(LoginActivity.class);
		login.findViewById(R.id.tv_right_word).performClick();
		return AppRun.next(RegisterActivity.class);
	}

	void fillRegister(RegisterActivity register, String mobile, String password, String confirm, String code) {
		type(register, R.id.etMobileNo, mobile);
		type(register, R.id.etPassword, password);
		type(register, R.id.etConfirmPassword, confirm);
		type(register, R.id.etVerifyCode, code);
	}

	/** Asks for a code for the number and returns it as the server keeps it (the SMS is not sent). */
	String smsCode(Activity screen, String mobile) {
		type(screen, R.id.etMobileNo, mobile);
		screen.findViewById(R.id.btnGetVerifyCode).performClick();
		waitForToast("验证码发送成功");
		// The stub keeps each sent code in sms_codes, keyed by mobile_no.
		return stub.server.store().find("sms_codes", "mobile_no", mobile).get("verif_code").getAsString();
	}

	@Test
	public void registerThenFillInTheProfile() {
		MemberCenterActivity centre = memberCentre(AppRun.startMain());
		centre.findViewById(R.id.btn_LoginOut).performClick();
		Intent toLogin = AppRun.nextIntent();
		LoginActivity login = AppRun.start(toLogin);
		login.findViewById(R.id.tv_right_word).performClick();
		Intent toRegister = AppRun.nextIntent();
		// Screens are started from captured intents here so their results can be handed back later
		// in order.
		RegisterActivity register = AppRun.start(toRegister);
		TextView terms = register.findViewById(R.id.tvTerms);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		assertEquals(ServiceProActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());

		String code = smsCode(register, "13700001234");
		fillRegister(register, "13700001234", "abc123", "abc123", code);
		((CheckBox) register.findViewById(R.id.cbTerms)).setChecked(true);
		register.findViewById(R.id.btnRegister).performClick();
		// Registration is answered asynchronously, so the test waits until a next screen has been
		// started.
		AppRun.waitFor("the new account", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent toProfile = AppRun.nextIntent();
		assertTrue(toProfile.getBooleanExtra("isRegister", false));
		UpdateUserInfoActivity profile = AppRun.start(toProfile);
		// The profile form arrives filled with the number just registered.
		assertEquals("13700001234", text(profile, R.id.et_user_phone));

		type(profile, R.id.et_user_name, "赵红");
		type(profile, R.id.et_user_nick, "红红");
		profile.findViewById(R.id.btn_save).performClick();
		AppRun.waitFor("the profile saved", profile::isFinishing);
		// Results go back in the reverse order the screens opened: profile to register, register
		// to login, login to centre.
		returnResult(profile, register, toProfile);
		returnResult(register, login, toRegister);
		returnResult(login, centre, toLogin);
		resume(centre);

		JsonObject user = stub.server.store().find("users", "mobile_no", "13700001234");
		assertEquals("abc123", user.get("passwd").getAsString());
		assertEquals("赵红", user.get("true_name").getAsString());
		// The form was saved without touching the birthday, so this is the value it sends then.
		assertEquals("1970-07-11", user.get("birthday").getAsString());
		// The cached login model belongs to the new user, so registering also logged in.
		assertEquals(user.get("user_id").getAsString(), ((LoginModel) CacheManager.instance().getObject("login_model")).user_id);
		AppRun.waitFor("the new name in the member centre", () -> AppRun.shows(centre, "红红"));
	}

	@Test
	public void registerRefusesWhatTheCodeChecks() {
		RegisterActivity register = openRegister(memberCentre(AppRun.startMain()));
		register.findViewById(R.id.btnRegister).performClick();
		assertEquals(register.getString(R.string.mobile_no_warn), ShadowToast.getTextOfLatestToast());

		fillRegister(register, "13700001234", "abc123", "abc124", "123456");
		register.findViewById(R.id.btnRegister).performClick();
		// Password and confirmation differ, which is refused before any request.
		assertEquals(register.getString(R.string.password_warn2), ShadowToast.getTextOfLatestToast());

		// a number already taken gets no code
		type(register, R.id.etMobileNo, "13800138000");
		register.findViewById(R.id.btnGetVerifyCode).performClick();
		waitForToast("该手机号已注册");
		// No code row is stored for a number that already has an account.
		assertNull(stub.server.store().find("sms_codes", "mobile_no", "13800138000"));

		// a wrong code makes no account
		String code = smsCode(register, "13700001234");
		// Picks a code that cannot equal the one the server sent.
		fillRegister(register, "13700001234", "abc123", "abc123", code.equals("000000") ? "111111" : "000000");
		((CheckBox) register.findViewById(R.id.cbTerms)).setChecked(false);
		register.findViewById(R.id.btnRegister).performClick();
		// The terms box is checked before anything is sent.
		assertEquals(register.getString(R.string.register_term_of_service_agree_warn), ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.cbTerms)).setChecked(true);
		register.findViewById(R.id.btnRegister).performClick();
		waitForToast("验证码错误");
		// No user row is made and the screen stays open.
		assertNull(stub.server.store().find("users", "mobile_no", "13700001234"));
		assertFalse(register.isFinishing());
	}

	@Test
	public void findAForgottenPassword() {
		memberCentre(AppRun.startMain()).findViewById(R.id.btn_LoginOut).performClick();
		LoginActivity login = AppRun.next(LoginActivity.class);
		login.findViewById(R.id.tvFindPassword).performClick();
		FindPasswordActivity find = AppRun.next(FindPasswordActivity.class);

		String code = smsCode(find, "13800138000");
		type(find, R.id.etVerifyCode, code);
		type(find, R.id.etPassword, "newpw1");
		type(find, R.id.etConfirmPassword, "newpw1");
		find.findViewById(R.id.btnCommit).performClick();
		AppRun.waitFor("the reset", find::isFinishing);

		// Logs in again on the login screen still open under the reset screen, with the new
		// password.
		AppRun.logIn(login, "13800138000", "newpw1");
		// RESULT_OK on the login screen shows the new password was accepted.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void aResetNeedsTheCodeSentForIt() {
		FindPasswordActivity find = AppRun.start(new Intent(AppRun.app(), FindPasswordActivity.class));
		type(find, R.id.etMobileNo, "13700001234");
		find.findViewById(R.id.btnGetVerifyCode).performClick();
		// The reset code is only sent to a registered number.
		waitForToast("该手机号未注册");

		String code = smsCode(find, "13800138000");
		type(find, R.id.etVerifyCode, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.etPassword, "newpw1");
		type(find, R.id.etConfirmPassword, "newpw2");
		find.findViewById(R.id.btnCommit).performClick();
		// A mismatched confirmation is refused on the device, before the wrong code reaches the
		// server.
		assertEquals(find.getString(R.string.password_warn2), ShadowToast.getTextOfLatestToast());
		type(find, R.id.etConfirmPassword, "newpw1");
		find.findViewById(R.id.btnCommit).performClick();
		waitForToast("验证码错误");
		// The seeded password of user 1001 is still in place after both failed attempts.
		assertEquals("123456", stub.server.store().find("users", "user_id", "1001").get("passwd").getAsString());
	}

	/** Logs in user 1001 and opens 我的账户 from the member centre; waits for the profile. */
	static MyHomeInfoActivity openMyHomeInfo(MainActivity main) {
		// Logs in before the member centre opens so the avatar leads to the account screen.
		AppRun.logIn("13800138000", "123456");
		memberCentre(main).findViewById(R.id.iv_my_Pic).performClick();
		MyHomeInfoActivity info = AppRun.next(MyHomeInfoActivity.class);
		AppRun.waitFor("the profile", () -> AppRun.shows(info, "李明"));
		return info;
	}

	@Test
	public void changeThePasswordAfterCheckingTheOldOne() {
		MyHomeInfoActivity info = openMyHomeInfo(AppRun.startMain());
		info.findViewById(R.id.rl_update_user_pwd).performClick();
		UpdatePwdActivity pwd = AppRun.next(UpdatePwdActivity.class);

		type(pwd, R.id.et_first_pwd, "654321");
		type(pwd, R.id.et_new_pwd, "abcdef");
		type(pwd, R.id.et_sure_pwd, "abcdef");
		pwd.findViewById(R.id.tv_right_word).performClick();
		// The old password is checked by the server, and a wrong one leaves the screen open.
		waitForToast("原密码输入错误");
		assertFalse(pwd.isFinishing());

		type(pwd, R.id.et_first_pwd, "123456");
		pwd.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the new password", pwd::isFinishing);
		AppRun.logIn("13800138000", "abcdef");
		// One session from the login in openMyHomeInfo and one from this login with the new
		// password.
		assertEquals(2, stub.server.store().all("sessions").size());
	}

	@Test
	public void editTheProfileWithACameraAvatar() throws Exception {
		MainActivity main = AppRun.startMain();
		MyHomeInfoActivity info = openMyHomeInfo(main);
		info.findViewById(R.id.rl_update_userinfo).performClick();
		Intent toEdit = AppRun.nextIntent();
		UpdateUserInfoActivity edit = AppRun.start(toEdit);
		assertEquals("李明", text(edit, R.id.et_user_name));

		type(edit, R.id.et_user_nick, "安心");
		edit.findViewById(R.id.rb_w).performClick();
		edit.findViewById(R.id.rl_user_bir).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is March and the profile below saves
		// 1966-3-8 without zero padding.
		date.updateDate(1966, 2, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		edit.findViewById(R.id.tvSelectProvince).performClick();
		// Picks the first province in the list; its area id is asserted after the save.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		// External storage must read as mounted before the camera is offered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.iv_user_avator).performClick();
		PopupWindow choose = shadowOf(AppRun.app()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.tv_camera).performClick();
		Intent camera = AppRun.nextIntent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the test writes a PNG itself to the output path the intent asked for.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get("src/main/res/drawable/icon_default_avatar.png"), Paths.get(photo.getPath()));
		// The result carries no data because the photo is already at the output path.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		// The avatar upload starts from the result; an avatar in the store means it has arrived.
		AppRun.waitFor("the avatar upload", () -> !stub.server.store().find("users", "user_id", "1001").get("avatar").getAsString().isEmpty());
		waitForToast("上传成功");

		edit.findViewById(R.id.btn_save).performClick();
		AppRun.waitFor("the profile saved", edit::isFinishing);
		JsonObject user = stub.server.store().find("users", "user_id", "1001");
		assertEquals("安心", user.get("nickname").getAsString());
		assertEquals("女", user.get("gender").getAsString());
		assertEquals("1966-3-8", user.get("birthday").getAsString());
		assertEquals("110100", user.get("area_id").getAsString());
		String avatar = user.get("avatar").getAsString();
		// The last path segment of the avatar is the name of the file the stub stored.
		assertNotNull(stub.server.store().file(avatar.substring(avatar.lastIndexOf('/') + 1)));

		returnResult(edit, info, toEdit);
		AppRun.waitFor("the profile shown again", () -> AppRun.shows(info, "安心") && AppRun.shows(info, "女"));
		// The member centre is still main's current screen behind the account screen, and resuming
		// it refreshes name and avatar.
		MemberCenterActivity centre = (MemberCenterActivity) AppRun.screen(main);
		resume(centre);
		AppRun.waitFor("the member centre", () -> AppRun.shows(centre, "安心"));
		// The cached login model now carries the uploaded avatar as well.
		assertEquals(avatar, ((LoginModel) CacheManager.instance().getObject("login_model")).avatar);
	}

	@Test
	public void theProfileFormOpensWithoutItsInfoSurvivesTheCameraAndTellsOfAFailedSave() throws Exception {
		// Started with no user info in the intent; the form opens and leaves the phone empty.
		UpdateUserInfoActivity bare = AppRun.start(new Intent(AppRun.app(), UpdateUserInfoActivity.class));// no user info handed in
		assertEquals("", text(bare, R.id.et_user_phone));

		MyHomeInfoActivity info = openMyHomeInfo(AppRun.startMain());
		info.findViewById(R.id.rl_update_userinfo).performClick();
		Intent toEdit = AppRun.nextIntent();
		UpdateUserInfoActivity edit = AppRun.start(toEdit);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.iv_user_avator).performClick();
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
		Intent camera = AppRun.nextIntent();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(Paths.get("src/main/res/drawable/icon_default_avatar.png"), Paths.get(photo.getPath()));
		// Saves the form's state and builds a new form from the same intent and state, then gives
		// the camera result to that new one, so the photo path has to come through the saved
		// state.
		Bundle state = new Bundle();// the system recreates the form while the camera is open
		new Instrumentation().callActivityOnSaveInstanceState(edit, state);
		UpdateUserInfoActivity again = Robolectric.buildActivity(UpdateUserInfoActivity.class, toEdit).setup(state).get();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		AppRun.waitFor("the avatar upload", () -> !stub.server.store().find("users", "user_id", "1001").get("avatar").getAsString().isEmpty());

		// With the server stopped the save gets no answer.
		stub.server.stop();// the save gets no answer
		again.findViewById(R.id.btn_save).performClick();
		waitForToast("提交失败");
		// The progress dialog is closed after the failure and the form stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	/** MediaStore's images as the album lists them: the one photo at path. */
	public static class Photos extends ContentProvider {
		/**
		 * Must be set before the provider is created and queried.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void anAlbumAvatarIsUploadedAndThePhotoKept() throws Exception {
		MyHomeInfoActivity info = openMyHomeInfo(AppRun.startMain());
		info.findViewById(R.id.rl_update_userinfo).performClick();
		UpdateUserInfoActivity edit = AppRun.next(UpdateUserInfoActivity.class);
		edit.findViewById(R.id.iv_user_avator).performClick();
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
		Intent pick = AppRun.nextIntent();
		assertEquals(PhotoAlbumActivity.class.getName(), pick.getComponent().getClassName());
		// The album is asked for a single photo.
		assertEquals(1, pick.getIntExtra("photoSelectNum", 0));

		// the album answers with the one photo picked
		File photo = new File(Environment.getExternalStorageDirectory(), "heart.png");
		Files.copy(Paths.get("src/main/res/drawable/icon_default_avatar.png"), photo.toPath());
		// Kept to check after the upload that the picked file itself is unchanged.
		byte[] original = Files.readAllBytes(photo.toPath());
		Photos.path = photo.getPath();
		// Registered under the media authority so queries for MediaStore images reach Photos.
		Robolectric.buildContentProvider(Photos.class).create("media");
		PhotoAibum album = new PhotoAibum("Camera");
		PhotoItem item = new PhotoItem(7, photo.getPath());
		item.setSelect(true);
		album.getBitList().add(item);
		// The album's answer is the album with the one selected item, under the extra aibum.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("aibum", album));

		AppRun.waitFor("the avatar upload", () -> !stub.server.store().find("users", "user_id", "1001").get("avatar").getAsString().isEmpty());
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
	}

	/** What signing out leaves: no login, no session, the push alias cleared, the home tab shown. */
	static void assertSignedOut(MainActivity main) {
		assertNull(CacheManager.instance().getObject("login_model"));
		// Session key and uid become empty strings rather than being removed, since a missing key
		// would return null here.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getString("session_key", null));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getString("uid", null));
		// The alias is cleared asynchronously, so this waits for the last log line under that tag
		// to show an empty alias.
		AppRun.waitFor("the alias cleared", () -> {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RegistratJpushUtil");
			return !logs.isEmpty() && logs.get(logs.size() - 1).msg.equals("alias set: \"\"");
		});
		Intent start = AppRun.nextIntent();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		// The start screen is opened with CLEAR_TOP and main falls back to its home tab.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		AppRun.waitFor("the home tab", () -> AppRun.screen(main) instanceof PatientMainActivity);
	}

	/** Confirms the "退出此账号" question (its confirm button is the dialog's second one). */
	static void confirmSignOut() {
		// The button with the id btn_cancel is the one that confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
	}

	@Test
	public void signOutFromTheMemberCentre() {
		// Logs in before main starts so the member centre opens signed in.
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		MemberCenterActivity centre = memberCentre(main);
		assertEquals("退出登录", text(centre, R.id.btn_LoginOut));
		centre.findViewById(R.id.btn_LoginOut).performClick();
		confirmSignOut();
		assertSignedOut(main);
		assertEquals("登录 / 注册", text(memberCentre(main), R.id.tv_my_name));
	}

	@Test
	public void signOutFromMyAccount() {
		MainActivity main = AppRun.startMain();
		MyHomeInfoActivity info = openMyHomeInfo(main);
		info.findViewById(R.id.btn_signout).performClick();
		confirmSignOut();
		assertSignedOut(main);
	}
}
