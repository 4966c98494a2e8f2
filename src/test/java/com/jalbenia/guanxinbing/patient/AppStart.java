package com.jalbenia.guanxinbing.patient;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalbenia.guanxinbing.patient.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * The start command (README), not a test: starts the stand-in server with the data file given by
 * -Dstart.data (default stubs/data/seed.json), starts the app from its launcher, follows the
 * screens it opens (tapping through the guide on a first run, as a user does) and prints what the
 * screen it reaches shows once the server's answers are in. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		String data = System.getProperty("start.data", "stubs/data/seed.json");
		StubServer server = AppRun.server(data);
		try {
			Activity screen = AppRun.launch();
			AppRun.idleFor(1500);
			while (org.robolectric.Shadows.shadowOf(AppRun.app()).peekNextStartedActivity() != null) {
				screen = AppRun.start(AppRun.nextIntent());
				if (screen instanceof GuideActivity) {
					System.out.println("== guide (first run): tapping through its pages");
					ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
					pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
					AppRun.idleFor(100);
					for (int i = 0; i < pages.getChildCount(); i++) {
						View page = pages.getChildAt(i);
						if (page.hasOnClickListeners()) {
							page.performClick();
						}
					}
				}
			}
			List<String> shown = settle(screen);
			System.out.println("== " + AppRun.screen(screen).getClass().getSimpleName() + " (data: " + data + ")");
			for (String text : shown) {
				System.out.println(text);
			}
		} finally {
			server.stop();
		}
	}

	/** Idles until what the screen shows has not changed for a second (at most 20 s). */
	private static List<String> settle(Activity screen) {
		List<String> last = AppRun.texts(screen);
		long stable = System.currentTimeMillis();
		long end = stable + 20000;
		while (System.currentTimeMillis() - stable < 1000 && System.currentTimeMillis() < end) {
			AppRun.idleFor(50);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			List<String> now = AppRun.texts(screen);
			if (!now.equals(last)) {
				last = now;
				stable = System.currentTimeMillis();
			}
		}
		return last;
	}
}
