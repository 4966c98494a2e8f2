package com.jalbenia.guanxinbing.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric as Android would: activities are built from the intents the app
 * itself sends, and the main looper is idled while the stand-in server answers.
 */
public final class AppRun {

	private AppRun() {
	}

	/** The stand-in server around each test, seeded from a data file of src/test/resources. */
	public static class Server extends ExternalResource {
		private final String data;
		public StubServer server;

		public Server(String data) {
			this.data = data;
		}

		@Override
		protected void before() {
			server = server(data);
		}

		@Override
		@SuppressWarnings({"deprecation", "removal"})
		protected void after() {
			server.stop();
			// The app's timers (the home ticker, the chat countdown) end with the test, as they do
			// with the app's process; left running they would post into the next test's looper.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getName().startsWith("Timer-")) {
					thread.setUncaughtExceptionHandler((t, death) -> { });// ended, not crashed
					thread.stop();
				}
			}
		}
	}

	/** Starts the stand-in server on the port the JVM proxy setting points at, seeded from data. */
	public static StubServer server(String data) {
		Path path = Paths.get(data);
		if (!path.isAbsolute() && !path.toFile().exists()) {
			path = Paths.get("src/test/resources", data);
		}
		return StubServer.start(Integer.getInteger("stub.port"), path);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity, as the home screen does. */
	public static Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	/** Builds and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return (T) Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app past its first run (guide already seen) and returns MainActivity on its home tab. */
	public static MainActivity startMain() {
		CacheManager.init(app());
		CacheManager.instance().put("firstStart", "1");
		launch();
		idleFor(1500);
		next(StartActivity.class);
		return next(MainActivity.class);
	}

	/** Fills in the login form and waits until the screen closes with its result. */
	public static void logIn(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.etUserName)).setText(mobile);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor("the login answer", login::isFinishing);
	}

	/** Logs in through LoginActivity, as a screen that checks uid makes the user do. */
	public static void logIn(String mobile, String password) {
		logIn((LoginActivity) start(new Intent(app(), LoginActivity.class)), mobile, password);
	}

	/** Pulls the list up past its end, as a finger does, to load the next page. */
	public static void pullUp(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/** The next intent the app started an activity with; fails when there is none. */
	public static Intent nextIntent() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return intent;
	}

	/** Follows the next started activity, which must be of the given class. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = nextIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds (the server answers on other threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Each message logged so far that begins with the prefix (one at least) leaves out the session key. */
	public static void loggedWithoutSessionKey(String prefix) {
		String key = PreferenceManager.getDefaultSharedPreferences(app()).getString("session_key", "");
		assertFalse("logged in", key.isEmpty());
		int lines = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.startsWith(prefix)) {
				assertFalse(item.msg, item.msg.contains(key));
				lines++;
			}
		}
		assertTrue("nothing logged as " + prefix, lines > 0);
	}

	/** The screen a tab host shows: its current tab's activity, else the activity itself. */
	public static Activity screen(Activity activity) {
		if (activity instanceof ActivityGroup) {
			Activity tab = ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity();
			if (tab != null) {
				return tab;
			}
		}
		return activity;
	}

	/** The texts of the shown TextViews (and Buttons) of the activity's window, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	public static boolean shows(Activity activity, String text) {
		for (String t : texts(activity)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
