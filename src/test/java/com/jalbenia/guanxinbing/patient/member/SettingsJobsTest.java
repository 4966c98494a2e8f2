/*
 * Drives the app's settings screens end to end under Robolectric against a stub server whose store
 * the tests read back to check what the app uploaded. Each test reaches the settings screen from
 * the member centre with openSettings, then taps one row and follows the activity it starts via
 * AppRun.next. Waits go through AppRun.waitFor with a condition, because uploads, dialogs and
 * update checks finish asynchronously. The helpers dialogShows and shows search a dialog's or
 * view's tree for text, and background reads the drawable resource a view's background was built
 * from.
 */
package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.activity.AboutusActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ContactusActivity;
import com.jalbenia.guanxinbing.patient.member.activity.FedBackActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MessagePushActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ServiceProActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SettingActivity;
import com.jalbenia.guanxinbing.patient.member.bean.MessagePushBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings from the member centre: push switches, feedback, contact, about, terms, update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * JUnit rule built from seed.json; tests use stub.server.store() to look up rows the app
	 * wrote, such as app_sync and feedbacks.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	static SettingActivity openSettings() {
		// Starts the main activity, opens the member centre and taps its settings icon; the
		// returned SettingActivity is the next activity started after that tap.
		AccountJobsTest.memberCentre(AppRun.startMain()).findViewById(R.id.iv_setting).performClick();
		return AppRun.next(SettingActivity.class);
	}

	/** Opens the push switches and waits until they show the kept settings. */
	static MessagePushActivity openPush(SettingActivity settings) {
		settings.findViewById(R.id.rl_message_send).performClick();
		MessagePushActivity push = AppRun.next(MessagePushActivity.class);
		// The push screen shows a dialog while it loads the switches, so once the latest dialog
		// stops showing the switch backgrounds reflect the loaded state.
		AppRun.waitFor("the kept settings", () -> !ShadowDialog.getLatestDialog().isShowing());
		return push;
	}

	/**
	 * Returns the drawable resource id the background came from, which is how tests tell
	 * bg_switch_on from bg_switch_off.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void pushSwitchesAreKeptOnTheServerAndInTheCache() {
		AppRun.logIn("13800138000", "123456");
		SettingActivity settings = openSettings();
		MessagePushActivity push = openPush(settings);
		// One tap on the order switch must both upload a sync row for user 1001 and rewrite the
		// cached MessagePushBean, so both are checked below.
		push.findViewById(R.id.ib_order_meeage).performClick();
		AppRun.waitFor("the upload", () -> stub.server.store().find("app_sync", "user_id", "1001") != null);

		JsonObject sync = stub.server.store().find("app_sync", "user_id", "1001");
		assertEquals("2", sync.get("sync_type").getAsString());
		assertEquals("0", ((MessagePushBean) CacheManager.instance().getObject("MESSAGE_SWITCH_KEY")).kZixun);

		// a fresh install reads them from the server
		CacheManager.instance().remove("MESSAGE_SWITCH_KEY");
		MessagePushActivity again = openPush(settings);
		// With the cache entry removed, these backgrounds can only come from the server's copy:
		// order off after the tap, consultation still on.
		assertEquals(R.drawable.bg_switch_off, background(again.findViewById(R.id.ib_order_meeage)));
		assertEquals(R.drawable.bg_switch_on, background(again.findViewById(R.id.ib_consultation_meeage)));
	}

	@Test
	public void feedbackRefusesAnEmptyText() {
		AppRun.logIn("13800138000", "123456");
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.rl_suggest_feeback).performClick();
		FedBackActivity feedback = AppRun.next(FedBackActivity.class);

		feedback.findViewById(R.id.tv_right_word).performClick();
		// Tapping submit with no text shows the toast without uploading; a text of two spaces gets
		// the same toast, so the check ignores blank input.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_suggest)).setText("  ");
		feedback.findViewById(R.id.tv_right_word).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.et_suggest)).setText("希望增加夜间提醒");
		feedback.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the thanks", () -> dialogShows("感谢您提出的宝贵意见"));
		// The first row in feedbacks is the one just sent, since the seed data apparently holds no
		// feedback before it; it keeps the text and the logged-in user's id.
		JsonObject kept = stub.server.store().all("feedbacks").get(0);
		assertEquals("希望增加夜间提醒", kept.get("fb_content").getAsString());
		assertEquals("1001", kept.get("user_id").getAsString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming the thanks dialog starts SettingActivity again.
		assertEquals(SettingActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
	}

	static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// True only while the latest dialog is still showing and some TextView in its window holds
		// the text.
		return dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search that stops at the first TextView, Button or EditText included, whose text
	 * contains the given text; an empty search text matches any TextView.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void contactSavesEachQrCodeToItsOwnFile() {
		// No login here, so saving the contact QR codes works for a guest.
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.rl_contact_me).performClick();
		ContactusActivity contact = AppRun.next(ContactusActivity.class);

		// Each long press opens a dialog; its cancel button is tapped before the next press so the
		// second press gets its own dialog.
		contact.findViewById(R.id.iv_wechat).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		contact.findViewById(R.id.iv_sinaweibo).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

		assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
		// listFiles returns null if the folder was never created, so a failed save ends the test
		// with an exception instead of a count mismatch.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
		// Two files rather than one show that the second image did not overwrite the first.
		assertEquals(2, saved.length);
		assertNotEquals(saved[0].length(), 0);
		assertNotEquals(saved[1].length(), 0);
	}

	@Test
	public void aboutTermsAndTheUpdateCheck() {
		SettingActivity settings = openSettings();
		// Version is read from the package info so the label checks follow the built app instead
		// of a fixed number.
		String version = CommonUtil.getAgency().getVersion(settings);
		assertEquals("v" + version, ((TextView) settings.findViewById(R.id.tv_appversion_normal)).getText().toString());

		settings.findViewById(R.id.rl_about_me).performClick();
		assertTrue(AppRun.shows(AppRun.next(AboutusActivity.class), "Android" + version + "版"));

		settings.findViewById(R.id.rl_service_pro).performClick();
		ServiceProActivity terms = AppRun.next(ServiceProActivity.class);
		// The terms page must load its protocol address into the WebView.
		assertEquals("http://app.example:52106/html5/zhyl/index.php/circle/protocol",
				shadowOf((WebView) terms.findViewById(R.id.wv_protocol)).getLastLoadedUrl());

		settings.findViewById(R.id.rl_app_update).performClick();
		// Passes once the settings screen shows the up-to-date message from the check against the
		// stub server.
		AppRun.waitFor("the update check", () -> AppRun.shows(settings, "当前版本已是最新"));
	}
}
