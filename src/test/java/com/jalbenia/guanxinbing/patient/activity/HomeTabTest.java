/*
 * Drives a later start of the app, with the first-start flag already cached, from launch through
 * StartActivity to MainActivity. It then checks that the home screen is a PatientMainActivity and
 * that it shows doctor, hospital, news and question text expected from the seed data.
 */
package com.jalbenia.guanxinbing.patient.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.patient.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start reaches the home tab, which shows what the server's data holds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	@Test
	public void homeTabShowsTheServersDoctorsHospitalNewsAndQuestions() {
		CacheManager.init(AppRun.app());
		// With firstStart cached as 1 before the launch, StartActivity opens MainActivity rather
		// than the guide, as StartTest checks for both runs.
		CacheManager.instance().put("firstStart", "1");
		AppRun.launch();
		AppRun.idleFor(1500);
		AppRun.next(StartActivity.class);
		final Activity home = AppRun.screen(AppRun.next(MainActivity.class));
		assertTrue(home instanceof PatientMainActivity);

		// The tab's data is polled until all four strings appear. The two later checks rely on
		// that same load having finished.
		AppRun.waitFor("the home tab's data", () -> AppRun.shows(home, "王建国") && AppRun.shows(home, "北京华康心血管病医院")
				&& AppRun.shows(home, "冠心病患者冬季如何预防心绞痛发作") && AppRun.shows(home, "支架术后一年了"));
		assertTrue(AppRun.shows(home, "做完支架后，大家都是怎么坚持运动的？"));
		assertTrue(AppRun.shows(home, "老张"));
	}
}
