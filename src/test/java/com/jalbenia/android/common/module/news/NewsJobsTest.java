package com.jalbenia.android.common.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.zalnelix.phone.android.info.activity.InfoHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news jobs, each from the start as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	private InfoHome openNews() {
		MainActivity main = AppRun.startMain();
		Activity home = AppRun.screen(main);
		home.findViewById(com.jalbenia.guanxinbing.patient.R.id.shouye_llHot_news).performClick();
		final InfoHome news = AppRun.next(InfoHome.class);
		AppRun.waitFor("the head channel's articles", () -> AppRun.shows(news, "喝茶对心血管有益吗"));
		return news;
	}

	@Test
	public void browseChannelsFromTheHotNewsTile() {
		InfoHome news = openNews();
		assertTrue(AppRun.shows(news, "头条"));
		assertTrue(AppRun.shows(news, "心脏健康"));
	}
}
