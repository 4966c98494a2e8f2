/*
 * Sends two warnings and one error through the coded JTA message logger wrapped around a JBoss
 * Logging logger, then prints one message that get_transaction_arjunacore_inactive returns instead
 * of logging.
 */
package examples;

import com.arjuna.ats.arjuna.common.Uid;
import com.arjuna.ats.jta.logging.jtaI18NLogger_$logger;

import org.jboss.logging.Logger;
import org.junit.Test;

/** README example: the coded JTA message logger over a JBoss Logging Logger (java.util.logging backend). */
public class JtaLoggerExample {

	@Test
	public void run() {
		// JBoss Logging picks its provider on first use, so the JDK choice must be set before the
		// Logger lookup below.
		System.setProperty("org.jboss.logging.provider", "jdk");
		jtaI18NLogger_$logger jta = new jtaI18NLogger_$logger(Logger.getLogger("example.jta"));

		jta.warn_recovery_recoveryfailed(new Uid("0:ffff7f000001:12"), "STATUS_UNKNOWN");
		// The trailing null is the cause argument, so this warning is logged without a stack
		// trace.
		jta.warn_resources_arjunacore_rollbackerror("XAResourceRecord", "xid-7", "XAER_RMERR", null);
		jta.error_transaction_arjunacore_jca_SubordinationManager_importerfailure(new IllegalStateException("no importer"));

		System.out.println(jta.get_transaction_arjunacore_inactive(new Uid("0:ffff7f000001:12")));
	}
}
