/*
 * Robolectric tests that drive the patient app's private-doctor chat against a stub server built
 * from "seed-chat.json", checking both the screens and what the stub's store recorded. Each test
 * first goes through openChat, which logs in, opens the doctor list and starts the chat from the
 * intent the list fires. Each test then waits for the ten seeded messages before acting. The
 * booking test follows the chat's intent into the booking screen and picks the first visible slot
 * found by slots and collect. The other tests play a voice message and send a camera picture after
 * an album pick that comes back empty.
 */
package com.jalbenia.guanxinbing.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.expert.activity.AdvanceChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PersonalDoctorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

/** The private doctor: the chat and booking a phone call. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own Server built from
	 * the same seed file, and its store holds only what that test sent.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-chat.json");

	@Test
	public void chatWithMyPrivateDoctorAndBookAPhoneCall() {
		ExpertChatActivity chat = openChat();
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		// Exactly ten rows are expected from the seed, and later row indexes (9 for the last
		// message, 10 for a new one) are counted from this.
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_view).getVisibility());

		chat.findViewById(R.id.right_Text_two).performClick();
		// The booking intent is taken rather than run so its expert id can be checked before the
		// test starts the screen by hand.
		Intent booking = AppRun.nextIntent();
		assertEquals("101", booking.getStringExtra("expertid"));
		AdvanceChatActivity advance = AppRun.start(booking);
		AppRun.waitFor("the free slots", () -> {
			// collect skips views that are not shown, so the looper is run between checks until
			// the slot pages have been laid out and at least one slot is visible.
			AppRun.idleFor(50); // lays the pages out
			return !slots(advance).isEmpty();
		});
		((EditText) advance.findViewById(R.id.ed_ad_patient_name)).setText("李明");
		((EditText) advance.findViewById(R.id.ed_ad_patient_phone)).setText("13800138000");
		((EditText) advance.findViewById(R.id.ed_ad_patient_symptom)).setText("活动后胸闷");
		// Slot 0 is the first shown R.id.time view in tree order; the 100 ms idle lets the choice
		// take effect before the title-bar submit.
		slots(advance).get(0).performClick();
		AppRun.idleFor(100);
		advance.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the booking", advance::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(advance).getResultCode());
		// A finished booking must flag schedule 13401 with sch_flag "1" and add a msg_type "4"
		// chat whose msg_appt_call holds the typed name and phone.
		assertEquals("1", Store.str(stub.server.store().find("private_schedules", "sch_id", "13401"), "sch_flag"));
		JsonObject call = stub.server.store().find("chats", "msg_type", "4");
		assertTrue(Store.str(call, "msg_appt_call").contains("李明 13800138000"));
	}

	@Test
	public void aVoiceMessageFromTheServerPlays() {
		ExpertChatActivity chat = openChat();
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		String url = "http://img.example/voice_13112.mp3";
		// Registers a 3000 ms duration for the voice URL with ShadowMediaPlayer so the player can
		// prepare that source when the row is clicked.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Position 9 is the tenth seeded message; header views are added because the list's
		// adapter counts them before the data rows, so with one header the row is at position 10.
		View voice = list.getAdapter().getView(9 + list.getHeaderViewsCount(), null, list);
		voice.findViewById(R.id.bt_chat_left_voice).performClick();
		// Playback is confirmed through the server: chat 13112 must get voice_played_flag "1", and
		// after 300 ms no toast may have appeared.
		AppRun.waitFor("the voice played", () -> "1".equals(
				Store.str(stub.server.store().find("chats", "chat_id", "13112"), "voice_played_flag")));
		AppRun.idleFor(300);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCameraPictureAfterAnEmptyAlbumPickIsSent() throws Exception {
		ExpertChatActivity chat = openChat();
		AppRun.waitFor("the messages", () -> chat.chatListAdapter.getCount() == 10);
		chat.findViewById(R.id.btn_control_pic).performClick();
		chat.findViewById(R.id.btn_album).performClick();
		// The album screen's result is faked with a PhotoAibum named "相册" that has no pictures,
		// and the camera path must still work after it.
		shadowOf(chat).receiveResult(AppRun.nextIntent(), Activity.RESULT_OK,
				new Intent().putExtra("aibum", new PhotoAibum("相册")));
		((EditText) chat.findViewById(R.id.input_et)).setText("草稿");// a draft the answer to the send keeps
		chat.findViewById(R.id.btn_control_pic).performClick();
		chat.findViewById(R.id.btn_camera).performClick();
		ChatJobsTest.takePhoto(chat);
		ListView list = ((PullToRefreshListView) chat.findViewById(R.id.ls_expert_chat)).getRefreshableView();
		// Position 10 is an eleventh row, the new picture after the ten seeded ones; its right
		// progress bar turning GONE marks the server's answer to the send.
		AppRun.waitFor("the picture's answer", () -> list.getAdapter().getView(10 + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.right_progressbar).getVisibility() == View.GONE);
		assertEquals("草稿", ChatJobsTest.text(chat, R.id.input_et));
		// The sent picture is the chat with msg_type "2", and it must be addressed to expert 101.
		assertEquals("101", Store.str(stub.server.store().find("chats", "msg_type", "2"), "uid_to"));
		assertEquals(11, chat.chatListAdapter.getCount());
	}

	/** Logs in and opens the private doctor's chat from "my experts" (ExpertMainActivity's screen). */
	private static ExpertChatActivity openChat() {
		// Logs in, opens the doctor list and waits for the seeded doctor; the second name must not
		// be listed because its service has finished.
		AppRun.logIn("13800138000", "123456");
		PersonalDoctorActivity doctors = AppRun.start(new Intent(AppRun.app(), PersonalDoctorActivity.class));
		AppRun.waitFor("my experts", () -> AppRun.shows(doctors, "王建国"));
		assertFalse("a finished service is not listed", AppRun.shows(doctors, "赵立新"));
		ListView list = ((PullToRefreshListView) doctors.findViewById(R.id.list_chat)).getRefreshableView();
		// Position 1 is clicked; the wait until an activity start is queued covers a click that
		// only starts the chat after a server reply.
		list.performItemClick(null, 1, 1);
		AppRun.waitFor("the chat", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent intent = AppRun.nextIntent();
		assertEquals("101", intent.getStringExtra("expertid"));
		assertEquals("1", intent.getStringExtra("server_flag"));
		// The chat is started from the same intent the list fired, so its expertid "101" and
		// server_flag "1" extras reach ExpertChatActivity.
		return AppRun.start(intent);
	}

	/** The slot texts the booking's pages show. */
	private static java.util.List<TextView> slots(Activity activity) {
		java.util.List<TextView> out = new java.util.ArrayList<TextView>();
		// Walks the whole window from the decor view, so slots on every page of the booking screen
		// are found, not just those inside one container.
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, java.util.List<TextView> out) {
		// isShown is false if the view or any ancestor is hidden, so slots on hidden pages are
		// left out; the cast expects every R.id.time view to be a TextView.
		if (view.getId() == R.id.time && view.isShown()) {
			out.add((TextView) view);
		}
		// The walk is depth-first in child order, which fixes which slot comes first in the
		// returned list.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
