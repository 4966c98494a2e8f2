/*
 * Tests hospital pages and the consultation and referral hospital lists, each starting from the
 * app's launch against a stub server seeded from seed-doctor.json. startMainAt launches with a
 * simulated network location and walks the launcher into MainActivity, so distance-ordered lists
 * have a position to sort by; ExpertScreensTest uses it too. Rows are found and tapped with
 * DoctorJobsTest's helpers. AppData's static location is cleared after each test.
 */
package com.jalbenia.guanxinbing.patient.expert;

import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.before;
import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.row;
import static com.jalbenia.guanxinbing.patient.expert.DoctorJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.CitySelectActivity;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.RemoteConsultationHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A hospital's page and the hospital lists of remote consultation and referral, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class HospitalJobsTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-doctor.json");

	/**
	 * The static location set by startMainAt would otherwise leak into later tests.
	 */
	@After
	public void forgetTheLocation() {
		AppData.latitude = null;
		AppData.longitude = null;
	}

	@Test
	public void theRecommendedHospitalsPageShowsItsDoctorsDetailsAndPlace() {
		final Activity home = AppRun.screen(AppRun.startMain());
		// The home activity's private response field must also be set, so the click below acts on
		// loaded data.
		AppRun.waitFor("the recommended hospital", () -> AppRun.shows(home, "北京华康心血管病医院") && org.robolectric.util.ReflectionHelpers.getField(home, "response") != null);
		home.findViewById(R.id.ll_homePageRecommond_hos).performClick();
		final HospitalDetailNewActivity hospital = AppRun.next(HospitalDetailNewActivity.class);
		AppRun.waitFor("its doctors", () -> AppRun.shows(hospital, "陈思远") && AppRun.shows(hospital, "王建国"));
		assertFalse(AppRun.shows(hospital, "刘海"));// of another hospital

		BaiduMap map = ((MapView) hospital.findViewById(R.id.mvHospital)).getMap();
		// The map's overlays are read by reflection, and exactly one overlay is expected: the
		// hospital's marker.
		List<?> overlays = ReflectionHelpers.getField(map, "overlays");
		assertEquals(1, overlays.size());
		LatLng marker = ReflectionHelpers.getField(overlays.get(0), "position");
		// The marker's coordinates are compared to within 1e-6 degrees.
		assertEquals(39.9762, marker.latitude, 1e-6);
		assertEquals(116.4020, marker.longitude, 1e-6);

		hospital.findViewById(R.id.tvHospitalDetail).performClick();
		// The detail tab shows the hospital's description text.
		assertTrue(AppRun.shows(hospital, "以心血管病诊疗为特色的三级甲等专科医院，开展远程会诊与双向转诊。"));
		hospital.findViewById(R.id.tvHospitalExpert).performClick();
		AppRun.waitFor("its doctors again", () -> AppRun.shows(hospital, "陈思远"));
		// Doctor rows on this page go through the list's item click.
		tap(row(hospital, R.id.lvDoctor, "陈思远"));
		Intent page = AppRun.nextIntent();
		assertEquals(DoctorDetailNewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("105", ((DoctorNewBean) page.getSerializableExtra("doctorBean")).doc_id);
	}

	@Test
	public void consultationHospitalsNearestFirstThenItsLocalDoctors() {
		final Activity home = AppRun.screen(startMainAt(40.10, 116.60));// in Shunyi
		home.findViewById(R.id.shouye_llLong_appointment).performClick();
		final RemoteConsultationHospitalActivity hospitals = AppRun.next(RemoteConsultationHospitalActivity.class);
		AppRun.waitFor("the consultation hospitals", () -> AppRun.shows(hospitals, "北京顺义心脏中心") && AppRun.shows(hospitals, "北京华康心血管病医院"));
		assertTrue(before(hospitals, "北京顺义心脏中心", "北京华康心血管病医院"));
		assertFalse(AppRun.shows(hospitals, "广州南方心脏医院"));// referral only

		row(hospitals, R.id.remoteHos_listView, "北京顺义心脏中心").performClick();// a hospital row takes its own tap
		final HospitalDetailActivity hospital = AppRun.next(HospitalDetailActivity.class);
		AppRun.waitFor("its surgery doctors", () -> AppRun.shows(hospital, "刘海"));
		assertFalse(AppRun.shows(hospital, "孙悦"));// an expert, not a local surgery doctor
	}

	@Test
	public void referralHospitalsByArea() {
		final Activity home = AppRun.screen(AppRun.startMain());
		home.findViewById(R.id.shouye_llYuyue_appointment).performClick();
		final RemoteConsultationHospitalActivity hospitals = AppRun.next(RemoteConsultationHospitalActivity.class);
		AppRun.waitFor("the referral hospitals", () -> AppRun.shows(hospitals, "广州南方心脏医院") && AppRun.shows(hospitals, "北京华康心血管病医院"));
		assertFalse(AppRun.shows(hospitals, "北京顺义心脏中心"));// consultation only

		hospitals.findViewById(R.id.remoteHos_llSelectArea).performClick();
		((ListView) hospitals.findViewById(R.id.hosMain_lvArea)).performItemClick(null, 1, 0);// 选择
		Intent toCity = AppRun.nextIntent();
		assertEquals(CitySelectActivity.class.getName(), toCity.getComponent().getClassName());
		shadowOf(hospitals).receiveResult(toCity, Activity.RESULT_OK, new Intent().putExtra("area_id", "440100").putExtra("area_name", "广州市"));
		// The wait is for the Beijing hospital to disappear, because the Guangzhou one was already
		// shown.
		AppRun.waitFor("the hospitals of 广州", () -> !AppRun.shows(hospitals, "北京华康心血管病医院"));
		assertTrue(AppRun.shows(hospitals, "广州南方心脏医院"));
	}

	/** The start with the phone's location known (the launcher screen asks for it). */
	static MainActivity startMainAt(double lat, double lng) {
		// CacheManager is initialised and firstStart is set before launch, so the launcher finds
		// the value when it starts.
		CacheManager.init(AppRun.app());
		CacheManager.instance().put("firstStart", "1");
		LocationManager locations = AppRun.app().getSystemService(LocationManager.class);
		// The network provider is enabled before launch, so it is on when the launcher asks for a
		// location.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AppRun.launch();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		// The fix is stamped with the current time.
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
		// Advancing 1500 ms lets the launcher act on the simulated location before the next
		// screens are taken.
		AppRun.idleFor(1500);
		// The launcher activity is taken off the queue first, so next returns the MainActivity
		// started after it.
		AppRun.next(StartActivity.class);
		return AppRun.next(MainActivity.class);
	}
}
