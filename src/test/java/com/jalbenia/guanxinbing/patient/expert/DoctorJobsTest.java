package com.jalbenia.guanxinbing.patient.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.CitySelectActivity;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListSearchActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Finding a doctor and a doctor's page, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")// a tall screen: every row of a list is laid out
public class DoctorJobsTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	@Test
	public void findADoctorBySortAndSearchThenOpenTheirPage() {
		MainActivity main = AppRun.startMain();
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		assertTrue(list instanceof NewExpertListActivity);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, "陈思远") && AppRun.shows(list, "黄志明"));

		list.findViewById(R.id.llSelectDepartment).performClick();// 筛选: 评价最高
		ListView options = (ListView) list.findViewById(R.id.lvDepartment);
		options.performItemClick(null, 2, 0);
		AppRun.waitFor("the best rated first", () -> before(list, "陈思远", "王建国"));

		list.findViewById(R.id.llArea).performClick();// 地区: 选择 a city
		options.performItemClick(null, 1, 0);
		Intent toCity = AppRun.nextIntent();
		assertEquals(CitySelectActivity.class.getName(), toCity.getComponent().getClassName());
		shadowOf(list).receiveResult(toCity, Activity.RESULT_OK, new Intent().putExtra("area_id", "440100").putExtra("area_name", "广州市"));
		AppRun.waitFor("the doctors of 广州", () -> !AppRun.shows(list, "陈思远"));
		assertTrue(AppRun.shows(list, "黄志明"));
		assertTrue(AppRun.shows(list, "广州市"));
		list.findViewById(R.id.llArea).performClick();// 全国
		options.performItemClick(null, 0, 0);
		AppRun.waitFor("every doctor again", () -> AppRun.shows(list, "陈思远"));

		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
		int shown = pull.getRefreshableView().getAdapter().getCount();
		pullUp(pull);// the next page: there is none
		AppRun.waitFor("the last page", () -> getTextOfLatestToast() != null);
		assertEquals("没有更多数据了", getTextOfLatestToast());
		assertEquals(shown, pull.getRefreshableView().getAdapter().getCount());

		ListView rows = pull.getRefreshableView();
		rows.performItemClick(null, 1, 0);
		Intent page = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("105", ((DoctorNewBean) page.getSerializableExtra("doctorBean")).doc_id);

		list.findViewById(R.id.right_image).performClick();
		EditText search = (EditText) list.findViewById(R.id.etSearch);
		search.requestFocus();// the user taps into it (Robolectric keeps the focus the activity reports apart)
		shadowOf(list).setCurrentFocus(search);
		search.setText("黄志");
		list.findViewById(R.id.btnSearch).performClick();
		final Activity found = AppRun.next(NewExpertListSearchActivity.class);
		AppRun.waitFor("the search results", () -> AppRun.shows(found, "黄志明"));
		assertFalse(AppRun.shows(found, "陈思远"));
	}

	/** A finger pulls the list up from its end. */
	static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		int y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** Whether the screen shows text a above text b. */
	static boolean before(Activity screen, String a, String b) {
		java.util.List<String> texts = AppRun.texts(screen);
		return texts.contains(a) && texts.contains(b) && texts.indexOf(a) < texts.indexOf(b);
	}
}
