/*
 * Checks that values put into CacheManager can be read back after the store is rebuilt over the
 * same files, and that remove deletes them there too. restarted() initialises the singleton again
 * with a new context wrapper, so each read after it goes through a fresh instance.
 */
package com.jalbenia.android.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	/** A store made anew over the same files, as after a restart of the process. */
	private static CacheManager restarted() {
		// The wrapper returns itself from getApplicationContext, so init gets a distinct context
		// object over the same application files.
		CacheManager.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		});
		return CacheManager.instance();
	}

	@Test
	public void valuesOutliveTheProcessAndRemoveDeletesThem() {
		CacheManager.init(RuntimeEnvironment.getApplication());
		CacheManager.instance().put("firstStart", "1");
		ArrayList<String> areas = new ArrayList<String>();
		areas.add("北京");
		CacheManager.instance().putObject("area_all", areas);

		assertEquals("1", restarted().getObject("firstStart"));
		// instance() is the store built by restarted(); the list comes back equal to the one put.
		assertEquals(areas, CacheManager.instance().getObject("area_all"));

		CacheManager.instance().remove("firstStart");
		assertNull(restarted().getObject("firstStart"));
	}
}
