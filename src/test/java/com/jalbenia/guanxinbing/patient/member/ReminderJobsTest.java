/*
 * Drives the health-reminder screens end to end under Robolectric. Each test logs in against a
 * stub server, opens the reminder list from the member tab, fills the medicine, check or follow-up
 * form through its rows and picker dialogs, and saves. Results are read from three places: the
 * alarms the shadow AlarmManager holds, the sync record the stub store keeps for the user, and the
 * rows a freshly started list shows. Switch tests reopen the list before every tap and read, so
 * they check the state that was stored and downloaded again rather than the old screen. Alarms are
 * then fired through their PendingIntent to reach the alert screen.
 */
package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.member.activity.AlertActivity;
import com.jalbenia.guanxinbing.patient.member.activity.DragCircleActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyHealthyNoticeActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewCheckNoticeActiviy;
import com.jalbenia.guanxinbing.patient.member.activity.NewDragNoticeActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewSuifangNoticeActivity;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuDragBean;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/** Health reminders: the list with its switches, the three forms, their alarms and their sync. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {

	/**
	 * JUnit makes a new test object for each test, so each test builds its own server from
	 * seed.json, and synced() reads that server's store.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	/**
	 * Lists what is still scheduled on the application's AlarmManager as Robolectric records it;
	 * the size checks below count on a cancelled alarm leaving this list.
	 */
	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) AppRun.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * Logs in, switches MainActivity to its member tab, taps the reminder icon and takes the
	 * started list. The wait ends when rlLoading is gone or hidden, and the null case covers a
	 * layout without that view.
	 */
	private MyHealthyNoticeActivity openReminders(String mobile, String password) {
		AppRun.logIn(mobile, password);
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		AppRun.screen(main).findViewById(R.id.iv_myhealth_remind).performClick();
		MyHealthyNoticeActivity list = AppRun.next(MyHealthyNoticeActivity.class);
		AppRun.waitFor("the synced reminders", () -> list.findViewById(R.id.rlLoading) == null || !list.findViewById(R.id.rlLoading).isShown());
		return list;
	}

	/** What the server keeps of a user's reminders (sync_type 1), or "" when nothing. */
	private String synced(String uid) {
		// Compares user_id and sync_type as strings. Callers poll this with contains(), so the
		// empty answer keeps a wait going until the upload lands.
		for (JsonObject record : stub.server.store().all("app_sync")) {
			if (record.get("user_id").getAsString().equals(uid) && record.get("sync_type").getAsString().equals("1")) {
				return record.get("sync_data").getAsString();
			}
		}
		return "";
	}

	/**
	 * Returns the adapter of the list inside the medicine PullToRefreshListView. It can be null
	 * before the first load, which is why the waits test for null before counting.
	 */
	private static ListAdapter drugs(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.lv_yongyao)).getRefreshableView().getAdapter();
	}

	/**
	 * Opens the time dialog by tapping its form row, so the latest dialog is that row's picker.
	 * The positive button applies the picked time, and the short idle lets the form react before
	 * the caller reads its toast or fields.
	 */
	private static void pickTime(Activity form, int row, int hour, int minute) {
		form.findViewById(row).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idleFor(10);
	}

	/**
	 * The month is zero-based as in Calendar: pickDate(form, row, y, 2, 5) picks 5 March, which
	 * the check test expects to ring as "y-3-5 8:0".
	 */
	private static void pickDate(Activity form, int row, int year, int month, int day) {
		form.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idleFor(10);
	}

	/**
	 * Robolectric only records the intent the cycle row starts, so the cycle screen is started by
	 * hand, its day rows tapped and confirmed, and its result code and intent handed back to the
	 * form as onActivityResult would get them. In the first test, rl_drag_day3 with rl_drag_day5
	 * is expected to upload as drug_cycle "1|3|".
	 */
	private static void pickCycle(NewDragNoticeActivity form, int... rows) {
		form.findViewById(R.id.rl_drag_cycle).performClick();
		Intent toCycle = AppRun.nextIntent();
		DragCircleActivity cycle = AppRun.start(toCycle);
		for (int row : rows) {
			cycle.findViewById(row).performClick();
		}
		cycle.findViewById(R.id.tv_right_word).performClick();
		shadowOf(form).receiveResult(toCycle, shadowOf(cycle).getResultCode(), shadowOf(cycle).getResultIntent());
	}

	/** Taps the switch of the first row of a reminder list. */
	private static void tapSwitch(Activity list, int listId) {
		// Idles first so the rows are laid out. Child 1 is used because child 0 is the
		// pull-to-refresh header, which holds only while the list sits at its top.
		AppRun.idleFor(10);
		((PullToRefreshListView) list.findViewById(listId)).getRefreshableView().getChildAt(1).findViewById(R.id.ib_notice).performClick();
	}

	/** The reminder list opened again, once its reminders are downloaded, on the tab of tabId. */
	private static MyHealthyNoticeActivity reopen(int tabId, int listId) {
		// Starts a new list activity each time, so the rows come from a fresh download rather than
		// from an earlier screen's adapter; the tab is tapped after loading and then given time to
		// fill.
		MyHealthyNoticeActivity list = AppRun.start(new Intent(AppRun.app(), MyHealthyNoticeActivity.class));
		AppRun.waitFor("the list", () -> list.findViewById(R.id.rlLoading) == null || !list.findViewById(R.id.rlLoading).isShown());
		list.findViewById(tabId).performClick();
		AppRun.idleFor(10);
		return list;
	}

	private static Object firstRow(Activity list, int listId) {
		// Position 0 belongs to the header, so item 1 is the first reminder.
		return ((PullToRefreshListView) list.findViewById(listId)).getRefreshableView().getAdapter().getItem(1);
	}

	/**
	 * Uses the default time zone, adds 1 to Calendar's zero-based month and pads nothing, so 5
	 * March at 08:00 reads "y-3-5 8:0".
	 */
	private static String at(ScheduledAlarm alarm) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		return at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1) + "-" + at.get(Calendar.DAY_OF_MONTH) + " "
				+ at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
	}

	/**
	 * 7 × 86,400,000 = 604,800,000 ms, the interval expected of a reminder set for chosen
	 * weekdays.
	 */
	private static long weekMillis() {
		return AlarmManager.INTERVAL_DAY * 7;
	}

	@Test
	public void aMedicineReminderSetsAnAlarmPerTimeAndDayAndItsEditReplacesThem() {
		MyHealthyNoticeActivity list = openReminders("13800138000", "123456");
		// With no tab tapped, right_image opens the medicine form.
		list.findViewById(R.id.right_image).performClick();
		NewDragNoticeActivity form = AppRun.next(NewDragNoticeActivity.class);
		((EditText) form.findViewById(R.id.et_drag_name)).setText("阿司匹林");
		((TextView) form.findViewById(R.id.et_eatdrag_name)).setText("李明");
		form.findViewById(R.id.ib_add).performClick();
		pickCycle(form, R.id.rl_drag_day3, R.id.rl_drag_day5);
		pickTime(form, R.id.rl_drag_time_first, 8, 0);
		pickTime(form, R.id.rl_drag_time_second, 20, 0);
		form.findViewById(R.id.tv_right_word).performClick();

		// Two weekdays times two times give 2 × 2 = 4 alarms, each repeating weekly.
		assertEquals("two days at two times", 4, alarms().size());
		for (ScheduledAlarm alarm : alarms()) {
			assertEquals(weekMillis(), alarm.interval);
			assertTrue("a day of this week already past rings next week", alarm.triggerAtTime > System.currentTimeMillis());
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			assertTrue(at.get(Calendar.HOUR_OF_DAY) == 8 || at.get(Calendar.HOUR_OF_DAY) == 20);
		}
		AppRun.waitFor("the upload", () -> synced("1001").contains("阿司匹林"));
		assertTrue(synced("1001").contains("\"drug_cycle\":\"1|3|\""));
		// Saving starts the list again; peeking leaves that intent queued so AppRun.next can take
		// it on the next line.
		AppRun.waitFor("the return to the list", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);

		MyHealthyNoticeActivity again = AppRun.next(MyHealthyNoticeActivity.class);
		// A count above 1 means at least one reminder beyond the header.
		AppRun.waitFor("the list", () -> drugs(again) != null && drugs(again).getCount() > 1);
		TongbuDragBean saved = (TongbuDragBean) drugs(again).getItem(1);
		assertEquals("阿司匹林", saved.drug_name);

		((PullToRefreshListView) again.findViewById(R.id.lv_yongyao)).getRefreshableView().performItemClick(null, 1, 1);
		NewDragNoticeActivity edit = AppRun.next(NewDragNoticeActivity.class);
		// The edit form shows the cycle rebuilt from what was stored.
		assertEquals("周一,周三,", ((TextView) edit.findViewById(R.id.tv_drag_circle)).getText().toString());
		pickCycle(edit, R.id.rl_drag_day1);
		edit.findViewById(R.id.tv_right_word).performClick();
		// Six alarms would remain if the four weekly ones were kept. With rl_drag_day1 alone, the
		// test expects daily repetition.
		assertEquals("the old alarms of both times are cancelled", 2, alarms().size());
		for (ScheduledAlarm alarm : alarms()) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			assertTrue("a time already past today rings tomorrow", alarm.triggerAtTime > System.currentTimeMillis());
		}
	}

	/**
	 * Picks a day but no time. Saving must show the toast, start nothing, keep the typed name, and
	 * leave both the alarm list and the sync store empty.
	 */
	@Test
	public void aMedicineReminderWithoutATimeIsRefusedAndTheFormKept() {
		MyHealthyNoticeActivity list = openReminders("13800138000", "123456");
		list.findViewById(R.id.right_image).performClick();
		NewDragNoticeActivity form = AppRun.next(NewDragNoticeActivity.class);
		((EditText) form.findViewById(R.id.et_drag_name)).setText("阿司匹林");
		((TextView) form.findViewById(R.id.et_eatdrag_name)).setText("李明");
		form.findViewById(R.id.ib_add).performClick();
		pickCycle(form, R.id.rl_drag_day1);
		form.findViewById(R.id.tv_right_word).performClick();

		assertEquals("请至少填一个用药时间", ShadowToast.getTextOfLatestToast());
		// Idles long enough for any delayed navigation or upload to have run before the negative
		// checks.
		AppRun.idleFor(1000);
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
		assertEquals("阿司匹林", ((EditText) form.findViewById(R.id.et_drag_name)).getText().toString());
		assertTrue(alarms().isEmpty());
		assertEquals("", synced("1001"));
	}

	/**
	 * User 1003 has reminders only on the server, so the list must download them. After the
	 * off-and-on cycle, one more tap turns the reminder off and must leave no alarm.
	 */
	@Test
	public void aFreshInstallDownloadsTheRemindersWhoseSwitchesLastAfterReopening() {
		MyHealthyNoticeActivity list = openReminders("13600001111", "111111");
		AppRun.waitFor("the downloaded reminders", () -> drugs(list) != null && drugs(list).getCount() > 1);
		assertTrue(AppRun.shows(list, "硝酸甘油"));

		switchOffAndOnAgain("1003", R.id.tv_yongyao, R.id.lv_yongyao);
		tapSwitch(reopen(R.id.tv_yongyao, R.id.lv_yongyao), R.id.lv_yongyao);
		assertTrue("turned off, its alarm is cancelled", alarms().isEmpty());
	}

	/** Turns the first reminder of a tab off and on, each time reopening the list, and gives the alarm set again. */
	private ScheduledAlarm switchOffAndOnAgain(String uid, int tabId, int listId) {
		// The first reminder must start switched on: the first pass taps it off and expects 0
		// alarms, and the second taps it on and expects 1. Each pass waits for the upload to carry
		// the new reminder_switch, then reads it by reflection from the first row of yet another
		// reopened list. The returned alarm is the single one scheduled after switching on.
		for (String state : new String[] {"0", "1"}) {
			tapSwitch(reopen(tabId, listId), listId);
			assertEquals(state.equals("0") ? 0 : 1, alarms().size());
			AppRun.waitFor("the upload", () -> synced(uid).contains("\"reminder_switch\":\"" + state + "\""));
			Object row = firstRow(reopen(tabId, listId), listId);
			assertEquals("the switch lasts", state, ReflectionHelpers.getField(row, "reminder_switch"));
		}
		return alarms().get(0);
	}

	/**
	 * A check reminder dated 5 March next year rings once at 08:00, and it keeps that time through
	 * the switch cycle. Firing it opens AlertActivity, whose dialog carries the check title and
	 * the entered name, and whose OK button finishes it.
	 */
	@Test
	public void aCheckReminderRingsAt8OnItsDayItsSwitchLastsAndTheAlarmOpensTheAlert() throws Exception {
		MyHealthyNoticeActivity list = openReminders("13800138000", "123456");
		list.findViewById(R.id.tv_report).performClick();
		list.findViewById(R.id.right_image).performClick();
		NewCheckNoticeActiviy check = AppRun.next(NewCheckNoticeActiviy.class);
		// Using next year keeps the date in the future whatever day the test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((EditText) check.findViewById(R.id.et_checknotice_name)).setText("李明");
		((TextView) check.findViewById(R.id.et_checknotice_xiangmu)).setText("冠脉CT");
		pickDate(check, R.id.rl_checknotice_time, year, 2, 5);
		check.findViewById(R.id.tv_right_word).performClick();
		assertEquals(1, alarms().size());
		assertEquals(year + "-3-5 8:0", at(alarms().get(0)));
		AppRun.waitFor("the upload", () -> synced("1001").contains("冠脉CT"));
		AppRun.waitFor("the return to the list", () -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		assertEquals(year + "-3-5 8:0", at(switchOffAndOnAgain("1001", R.id.tv_report, R.id.lv_fucha_report)));

		// Sets a default ringtone and registers media info for its URI, so the shadow MediaPlayer
		// has something to prepare for it.
		Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
		RingtoneManager.setActualDefaultRingtoneUri(AppRun.app(), RingtoneManager.TYPE_RINGTONE, ringtone);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), ringtone), new ShadowMediaPlayer.MediaInfo());
		// Empties the started-activity queue so the next intent read after the alarm fires is the
		// one the alarm starts.
		while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
			// the screens the saves went back to
		}
		// Sends the alarm's PendingIntent as AlarmManager would at its trigger time.
		alarms().get(0).operation.send();
		AppRun.idleFor(100);
		Intent toAlert = AppRun.nextIntent();
		assertEquals(AlertActivity.class.getName(), toAlert.getComponent().getClassName());
		AlertActivity alert = AppRun.start(toAlert);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("复查提醒", ((TextView) dialog.findViewById(R.id.tv_drug_name)).getText().toString());
		assertEquals("李明", ((TextView) dialog.findViewById(R.id.tv_drug_author_name)).getText().toString());
		dialog.findViewById(R.id.daren_btn_ok).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(dialog.isShowing());
	}

	/**
	 * The operation is on 31 January. The four check dates fall one, three, six and twelve months
	 * later, each clamped to the last day of a shorter month: 28 or 29 February, 30 April, 31
	 * July, and 31 January of the following year.
	 */
	@Test
	public void anOperationOnTheLastDayOfAMonthGetsItsChecksOnRealDays() {
		MyHealthyNoticeActivity list = openReminders("13800138000", "123456");
		list.findViewById(R.id.tv_report).performClick();
		list.findViewById(R.id.right_image).performClick();
		NewCheckNoticeActiviy check = AppRun.next(NewCheckNoticeActiviy.class);
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The February of that year comes from a cleared Calendar, so getActualMaximum gives 28 or
		// 29 for that year and not for today's month.
		Calendar february = Calendar.getInstance();
		february.clear();
		february.set(year, Calendar.FEBRUARY, 1);
		// Month 0 is January, and the form shows dates padded to two digits, unlike at().
		pickDate(check, R.id.rl_checknotice_time, year, 0, 31);
		assertEquals(year + "-01-31", ((TextView) check.findViewById(R.id.tv_operate_time)).getText().toString());
		assertEquals(year + "-02-" + february.getActualMaximum(Calendar.DAY_OF_MONTH),
				((TextView) check.findViewById(R.id.tv_first_check)).getText().toString());
		assertEquals(year + "-04-30", ((TextView) check.findViewById(R.id.tv_second_check)).getText().toString());
		assertEquals(year + "-07-31", ((TextView) check.findViewById(R.id.tv_third_check)).getText().toString());
		assertEquals((year + 1) + "-01-31", ((TextView) check.findViewById(R.id.tv_forth_check)).getText().toString());
	}

	/**
	 * Picks the follow-up type from its list dialog and 9 April next year. The upload is awaited
	 * on that type's text, and the alarm rings at 08:00 that day both before and after the switch
	 * cycle.
	 */
	@Test
	public void aFollowUpReminderRingsAt8OnItsDayAndItsSwitchLasts() {
		MyHealthyNoticeActivity list = openReminders("13800138000", "123456");
		list.findViewById(R.id.tv_suifang).performClick();
		list.findViewById(R.id.right_image).performClick();
		NewSuifangNoticeActivity followUp = AppRun.next(NewSuifangNoticeActivity.class);
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((EditText) followUp.findViewById(R.id.et_suifang_name)).setText("李明");
		followUp.findViewById(R.id.tv_suifang_type).performClick();
		// clickOnItem(1) chooses the second entry of the type dialog.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		pickDate(followUp, R.id.rl_suifang_time, year, 3, 9);
		followUp.findViewById(R.id.tv_right_word).performClick();
		assertEquals(1, alarms().size());
		assertEquals(year + "-4-9 8:0", at(alarms().get(0)));
		AppRun.waitFor("the upload", () -> synced("1001").contains("门诊"));
		assertEquals(year + "-4-9 8:0", at(switchOffAndOnAgain("1001", R.id.tv_suifang, R.id.lv_suifang_report)));
	}

	/**
	 * The downloaded reminder of user 1003, once switched off and on, schedules an alarm whose
	 * alert shows the downloaded medicine name.
	 */
	@Test
	public void aDownloadedReminderSwitchedOffAndOnAgainRingsWithItsMedicine() throws Exception {
		openReminders("13600001111", "111111");
		ScheduledAlarm alarm = switchOffAndOnAgain("1003", R.id.tv_yongyao, R.id.lv_yongyao);
		Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
		RingtoneManager.setActualDefaultRingtoneUri(AppRun.app(), RingtoneManager.TYPE_RINGTONE, ringtone);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), ringtone), new ShadowMediaPlayer.MediaInfo());
		while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
			// the screens the switches went back to
		}
		alarm.operation.send();
		AppRun.idleFor(100);
		AppRun.next(AlertActivity.class);
		assertEquals("硝酸甘油", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_drug_name)).getText().toString());
	}

	/**
	 * Same as the previous test, but no default ringtone is set and no media info is registered;
	 * the alert must still show and close.
	 */
	@Test
	public void anAlarmOnAPhoneWithoutAPlayableRingtoneStillShowsTheReminder() throws Exception {
		openReminders("13600001111", "111111");
		ScheduledAlarm alarm = switchOffAndOnAgain("1003", R.id.tv_yongyao, R.id.lv_yongyao);
		while (shadowOf(AppRun.app()).getNextStartedActivity() != null) {
			// the screens the switches went back to
		}
		alarm.operation.send();
		AppRun.idleFor(100);
		AlertActivity alert = AppRun.next(AlertActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("硝酸甘油", ((TextView) dialog.findViewById(R.id.tv_drug_name)).getText().toString());
		dialog.findViewById(R.id.daren_btn_ok).performClick();
		assertTrue(alert.isFinishing());
	}

	/**
	 * Picking a second time earlier than the downloaded first one is refused: the toast appears
	 * and the second time's text stays empty.
	 */
	@Test
	public void anEditedMedicineReminderRefusesASecondTimeBeforeItsFirst() {
		MyHealthyNoticeActivity list = openReminders("13600001111", "111111");
		AppRun.waitFor("the downloaded reminders", () -> drugs(list) != null && drugs(list).getCount() > 1);
		((PullToRefreshListView) list.findViewById(R.id.lv_yongyao)).getRefreshableView().performItemClick(null, 1, 1);
		NewDragNoticeActivity edit = AppRun.next(NewDragNoticeActivity.class);
		pickTime(edit, R.id.rl_drag_time_second, 8, 0);// the first is 09:30
		assertEquals("该时间小于上次用药时间...", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) edit.findViewById(R.id.tv_drag_time_second)).getText().toString());
	}
}
