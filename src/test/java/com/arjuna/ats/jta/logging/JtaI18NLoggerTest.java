/*
 * Checks the generated coded-message logger for JTA by routing JBoss Logging into
 * java.util.logging and keeping every record in an in-memory list. setUp must run before each
 * test: it picks the jdk provider, cuts the named logger off from its parents, attaches the
 * capturing handler at Level.ALL, and only then builds the logger over the JBoss logger of the
 * same name. Tests then read each record's level, its thrown cause and its formatted text. They
 * check that the code prefix and the level stay fixed, while a subclass that overrides a $str hook
 * changes only the text.
 */
package com.arjuna.ats.jta.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.arjuna.ats.arjuna.common.Uid;

import org.jboss.logging.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/** The coded JTA message logger over JBoss Logging (java.util.logging backend). */
public class JtaI18NLoggerTest {

	private static final String NAME = "test.jta";

	/**
	 * Records are kept in publish order, so index 0 is the first call made in a test. JUnit 4
	 * builds a new instance for each test, so the list starts empty every time.
	 */
	private final List<LogRecord> records = new ArrayList<LogRecord>();
	private final java.util.logging.Logger jul = java.util.logging.Logger.getLogger(NAME);
	private final Handler capture = new Handler() {
		@Override
		public void publish(LogRecord record) {
			records.add(record);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};
	private jtaI18NLogger_$logger logger;

	@Before
	public void setUp() {
		// Set before the JBoss logger is obtained below, so that the lookup resolves to the JDK
		// provider that writes into jul.
		System.setProperty("org.jboss.logging.provider", "jdk");
		// Without this, every record would also reach the root logger's console handler.
		jul.setUseParentHandlers(false);
		jul.addHandler(capture);
		// Reset on every run because aLevelThatIsOffWritesNothing raises the level of this shared,
		// name-keyed logger to SEVERE.
		jul.setLevel(Level.ALL);
		logger = new jtaI18NLogger_$logger(Logger.getLogger(NAME));
	}

	@After
	public void tearDown() {
		// The named JUL logger outlives the test, so capture handlers from earlier tests would
		// otherwise pile up on it.
		jul.removeHandler(capture);
	}

	private String line(int i) {
		// formatMessage fills the record's parameters into its pattern and adds no time or level.
		// The asserted string is therefore only the code and the text.
		return new SimpleFormatter().formatMessage(records.get(i));
	}

	@Test
	public void eachKindWritesItsCodedMessageAtItsLevel() {
		RuntimeException cause = new RuntimeException("boom");
		logger.warn_recovery_recoveryfailed(new Uid("0:ffff7f000001:1"), "STATUS_UNKNOWN");
		logger.info_recovery_rollingback("xid-7");
		logger.error_transaction_arjunacore_jca_SubordinationManager_importerfailure(cause);

		assertEquals(3, records.size());
		assertEquals(Level.WARNING, records.get(0).getLevel());
		assertEquals("ARJUNA016023: JTA failed to recovery 0:ffff7f000001:1; got status STATUS_UNKNOWN", line(0));
		assertEquals(Level.INFO, records.get(1).getLevel());
		assertEquals("ARJUNA016013: Rolling back xid-7", line(1));
		assertEquals(Level.SEVERE, records.get(2).getLevel());
		assertEquals("ARJUNA016066: Failed to create instance of TransactionImporter", line(2));
		// The cause travels as the record's thrown object and does not appear in the formatted
		// text.
		assertSame(cause, records.get(2).getThrown());
	}

	@Test
	public void aLevelThatIsOffWritesNothing() {
		// At SEVERE the warn and info calls are dropped before they reach the handler. The error
		// call maps to SEVERE, so the record count goes from 0 to 1.
		jul.setLevel(Level.SEVERE);
		logger.warn_recovery_alluids();
		logger.info_recovery_noxanodes();
		assertTrue(records.isEmpty());
		logger.error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure(new IllegalStateException());
		assertEquals(1, records.size());
	}

	@Test
	public void argumentsFillTheirOwnPlaceholders() {
		logger.warn_transaction_arjunacore_enliststarterror("enlistResource", "res", "XAER_PROTO", null);
		// "res" is the second argument but appears last in the text, so placeholders are filled by
		// index, not by argument order. The null fourth argument adds nothing to the text.
		assertEquals("ARJUNA016061: enlistResource - XAResource.start returned: XAER_PROTO for res", line(0));
		// The get_ methods return the coded, formatted string instead of logging it.
		assertEquals("ARJUNA016102: The transaction is not active! Uid is 0:1", logger.get_transaction_arjunacore_inactive(new Uid("0:1")));
		assertEquals("ARJUNA016083: Can't register synchronization because the transaction is in aborted state",
				logger.get_transaction_arjunacore_syncwhenaborted());
	}

	@Test
	public void aSubclassChangesTheTextButNotTheCodeOrLevel() {
		// Only the $str hooks that supply message text are overridden. The code prefix and the
		// level still come from the calling method.
		jtaI18NLogger_$logger localized = new jtaI18NLogger_$logger(Logger.getLogger(NAME)) {
			@Override
			protected String warn_resources_arjunacore_noresource$str() {
				// The {0} placeholder in the replaced text is still filled with the argument.
				return "Kein XAResource für {0}";
			}

			@Override
			protected String get_xid_packerror$str() {
				return "XidImple nicht packbar.";
			}
		};
		localized.warn_resources_arjunacore_noresource("r1");
		assertEquals(Level.WARNING, records.get(0).getLevel());
		assertEquals("ARJUNA016038: Kein XAResource für r1", line(0));
		assertEquals("ARJUNA016101: XidImple nicht packbar.", localized.get_xid_packerror());
	}
}
