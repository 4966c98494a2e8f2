/*
 * Robolectric tests that drive the paid one-to-one chat end to end against the server that the
 * rule starts from a seed file, checking both the screen and the records the server keeps. Each
 * test logs in, reaches the chat through the app's own navigation (chatIntent walks from home to
 * my doctors to a row), acts on views, then polls with AppRun.waitFor until the asynchronous
 * answers arrive. Reading back goes through the helpers. sent filters the store's chats table by
 * sender, recipient and msg_type, stored fetches an upload's bytes, and row flattens a list row's
 * visible texts. takePhoto plays the camera by writing a JPEG where the chat asked and answering
 * RESULT_OK.
 */
package com.jalbenia.guanxinbing.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.MyDoctorListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnLineAskSearchActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskSearchResultActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Chats with my doctors (paid one-to-one consultations), from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own
	 * AppRun.Server seeded from seed-chat.json; tests read and change its store directly through
	 * stub.server.store().
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-chat.json");

	@Test
	public void chatWithMyDoctorSendsTextPictureAndVoice() throws Exception {
		// Row 1 of my doctors opens the open consultation the later assertions expect, one with
		// more than an hour left.
		OneToOneChatActivity chat = openChat(1);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		// The first load shows 10 messages; the loop waits for the adapter rather than the network
		// call so the count is read only after binding.
		AppRun.waitFor("the latest messages", () -> chat.chatListAdapter.getCount() == 10);
		assertTrue(row(list, 8).contains("降压药按时吃，少盐。"));
		// Only the prefix is compared because the minutes part shrinks as the countdown runs.
		assertTrue(text(chat, R.id.tv_time_remain).startsWith("离服务结束还有1小时5"));

		((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).setRefreshing(true);
		// A pull to refresh adds the two older messages at the top, so the count goes from 10 to
		// 12 and row 0 now holds the earliest message.
		AppRun.waitFor("the older messages", () -> chat.chatListAdapter.getCount() == 12);
		assertTrue(row(list, 0).contains("您好，王医生，我最近胸口发闷。"));

		((EditText) chat.findViewById(R.id.input_et)).setText("心电图做好了。");
		// Sending posts to the server, so the assertion waits until exactly one new text message
		// (msg_type 1) is stored.
		chat.findViewById(R.id.tv_control_text).performClick();
		AppRun.waitFor("the text kept", () -> sent("1").size() == 1);
		assertEquals("心电图做好了。", sent("1").get(0).get("msg_text").getAsString());

		// Opening the picture panel comes first so the camera button is on screen; the picture is
		// stored as msg_type 2.
		chat.findViewById(R.id.btn_control_pic).performClick();
		chat.findViewById(R.id.btn_camera_img).performClick();
		takePhoto(chat);
		AppRun.waitFor("the picture kept", () -> sent("2").size() == 1);
		// The message keeps only a URL; stored resolves it to the uploaded bytes, which must be
		// non-empty.
		assertTrue(stored(sent("2").get(0).get("msg_img").getAsString()).length > 0);

		// Switching to voice shows the hold-to-talk button that the touch events below are
		// dispatched to.
		chat.findViewById(R.id.btn_voice_view).performClick();
		View talk = chat.findViewById(R.id.btn_voice_control);
		long down = System.currentTimeMillis();
		// The hold lasts about 1050 ms of real time, a little over one second, so it passes the
		// screen's check on the hold time.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		while (System.currentTimeMillis() - down < 1050) { // the screen times the hold on the wall clock,
			AppRun.idleFor(200); // the recorder on SystemClock
			Thread.sleep(50);
		}
		// Releasing ends the recording and sends it as msg_type 3.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		AppRun.waitFor("the voice kept", () -> sent("3").size() == 1);
		byte[] voice = stored(sent("3").get(0).get("msg_voice").getAsString());
		// A WAV file starts with the ASCII bytes "RIFF".
		assertEquals("RIFF", new String(voice, 0, 4, StandardCharsets.US_ASCII));
		// 44 + 8000 * 2 = 16044 bytes: a 44-byte WAV header plus 16000 bytes, which is one second
		// at 8000 two-byte samples per second.
		assertTrue("a second of sound at least", voice.length >= 44 + 8000 * 2);
		// 12 loaded messages plus the text, picture and voice just sent give 15.
		assertEquals(15, chat.chatListAdapter.getCount());
	}

	@Test
	public void anEmptyTextIsNotSent() {
		OneToOneChatActivity chat = openChat(1);
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		((EditText) chat.findViewById(R.id.input_et)).setText("  ");
		chat.findViewById(R.id.tv_control_text).performClick();
		assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
		// The list stays at the 10 loaded messages, which shows the blank text did not reach the
		// adapter.
		assertEquals(10, chat.chatListAdapter.getCount());
	}

	@Test
	public void aCameraPictureAfterAnEmptyAlbumPickIsSent() throws Exception {
		OneToOneChatActivity chat = openChat(1);
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		chat.findViewById(R.id.btn_control_pic).performClick();
		// The album is picked first and answered with an album that only has a name, so no picture
		// comes of that pick.
		chat.findViewById(R.id.btn_album_img).performClick();
		Intent album = AppRun.nextIntent();
		// The result extra key is spelled "aibum", matching the key that PhotoAibum results are
		// read from.
		Intent picked = new Intent().putExtra("aibum", new PhotoAibum("相册"));
		// receiveResult delivers the answer to the chat's onActivityResult as if the album screen
		// had returned it.
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, picked);

		((EditText) chat.findViewById(R.id.input_et)).setText("草稿");// a draft the answer to the send keeps
		chat.findViewById(R.id.btn_control_pic).performClick();
		chat.findViewById(R.id.btn_camera_img).performClick();
		takePhoto(chat);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		// Row 10 is the picture just added after the 10 loaded messages; its right_progressbar
		// turning GONE marks the server's answer to the upload.
		AppRun.waitFor("the picture's answer", () -> list.getAdapter().getView(10 + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.right_progressbar).getVisibility() == View.GONE);
		assertEquals("草稿", text(chat, R.id.input_et));
		// Exactly one picture is stored, so the empty album pick sent nothing of its own.
		assertEquals(1, sent("2").size());
		assertEquals(11, chat.chatListAdapter.getCount());
	}

	@Test
	public void theTimeLeftCountsDownAndThenTheInputCloses() {
		// The order behind row 1 (order_id 13001) gets an end_time 62 seconds from the store's
		// clock before the chat opens, so its countdown starts inside the last two minutes.
		OneToOneChatActivity chat = openChat(1, () -> {
			JsonObject soon = new JsonObject();// the countdown's (real) second ticks reach the last minute
			soon.addProperty("end_time", String.valueOf(Store.now() + 62));
			stub.server.store().update("orders", "order_id", "13001", soon);
		});
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		// 62 seconds left shows as 0 hours 1 minute.
		assertEquals("离服务结束还有0小时1分", text(chat, R.id.tv_time_remain));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_view).getVisibility());
		// The Timer thread count is taken after the first load so the refresh below can be checked
		// for starting a second countdown.
		int timers = timerThreads();
		((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).setRefreshing(true);
		AppRun.waitFor("the older messages", () -> chat.chatListAdapter.getCount() == 12);
		assertEquals("one countdown however often the list loads", timers, timerThreads());
		// This waits through the remaining minute in real time until the countdown hides the input
		// and shows the buy-again button.
		AppRun.waitFor("the end of the consultation", () -> chat.findViewById(R.id.btn_buy_again).isShown());
		assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_view).getVisibility());
	}

	/** The java.util.Timer threads running (the chat counts down on one). */
	private static int timerThreads() {
		int n = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void aFinishedConsultationClosesTheInputAndBuyAgainOpensTheDoctor() {
		// The activity is taken only through create, so the input's visibility can be read before
		// any message request has answered.
		ActivityController<OneToOneChatActivity> opening = Robolectric.buildActivity(OneToOneChatActivity.class,
				chatIntent(2, () -> {
				})).create();
		// The message holds the reason: the list passes server_flag 0 for row 2, which hides the
		// input before the messages arrive.
		assertEquals("the list's server_flag 0 hides the input before the messages answer", View.GONE,
				opening.get().findViewById(R.id.ll_chat_view).getVisibility());
		// The rest of the lifecycle is driven by hand because the controller was stopped after
		// create.
		OneToOneChatActivity chat = opening.start().postCreate(null).resume().visible().get();
		// Row 2's finished consultation has 2 messages.
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 2);
		assertTrue(chat.findViewById(R.id.btn_buy_again).isShown());

		chat.findViewById(R.id.btn_buy_again).performClick();
		Intent doctor = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), doctor.getComponent().getClassName());
		// The doctor's page is opened for doctor 103, carried as a DoctorNewBean under
		// "doctorBean".
		assertEquals("103", ((DoctorNewBean) doctor.getSerializableExtra("doctorBean")).doc_id);
	}

	@Test
	public void anotherPatientsConsultationHidesVoicesAndOffersToBuy() {
		// A second account opens the consultation of order 13001, which the other account's tests
		// use.
		AppRun.logIn("13600001111", "111111");
		DoctorNewBean doctor = new DoctorNewBean();
		doctor.doc_id = "1001";
		Intent intent = new Intent(AppRun.app(), OneToOneChatActivity.class).putExtra("user_id", "1001")
				.putExtra("server_flag", 1).putExtra("expertid", "101").putExtra("order_id", "13001")
				.putExtra("doctorBean", doctor).putExtra("type", "1");// as the doctor's page sends it
		// The intent is built by hand with the extras the doctor's page sends, not through the
		// my-doctors list.
		OneToOneChatActivity chat = AppRun.start(intent);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		// Row 9 is a voice message; for this viewer it reads as hidden instead of offering
		// playback.
		assertTrue(row(list, 9).contains("语音隐私已被隐藏"));
		assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_view).getVisibility());
		assertEquals("我要购买在线咨询", text(chat, R.id.btn_buy_again));

		chat.findViewById(R.id.btn_buy_again).performClick();
		// Buying again here finishes the chat and hands "click_button" = "1" back to the screen
		// that opened it instead of starting a new one.
		assertTrue(chat.isFinishing());
		assertEquals("1", shadowOf(chat).getResultIntent().getStringExtra("click_button"));
	}

	/**
	 * Same as the two-argument form with nothing to do before the row is clicked.
	 */
	private static OneToOneChatActivity openChat(int position) {
		return openChat(position, () -> {
		});
	}

	/** Logs in, opens "my doctors" from the home tab and, after beforeOpen, the conversation of the given row. */
	private static OneToOneChatActivity openChat(int position, Runnable beforeOpen) {
		// AppRun.start launches the intent that chatIntent returns; tests that need finer
		// lifecycle control call chatIntent themselves.
		return AppRun.start(chatIntent(position, beforeOpen));
	}

	/** The intent "my doctors" opens the conversation of the given row with. */
	private static Intent chatIntent(int position, Runnable beforeOpen) {
		// Every chat test goes through this account's login, so sent's hard-coded user 1001 refers
		// to it.
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llZixun_byone).performClick();
		MyDoctorListActivity doctors = AppRun.next(MyDoctorListActivity.class);
		// Both doctor names must be shown so the list is filled before the row is clicked.
		AppRun.waitFor("my doctors", () -> AppRun.shows(doctors, "赵立新") && AppRun.shows(doctors, "王建国"));
		ListView list = ((PullToRefreshListView) doctors.findViewById(R.id.lv_my_doctor)).getRefreshableView();
		// beforeOpen runs after the list has loaded and before the click, so store changes reach
		// what the chat loads from then on but not the rows already shown.
		beforeOpen.run();
		list.performItemClick(null, position, position);
		// The click only records the started intent; it is returned unstarted so the caller
		// decides how to bring the chat up.
		Intent chat = AppRun.nextIntent();
		assertEquals(OneToOneChatActivity.class.getName(), chat.getComponent().getClassName());
		return chat;
	}

	/** Acts as the camera: writes a photo where the chat asked for it and answers OK. */
	static void takePhoto(Activity chat) throws Exception {
		// The chat must have just asked for ACTION_IMAGE_CAPTURE; its EXTRA_OUTPUT URI is where
		// the picture is expected.
		Intent camera = AppRun.nextIntent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		photo.setRGB(10, 10, 0xcc3333);
		// ImageIO.write returns false when no writer fits the format, so the assertion catches a
		// file that was never written.
		assertTrue(ImageIO.write(photo, "jpg", new File(output.getPath())));
		// The data intent is null because the picture lies at the URI the chat supplied.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The messages user 1001 sent to doctor 101 of the given msg_type, after those of the seed. */
	private List<JsonObject> sent(String type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject chat : stub.server.store().all("chats")) {
			// Seed messages have chat_id 13130 or lower, so only messages added during the test
			// pass; a non-numeric chat_id would throw from parseInt.
			if (Integer.parseInt(Store.str(chat, "chat_id")) > 13130
					&& Store.str(chat, "uid_from").equals("1001") && Store.str(chat, "uid_to").equals("101")
					&& Store.str(chat, "msg_type").equals(type)) {
				out.add(chat);
			}
		}
		return out;
	}

	/** The bytes the server keeps for an uploaded file's URL. */
	private byte[] stored(String url) {
		// The URL doubles as the assertion message so a failure shows which upload was missing.
		assertTrue(url, url.startsWith("http://"));
		// The store keys uploads by the last path segment of the URL.
		byte[] bytes = stub.server.store().file(url.substring(url.lastIndexOf('/') + 1));
		assertNotNull(url, bytes);
		return bytes;
	}

	/**
	 * Reads the view's text as a String; the view must be a TextView or the cast fails.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts a list row shows, as its adapter binds it. */
	static String row(ListView list, int index) {
		// A fresh view is bound with a null convertView, so the row can be read even when it is
		// not laid out on screen; list positions are shifted by the header count.
		View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
		StringBuilder out = new StringBuilder();
		collect(row, out);
		// The trailing space from the last appended text is trimmed.
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		// INVISIBLE and GONE views are skipped with their whole subtree, so hidden texts never
		// reach the result.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their non-empty labels are collected; texts
		// are joined by single spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void myConsultationOpensFromTheDoctorsPageAndTheSearchFindsAnsweredQuestionsOnly() {
		AppRun.logIn("13800138000", "123456");
		MainActivity main = AppRun.startMain();
		// The doctor tab lists doctors; row 1 is picked, with item id equal to the position.
		main.findViewById(R.id.llDoctorTab).performClick();
		Activity doctors = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(doctors, "王建国"));
		((PullToRefreshListView) doctors.findViewById(R.id.listView)).getRefreshableView().performItemClick(null, 1, 1);// 王建国
		DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		page.findViewById(R.id.ll_consult_list).performClick();
		ListView consults = ((PullToRefreshListView) page.findViewById(R.id.lv_consult_list)).getRefreshableView();
		AppRun.waitFor("the doctor's consultations", () -> AppRun.shows(page, "心安"));
		// The first consultation row is bound and clicked directly, below any headers, to open the
		// chat for it.
		consults.getAdapter().getView(consults.getHeaderViewsCount(), null, consults).performClick();// mine
		OneToOneChatActivity chat = AppRun.next(OneToOneChatActivity.class);
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		assertTrue(text(chat, R.id.tv_time_remain).startsWith("离服务结束还有1小时"));
		// While time remains, the buy-again button stays hidden.
		assertEquals(View.GONE, chat.findViewById(R.id.btn_buy_again).getVisibility());

		// A second home screen is started for the online-question path rather than navigating back
		// from the chat.
		AppRun.screen(AppRun.startMain()).findViewById(R.id.shouye_llOnline_question).performClick();
		AppRun.next(OnlineAskActivity.class).findViewById(R.id.right_image).performClick();
		OnLineAskSearchActivity search = AppRun.next(OnLineAskSearchActivity.class);
		GridView keys = search.findViewById(R.id.gv_askQuestion);
		// The search page loads three hot keys from the server before one can be tapped.
		AppRun.waitFor("the hot keys", () -> keys.getAdapter().getCount() == 3);
		keys.performItemClick(null, 1, 1);// 支架: only question 3002, not answered
		OnlineAskSearchResultActivity results = AppRun.next(OnlineAskSearchResultActivity.class);
		// Either outcome ends the wait: the empty-result view or at least one row; the next line
		// then requires the empty case.
		AppRun.waitFor("the search answered", () -> results.findViewById(R.id.llError2).isShown()
				|| ((ListView) results.findViewById(R.id.lv_askListView)).getAdapter().getCount() > 0);
		assertEquals(0, ((ListView) results.findViewById(R.id.lv_askListView)).getAdapter().getCount());
	}
}
