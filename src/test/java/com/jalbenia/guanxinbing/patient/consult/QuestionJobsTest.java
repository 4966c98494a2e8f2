/*
 * Robolectric tests for the free question-and-answer screens, run against the same seeded stub
 * server and checked through both the UI and the stub's store. openFeed logs in and goes from the
 * home screen to the question feed, and openAsk builds on it to reach the ask form. The tests
 * cover these flows. A question in the feed opens its thread, and a follow-up there uses up a free
 * ask. A question asked for a family member with a camera photo is stored with its picture
 * uploaded, and an empty question is refused. A hot-key search leads to a question. My questions
 * open their thread. A logged-out user who opens a found question is sent to login.
 */
package com.jalbenia.guanxinbing.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.MeAddQuestionActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnLineAskSearchActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskSearchResultActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.QuestionShowActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyQuestionActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewJibenInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Free questions and answers: the feed, asking, searching and my questions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

	/**
	 * A new stub per test means the question counts checked below start from the seed each time.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-chat.json");

	@Test
	public void aQuestionShowsItsAnswerAndTakesAFollowUp() {
		OnlineAskActivity feed = openFeed();
		ListView list = ((PullToRefreshListView) feed.findViewById(R.id.lv_consult_list)).getRefreshableView();
		// The feed must show three rows from the seed; row 1 holds the answered question with its
		// "已回答" mark.
		AppRun.waitFor("the latest questions", () -> list.getAdapter().getCount() == 3);
		assertTrue(ChatJobsTest.row(list, 1).contains("心绞痛发作时可以含服硝酸甘油吗？ 已回答"));
		list.getAdapter().getView(2, null, list).performClick();
		OneToOneChatActivity chat = AppRun.next(OneToOneChatActivity.class);

		ListView thread = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		AppRun.waitFor("the answer", () -> chat.chatListAdapter.getCount() == 2);
		assertTrue(ChatJobsTest.row(thread, 1).contains("舌下含服一片"));
		// Before the follow-up, 3 of 3 free asks remain; after it the text must end in "还剩2次", so
		// each follow-up uses one ask.
		assertEquals("您共有3次免费提问机会，还剩3次", ChatJobsTest.text(chat, R.id.tv_time_remain));

		((EditText) chat.findViewById(R.id.input_et)).setText("含服后头痛正常吗？");
		chat.findViewById(R.id.tv_control_text).performClick();
		AppRun.waitFor("the free asks left", () -> ChatJobsTest.text(chat, R.id.tv_time_remain).endsWith("还剩2次"));
		// The follow-up is found in the store by its text and must belong to question 13201 and go
		// to doctor 101.
		JsonObject followUp = stub.server.store().find("chats", "msg_text", "含服后头痛正常吗？");
		assertEquals("13201", Store.str(followUp, "question_id"));
		assertEquals("101", Store.str(followUp, "uid_to"));
	}

	@Test
	public void askingForAFamilyMemberWithAPhotoShowsTheQuestion() throws Exception {
		MeAddQuestionActivity ask = openAsk();
		AppRun.waitFor("my family", () -> ChatJobsTest.text(ask, R.id.tv_me_message).equals("父亲 李建华（男 72岁）"));
		ask.findViewById(R.id.rl_meMessage).performClick();
		ListView family = ask.findViewById(R.id.lv_MeHealthCase);
		// Item 1 in the family list leads to adding a member, with intoFlag true; the intent is
		// only checked, and item 0 then picks the father for the question.
		family.performItemClick(null, 1, 1);
		Intent add = AppRun.nextIntent();
		assertEquals(NewJibenInfoActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("intoFlag", false));
		family.performItemClick(null, 0, 0);

		// External storage is set as mounted before the picture is added, and the test then takes
		// the camera path from the chooser dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ask.findViewById(R.id.rl_addQuestionPic).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.getWindow().findViewById(R.id.rl_camera).performClick();
		Intent camera = AppRun.nextIntent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Robolectric has no camera, so the test writes a 64×48 PNG to the EXTRA_OUTPUT path
		// itself and returns RESULT_OK with null data; the app must read the picture from the file
		// it named.
		assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath())));
		shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);

		((EditText) ask.findViewById(R.id.et_addquestion)).setText("父亲胸痛半小时，需要马上去医院吗？");
		ask.findViewById(R.id.btn_addQuestion_submit).performClick();
		AppRun.waitFor("the question kept", ask::isFinishing);
		JsonObject question = stub.server.store().find("questions", "question_content", "父亲胸痛半小时，需要马上去医院吗？");
		// The question is stored under patient 13301, the chosen father, and attach_pics ends in a
		// file name the stub must hold, which proves the photo was uploaded.
		assertEquals("13301", Store.str(question, "patient_id"));
		String pic = Store.str(question, "attach_pics");
		assertNotNull(stub.server.store().file(pic.substring(pic.lastIndexOf('/') + 1)));

		// After the form finishes, the next screen must be the shown question with the same text.
		QuestionShowActivity shown = AppRun.next(QuestionShowActivity.class);
		assertTrue(AppRun.shows(shown, "父亲胸痛半小时，需要马上去医院吗？"));
	}

	@Test
	public void anEmptyQuestionIsRefused() {
		MeAddQuestionActivity ask = openAsk();
		AppRun.waitFor("my family", () -> ChatJobsTest.text(ask, R.id.tv_me_message).startsWith("父亲"));
		ask.findViewById(R.id.btn_addQuestion_submit).performClick();
		// After 500 ms the warning toast must be showing, and the store must still hold only the
		// two seeded questions, so nothing was posted.
		AppRun.idleFor(500);
		assertEquals(ask.getString(R.string.submit_question_warn), ShadowToast.getTextOfLatestToast());
		assertEquals(2, stub.server.store().all("questions").size());
	}

	@Test
	public void searchingByAHotKeyOpensTheQuestion() {
		OnlineAskActivity feed = openFeed();
		feed.findViewById(R.id.right_image).performClick();
		OnLineAskSearchActivity search = AppRun.next(OnLineAskSearchActivity.class);
		GridView keys = search.findViewById(R.id.gv_askQuestion);
		// Three hot keys come from the server; key 0 opens the results with "硝酸甘油" as the search
		// content.
		AppRun.waitFor("the hot keys", () -> keys.getAdapter().getCount() == 3);
		keys.performItemClick(null, 0, 0);
		OnlineAskSearchResultActivity results = AppRun.next(OnlineAskSearchResultActivity.class);
		assertEquals("硝酸甘油", results.getIntent().getStringExtra("content"));

		ListView list = results.findViewById(R.id.lv_askListView);
		// The results adapter may still be null until the search answer arrives, so it is checked
		// before its count.
		AppRun.waitFor("the questions found", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(ChatJobsTest.row(list, 0).contains("心绞痛发作时可以含服硝酸甘油吗？"));
		list.getAdapter().getView(0, null, list).performClick();
		Intent chat = AppRun.nextIntent();
		assertEquals(OneToOneChatActivity.class.getName(), chat.getComponent().getClassName());
		// The found question opens its chat with type "2" and question 13201.
		assertEquals("2", chat.getStringExtra("type"));
		assertEquals("13201", chat.getStringExtra("question_id"));
	}

	@Test
	public void myQuestionsOpenTheirThread() {
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llIllness_zice).performClick();
		MyQuestionActivity mine = AppRun.next(MyQuestionActivity.class);
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_myService)).getRefreshableView();
		AppRun.waitFor("my questions", () -> list.getAdapter().getCount() == 2);
		assertTrue(ChatJobsTest.row(list, 0).contains("心绞痛发作时可以含服硝酸甘油吗？"));
		// Item 1 is the seeded question 13201, opened with reply_flag "1"; item 0 is checked only
		// for its text.
		list.performItemClick(null, 1, 1);
		Intent chat = AppRun.nextIntent();
		assertEquals(OneToOneChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13201", chat.getStringExtra("question_id"));
		assertEquals("1", chat.getStringExtra("reply_flag"));
	}

	private static OnlineAskActivity openFeed() {
		AppRun.logIn("13800138000", "123456");
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llOnline_question).performClick();
		return AppRun.next(OnlineAskActivity.class);
	}

	private static MeAddQuestionActivity openAsk() {
		openFeed().findViewById(R.id.btn_ask_free).performClick();
		return AppRun.next(MeAddQuestionActivity.class);
	}

	@Test
	public void aFoundQuestionAsksALoggedOutUserToLogIn() {
		// No logIn here, so opening a found question must lead to LoginActivity instead of the
		// question's chat.
		Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llOnline_question).performClick();
		AppRun.next(OnlineAskActivity.class).findViewById(R.id.right_image).performClick();
		GridView keys = AppRun.next(OnLineAskSearchActivity.class).findViewById(R.id.gv_askQuestion);
		AppRun.waitFor("the hot keys", () -> keys.getAdapter().getCount() == 3);
		keys.performItemClick(null, 0, 0);
		ListView list = AppRun.next(OnlineAskSearchResultActivity.class).findViewById(R.id.lv_askListView);
		AppRun.waitFor("the questions found", () -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
	}
}
