package com.jalbenia.guanxinbing.patient.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.activity.MypatientDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MypatientInfoActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewJibenInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Health records: family members, cases, check reports, follow-ups, pictures and the ECG apps. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	/** The member list as the member centre opens it (no fromTag), logged in as user 1001. */
	private MypatientInfoActivity members() {
		AppRun.logIn("13800138000", "123456");
		final MypatientInfoActivity list = AppRun.start(new Intent(AppRun.app(), MypatientInfoActivity.class));
		AppRun.waitFor("the members", () -> AppRun.shows(list, "王秀英"));
		return list;
	}

	/** Taps the row of a list (row 0 is the first item, after the pull-down header). */
	static void tapRow(Activity screen, int listId, int row) {
		ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void aMemberIsAddedWithEveryFieldAndTheListShowsIt() {
		MypatientInfoActivity list = members();
		list.findViewById(R.id.right_image).performClick();
		Intent add = AppRun.nextIntent();
		final NewJibenInfoActivity form = AppRun.start(add);
		AppRun.waitFor("the provinces", () -> !form.isFinishing() && provincesLoaded(form));

		form.findViewById(R.id.tv_right_word).performClick();
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_huanzhe_name)).setText("李强");
		form.findViewById(R.id.rb_m).performClick();
		((Spinner) form.findViewById(R.id.sp_huanzhe_age)).setSelection(35);
		((Spinner) form.findViewById(R.id.sp_huanzhe_relate)).setSelection(5);// 丈夫
		form.findViewById(R.id.tvSelectProvince).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppRun.idleFor(100);
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved member", form::isFinishing);

		assertEquals(30, shadowOf(form).getResultCode());
		JsonObject saved = stub.server.store().find("patients", "patient_name", "李强");
		assertEquals("1", saved.get("patient_gender").getAsString());
		assertEquals("35", saved.get("patient_age").getAsString());
		assertEquals("丈夫", saved.get("patient_relate").getAsString());
		assertEquals("110100", saved.get("area_id").getAsString());

		shadowOf(list).receiveResult(add, 30, shadowOf(form).getResultIntent());
		AppRun.waitFor("the new member in the list", () -> AppRun.shows(list, "李强"));
		assertTrue(AppRun.shows(list, "（丈夫）"));
	}

	private static boolean provincesLoaded(NewJibenInfoActivity form) {
		form.findViewById(R.id.tvSelectProvince).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean loaded = dialog != null && dialog.getListView().getAdapter().getCount() > 0;
		if (dialog != null) {
			dialog.dismiss();
		}
		return loaded;
	}

	@Test
	public void editingAMemberKeepsItsRelationAndTheDetailShowsTheChange() {
		MypatientInfoActivity list = members();
		tapRow(list, R.id.lv_mypatient_info, 1);
		final MypatientDetailActivity detail = AppRun.next(MypatientDetailActivity.class);
		AppRun.waitFor("the member's file", () -> AppRun.shows(detail, "女") && AppRun.shows(detail, "北京市"));

		detail.findViewById(R.id.ib_add).performClick();
		Intent edit = AppRun.nextIntent();
		NewJibenInfoActivity form = AppRun.start(edit);
		AppRun.idleFor(100);
		assertEquals("母亲", ((Spinner) form.findViewById(R.id.sp_huanzhe_relate)).getSelectedItem());
		((EditText) form.findViewById(R.id.et_huanzhe_name)).setText("王秀兰");
		form.findViewById(R.id.tv_right_word).performClick();
		AppRun.waitFor("the saved member", form::isFinishing);

		JsonObject saved = stub.server.store().find("patients", "patient_id", "202");
		assertEquals("王秀兰", saved.get("patient_name").getAsString());
		assertEquals("母亲", saved.get("patient_relate").getAsString());
		assertEquals("2", saved.get("patient_gender").getAsString());
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		AppRun.waitFor("the new name", () -> AppRun.shows(detail, "王秀兰"));
	}
}
