/*
 * Exercises the older expert screens by the paths the app's code uses to reach them. Those paths
 * are DoctorJobsTest's remote-consultation route, ExpertMainActivity started by a bare intent, or
 * screens started directly. Lookups reuse DoctorJobsTest's row, tap and before helpers, and
 * location-dependent lists use HospitalJobsTest.startMainAt. AppData's static latitude and
 * longitude are cleared after each test, so a location set by one test does not carry into the
 * next.
 */
package com.jalbenia.guanxinbing.patient.expert;

import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.row;
import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.ConsultListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.ExpertArticleActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.ExpertServeActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.ScheduleTimeActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.AllRemoteHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertListActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertMainActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.FillOrderActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PersonalDoctorActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PersonalExpertListActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ReferralHospitalListActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.RemoteHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.SurgeryDoctorListActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** The older expert screens, as the code reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ExpertScreensTest {

	/**
	 * JUnit builds a new rule for each test, so store changes made in one test do not reach the
	 * next.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-doctor.json");

	/**
	 * AppData's location fields are static and outlive the activities, so they are reset here and
	 * not by Robolectric.
	 */
	@org.junit.After
	public void forgetTheLocation() {
		AppData.latitude = null;
		AppData.longitude = null;
	}

	@Test
	public void aLocalDoctorsSlotFindsTheRemoteExpertsFreeThenAndTheirPage() {
		final ExpertListActivity experts = DoctorJobsTest.remoteExpertsFreeTomorrowMorning();
		assertFalse(AppRun.shows(experts, "王建国"));// no slot then
		assertTrue(AppRun.shows(experts, "促销价:￥500"));

		tap(row(experts, R.id.listView, "陈思远"));
		final DoctorDetailActivity page = AppRun.next(DoctorDetailActivity.class);
		AppRun.waitFor("the expert's page", () -> AppRun.shows(page, "陈医生耐心细致，手术很成功。")
				&& org.robolectric.util.ReflectionHelpers.getField(page, "detailResponse") != null);
		page.findViewById(R.id.btnBuy).performClick();
		Intent order = AppRun.nextIntent();
		assertEquals(FillOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order carries two beans: basicDoctorBean is doctor 106 and doctorBean is the expert
		// 105.
		assertEquals("106", ((DoctorBean) order.getSerializableExtra("basicDoctorBean")).doc_id);
		assertEquals("105", ((DoctorBean) order.getSerializableExtra("doctorBean")).doc_id);
		assertEquals("305", order.getStringExtra("sch_id"));
		// The date part is LocalDate's ISO text for tomorrow, matching the morning cell picked on
		// row 1 of the schedule.
		assertEquals(LocalDate.now().plusDays(1) + " 1", order.getStringExtra("scheduleSelected"));

		page.findViewById(R.id.rlSchedule).performClick();// the expert's schedule, to look at
		Intent look = AppRun.nextIntent();
		assertEquals(DoctorScheduleActivity.class.getName(), look.getComponent().getClassName());
		// The default of true means a missing extra fails the check; false opens the schedule
		// read-only.
		assertFalse(look.getBooleanExtra("canSelected", true));
		page.findViewById(R.id.ivCardPic).performClick();
		final Activity info = AppRun.next(com.jalbenia.guanxinbing.patient.expert.activity.DoctorInfoActivity.class);
		assertTrue(AppRun.shows(info, "冠脉搭桥、瓣膜置换"));
		page.findViewById(R.id.btnCommentAsk).performClick();
		assertEquals("105", AppRun.nextIntent().getStringExtra("id"));// AddCommentActivity
	}

	@Test
	public void findAnExpertByDepartmentShowsPrivateDoctorPrices() {
		ExpertMainActivity main = AppRun.start(new Intent(AppRun.app(), ExpertMainActivity.class));// started by nothing: its intent
		main.findViewById(R.id.llFindExpert).performClick();
		final ExpertListActivity experts = AppRun.next(ExpertListActivity.class);
		AppRun.waitFor("the private doctors", () -> AppRun.shows(experts, "陈思远") && AppRun.shows(experts, "王建国"));
		assertTrue(AppRun.shows(experts, "￥88/天"));// 陈思远's private fee, not a consultation price
		assertFalse(AppRun.shows(experts, "促销价:￥500"));

		experts.findViewById(R.id.llSelectDepartment).performClick();
		ListView departments = (ListView) experts.findViewById(R.id.lvDepartment);
		AppRun.waitFor("the departments", () -> AppRun.shows(experts, "心外科"));
		// Department rows go through the list's item click, so tap is used here.
		tap(row(experts, R.id.lvDepartment, "心外科"));
		// The wait is for 王建国 to disappear, because 陈思远 is in both the unfiltered and the filtered
		// list.
		AppRun.waitFor("the heart surgeons", () -> !AppRun.shows(experts, "王建国"));
		assertTrue(AppRun.shows(experts, "陈思远"));
	}

	@Test
	public void theExpertHubsHospitalListsNearbyAllAndReferral() {
		// A location near Shunyi is set first, so the nearby list puts 北京顺义心脏中心 ahead.
		HospitalJobsTest.startMainAt(40.10, 116.60);
		ExpertMainActivity main = AppRun.start(new Intent(AppRun.app(), ExpertMainActivity.class));
		main.findViewById(R.id.llConsultationAppointment).performClick();
		final RemoteHospitalActivity nearby = AppRun.next(RemoteHospitalActivity.class);
		AppRun.waitFor("the nearby consultation hospitals", () -> AppRun.shows(nearby, "北京顺义心脏中心") && AppRun.shows(nearby, "北京华康心血管病医院"));
		assertTrue(DoctorJobsTest.before(nearby, "北京顺义心脏中心", "北京华康心血管病医院"));
		nearby.findViewById(R.id.tvViewAll).performClick();
		final AllRemoteHospitalActivity all = AppRun.next(AllRemoteHospitalActivity.class);
		AppRun.waitFor("every consultation hospital", () -> AppRun.shows(all, "北京顺义心脏中心") && AppRun.shows(all, "北京华康心血管病医院"));
		// The referral-only hospital does not appear among the consultation hospitals.
		assertFalse(AppRun.shows(all, "广州南方心脏医院"));

		main.findViewById(R.id.llReferralAppointment).performClick();
		final ReferralHospitalListActivity referral = AppRun.next(ReferralHospitalListActivity.class);
		AppRun.waitFor("the referral hospitals", () -> AppRun.shows(referral, "广州南方心脏医院"));
		assertFalse(AppRun.shows(referral, "北京顺义心脏中心"));
		row(referral, R.id.listView, "广州南方心脏医院").performClick();
		final HospitalDetailActivity hospital = AppRun.next(HospitalDetailActivity.class);
		// The referral fee of ￥150 shows on the hospital's expert list.
		AppRun.waitFor("its referral experts", () -> AppRun.shows(hospital, "黄志明") && AppRun.shows(hospital, "￥150"));
	}

	@Test
	public void theScreensNothingStartsOpenWithTheirLayouts() {
		HospitalBean hospitalBean = new HospitalBean();
		// The bean is built by hand with hos_id 202 and hos_type 2, because nothing in the app
		// starts this screen.
		hospitalBean.hos_id = "202";
		hospitalBean.hos_type = "2";
		final SurgeryDoctorListActivity surgeons = AppRun.start(new Intent(AppRun.app(), SurgeryDoctorListActivity.class).putExtra("hospitalBean", hospitalBean));
		AppRun.waitFor("the hospital's surgery doctors", () -> AppRun.shows(surgeons, "刘海"));
		// 孙悦 is excluded from the surgery doctors of hospital 202.
		assertFalse(AppRun.shows(surgeons, "孙悦"));
		// Each screen, started by a bare intent, must stay open; the class name labels any
		// failure.
		for (Class<?> type : new Class<?>[] {PersonalExpertListActivity.class, ScheduleTimeActivity.class, ExpertArticleActivity.class,
				ExpertServeActivity.class, ConsultListActivity.class}) {
			Activity screen = AppRun.start(new Intent(AppRun.app(), type));
			assertFalse(type.getSimpleName(), screen.isFinishing());
		}
		for (Class<?> type : new Class<?>[] {ScheduleTimeActivity.class, ExpertServeActivity.class}) {// the two with a layout
			Activity screen = AppRun.start(new Intent(AppRun.app(), type));
			// A child under android.R.id.content shows that a layout was set.
			assertTrue(type.getSimpleName(), ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
		}
	}

	@Test
	public void myPersonalDoctorsListTheirConversationsAndOpenTheChat() {
		AppRun.logIn("13600001111", "111111");
		ExpertMainActivity main = AppRun.start(new Intent(AppRun.app(), ExpertMainActivity.class));
		main.findViewById(R.id.llPersonalExpert).performClick();
		final PersonalDoctorActivity doctors = AppRun.next(PersonalDoctorActivity.class);
		// Both the doctor's name and the last message must show before the row is tapped.
		AppRun.waitFor("my doctors", () -> AppRun.shows(doctors, "陈思远") && AppRun.shows(doctors, "三个月后可以慢慢来。"));
		assertTrue(AppRun.shows(doctors, "服务中"));
		tap(row(doctors, R.id.list_chat, "陈思远"));
		// The chat screen starts only after a service check, so the test waits for any started
		// activity.
		AppRun.waitFor("the service check", () -> org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity() != null);
		Intent chat = AppRun.nextIntent();
		assertEquals(ExpertChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("105", chat.getStringExtra("expertid"));
		assertEquals("1", chat.getStringExtra("server_flag"));

		doctors.findViewById(R.id.right_image).performClick();// find another
		Intent find = AppRun.nextIntent();
		assertEquals(ExpertListActivity.class.getName(), find.getComponent().getClassName());
		// The -1 default makes a missing extra fail; the list opens with type 0.
		assertEquals(0, find.getIntExtra("type", -1));
	}
}
