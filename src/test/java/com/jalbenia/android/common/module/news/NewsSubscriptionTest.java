/*
 * Checks how news channels are chosen. On InfoHome the add button first requires a login, and the
 * login result opens InfoSubscription. Edits to its grid are saved to the server when the screen
 * is left, and its result rebuilds InfoHome's tabs. Each activity here is built separately, so
 * results are handed back by hand through shadowOf(...).receiveResult under the intent that made
 * the request. The second test stops the server first, to check that leaving with no channels
 * loaded returns RESULT_CANCELED.
 */
package com.jalbenia.android.common.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.zalnelix.phone.android.info.activity.InfoHome;
import com.zalnelix.phone.android.info.activity.InfoSubscription;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Choosing the news channels: InfoHome's add button → login → InfoSubscription → InfoHome's tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewsSubscriptionTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed-news.json");

	/**
	 * Joins each grid item's channel_name with a trailing comma, so two channels read as
	 * "头条,心脏健康," and an empty adapter gives "". Every item must be a HashMap or the cast throws. A
	 * null adapter throws too, so callers wait for it first.
	 */
	private static String gridNames(GridView grid) {
		StringBuilder names = new StringBuilder();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(((HashMap<?, ?>) adapter.getItem(i)).get("channel_name")).append(',');
		}
		return names.toString();
	}

	@Test
	public void subscribeAfterLoggingInAndSeeTheNewTabs() {
		final InfoHome news = NewsJobsTest.openNews();
		news.findViewById(R.id.layout_right_btn1).performClick();
		Intent login = AppRun.nextIntent();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logs in through a separately built LoginActivity; the login intent InfoHome started is
		// kept only to hand the result back.
		AppRun.logIn("13800138000", "123456");
		// RESULT_OK for the login request makes InfoHome go on to start InfoSubscription.
		shadowOf(news).receiveResult(login, Activity.RESULT_OK, null);

		Intent open = AppRun.nextIntent();
		assertEquals(InfoSubscription.class.getName(), open.getComponent().getClassName());
		final InfoSubscription subscription = AppRun.start(open);
		final GridView grid = (GridView) subscription.findViewById(R.id.gridview);
		// The adapter is set once the channels load, and 饮食营养 must also be shown before the
		// category rows are searched.
		AppRun.waitFor("the channels", () -> grid.getAdapter() != null && AppRun.shows(subscription, "饮食营养"));
		assertEquals("头条,心脏健康,", gridNames(grid));

		// 饮食营养 from the categories into the grid; 心脏健康 out of it
		View name = NewsJobsTest.find(subscription.findViewById(R.id.layout_info_subscription_classify), "饮食营养");
		// Climbs two levels from the name to its category row; the row's second child holds its
		// controls, and the last of them is clicked to add the channel.
		ViewGroup row = (ViewGroup) name.getParent().getParent();
		ViewGroup right = (ViewGroup) row.getChildAt(1);
		right.getChildAt(right.getChildCount() - 1).performClick();
		// Clicking grid position 1 takes out 心脏健康, which leaves 头条 first and the added 饮食营养
		// second.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("头条,饮食营养,", gridNames(grid));

		subscription.findViewById(R.id.layout_back).performClick();
		assertTrue(subscription.isFinishing());
		// Saving happens after the screen is left and answers on another thread, so the test waits
		// until a news_subscriptions record exists.
		AppRun.waitFor("the channels kept", () -> !stub.server.store().all("news_subscriptions").isEmpty());
		JsonObject saved = stub.server.store().all("news_subscriptions").get(0);
		assertEquals("1001", saved.get("owner").getAsString());
		// One id is stored for owner 1001, although the grid lists 头条 as well.
		assertEquals("3", saved.get("channel_ids").getAsString());

		// Hands InfoSubscription's own result code and intent back to InfoHome under the intent
		// that opened it.
		shadowOf(news).receiveResult(open, shadowOf(subscription).getResultCode(), shadowOf(subscription).getResultIntent());
		final ViewPager pager = (ViewPager) news.findViewById(R.id.pager_info);
		// Two pages, with the added channel titled at index 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("饮食营养", pager.getAdapter().getPageTitle(1));
		NewsJobsTest.tap(news, "饮食营养");
		AppRun.waitFor("the new channel's articles", () -> NewsJobsTest.titles(pager.getChildAt(1)).contains("喝茶对心血管有益吗"));
		// Also checks that the page holds only the new channel's articles, not another article
		// from the seed.
		assertFalse(NewsJobsTest.titles(pager.getChildAt(1)).contains("血压与冠心病的关系"));
	}

	@Test
	public void backWithoutChannelsLeavesAndKeepsNothing() {
		// The server is stopped before the screen starts, so the channel request fails at once.
		stub.server.stop();
		Intent open = new Intent().setClassName(AppRun.app(), InfoSubscription.class.getName());
		final InfoSubscription subscription = AppRun.start(open);
		// Either the on-screen failure text or any toast counts as the failed request.
		AppRun.waitFor("the failed request", () -> AppRun.shows(subscription, "获取频道失败") || NewsJobsTest.toast() != null);
		assertEquals(null, ((GridView) subscription.findViewById(R.id.gridview)).getAdapter());
		// Back is sent as a key event to onKeyDown, on a screen whose grid never got an adapter.
		subscription.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(subscription.isFinishing());
		// Leaving with nothing loaded sets RESULT_CANCELED, not a result carrying channels.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(subscription).getResultCode());
	}
}
