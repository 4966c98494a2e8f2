/*
 * Robolectric tests that drive the patient app's health-record screens (member list, member file,
 * case and report forms, photo pickers, ECG buttons) against a stub server seeded from a JSON
 * file, checking both what the screens show and what the server's store holds afterwards. Under
 * Robolectric a started activity is only recorded, so each test starts the next screen itself from
 * the recorded intent and hands results back by hand with receiveResult, in the same order the app
 * would. members() and firstMember() are the shared ways in; the static helpers tap rows, pick
 * dates, take or pick photos and long-press. The Gallery provider stands in for MediaStore images,
 * and one test replaces the stub server while it runs.
 */
package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.photo.PhotoActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.photo.PhotoView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyBingliDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MypatientDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewBingliActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MypatientInfoActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewFillOrderActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PicturePreviewActivtiy;
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.jalbenia.guanxinbing.patient.member.activity.NewJibenInfoActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewReportAcitivity;
import com.jalbenia.guanxinbing.patient.member.activity.ReportDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SuifangDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Health records: family members, cases, check reports, follow-ups, pictures and the ECG apps. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	/**
	 * The rule's server starts from the same seed for every test, so a test may change the store
	 * (add copies, remove records) without affecting the others; tests read it back through
	 * stub.server.store() to check what a screen sent.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-record.json");

	/** The member list from the member centre's health files, which open once user 1001 has logged in. */
	private MypatientInfoActivity members() {
		// The main screen opens without a logged-in user, so the member centre's health files tap
		// below is sent to the login screen first.
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llMeTab).performClick();
		Activity centre = AppRun.screen(main);
		centre.findViewById(R.id.iv_myzhenduan_history).performClick();
		// The intent recorded by the tap is the login screen's; it is started here because
		// Robolectric only records it.
		Intent toLogin = AppRun.nextIntent();
		LoginActivity login = AppRun.start(toLogin);
		AppRun.logIn(login, "13800138000", "123456");
		// The centre goes on to the member list only once it gets the login result, so the login
		// screen's result code and intent are passed back exactly as it set them.
		shadowOf(centre).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		final MypatientInfoActivity list = AppRun.next(MypatientInfoActivity.class);
		// The list fills from a server answer, so the test waits for the second member's name;
		// only then are both rows there for tapRow.
		AppRun.waitFor("the members", () -> AppRun.shows(list, "王秀英"));
		return list;
	}

	/** Taps the row of a list (row 0 is the first item, after the pull-down header). */
	static void tapRow(Activity screen, int listId, int row) {
		// The ListView inside the pull-to-refresh wrapper is the one holding the rows and the
		// header.
		ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		// Robolectric does not lay views out, so without measure and layout the list has no child
		// views and getChildAt would return null; the 2000-pixel height leaves room for every row
		// the tests use.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// The header view comes before the first item, so with one header row 0 becomes position
		// 1; the same number is passed as both position and id.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void aMemberIsAddedWithEveryFieldAndTheListShowsIt() {
		MypatientInfoActivity list = members();
		list.findViewById(R.id.right_image).performClick();
		Intent add = AppRun.nextIntent();
		final NewJibenInfoActivity form = AppRun.start(add);
		// Province names arrive from the server, so the check opens the province dialog on each
		// try and counts its items; the form must also still be open.
		AppRun.waitFor("the provinces", () -> !form.isFinishing() && provincesLoaded(form));

		// Saving before anything is filled in must be refused with a toast and keep the form open.
		form.findViewById(R.id.tv_right_word).performClick();
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_huanzhe_name)).setText("李强");
		// The male button is expected to be saved as gender "1", as the assertion below checks.
		form.findViewById(R.id.rb_m).performClick();
		((Spinner) form.findViewById(R.id.sp_huanzhe_age)).setSelection(35);
		((Spinner) form.findViewById(R.id.sp_huanzhe_relate)).setSelection(5);// 丈夫
		form.findViewById(R.id.tvSelectProvince).performClick();
		// The first province in the dialog is expected to be saved as area id 110100 (checked
		// below).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Lets the dialog's choice be applied before the form is saved.
		AppRun.idleFor(100);
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved member", form::isFinishing);

		// The form finishes with result code 30, and the list is handed that same code below so it
		// reloads.
		assertEquals(30, shadowOf(form).getResultCode());
		JsonObject saved = stub.server.store().find("patients", "patient_name", "李强");
		assertEquals("1", saved.get("patient_gender").getAsString());
		assertEquals("35", saved.get("patient_age").getAsString());
		assertEquals("丈夫", saved.get("patient_relate").getAsString());
		assertEquals("110100", saved.get("area_id").getAsString());

		// The list screen started the form, so the form's result is passed back to the list here
		// to make it show the new member.
		shadowOf(list).receiveResult(add, 30, shadowOf(form).getResultIntent());
		AppRun.waitFor("the new member in the list", () -> AppRun.shows(list, "李强"));
		// The relation is shown next to the name in full-width brackets.
		assertTrue(AppRun.shows(list, "（丈夫）"));
	}

	/**
	 * Opens the province dialog only to look at it: loaded when the dialog exists and its list has
	 * at least one item.
	 */
	private static boolean provincesLoaded(NewJibenInfoActivity form) {
		form.findViewById(R.id.tvSelectProvince).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean loaded = dialog != null && dialog.getListView().getAdapter().getCount() > 0;
		// Each try dismisses the dialog so the next try, or the real pick later, opens a fresh
		// one; a null dialog counts as not loaded.
		if (dialog != null) {
			dialog.dismiss();
		}
		return loaded;
	}

	@Test
	public void editingAMemberKeepsItsRelationAndTheDetailShowsTheChange() {
		MypatientInfoActivity list = members();
		// Row 1 is the second member, whose file has a case but no reports or follow-ups.
		tapRow(list, R.id.lv_mypatient_info, 1);
		final MypatientDetailActivity detail = AppRun.next(MypatientDetailActivity.class);
		// The file asks for the member's details separately from the lists, so both the gender and
		// the city must be shown before editing.
		AppRun.waitFor("the member's file", () -> AppRun.shows(detail, "女") && AppRun.shows(detail, "北京市"));

		// The add button on a member's file opens the same form as adding a member, filled with
		// this member.
		detail.findViewById(R.id.ib_add).performClick();
		Intent edit = AppRun.nextIntent();
		NewJibenInfoActivity form = AppRun.start(edit);
		AppRun.idleFor(100);
		// The relation spinner must come up preset from the saved member rather than at its first
		// item.
		assertEquals("母亲", ((Spinner) form.findViewById(R.id.sp_huanzhe_relate)).getSelectedItem());
		((EditText) form.findViewById(R.id.et_huanzhe_name)).setText("王秀兰");
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved member", form::isFinishing);

		// Only the name was changed, so relation and gender must be sent unchanged with the new
		// name.
		JsonObject saved = stub.server.store().find("patients", "patient_id", "202");
		assertEquals("王秀兰", saved.get("patient_name").getAsString());
		assertEquals("母亲", saved.get("patient_relate").getAsString());
		assertEquals("2", saved.get("patient_gender").getAsString());
		// The file takes RESULT_OK from the form and shows the new name once it has reloaded.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		AppRun.waitFor("the new name", () -> AppRun.shows(detail, "王秀兰"));
	}

	/**
	 * The file of the first member (李明, with a case, two reports and a follow-up), once both its case list
	 * and its details (性别 男, with the ECG platform id the ECG buttons need) are shown: the screen asks for
	 * them at once and the server may answer either first.
	 */
	private MypatientDetailActivity firstMember() {
		// Row 0 is the first member, whose id the later tests expect as patient_id "201".
		tapRow(members(), R.id.lv_mypatient_info, 0);
		final MypatientDetailActivity detail = AppRun.next(MypatientDetailActivity.class);
		// The hospital name comes from the case list and the gender from the member's details;
		// waiting for both covers either order of answers.
		AppRun.waitFor("the member's file", () -> AppRun.shows(detail, "北京安贞医院") && AppRun.shows(detail, "男"));
		return detail;
	}

	/** Picks the day so many days from today in the date dialog the screen just showed; returns it as "yyyy-M-d". */
	static String pickDate(int days) {
		Calendar day = Calendar.getInstance();
		// Counting from today keeps the picked dates in the same order relative to each other and
		// to today whichever day the test runs.
		day.add(Calendar.DAY_OF_YEAR, days);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar and the dialog both count months from zero, so the same month index can be
		// passed straight through.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button runs the screen's date listener, which is where the form
		// checks and stores the day.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the screen time to handle the listener's work, such as a toast or a text change,
		// before the caller checks it.
		AppRun.idleFor(10);
		// Months are shown from one and nothing is zero-padded, so month index 2, day 5 gives
		// "…-3-5", the form the screens store and show.
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	/** Answers the camera intent with a photo written where the screen asked for it. */
	static void takePhoto(Activity screen, Intent camera) throws IOException {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen chose where the camera should write; the photo is put at exactly that path so
		// the screen finds it.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(out.getPath()), Color.RED);
		// The result intent is empty because the picture is already at the output path the screen
		// gave the camera.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	static void writePng(File file, int color) throws IOException {
		// The parent folder may not exist yet in a fresh test directory, so it is created before
		// the file is opened.
		file.getParentFile().mkdirs();
		// A small 40 by 30 solid-colour bitmap is enough for the screens to load and show a
		// thumbnail; PNG is lossless, so the quality value has no effect.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void aCaseWithAPhotoIsUploadedViewedAndDeleted() throws IOException {
		MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.right_image).performClick();
		// The top-right button on a member's file opens a popup menu; its artical_ll entry starts
		// the new-case form.
		PopupWindow menu = shadowOf(AppRun.app()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.artical_ll).performClick();
		NewBingliActivity form = AppRun.next(NewBingliActivity.class);

		((EditText) form.findViewById(R.id.et_zhenduan_hospital)).setText("北京朝阳医院");
		((EditText) form.findViewById(R.id.et_zhenduan_miaoshu)).setText("心绞痛复诊");
		form.findViewById(R.id.rl_zhenduan_time).performClick();
		String diagnosed = pickDate(-30);
		// A case with hospital, description and date but no picture must be refused.
		form.findViewById(R.id.tv_right_word).performClick();
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

		// External storage is reported as mounted before the camera choice is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.findViewById(R.id.rl_upload_img).performClick();
		// The upload dialog's own layout holds the camera and album choices, so they are looked up
		// through its window.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_camera).performClick();
		takePhoto(form, AppRun.nextIntent());
		// Each photo taken adds one thumbnail to the photo row.
		assertEquals(1, ((LinearLayout) form.findViewById(R.id.llPhotoView)).getChildCount());
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved case", form::isFinishing);

		JsonObject saved = stub.server.store().find("cases", "hos_name", "北京朝阳医院");
		assertEquals(diagnosed, saved.get("diagnose_time").getAsString());
		// The new case must belong to the member whose file it was created from.
		assertEquals("201", saved.get("patient_id").getAsString());
		String pic = saved.get("case_pics").getAsString();
		// The photo must be uploaded to the image host before the case is saved, and the case
		// keeps the uploaded address.
		assertTrue(pic, pic.startsWith("http://img.clinic.example/"));
		// The address ends in the stored file's name, so the last path segment finds the upload in
		// the stub store.
		assertNotNull(stub.server.store().file(pic.substring(pic.lastIndexOf('/') + 1)));

		// After saving, the form starts the member file again with CLEAR_TOP rather than returning
		// a result, so the test starts that intent itself.
		Intent back = AppRun.nextIntent();
		assertEquals(MypatientDetailActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		final MypatientDetailActivity reopened = AppRun.start(back);
		AppRun.waitFor("the new case", () -> AppRun.shows(reopened, "北京朝阳医院"));

		tapRow(reopened, R.id.lv_bingli, 0);// newest first
		Intent open = AppRun.nextIntent();
		final MyBingliDetailActivity view = AppRun.start(open);
		AppRun.waitFor("the case", () -> AppRun.shows(view, "心绞痛复诊"));
		assertTrue(AppRun.shows(view, diagnosed));
		assertEquals(1, ((LinearLayout) view.findViewById(R.id.llPhotoView)).getChildCount());

		view.findViewById(R.id.btn_case_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		AppRun.waitFor("the deletion", view::isFinishing);
		// Deleting a case from its detail screen finishes with RESULT_OK, so the file that opened
		// it can reload its list.
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
		assertNull(stub.server.store().find("cases", "hos_name", "北京朝阳医院"));
		// The confirm dialog must be dismissed before the screen closes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCaseIsEditedAndADeleteThatFailedIsRetried() {
		MypatientDetailActivity detail = firstMember();
		tapRow(detail, R.id.lv_bingli, 0);
		final MyBingliDetailActivity view = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the case", () -> AppRun.shows(view, "冠状动脉支架术后，胸闷气短"));
		view.findViewById(R.id.tv_right_word).performClick();// 修改
		NewBingliActivity form = AppRun.next(NewBingliActivity.class);
		// The edit form must open filled with the case as saved.
		assertEquals("北京安贞医院", ((EditText) form.findViewById(R.id.et_zhenduan_hospital)).getText().toString());
		((EditText) form.findViewById(R.id.et_zhenduan_miaoshu)).setText("支架术后，症状缓解");
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved case", form::isFinishing);
		JsonObject saved = stub.server.store().find("cases", "case_id", "301");
		assertEquals("支架术后，症状缓解", saved.get("case_content").getAsString());
		// No picture was added or removed, so the saved picture list, joined by '|', must come
		// back exactly as it was.
		assertEquals("http://img.clinic.example/case_101_1.png|http://img.clinic.example/case_101_2.png", saved.get("case_pics").getAsString());

		// As for a new case, saving an edit starts the member file again.
		final MypatientDetailActivity reopened = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the case", () -> AppRun.shows(reopened, "北京安贞医院"));
		tapRow(reopened, R.id.lv_bingli, 0);
		final MyBingliDetailActivity edited = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the edited case", () -> AppRun.shows(edited, "支架术后，症状缓解"));
		// The user's sessions are copied before the server stops because a new server starts from
		// the seed, and the retried delete must still be made as the logged-in user.
		List<JsonObject> sessions = stub.server.store().all("sessions");
		stub.server.stop();// the delete gets no answer
		edited.findViewById(R.id.btn_case_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		// With no answer, the screen shows its error view with a retry button instead of closing.
		AppRun.waitFor("the error", () -> edited.findViewById(R.id.btnTestAgain).isShown());
		stub.server = AppRun.server("seed-record.json");// back again, with the user still logged in
		for (JsonObject session : sessions) {
			// Adds each copied session back to the new server's store without a key field.
			stub.server.store().add("sessions", null, session);
		}
		// The retry must send the same delete again and close the screen once it succeeds.
		edited.findViewById(R.id.btnTestAgain).performClick();
		AppRun.waitFor("the deletion", edited::isFinishing);
		assertNull(stub.server.store().find("cases", "case_id", "301"));
	}

	/** The device's gallery: MediaStore images as rows {_id, _data, bucket_id, bucket_display_name}. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself, so install() and the provider
		 * instance can only share the photos this way. Each row is {_id, file path, bucket id,
		 * bucket name}, in that order.
		 */
		static final List<Object[]> PHOTOS = new ArrayList<Object[]>();

		/** Installs the gallery with one album ("Camera") of photos written to files, newest first. */
		static void install(int... colors) throws IOException {
			PHOTOS.clear();
			for (int i = 0; i < colors.length; i++) {
				File file = new File(AppRun.app().getCacheDir(), "DCIM/photo" + i + ".png");
				writePng(file, colors[i]);
				// Ids start at 1 and every photo is in bucket "1", so all of them make up one
				// album.
				PHOTOS.add(new Object[] {i + 1, file.getPath(), "1", "Camera"});
			}
			// Registers the provider under MediaStore's authority, so the app's image queries
			// reach query() below.
			Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<String> all = Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			// The cursor has exactly the columns asked for, in the order asked for.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] photo : PHOTOS) {
				// Any selection is read as a match on _id against the first argument, so a query
				// for one image by id returns only that row; a null selection returns every photo.
				if (selection != null && !String.valueOf(photo[0]).equals(args[0])) {
					continue;
				}
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// Each asked-for column is found by name in the full column list; for example
					// a projection {_data, _id} gives the row {photo[1], photo[0]}.
					row[i] = photo[all.indexOf(projection[i])];
				}
				cursor.addRow(row);
			}
			// The sort order argument is not used, so rows come back in install order.
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The provider is only queried; type, insert, delete and update do nothing and report
			// nothing changed.
			return null;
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

	/** Follows the album picker the screen opened: the first album, the given photos, 完成. */
	static void pickPhotos(Activity screen, Intent pick, int... photos) {
		// The picker first shows albums; Gallery.install puts every photo in one album, so
		// position 0 is that album.
		PhotoAlbumActivity album = AppRun.start(pick);
		GridView albums = (GridView) album.findViewById(R.id.album_gridview);
		albums.performItemClick(null, 0, 0);
		Intent grid = AppRun.nextIntent();
		PhotoActivity photo = AppRun.start(grid);
		GridView cells = (GridView) photo.findViewById(R.id.photo_gridview);
		for (int i : photos) {
			// Each tap on a grid cell selects the photo at that position.
			cells.performItemClick(null, i, i);
		}
		// The 完成 button ends the photo grid with its selection as the result.
		photo.findViewById(R.id.ctv_right_word).performClick();
		// Results go back one screen at a time, grid to album and album to the form, as each
		// screen started the next for a result.
		shadowOf(album).receiveResult(grid, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		shadowOf(screen).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	@Test
	public void aCheckReportWithAlbumPhotosIsSubmittedViewedAndDeleted() throws IOException {
		Gallery.install(Color.BLUE, Color.GREEN);
		MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.right_image).performClick();
		// The popup's user_ll entry starts the new-report form, where artical_ll started a case.
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_ll).performClick();
		NewReportAcitivity form = AppRun.next(NewReportAcitivity.class);

		form.findViewById(R.id.rl_operation_time).performClick();
		// Operation, this check and next check are picked in the order the form requires:
		// operation first, then a later check, then a later next check.
		String operated = pickDate(-100);
		form.findViewById(R.id.rl_this_time).performClick();
		String checked = pickDate(-10);
		form.findViewById(R.id.rl_next_time).performClick();
		String next = pickDate(80);
		((EditText) form.findViewById(R.id.et_fucha_xiangmu)).setText("冠脉CT");
		((EditText) form.findViewById(R.id.et_fucha_shuoming)).setText("支架通畅");
		form.findViewById(R.id.rl_upload_img).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_photo).performClick();
		Intent pick = AppRun.nextIntent();
		// The album picker is told it may take at most five photos.
		assertEquals(5, pick.getIntExtra("photoSelectNum", 0));
		pickPhotos(form, pick, 0, 1);
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.llPhotoView)).getChildCount());
		// Long-pressing a thumbnail on the form must ask whether to delete it.
		longPress(((LinearLayout) form.findViewById(R.id.llPhotoView)).getChildAt(0));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// asks to delete, and opens no full-size view
		// The long press must not also count as a tap that opens the full-size picture.
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved report", form::isFinishing);

		JsonObject saved = stub.server.store().find("reports", "check_item", "冠脉CT");
		assertEquals(operated, saved.get("operation_time").getAsString());
		assertEquals(next, saved.get("next_check_time").getAsString());
		assertTrue(saved.get("check_pics").getAsString().startsWith("http://img.clinic.example/"));
		// Both album photos are uploaded and stored as one '|'-separated list.
		assertEquals(2, saved.get("check_pics").getAsString().split("\\|").length);
		final MypatientDetailActivity reopened = AppRun.start(AppRun.nextIntent());
		// The member's file shows cases first; the reports tab shows the reports list.
		reopened.findViewById(R.id.tv_report).performClick();
		// The seed gives this member two reports, so the new one is numbered third and titled with
		// its check date.
		AppRun.waitFor("the new report", () -> AppRun.shows(reopened, "第3次复查报告-" + checked));

		tapRow(reopened, R.id.lv_fucha_report, 0);
		final ReportDetailActivity view = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the report", () -> AppRun.shows(view, "支架通畅"));
		assertEquals(2, ((LinearLayout) view.findViewById(R.id.llPhotoView)).getChildCount());
		view.findViewById(R.id.btn_report_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		AppRun.waitFor("the deletion", view::isFinishing);
		assertNull(stub.server.store().find("reports", "check_item", "冠脉CT"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A finger held on the view past the long-press time, then lifted. */
	static void longPress(View view) {
		// Down and up share the same down time so they form one gesture; (1, 1) lies inside the
		// view.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Idling past the long-press timeout lets the view's pending long-press check run while
		// the finger is down.
		AppRun.idleFor(ViewConfiguration.getLongPressTimeout() + 100);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		AppRun.idleFor(100);
	}

	@Test
	public void anUnreadReportIsEditedAndItsCameraPhotoPreviewed() throws IOException {
		final MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.tv_report).performClick();
		AppRun.waitFor("the reports", () -> AppRun.shows(detail, "第1次复查报告"));
		tapRow(detail, R.id.lv_fucha_report, 1);// 第1次, read by a doctor
		final ReportDetailActivity read = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the reading", () -> AppRun.shows(read, "低脂饮食，按时服药"));
		// A report a doctor has read offers no edit button.
		assertFalse(read.findViewById(R.id.tv_right_word).isShown());

		tapRow(detail, R.id.lv_fucha_report, 0);// 第2次, not read yet
		final ReportDetailActivity unread = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the report", () -> AppRun.shows(unread, "心脏彩超"));
		unread.findViewById(R.id.tv_right_word).performClick();// 修改
		NewReportAcitivity form = AppRun.next(NewReportAcitivity.class);
		form.findViewById(R.id.rl_next_time).performClick();
		String next = pickDate(60);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.findViewById(R.id.rl_upload_img).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_camera).performClick();
		takePhoto(form, AppRun.nextIntent());
		LinearLayout photos = (LinearLayout) form.findViewById(R.id.llPhotoView);
		// Child 0 is the report's existing picture, so child 1 is the photo just taken; tapping it
		// opens the full-size view.
		photos.getChildAt(1).performClick();
		ShowBigPic big = AppRun.next(ShowBigPic.class);
		assertNotNull(((ImageView) big.findViewById(R.id.iv_show_big_pic)).getDrawable());

		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved report", form::isFinishing);
		JsonObject saved = stub.server.store().find("reports", "report_id", "402");
		assertEquals(next, saved.get("next_check_time").getAsString());
		String[] pics = saved.get("check_pics").getAsString().split("\\|");
		// The existing picture stays first and the new upload is added after it.
		assertEquals("http://img.clinic.example/report_402.png", pics[0]);
		assertEquals(2, pics.length);
	}

	/** The rows a list of the screen holds (the pull-down header and the loading footer left out). */
	static int rows(Activity screen, int listId) {
		ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		// For example an adapter count of 12 with one header and one loading footer gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theReportsPageOnTheirOwnCounter() {
		for (int i = 0; i < 10; i++) {// twelve reports: a page of ten and two more
			// Report 402 is copied ten times; with the two seeded reports the member has twelve.
			JsonObject report = stub.server.store().find("reports", "report_id", "402");
			// Each copy drops report_id before it is added back under that key field.
			report.remove("report_id");
			stub.server.store().add("reports", "report_id", report);
		}
		final MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.tv_report).performClick();
		// The first answer holds one page of ten reports.
		AppRun.waitFor("the first page", () -> rows(detail, R.id.lv_fucha_report) == 10);
		PullToRefreshListView reports = (PullToRefreshListView) detail.findViewById(R.id.lv_fucha_report);
		// Switching to PULL_FROM_END and setting refreshing acts like a pull-up at the end, which
		// asks the reports list for its next page.
		reports.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		reports.setRefreshing(true);// pulled up at the end of the list
		// The second page adds the remaining two reports to the same list.
		AppRun.waitFor("the second page", () -> rows(detail, R.id.lv_fucha_report) == 12);
	}

	@Test
	public void aFileReopenedByASaveOpensItsFollowUpPageAndItsEdit() {
		// Logs in directly, as this test opens the member file without going through the member
		// centre.
		AppRun.logIn("13800138000", "123456");
		// what a saved case or report starts: the member's id only, no PatientBean
		Intent reopen = new Intent(AppRun.app(), MypatientDetailActivity.class).putExtra("patient_id", "201");
		final MypatientDetailActivity detail = AppRun.start(reopen);
		detail.findViewById(R.id.tv_suifang).performClick();
		// The follow-up list must load even though the file was started with only the member's id.
		AppRun.waitFor("the follow-up", () -> AppRun.shows(detail, "2026-10-08 00:00:00"));

		tapRow(detail, R.id.lv_suifang_report, 0);
		Intent open = AppRun.nextIntent();
		// The follow-up page needs the member's id, which the file passes on from its own start
		// intent.
		assertEquals("201", open.getStringExtra("patient_id"));
		SuifangDetailActivity page = AppRun.start(open);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The page loads the follow-up report in a WebView, with the report and the logged-in user
		// in the query string.
		assertTrue(url, url.startsWith("http://app.health.example:52106/html5/zhyl/index.php/report/interviewInfo?report_id=501&user_id=1001&"));
		assertTrue(url, url.contains("&oauth_token=1001"));

		// The city comes from the member details the file fetches itself, since no member object
		// was passed in.
		AppRun.waitFor("the member's city", () -> AppRun.shows(detail, "北京市"));
		detail.findViewById(R.id.ib_add).performClick();
		NewJibenInfoActivity form = AppRun.start(AppRun.nextIntent());
		// The edit form opened from this file must be filled from those fetched details.
		assertTrue(AppRun.shows(form, "北京市"));
	}

	@Test
	public void anEmptyListTellsSoOnlyOnItsTabAndItsRowOpensNothing() {
		MypatientInfoActivity list = members();
		tapRow(list, R.id.lv_mypatient_info, 1);// 王秀英: a case, no reports or follow-ups
		final MypatientDetailActivity detail = AppRun.next(MypatientDetailActivity.class);
		AppRun.waitFor("the case", () -> AppRun.shows(detail, "北京协和医院"));
		// Each round sleeps to let the server's answers arrive and then idles to let the screen
		// handle them on the main thread.
		for (int i = 0; i < 50; i++) {// a second for the other lists' answers
			sleep(20);
			AppRun.idleFor(20);
			// The member's empty report and follow-up lists must not show their empty message
			// while the case tab is showing.
			assertFalse(AppRun.shows(detail, "还没有相应信息哦！"));
		}
		detail.findViewById(R.id.tv_report).performClick();
		// The empty message appears once the empty reports tab is showing.
		assertTrue(AppRun.shows(detail, "还没有相应信息哦！"));
		// Tapping where the empty message is, on either empty tab, must start nothing.
		tapRow(detail, R.id.lv_fucha_report, 0);
		detail.findViewById(R.id.tv_suifang).performClick();
		tapRow(detail, R.id.lv_suifang_report, 0);
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void anOrderTakesTheCasePickedFromAMembersFile() {
		AppRun.logIn("13800138000", "123456");
		HospitalBean hospital = new HospitalBean();
		hospital.hos_name = "北京安贞医院";
		DoctorNewBean expert = new DoctorNewBean();
		expert.true_name = "王建国";
		// as a hospital's doctor booking opens the referral order
		Intent order = new Intent(AppRun.app(), NewFillOrderActivity.class).putExtra("type", 1).putExtra("price", "0")
				.putExtra("hospitalBean", hospital).putExtra("expertBean", expert).putExtra("scheduleSelected", "2026-12-30 1");
		NewFillOrderActivity fill = AppRun.start(order);
		fill.findViewById(R.id.tv_select_bingli_title).performClick();
		Intent pick = AppRun.nextIntent();
		// fromTag 2 tells the member list it was opened to pick a case for an order.
		assertEquals(2, pick.getIntExtra("fromTag", 0));
		final MypatientInfoActivity members = AppRun.start(pick);
		AppRun.waitFor("the members", () -> AppRun.shows(members, "李明"));
		// In picking mode the list offers no add button.
		assertFalse(members.findViewById(R.id.right_image).isShown());

		tapRow(members, R.id.lv_mypatient_info, 0);
		Intent file = AppRun.nextIntent();
		// The list passes the same picking mode on to the member's file.
		assertEquals(2, file.getIntExtra("fromTag", 0));
		final MypatientDetailActivity detail = AppRun.start(file);
		AppRun.waitFor("the cases", () -> AppRun.shows(detail, "北京安贞医院"));
		// In picking mode the file hides the member's own details.
		assertFalse(detail.findViewById(R.id.llPatientInfo).isShown());
		tapRow(detail, R.id.lv_bingli, 0);
		// Tapping a case in picking mode finishes the file at once with that case as its result.
		assertTrue(detail.isFinishing());

		Bundle state = new Bundle();// the system recreates the list while the file is open
		// The list's state is saved and a new list is built from it, as when the system recreates
		// a screen while another is open on top.
		new Instrumentation().callActivityOnSaveInstanceState(members, state);
		MypatientInfoActivity again = Robolectric.buildActivity(MypatientInfoActivity.class, pick).setup(state).get();
		shadowOf(again).receiveResult(file, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// The rebuilt list must still pass the picked case on and close, so the picking mode has
		// to survive the recreation.
		assertTrue(again.isFinishing());
		Intent picked = shadowOf(again).getResultIntent();
		assertEquals("201", picked.getStringExtra("patient_id"));
		// The case travels as a serialised bean with the member's id beside it.
		assertEquals("301", ((BingLiDetailBean) picked.getSerializableExtra("BingLiDetailBean")).case_id);
		shadowOf(fill).receiveResult(pick, shadowOf(again).getResultCode(), picked);
		// The order form fills the patient name and the illness description from the picked case.
		assertEquals("李明", ((EditText) fill.findViewById(R.id.etPatientName)).getText().toString());
		assertEquals("冠状动脉支架术后，胸闷气短", ((EditText) fill.findViewById(R.id.etIllnessDesc)).getText().toString());
	}

	@Test
	public void albumPhotosArePickedUpToTheLimitAndPreviewedBeforeSending() throws IOException {
		Gallery.install(Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE, Color.GRAY);
		MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.right_image).performClick();
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_ll).performClick();
		NewReportAcitivity form = AppRun.next(NewReportAcitivity.class);
		form.findViewById(R.id.rl_upload_img).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.rl_photo).performClick();
		Intent pick = AppRun.nextIntent();

		PhotoAlbumActivity album = AppRun.start(pick);
		// The album shows its name with the number of photos in it.
		assertTrue(AppRun.shows(album, "Camera(6)"));
		((GridView) album.findViewById(R.id.album_gridview)).performItemClick(null, 0, 0);
		Intent grid = AppRun.nextIntent();
		PhotoActivity photos = AppRun.start(grid);
		photos.findViewById(R.id.btn_shangchuan).performClick();
		// Uploading with nothing selected is refused with a toast.
		assertEquals("您没有选择照片", ShadowToast.getTextOfLatestToast());
		GridView cells = (GridView) photos.findViewById(R.id.photo_gridview);
		// Six photos are tapped while the limit is five, so the last tap must be refused.
		for (int i = 0; i < 6; i++) {
			cells.performItemClick(null, i, i);
		}
		photos.findViewById(R.id.btn_yulan).performClick();
		Intent preview = AppRun.nextIntent();
		PhotoView view = AppRun.start(preview);
		assertTrue(view.findViewById(R.id.ctv_right_word).isShown());// 发送 (thumbnails are not served here)
		view.findViewById(R.id.ctv_right_word).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

		// Sending from the preview closes the photo grid, which passes its selection up to the
		// album.
		shadowOf(photos).receiveResult(preview, Activity.RESULT_OK, shadowOf(view).getResultIntent());
		assertTrue(photos.isFinishing());
		shadowOf(album).receiveResult(grid, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		// The album returns the whole album object under "aibum", with the chosen photos marked
		// selected.
		PhotoAibum sent = (PhotoAibum) shadowOf(album).getResultIntent().getSerializableExtra("aibum");
		int selected = 0;
		for (PhotoItem item : sent.getBitList()) {
			selected += item.isSelect() ? 1 : 0;
		}
		assertEquals(5, selected);
		// Index 5 is the sixth photo, the one tapped past the limit.
		assertFalse(sent.getBitList().get(5).isSelect());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		// One thumbnail is added for each of the five selected photos.
		assertEquals(5, ((LinearLayout) form.findViewById(R.id.llPhotoView)).getChildCount());
		form.findViewById(R.id.rl_upload_img).performClick();
		// With five pictures already on the form, opening the picker again is refused.
		assertEquals("只能添加5张", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCasesPicturesOpenFullScreen() throws IOException {
		MypatientDetailActivity detail = firstMember();
		tapRow(detail, R.id.lv_bingli, 0);
		final MyBingliDetailActivity view = AppRun.start(AppRun.nextIntent());
		// The case's saved picture list is loaded from the server, so the two thumbnails appear
		// only after it arrives.
		AppRun.waitFor("the pictures", () -> ((LinearLayout) view.findViewById(R.id.llPhotoView)).getChildCount() == 2);
		((LinearLayout) view.findViewById(R.id.llPhotoView)).getChildAt(1).performClick();
		Intent full = AppRun.nextIntent();
		assertEquals(CommonImgView.class.getName(), full.getComponent().getClassName());
		assertEquals(Arrays.asList("http://img.clinic.example/case_101_1.png", "http://img.clinic.example/case_101_2.png"),
				full.getStringArrayListExtra("imagesList"));
		// The tapped picture's index is passed as a string under "postion", here "1" for the
		// second picture.
		assertEquals("1", full.getStringExtra("postion"));
		// The full-screen view counts from one, so index 1 of 2 shows as 2/2.
		assertTrue(AppRun.shows(AppRun.start(full), "图片预览(2/2)"));// full screen, at the picture tapped

		// the picture preview (nothing in the program starts it) shows a local picture and confirms it
		File picture = new File(AppRun.app().getCacheDir(), "preview.png");
		writePng(picture, Color.RED);
		final PicturePreviewActivtiy preview = AppRun.start(new Intent(AppRun.app(), PicturePreviewActivtiy.class)
				.putExtra("imagepath", picture.getPath()));
		// The preview loads the file given by "imagepath" into its image view.
		AppRun.waitFor("the picture", () -> ((ImageView) preview.findViewById(R.id.iv_img_view)).getDrawable() != null);
		// Confirming the preview ends it with RESULT_OK.
		preview.findViewById(R.id.tv_img_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
	}

	@Test
	public void theEcgAppsOpenWithTheMembersPlatformIdOrAreDownloaded() {
		Intent start = null;
		// Keeps the last broadcast with the start-app action among all the app has sent; if none
		// was sent, start stays null and the next line fails.
		for (Intent sent : shadowOf(AppRun.app()).getBroadcastIntents()) {
			start = "com.mlnx.doctor.api.action.StartApp".equals(sent.getAction()) ? sent : start;
		}
		assertEquals("YOUR_MLNX_UID", start.getStringExtra("uid"));
		assertEquals("YOUR_MLNX_PWD", start.getStringExtra("pwd"));

		MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.tv_ecg_data).performClick();
		// The ECG tab of the member's file offers a button to bind a device.
		assertTrue(detail.findViewById(R.id.bindingEquipment).isShown());
		detail.findViewById(R.id.bindingEquipment).performClick();
		// With neither ECG app installed, the bind button shows a toast and opens the app's
		// download address instead.
		assertEquals("绑定心电设备需要安装心电检测APP，正在前往下载", ShadowToast.getTextOfLatestToast());
		assertEquals("https://www.appsite.example/apps_drawer/Android/MlnxECGDetectApi.apk", AppRun.nextIntent().getDataString());

		// Installing both packages into the shadow package manager makes the bind button find
		// them.
		install("com.mlnx.patient.ecg.api", "2.0.0");
		install("com.mlnx.android.doctor.api", "2.1.3");
		detail.findViewById(R.id.bindingEquipment).performClick();
		Intent device = AppRun.nextIntent();
		assertEquals("com.mlnx.patient.ecg.api.ECGDetect", device.getAction());
		// The ECG app is started with the member's ECG platform id taken from the member's
		// details, not with the app's own member id.
		assertEquals(5001, device.getIntExtra("patientID", 0));
		assertEquals("YOUR_MLNX_UID", device.getStringExtra("uid"));
		assertEquals("YOUR_MLNX_PWD", device.getStringExtra("pwd"));
		detail.findViewById(R.id.viewEcgData).performClick();
		Intent history = AppRun.nextIntent();
		assertEquals("com.mlnx.action.api.HistoryECGActivity", history.getAction());
		// Viewing ECG data starts the history screen with the same platform id.
		assertEquals(5001, history.getIntExtra("patientID", 0));
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of letting the loop carry on with a shortened
			// wait.
			throw new AssertionError(e);
		}
	}

	static void install(String name, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		// Registers the package with the shadow package manager, so lookups of this package name
		// from the app succeed.
		shadowOf(AppRun.app().getPackageManager()).installPackage(info);
	}

	@Test
	public void aReportRefusesMissingFieldsAndDatesOutOfOrder() {
		MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.right_image).performClick();
		shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.user_ll).performClick();
		NewReportAcitivity form = AppRun.next(NewReportAcitivity.class);
		TextView thisTime = (TextView) form.findViewById(R.id.tv_this_time);
		TextView nextTime = (TextView) form.findViewById(R.id.tv_next_time);

		// A next check date picked before this check's date must be refused.
		form.findViewById(R.id.rl_next_time).performClick();
		pickDate(30);
		assertEquals("请先填写本次复查时间...", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_this_time).performClick();
		// This check's date in turn needs the operation date first.
		pickDate(-10);
		assertEquals("请先填写手术时间", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_operation_time).performClick();
		// An operation dated today is refused.
		pickDate(0);
		assertEquals("请选择正确时间", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rl_operation_time).performClick();
		pickDate(-100);
		form.findViewById(R.id.rl_this_time).performClick();
		// A check before the operation is refused and the check date stays empty.
		pickDate(-200);
		assertEquals("本次复查时间不得小于手术时间...", ShadowToast.getTextOfLatestToast());
		assertEquals("", thisTime.getText().toString());
		form.findViewById(R.id.rl_this_time).performClick();
		String checked = pickDate(-10);
		assertEquals(checked, thisTime.getText().toString());
		form.findViewById(R.id.rl_next_time).performClick();
		// A next check before this check is refused and the next date stays empty.
		pickDate(-20);
		assertEquals("下次时间不得小于本次时间...", ShadowToast.getTextOfLatestToast());
		assertEquals("", nextTime.getText().toString());
		form.findViewById(R.id.rl_next_time).performClick();
		pickDate(30);

		form.findViewById(R.id.tv_right_word).performClick();
		// With all dates set, the empty item and description fields are refused.
		assertEquals("您有未填的项", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_fucha_xiangmu)).setText("血常规");
		((EditText) form.findViewById(R.id.et_fucha_shuoming)).setText("正常");
		form.findViewById(R.id.tv_right_word).performClick();
		// Pictures are checked last, and the refusal leaves the form open.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void aLongPressedMemberIsDeletedWithItsRecords() {
		final MypatientInfoActivity list = members();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_mypatient_info)).getRefreshableView();
		// The long-click listener is called directly with position 1, the first member after the
		// header.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);// 李明
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		// Deleting a member must also delete that member's cases on the server, while the other
		// member is kept.
		AppRun.waitFor("the deletion", () -> stub.server.store().find("patients", "patient_id", "201") == null);
		assertNull(stub.server.store().find("cases", "patient_id", "201"));
		assertNotNull(stub.server.store().find("patients", "patient_id", "202"));
		// Lets the list handle the answer before checking that the deleted row is gone.
		AppRun.idleFor(100);
		assertFalse(AppRun.shows(list, "李明"));
		assertTrue(AppRun.shows(list, "王秀英"));
		AppRun.waitFor("the answer", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

		stub.server.store().remove("patients", "patient_id", "202");// deleted on another phone: the server refuses
		// With the first member gone, position 1 is now the remaining member.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);// 王秀英
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		AppRun.waitFor("the refusal", () -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCaseOrReportDeletedElsewhereIsNotReportedDeletedAgain() {
		MypatientDetailActivity detail = firstMember();
		tapRow(detail, R.id.lv_bingli, 0);
		final MyBingliDetailActivity view = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the case", () -> AppRun.shows(view, "冠状动脉支架术后，胸闷气短"));
		stub.server.store().remove("cases", "case_id", "301");// deleted on another phone
		view.findViewById(R.id.btn_case_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		AppRun.waitFor("the refusal", () -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused delete keeps the case screen open.
		assertFalse(view.isFinishing());

		// Clears the earlier refusal toast so the next wait can only pass on the report's own
		// refusal.
		ShadowToast.reset();
		detail.findViewById(R.id.tv_report).performClick();
		AppRun.waitFor("the reports", () -> AppRun.shows(detail, "第2次复查报告"));
		tapRow(detail, R.id.lv_fucha_report, 0);
		final ReportDetailActivity report = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the report", () -> AppRun.shows(report, "心脏彩超"));
		stub.server.store().remove("reports", "report_id", "402");
		report.findViewById(R.id.btn_report_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();// 确定
		AppRun.waitFor("the refusal", () -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused delete keeps the report screen open too.
		assertFalse(report.isFinishing());
	}

	@Test
	public void anEditedReportRefusesANextCheckBeforeThisCheck() {
		final MypatientDetailActivity detail = firstMember();
		detail.findViewById(R.id.tv_report).performClick();
		AppRun.waitFor("the reports", () -> AppRun.shows(detail, "第2次复查报告"));
		tapRow(detail, R.id.lv_fucha_report, 0);// checked on 2026-9-20
		final ReportDetailActivity report = AppRun.start(AppRun.nextIntent());
		AppRun.waitFor("the report", () -> AppRun.shows(report, "心脏彩超"));
		report.findViewById(R.id.tv_right_word).performClick();// 修改
		NewReportAcitivity form = AppRun.next(NewReportAcitivity.class);
		form.findViewById(R.id.rl_next_time).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog counts months from zero, so 8 is the ninth month; the picked day falls before
		// this report's check day.
		dialog.updateDate(2026, 8, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idleFor(10);
		assertEquals("下次时间不得小于本次时间...", ShadowToast.getTextOfLatestToast());
		// The refused date leaves the next-check text as loaded from the saved report.
		assertEquals("2027-3-20", ((TextView) form.findViewById(R.id.tv_next_time)).getText().toString());
	}
}
