/*
 * Follows the start sequence from launch. On a clean first run, StartActivity opens the guide,
 * whose last page leads to MainActivity's first tab. With firstStart already cached, it goes
 * straight to MainActivity. Pressing Back on the guide sends an exit request to StartActivity,
 * which finishes it. The 1500 ms idle after each launch lets the first screen move on to
 * StartActivity before it is read.
 */
package com.jalbenia.guanxinbing.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.patient.AppRun;
import com.jalbenia.guanxinbing.patient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Welcome → StartActivity → the guide on the first run, MainActivity on later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final AppRun.Server stub = new AppRun.Server("seed.json");

	@Test
	public void firstStartShowsTheGuideThenTheHomeTab() {
		AppRun.launch();
		AppRun.idleFor(1500);
		AppRun.next(StartActivity.class);
		GuideActivity guide = AppRun.next(GuideActivity.class);

		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// The guide has four pages. The first-start flag is already cached as "1" while the guide
		// shows, so the next launch skips it.
		assertEquals(4, pages.getAdapter().getCount());
		assertEquals("1", CacheManager.instance().getObject("firstStart"));

		// Jumping to index 3 without animation and then idling lets the pager lay out the last
		// page, so it is among the children scanned below.
		pages.setCurrentItem(3, false);
		AppRun.idleFor(100);
		// The children are scanned for a click listener rather than picked by index, since a
		// pager's child order need not match its page order.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			if (page.hasOnClickListeners()) {
				page.performClick();// only the last page reacts to a tap
			}
		}
		Intent main = AppRun.nextIntent();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// selectNo 0 asks MainActivity for its first tab, and the guide finishes once it has
		// handed over.
		assertEquals(0, main.getIntExtra("selectNo", -1));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartGoesStraightToMainActivity() {
		CacheManager.init(AppRun.app());
		CacheManager.instance().put("firstStart", "1");

		AppRun.launch();
		AppRun.idleFor(1500);
		AppRun.next(StartActivity.class);
		MainActivity main = AppRun.next(MainActivity.class);
		assertTrue(AppRun.screen(main) instanceof PatientMainActivity);
	}

	@Test
	public void backOnTheGuideLeavesThroughStartActivity() {
		AppRun.launch();
		AppRun.idleFor(1500);
		StartActivity start = AppRun.next(StartActivity.class);
		GuideActivity guide = AppRun.next(GuideActivity.class);

		// Both halves of the Back key press are sent, the down event and then the up event.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent exit = AppRun.nextIntent();
		assertEquals(StartActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("1", exit.getStringExtra("exit"));
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// The CLEAR_TOP intent is only recorded, not delivered, so onNewIntent is called by hand.
		// Its exit extra "1" makes StartActivity finish.
		start.onNewIntent(exit);
		assertTrue(start.isFinishing());
	}
}
