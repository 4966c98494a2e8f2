/*
 * Drives the patient app under Robolectric against a stub server seeded from seed-doctor.json,
 * from a doctor's detail page through the schedule screen to whichever step the picked slot leads
 * to. openPage is the shared way in: it opens the doctor tab, taps the doctor's row and waits for
 * the page to load. Each test then waits for the seven schedule rows to fill, clicks a morning or
 * afternoon cell, and checks the extras handed on (the date with a period digit, the schedule id,
 * the price). A consultation slot goes through the nearby hospitals and a hospital's local doctors
 * to the order form, and a referral slot goes through the referral hospital list to it. AppData's
 * static coordinates are reset after each test.
 */
package com.jalbenia.guanxinbing.patient.expert;

import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.before;
import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewAllRemoteHospitalActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewDoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewFillOrderActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewHospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewReferralHospitalListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewRemoteHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** A doctor's schedules, and the slot picked going on to the hospital or order step its type names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class ScheduleJobsTest {

	/**
	 * Serves the seeded doctors, schedules and hospitals to every test in this class.
	 */
	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-doctor.json");

	/**
	 * AppData's latitude and longitude are static, so a position set in one test would otherwise
	 * still be there in the next.
	 */
	@After
	public void forgetTheLocation() {
		AppData.latitude = null;
		AppData.longitude = null;
	}

	@Test
	public void aConsultationSlotLeadsToTheNearestHospitalAndItsLocalDoctor() {
		AppRun.logIn("13800138000", "123456");
		// The nearby-hospital order asserted below is checked with this position set.
		DoctorDetailNewActivity page = openPage(HospitalJobsTest.startMainAt(40.10, 116.60), "陈思远");
		page.findViewById(R.id.btn_consult_buy).performClick();
		final NewDoctorScheduleActivity schedule = AppRun.next(NewDoctorScheduleActivity.class);
		ListView slots = (ListView) schedule.findViewById(R.id.lvSchedule);
		// The list fills only after the server answers, so the test waits for all seven rows and
		// for tomorrow's morning cell to take clicks; a cell with a listener is a free slot.
		AppRun.waitFor("the free slots", () -> slots.getChildCount() == 7 && slots.getChildAt(1).findViewById(R.id.tvMorning).hasOnClickListeners());
		assertFalse(slots.getChildAt(1).findViewById(R.id.tvAfternoon).hasOnClickListeners());// booked
		slots.getChildAt(1).findViewById(R.id.tvMorning).performClick();
		Intent toHospitals = AppRun.nextIntent();
		// Row 1 is tomorrow, so the expected value is its yyyy-MM-dd date, a space and the period
		// digit: 1 for this morning cell, 2 for the afternoon cell in the referral test.
		String tomorrow = LocalDate.now().plusDays(1) + " 1";
		assertEquals(tomorrow, toHospitals.getStringExtra("scheduleSelected"));
		assertEquals("301", toHospitals.getStringExtra("sch_id"));
		assertEquals("500.00", toHospitals.getStringExtra("price"));

		// Started from the captured intent so its extras could be checked first.
		final NewRemoteHospitalActivity nearby = AppRun.start(toHospitals);
		AppRun.waitFor("the nearby hospitals", () -> AppRun.shows(nearby, "北京顺义心脏中心") && AppRun.shows(nearby, "北京华康心血管病医院"));
		// before comes from DoctorJobsTest and compares the two names' positions on the screen.
		assertTrue(before(nearby, "北京顺义心脏中心", "北京华康心血管病医院"));
		nearby.findViewById(R.id.tvViewAll).performClick();
		final NewAllRemoteHospitalActivity all = AppRun.next(NewAllRemoteHospitalActivity.class);
		AppRun.waitFor("every consultation hospital", () -> AppRun.shows(all, "北京顺义心脏中心") && AppRun.shows(all, "北京华康心血管病医院"));
		// The full list still leaves out the hospital that the referral test finds among the
		// referral hospitals.
		assertFalse(AppRun.shows(all, "广州南方心脏医院"));

		row(all, R.id.listView, "北京顺义心脏中心").performClick();
		final NewHospitalDetailActivity hospital = AppRun.next(NewHospitalDetailActivity.class);
		AppRun.waitFor("the local doctors free then", () -> AppRun.shows(hospital, "刘海"));
		assertFalse(AppRun.shows(hospital, "孙悦"));// no slot then
		row(hospital, R.id.lvDoctor, "刘海").findViewById(R.id.btnOrder).performClick();
		Intent order = AppRun.nextIntent();
		assertEquals(NewFillOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order carries both doctors: the local one picked here as basicDoctorBean and the
		// schedule's doctor as expertBean.
		assertEquals("106", ((DoctorNewBean) order.getSerializableExtra("basicDoctorBean")).doc_id);
		assertEquals("105", ((DoctorNewBean) order.getSerializableExtra("expertBean")).doc_id);
		assertEquals("202", ((HospitalBean) order.getSerializableExtra("hospitalBean")).hos_id);
		assertEquals("301", order.getStringExtra("sch_id"));
	}

	@Test
	public void aReferralSlotLeadsToTheReferralHospitalsAndTheOrder() {
		// Unlike the consultation test, no one logs in first.
		DoctorDetailNewActivity page = openPage(AppRun.startMain(), "陈思远");
		page.findViewById(R.id.btn_referral_buy).performClick();
		final NewDoctorScheduleActivity schedule = AppRun.next(NewDoctorScheduleActivity.class);
		ListView slots = (ListView) schedule.findViewById(R.id.lvSchedule);
		AppRun.waitFor("the free slots", () -> slots.getChildCount() == 7 && slots.getChildAt(2).findViewById(R.id.tvAfternoon).hasOnClickListeners());
		// Tomorrow morning belongs to the consultation schedule, so on the referral schedule that
		// cell is not clickable.
		assertFalse(slots.getChildAt(1).findViewById(R.id.tvMorning).hasOnClickListeners());// a consultation slot

		// The header's right-hand link opens the other schedule type in a second schedule screen.
		schedule.findViewById(R.id.tv_right_word).performClick();// the other schedule, to look at
		final NewDoctorScheduleActivity other = AppRun.next(NewDoctorScheduleActivity.class);
		ListView otherSlots = (ListView) other.findViewById(R.id.lvSchedule);
		AppRun.waitFor("the consultation slots", () -> otherSlots.getChildCount() == 7 && otherSlots.getChildAt(1).findViewById(R.id.tvMorning).hasOnClickListeners());
		otherSlots.getChildAt(1).findViewById(R.id.tvMorning).performClick();
		// A slot on that second screen starts nothing, so it is for viewing only.
		assertEquals(null, org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity());// view only

		// Back on the first schedule screen, whose list is still held in slots.
		slots.getChildAt(2).findViewById(R.id.tvAfternoon).performClick();
		final NewReferralHospitalListActivity hospitals = AppRun.next(NewReferralHospitalListActivity.class);
		AppRun.waitFor("the referral hospitals", () -> AppRun.shows(hospitals, "广州南方心脏医院") && AppRun.shows(hospitals, "北京华康心血管病医院"));
		assertFalse(AppRun.shows(hospitals, "北京顺义心脏中心"));
		row(hospitals, R.id.listView, "广州南方心脏医院").performClick();
		Intent order = AppRun.nextIntent();
		assertEquals(NewFillOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("303", order.getStringExtra("sch_id"));
		// Row 2 is the day after tomorrow, and the afternoon cell gives period 2.
		assertEquals(LocalDate.now().plusDays(2) + " 2", order.getStringExtra("scheduleSelected"));
		assertEquals("200.00", order.getStringExtra("price"));
	}

	@Test
	public void aFreeSlotsRowScrolledOnToAFullDayBooksNothing() {
		DoctorDetailNewActivity page = openPage(AppRun.startMain(), "陈思远");
		page.findViewById(R.id.btn_consult_buy).performClick();
		final NewDoctorScheduleActivity schedule = AppRun.next(NewDoctorScheduleActivity.class);
		ListView slots = (ListView) schedule.findViewById(R.id.lvSchedule);
		AppRun.waitFor("the free slots", () -> slots.getChildCount() == 7 && slots.getChildAt(1).findViewById(R.id.tvMorning).hasOnClickListeners());
		// Passing tomorrow's free-slot row as convertView makes the adapter rebind a recycled view
		// for position 6, so any listener left over from the recycled row would show up here.
		View lastDay = slots.getAdapter().getView(6, slots.getChildAt(1), slots);// the list reuses tomorrow's row for the last day, as scrolling does
		assertFalse(lastDay.findViewById(R.id.tvMorning).hasOnClickListeners());// no slot that morning
		lastDay.findViewById(R.id.tvMorning).performClick();
		// A tap on the rebound cell must not start any screen.
		assertEquals(null, org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity());
	}

	/**
	 * Returns only after the page shows its purchase count and the consult button is enabled,
	 * which both mean the doctor's details have arrived.
	 */
	static DoctorDetailNewActivity openPage(MainActivity main, String name) {
		main.findViewById(R.id.llDoctorTab).performClick();
		final Activity list = AppRun.screen(main);
		AppRun.waitFor("the doctors", () -> AppRun.shows(list, name));
		DoctorJobsTest.tap(row(list, R.id.listView, name));
		final DoctorDetailNewActivity page = AppRun.next(DoctorDetailNewActivity.class);
		AppRun.waitFor("the doctor's page", () -> AppRun.shows(page, "人购买") && page.findViewById(R.id.btn_consult_buy).isEnabled());
		return page;
	}
}
