package com.arjuna.ats.jta.logging;

import com.arjuna.ats.arjuna.common.Uid;

import java.io.Serializable;
import java.text.MessageFormat;

import org.jboss.logging.Logger;

/**
 * Implements jtaI18NLogger by pairing each message text with a fixed "ARJUNA0160nn: " code.
 * Methods named warn_, info_ and error_ write to the wrapped Logger at WARN, INFO and ERROR and
 * return nothing. Methods named get_ never log; they only return the coded text. The public
 * methods are final, while the protected ...$str methods that supply the bare text can be
 * overridden. A subclass can therefore change the wording but never the code or the level. Every
 * code appears once in this class, even where two texts are identical.
 */
public class jtaI18NLogger_$logger implements Serializable, jtaI18NLogger {
    /**
     * These constants hold the bare text without the code prefix. For messages that take
     * arguments, placeholders such as {0} are filled by MessageFormat rules, inside logv or
     * through MessageFormat.format. A literal brace or single quote added to such a text would
     * need MessageFormat quoting.
     */
    private static final String error_transaction_arjunacore_jca_SubordinationManager_importerfailure = "Failed to create instance of TransactionImporter";
    private static final String error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure = "Failed to create instance of XATerminator";
    private static final String get_contextual_is_null = "Contextual is null";
    private static final String get_could_not_lookup_tm = "Could not lookup the TransactionManager";
    private static final String get_could_not_lookup_tsr = "Could not lookup the TransactionSynchronizationRegistry";
    private static final String get_error_getting_current_tx = "Error getting the current transaction";
    private static final String get_error_getting_tx_status = "Error getting the status of the current transaction";
    private static final String get_expected_transactional_annotation = "Expected an @Transactional annotation at class and/or method level";
    private static final String get_resources_arjunacore_XAOnePhaseResource_pack = "XAOnePhaseResource.pack failed to serialise resource";
    private static final String get_resources_arjunacore_XAOnePhaseResource_unpack = "failed to deserialise resource";
    private static final String get_resources_arjunacore_XAOnePhaseResource_unpackType = "Unknown recovery type {0}";
    private static final String get_transaction_arjunacore_alreadyassociated = "thread is already associated with a transaction!";
    private static final String get_transaction_arjunacore_commitwhenaborted = "Could not commit transaction.";
    private static final String get_transaction_arjunacore_couldnotregister = "could not register transaction";
    private static final String get_transaction_arjunacore_endsuspendfailed2 = "Ending suspended RMs failed when rolling back the transaction, but transaction rolled back.";
    private static final String get_transaction_arjunacore_illresstate = "illegal resource state";
    private static final String get_transaction_arjunacore_inactive0 = "The transaction is not active!";
    private static final String get_transaction_arjunacore_inactive1 = "The transaction is not active! Uid is {0}";
    private static final String get_transaction_arjunacore_invalidstate = "The transaction is in an invalid state!";
    private static final String get_transaction_arjunacore_jca_busy = "Work already active!";
    private static final String get_transaction_arjunacore_nosuchtx = "No such transaction!";
    private static final String get_transaction_arjunacore_notx = "no transaction!";
    private static final String get_transaction_arjunacore_nullparam = "null synchronization parameter!";
    private static final String get_transaction_arjunacore_nullres = "Resource paramater is null!";
    private static final String get_transaction_arjunacore_ressuspended = "resource already suspended.";
    private static final String get_transaction_arjunacore_rollbackstatus = "Transaction rollback status is:";
    private static final String get_transaction_arjunacore_subordinate_invalidstate = "Not allowed to terminate subordinate transaction directly.";
    private static final String get_transaction_arjunacore_syncrollbackexception = "The transaction implementation threw a RollbackException";
    private static final String get_transaction_arjunacore_syncsnotallowed = "Synchronizations are not allowed! Transaction status is";
    private static final String get_transaction_arjunacore_syncwhenaborted = "Can't register synchronization because the transaction is in aborted state";
    private static final String get_transaction_arjunacore_systemexception = "The transaction implementation threw a SystemException";
    private static final String get_tx_required = "Transaction is required for invocation";
    private static final String get_utils_JNDIManager_tsr1 = "Unable to instantiate TransactionSynchronizationRegistry implementation class!";
    private static final String get_utils_nullexception = "Null exception!";
    private static final String get_utils_unknownerrorcode = "Unknown error code:";
    private static final String get_wrong_tx_on_thread = "Wrong transaction on thread";
    private static final String get_xa_xidunset = "Xid unset";
    private static final String get_xid_packerror = "Could not pack XidImple.";
    private static final String info_recovery_notaxid = "{0} not an Arjuna XID";
    private static final String info_recovery_noxanodes = "No XA recovery nodes specified. May not recover orphans.";
    private static final String info_recovery_recoverydelayed = "JTA recovery delayed for {0}; got status {1} so waiting for coordinator driven recovery";
    private static final String info_recovery_rollingback = "Rolling back {0}";
    private static final String info_resources_arjunacore_assumecomplete = "Being told to assume complete on Xid {0}";
    private static final String projectCode = "ARJUNA";
    /**
     * Held at 1, so the serialized form keeps the same version id across edits to the methods.
     * Field changes still have to stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private static final String warn_TransactionManager_jndifailure = "Failed to lookup transaction manager in JNDI context";
    private static final String warn_UserTransaction_jndifailure = "Failed to lookup user transaction in JNDI context";
    private static final String warn_recovery_alluids = "could not get all object Uids.";
    private static final String warn_recovery_cannotadd = "Cannot add resource to table: no XID value available.";
    private static final String warn_recovery_constfail = "XARecoveryModule setup failed";
    private static final String warn_recovery_failedtorecover = "{0} - failed to recover XAResource. status is ${1}";
    private static final String warn_recovery_forgetfailed = "{0} - forget threw exception";
    private static final String warn_recovery_generalrecoveryerror = "{0} - caught exception";
    private static final String warn_recovery_getxaresource = "Caught:";
    private static final String warn_recovery_objstoreerror = "XARecoveryModule periodicWork failed";
    /**
     * This text is shared with periodicsecondpass. Code 016019 marks this method, 016020 the
     * other.
     */
    private static final String warn_recovery_periodicfirstpass = "{0} exception";
    private static final String warn_recovery_periodicsecondpass = "{0} exception";
    private static final String warn_recovery_recoveryerror = "Recovery threw:";
    private static final String warn_recovery_recoveryfailed = "JTA failed to recovery {0}; got status {1}";
    private static final String warn_recovery_unexpectedrecoveryerror = "Unexpected recovery error";
    private static final String warn_recovery_xarecovery1 = "{0} got XA exception {1}";
    private static final String warn_recovery_xarecovery2 = "{0} got exception";
    private static final String warn_resources_arjunacore_SynchronizationImple = "SynchronizationImple.afterCompletion - failed for {0} with exception";
    private static final String warn_resources_arjunacore_XAOnePhaseResource_rollbackexception = "XAOnePhaseResource.rollback for {0} failed with exception";
    /**
     * Four messages share this text: commitnulltx (016035), opcnulltx (016040), preparenulltx
     * (016042) and rollbacknulltx (016046). In a log, only the code tells which of them wrote the
     * line.
     */
    private static final String warn_resources_arjunacore_commitnulltx = "{0} - null transaction!";
    private static final String warn_resources_arjunacore_commitxaerror = "commit on {0} ({1}) failed with exception ${2}";
    private static final String warn_resources_arjunacore_norecoveryxa = "Could not find new XAResource to use for recovering non-serializable XAResource {0}";
    private static final String warn_resources_arjunacore_noresource = "No XAResource to recover {0}";
    private static final String warn_resources_arjunacore_opcerror = "onePhaseCommit on {0} ({1}) failed with exception {2}";
    private static final String warn_resources_arjunacore_opcnulltx = "{0} - null transaction!";
    private static final String warn_resources_arjunacore_preparefailed = "prepare on {0} ({1}) failed with exception {2}";
    private static final String warn_resources_arjunacore_preparenulltx = "{0} - null transaction!";
    private static final String warn_resources_arjunacore_restorestate = "Exception on attempting to restore XAResource";
    private static final String warn_resources_arjunacore_restorestateerror = "An error occurred during restore_state for XAResource {0} and transaction {1}";
    private static final String warn_resources_arjunacore_rollbackerror = "attempted rollback of {0} ({1}) failed with exception code {2}";
    private static final String warn_resources_arjunacore_rollbacknulltx = "{0} - null transaction!";
    private static final String warn_resources_arjunacore_savestate = "Could not serialize a Serializable XAResource!";
    private static final String warn_resources_arjunacore_savestateerror = "An error occurred during save_state for XAResource {0} and transaction {1}";
    private static final String warn_resources_arjunacore_setvalue = "{0} called illegally.";
    private static final String warn_transaction_arjunacore_delistgeneral = "{0} caught exception";
    private static final String warn_transaction_arjunacore_delistresource = "{0} - caught exception during delist : {1}";
    private static final String warn_transaction_arjunacore_endsuspendfailed1 = "Ending suspended RMs failed when rolling back the transaction!";
    private static final String warn_transaction_arjunacore_enlisterror = "{0} - caught: {1}";
    private static final String warn_transaction_arjunacore_enliststarterror = "{0} - XAResource.start returned: {2} for {1}";
    private static final String warn_transaction_arjunacore_lastResourceOptimisationInterface = "failed to load Last Resource Optimisation Interface {0}";
    private static final String warn_transaction_arjunacore_markrollback = "{0} - could not mark {1} as rollback only";
    private static final String warn_transaction_arjunacore_newtmerror = "{0} caught XAException: {1}";
    private static final String warn_transaction_arjunacore_notatomicaction = "Current transaction is not an AtomicAction!";
    private static final String warn_transaction_arjunacore_threadexception = "Caught the following error";
    private static final String warn_transaction_arjunacore_timeouterror = "{0} setTransactionTimeout on XAResource {1} threw: {2}";
    private static final String warn_transaction_arjunacore_unknownresource = "{0} - unknown resource";
    private static final String warn_transaction_arjunacore_xaenderror = "Could not call end on a suspended resource!";
    private static final String warn_transaction_arjunacore_xastart = "{0} - caught: {2} for {1}";

    /**
     * Passed as the logger class name to every logv call. The JBoss Logging backend uses it to
     * skip this class's frames, so the caller of a warn_ or info_ method is reported as the source
     * location.
     */
    private static final String FQCN = jtaI18NLogger_$logger.class.getName();

    /**
     * The Logger is stored as given and not checked. A null Logger would throw a
     * NullPointerException at the first warn_, info_ or error_ call. The get_ methods never read
     * it and keep working.
     */
    public jtaI18NLogger_$logger(final Logger log) {
        this.log = log;
    }

    /**
     * Shared by every logging method. It is final, so the target logger is fixed for the life of
     * the instance.
     */
    protected final Logger log;


    /**
     * failed to deserialise resource
     * @return The formatted message
     */
    @Override
    public final String get_resources_arjunacore_XAOnePhaseResource_unpack() {
        // get_ methods log nothing. The code prefix is joined to the text on every call, so each
        // call returns a new String.
        final String result = "ARJUNA016032: " + get_resources_arjunacore_XAOnePhaseResource_unpack$str();

        return result;
    }

    /**
     * failed to deserialise resource
     * @return The format string
     */
    protected String get_resources_arjunacore_XAOnePhaseResource_unpack$str() {
        // Overridable. A subclass may return other wording here; the "ARJUNA016032: " prefix added
        // by the final public method stays.
        return get_resources_arjunacore_XAOnePhaseResource_unpack;
    }

    /**
     * Transaction rollback status is:
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_rollbackstatus() {
        // The text ends in "is:" with no placeholder and no trailing space. A caller that wants
        // the status shown appends it after the returned string, including any separator.
        final String result = "ARJUNA016079: " + get_transaction_arjunacore_rollbackstatus$str();

        return result;
    }

    /**
     * Transaction rollback status is:
     * @return The format string
     */
    protected String get_transaction_arjunacore_rollbackstatus$str() {
        return get_transaction_arjunacore_rollbackstatus;
    }

    /**
     * An error occurred during save_state for XAResource {0} and transaction {1}
     */
    @Override
    public final void warn_resources_arjunacore_savestateerror(final String _1, final String _2, final Throwable _3) {
        // The Throwable goes in logv's throwable slot, not among the arguments. {0} and {1} take
        // _1 and _2 only, and _3 is logged as the cause.
        log.logv(FQCN, Logger.Level.WARN, _3, "ARJUNA016048: " + warn_resources_arjunacore_savestateerror$str(), _1, _2);
    }

    /**
     * An error occurred during save_state for XAResource {0} and transaction {1}
     * @return The format string
     */
    protected String warn_resources_arjunacore_savestateerror$str() {
        return warn_resources_arjunacore_savestateerror;
    }

    /**
     * JTA failed to recovery {0}; got status {1}
     */
    @Override
    public final void warn_recovery_recoveryfailed(final Uid _1, final String _2) {
        // No Throwable is attached (null), so only the message is written. The Uid is rendered
        // through toString: for Uid text U and status S the line reads "ARJUNA016023: JTA failed
        // to recovery U; got status S".
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016023: " + warn_recovery_recoveryfailed$str(), _1, _2);
    }

    /**
     * JTA failed to recovery {0}; got status {1}
     * @return The format string
     */
    protected String warn_recovery_recoveryfailed$str() {
        return warn_recovery_recoveryfailed;
    }

    /**
     * {0} - XAResource.start returned: {2} for {1}
     */
    @Override
    public final void warn_transaction_arjunacore_enliststarterror(final String _1, final String _2, final String _3, final Throwable _4) {
        // The placeholders are out of order in the text. _2 fills {1} and is printed last, while
        // _3 fills {2} and is printed in the middle. ("enlistResource", "res", "XAER_PROTO") gives
        // "ARJUNA016061: enlistResource - XAResource.start returned: XAER_PROTO for res".
        // Reordering the arguments here would swap what the line says.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016061: " + warn_transaction_arjunacore_enliststarterror$str(), _1, _2, _3);
    }

    /**
     * {0} - XAResource.start returned: {2} for {1}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_enliststarterror$str() {
        return warn_transaction_arjunacore_enliststarterror;
    }

    /**
     * attempted rollback of {0} ({1}) failed with exception code {2}
     */
    @Override
    public final void warn_resources_arjunacore_rollbackerror(final String _1, final String _2, final String _3, final Throwable _4) {
        // Arguments fill {0}, {1} and {2} in order, unlike 016061 and 016089. ("r1", "x1",
        // "XAER_RMERR") gives "ARJUNA016045: attempted rollback of r1 (x1) failed with exception
        // code XAER_RMERR". _4 is the cause.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016045: " + warn_resources_arjunacore_rollbackerror$str(), _1, _2, _3);
    }

    /**
     * attempted rollback of {0} ({1}) failed with exception code {2}
     * @return The format string
     */
    protected String warn_resources_arjunacore_rollbackerror$str() {
        return warn_resources_arjunacore_rollbackerror;
    }

    /**
     * Could not pack XidImple.
     * @return The formatted message
     */
    @Override
    public final String get_xid_packerror() {
        final String result = "ARJUNA016101: " + get_xid_packerror$str();

        return result;
    }

    /**
     * Could not pack XidImple.
     * @return The format string
     */
    protected String get_xid_packerror$str() {
        return get_xid_packerror;
    }

    /**
     * Can't register synchronization because the transaction is in aborted state
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_syncwhenaborted() {
        // The text holds an apostrophe and is only concatenated, so it comes out exactly as
        // written. Passing it through MessageFormat would read the single quote as the start of a
        // quoted section and drop it from the output.
        final String result = "ARJUNA016083: " + get_transaction_arjunacore_syncwhenaborted$str();

        return result;
    }

    /**
     * Can't register synchronization because the transaction is in aborted state
     * @return The format string
     */
    protected String get_transaction_arjunacore_syncwhenaborted$str() {
        return get_transaction_arjunacore_syncwhenaborted;
    }

    /**
     * Ending suspended RMs failed when rolling back the transaction!
     */
    @Override
    public final void warn_transaction_arjunacore_endsuspendfailed1() {
        // Neither arguments nor a Throwable are passed. The empty array stands for no format
        // arguments, and the text has no placeholders.
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016058: " + warn_transaction_arjunacore_endsuspendfailed1$str(), new Object[0]);
    }

    /**
     * Ending suspended RMs failed when rolling back the transaction!
     * @return The format string
     */
    protected String warn_transaction_arjunacore_endsuspendfailed1$str() {
        return warn_transaction_arjunacore_endsuspendfailed1;
    }

    /**
     * JTA recovery delayed for {0}; got status {1} so waiting for coordinator driven recovery
     */
    @Override
    public final void info_recovery_recoverydelayed(final Uid _1, final String _2) {
        // Logged at INFO rather than WARN. The Uid is rendered as in 016023: _1 fills {0} and _2
        // fills {1}.
        log.logv(FQCN, Logger.Level.INFO, null, "ARJUNA016021: " + info_recovery_recoverydelayed$str(), _1, _2);
    }

    /**
     * JTA recovery delayed for {0}; got status {1} so waiting for coordinator driven recovery
     * @return The format string
     */
    protected String info_recovery_recoverydelayed$str() {
        return info_recovery_recoverydelayed;
    }

    /**
     * The transaction implementation threw a RollbackException
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_syncrollbackexception() {
        final String result = "ARJUNA016081: " + get_transaction_arjunacore_syncrollbackexception$str();

        return result;
    }

    /**
     * The transaction implementation threw a RollbackException
     * @return The format string
     */
    protected String get_transaction_arjunacore_syncrollbackexception$str() {
        return get_transaction_arjunacore_syncrollbackexception;
    }

    /**
     * No XAResource to recover {0}
     */
    @Override
    public final void warn_resources_arjunacore_noresource(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016038: " + warn_resources_arjunacore_noresource$str(), _1);
    }

    /**
     * No XAResource to recover {0}
     * @return The format string
     */
    protected String warn_resources_arjunacore_noresource$str() {
        return warn_resources_arjunacore_noresource;
    }

    /**
     * {0} - caught exception
     */
    @Override
    public final void warn_recovery_generalrecoveryerror(final String _1, final Throwable _2) {
        // _2 is the cause. Only _1 is a format argument, filling {0}.
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016008: " + warn_recovery_generalrecoveryerror$str(), _1);
    }

    /**
     * {0} - caught exception
     * @return The format string
     */
    protected String warn_recovery_generalrecoveryerror$str() {
        return warn_recovery_generalrecoveryerror;
    }

    /**
     * {0} - null transaction!
     */
    @Override
    public final void warn_resources_arjunacore_opcnulltx(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016040: " + warn_resources_arjunacore_opcnulltx$str(), _1);
    }

    /**
     * {0} - null transaction!
     * @return The format string
     */
    protected String warn_resources_arjunacore_opcnulltx$str() {
        return warn_resources_arjunacore_opcnulltx;
    }

    /**
     * {0} - caught: {1}
     */
    @Override
    public final void warn_transaction_arjunacore_enlisterror(final String _1, final String _2) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016060: " + warn_transaction_arjunacore_enlisterror$str(), _1, _2);
    }

    /**
     * {0} - caught: {1}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_enlisterror$str() {
        return warn_transaction_arjunacore_enlisterror;
    }

    /**
     * {0} exception
     */
    @Override
    public final void warn_recovery_periodicsecondpass(final String _1, final Throwable _2) {
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016020: " + warn_recovery_periodicsecondpass$str(), _1);
    }

    /**
     * {0} exception
     * @return The format string
     */
    protected String warn_recovery_periodicsecondpass$str() {
        return warn_recovery_periodicsecondpass;
    }

    /**
     * Not allowed to terminate subordinate transaction directly.
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_subordinate_invalidstate() {
        final String result = "ARJUNA016080: " + get_transaction_arjunacore_subordinate_invalidstate$str();

        return result;
    }

    /**
     * Not allowed to terminate subordinate transaction directly.
     * @return The format string
     */
    protected String get_transaction_arjunacore_subordinate_invalidstate$str() {
        return get_transaction_arjunacore_subordinate_invalidstate;
    }

    /**
     * {0} - null transaction!
     */
    @Override
    public final void warn_resources_arjunacore_commitnulltx(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016035: " + warn_resources_arjunacore_commitnulltx$str(), _1);
    }

    /**
     * {0} - null transaction!
     * @return The format string
     */
    protected String warn_resources_arjunacore_commitnulltx$str() {
        return warn_resources_arjunacore_commitnulltx;
    }

    /**
     * {0} - unknown resource
     */
    @Override
    public final void warn_transaction_arjunacore_unknownresource(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016087: " + warn_transaction_arjunacore_unknownresource$str(), _1);
    }

    /**
     * {0} - unknown resource
     * @return The format string
     */
    protected String warn_transaction_arjunacore_unknownresource$str() {
        return warn_transaction_arjunacore_unknownresource;
    }

    /**
     * The transaction is not active! Uid is {0}
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_inactive(final Uid _1) {
        // MessageFormat.format renders the Uid through its toString, and a null Uid as "null". The
        // prefix holds no braces or quotes, so it passes through unchanged. For a Uid whose text
        // is U the result is "ARJUNA016102: The transaction is not active! Uid is U".
        String result = MessageFormat.format("ARJUNA016102: " + get_transaction_arjunacore_inactive1$str(), _1);

        return result;
    }

    /**
     * The transaction is not active! Uid is {0}
     * @return The format string
     */
    protected String get_transaction_arjunacore_inactive1$str() {
        return get_transaction_arjunacore_inactive1;
    }

    /**
     * null synchronization parameter!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_nullparam() {
        final String result = "ARJUNA016075: " + get_transaction_arjunacore_nullparam$str();

        return result;
    }

    /**
     * null synchronization parameter!
     * @return The format string
     */
    protected String get_transaction_arjunacore_nullparam$str() {
        return get_transaction_arjunacore_nullparam;
    }

    /**
     * Ending suspended RMs failed when rolling back the transaction, but transaction rolled back.
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_endsuspendfailed2() {
        final String result = "ARJUNA016059: " + get_transaction_arjunacore_endsuspendfailed2$str();

        return result;
    }

    /**
     * Ending suspended RMs failed when rolling back the transaction, but transaction rolled back.
     * @return The format string
     */
    protected String get_transaction_arjunacore_endsuspendfailed2$str() {
        return get_transaction_arjunacore_endsuspendfailed2;
    }

    /**
     * {0} - failed to recover XAResource. status is ${1}
     */
    @Override
    public final void warn_recovery_failedtorecover(final String _1, final String _2) {
        // The text goes through MessageFormat inside logv, where "$" has no special meaning, so a
        // dollar sign is printed right before the status. With _1 "XARecoveryModule" and _2
        // "ACTIVE" the line reads "ARJUNA016005: XARecoveryModule - failed to recover XAResource.
        // status is $ACTIVE".
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016005: " + warn_recovery_failedtorecover$str(), _1, _2);
    }

    /**
     * {0} - failed to recover XAResource. status is ${1}
     * @return The format string
     */
    protected String warn_recovery_failedtorecover$str() {
        return warn_recovery_failedtorecover;
    }

    /**
     * Contextual is null
     * @return The formatted message
     */
    @Override
    public final String get_contextual_is_null() {
        final String result = "ARJUNA016109: " + get_contextual_is_null$str();

        return result;
    }

    /**
     * Contextual is null
     * @return The format string
     */
    protected String get_contextual_is_null$str() {
        return get_contextual_is_null;
    }

    /**
     * XAOnePhaseResource.rollback for {0} failed with exception
     */
    @Override
    public final void warn_resources_arjunacore_XAOnePhaseResource_rollbackexception(final String _1, final Throwable _2) {
        // _2 is the cause. _1 fills {0}.
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016031: " + warn_resources_arjunacore_XAOnePhaseResource_rollbackexception$str(), _1);
    }

    /**
     * XAOnePhaseResource.rollback for {0} failed with exception
     * @return The format string
     */
    protected String warn_resources_arjunacore_XAOnePhaseResource_rollbackexception$str() {
        return warn_resources_arjunacore_XAOnePhaseResource_rollbackexception;
    }

    /**
     * Could not lookup the TransactionManager
     * @return The formatted message
     */
    @Override
    public final String get_could_not_lookup_tm() {
        final String result = "ARJUNA016105: " + get_could_not_lookup_tm$str();

        return result;
    }

    /**
     * Could not lookup the TransactionManager
     * @return The format string
     */
    protected String get_could_not_lookup_tm$str() {
        return get_could_not_lookup_tm;
    }

    /**
     * The transaction implementation threw a SystemException
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_systemexception() {
        final String result = "ARJUNA016084: " + get_transaction_arjunacore_systemexception$str();

        return result;
    }

    /**
     * The transaction implementation threw a SystemException
     * @return The format string
     */
    protected String get_transaction_arjunacore_systemexception$str() {
        return get_transaction_arjunacore_systemexception;
    }

    /**
     * {0} - could not mark {1} as rollback only
     */
    @Override
    public final void warn_transaction_arjunacore_markrollback(final String _1, final String _2) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016070: " + warn_transaction_arjunacore_markrollback$str(), _1, _2);
    }

    /**
     * {0} - could not mark {1} as rollback only
     * @return The format string
     */
    protected String warn_transaction_arjunacore_markrollback$str() {
        return warn_transaction_arjunacore_markrollback;
    }

    /**
     * Recovery threw:
     */
    @Override
    public final void warn_recovery_recoveryerror(final Throwable _1) {
        // The exception is passed only as the throwable. The text ends in a colon and has no
        // placeholders of its own.
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016022: " + warn_recovery_recoveryerror$str(), new Object[0]);
    }

    /**
     * Recovery threw:
     * @return The format string
     */
    protected String warn_recovery_recoveryerror$str() {
        return warn_recovery_recoveryerror;
    }

    /**
     * {0} caught exception
     */
    @Override
    public final void warn_transaction_arjunacore_delistgeneral(final String _1, final Throwable _2) {
        // _2 is the cause. Only _1 fills {0}, so the message names the source and the stack trace
        // comes from _2.
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016055: " + warn_transaction_arjunacore_delistgeneral$str(), _1);
    }

    /**
     * {0} caught exception
     * @return The format string
     */
    protected String warn_transaction_arjunacore_delistgeneral$str() {
        return warn_transaction_arjunacore_delistgeneral;
    }

    /**
     * Current transaction is not an AtomicAction!
     */
    @Override
    public final void warn_transaction_arjunacore_notatomicaction() {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016073: " + warn_transaction_arjunacore_notatomicaction$str(), new Object[0]);
    }

    /**
     * Current transaction is not an AtomicAction!
     * @return The format string
     */
    protected String warn_transaction_arjunacore_notatomicaction$str() {
        return warn_transaction_arjunacore_notatomicaction;
    }

    /**
     * Unable to instantiate TransactionSynchronizationRegistry implementation class!
     * @return The formatted message
     */
    @Override
    public final String get_utils_JNDIManager_tsr1() {
        final String result = "ARJUNA016096: " + get_utils_JNDIManager_tsr1$str();

        return result;
    }

    /**
     * Unable to instantiate TransactionSynchronizationRegistry implementation class!
     * @return The format string
     */
    protected String get_utils_JNDIManager_tsr1$str() {
        return get_utils_JNDIManager_tsr1;
    }

    /**
     * No XA recovery nodes specified. May not recover orphans.
     */
    @Override
    public final void info_recovery_noxanodes() {
        // Logged at INFO. The text has no placeholders, so the empty argument array leaves it
        // unchanged.
        log.logv(FQCN, Logger.Level.INFO, null, "ARJUNA016017: " + info_recovery_noxanodes$str(), new Object[0]);
    }

    /**
     * No XA recovery nodes specified. May not recover orphans.
     * @return The format string
     */
    protected String info_recovery_noxanodes$str() {
        return info_recovery_noxanodes;
    }

    /**
     * XARecoveryModule setup failed
     */
    @Override
    public final void warn_recovery_constfail() {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016004: " + warn_recovery_constfail$str(), new Object[0]);
    }

    /**
     * XARecoveryModule setup failed
     * @return The format string
     */
    protected String warn_recovery_constfail$str() {
        return warn_recovery_constfail;
    }

    /**
     * {0} setTransactionTimeout on XAResource {1} threw: {2}
     */
    @Override
    public final void warn_transaction_arjunacore_timeouterror(final String _1, final String _2, final String _3, final Throwable _4) {
        // _1, _2 and _3 fill {0}, {1} and {2} in order, and _4 is attached as the cause.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016086: " + warn_transaction_arjunacore_timeouterror$str(), _1, _2, _3);
    }

    /**
     * {0} setTransactionTimeout on XAResource {1} threw: {2}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_timeouterror$str() {
        return warn_transaction_arjunacore_timeouterror;
    }

    /**
     * Resource paramater is null!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_nullres() {
        final String result = "ARJUNA016076: " + get_transaction_arjunacore_nullres$str();

        return result;
    }

    /**
     * Resource paramater is null!
     * @return The format string
     */
    protected String get_transaction_arjunacore_nullres$str() {
        return get_transaction_arjunacore_nullres;
    }

    /**
     * No such transaction!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_nosuchtx() {
        final String result = "ARJUNA016072: " + get_transaction_arjunacore_nosuchtx$str();

        return result;
    }

    /**
     * No such transaction!
     * @return The format string
     */
    protected String get_transaction_arjunacore_nosuchtx$str() {
        return get_transaction_arjunacore_nosuchtx;
    }

    /**
     * Failed to lookup transaction manager in JNDI context
     */
    @Override
    public final void warn_TransactionManager_jndifailure(final Throwable _1) {
        // The Throwable is the only input, and the text has no placeholders.
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016091: " + warn_TransactionManager_jndifailure$str(), new Object[0]);
    }

    /**
     * Failed to lookup transaction manager in JNDI context
     * @return The format string
     */
    protected String warn_TransactionManager_jndifailure$str() {
        return warn_TransactionManager_jndifailure;
    }

    /**
     * Caught the following error
     */
    @Override
    public final void warn_transaction_arjunacore_threadexception(final Throwable _1) {
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016085: " + warn_transaction_arjunacore_threadexception$str(), new Object[0]);
    }

    /**
     * Caught the following error
     * @return The format string
     */
    protected String warn_transaction_arjunacore_threadexception$str() {
        return warn_transaction_arjunacore_threadexception;
    }

    /**
     * XARecoveryModule periodicWork failed
     */
    @Override
    public final void warn_recovery_objstoreerror(final Throwable _1) {
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016018: " + warn_recovery_objstoreerror$str(), new Object[0]);
    }

    /**
     * XARecoveryModule periodicWork failed
     * @return The format string
     */
    protected String warn_recovery_objstoreerror$str() {
        return warn_recovery_objstoreerror;
    }

    /**
     * {0} - null transaction!
     */
    @Override
    public final void warn_resources_arjunacore_preparenulltx(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016042: " + warn_resources_arjunacore_preparenulltx$str(), _1);
    }

    /**
     * {0} - null transaction!
     * @return The format string
     */
    protected String warn_resources_arjunacore_preparenulltx$str() {
        return warn_resources_arjunacore_preparenulltx;
    }

    /**
     * Being told to assume complete on Xid {0}
     */
    @Override
    public final void info_resources_arjunacore_assumecomplete(final String _1) {
        // Logged at INFO. _1 fills {0} with the Xid text.
        log.logv(FQCN, Logger.Level.INFO, null, "ARJUNA016034: " + info_resources_arjunacore_assumecomplete$str(), _1);
    }

    /**
     * Being told to assume complete on Xid {0}
     * @return The format string
     */
    protected String info_resources_arjunacore_assumecomplete$str() {
        return info_resources_arjunacore_assumecomplete;
    }

    /**
     * failed to load Last Resource Optimisation Interface {0}
     */
    @Override
    public final void warn_transaction_arjunacore_lastResourceOptimisationInterface(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016069: " + warn_transaction_arjunacore_lastResourceOptimisationInterface$str(), _1);
    }

    /**
     * failed to load Last Resource Optimisation Interface {0}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_lastResourceOptimisationInterface$str() {
        return warn_transaction_arjunacore_lastResourceOptimisationInterface;
    }

    /**
     * Could not call end on a suspended resource!
     */
    @Override
    public final void warn_transaction_arjunacore_xaenderror(final Throwable _1) {
        // The exception is passed only as the throwable, and the text has no placeholders.
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016088: " + warn_transaction_arjunacore_xaenderror$str(), new Object[0]);
    }

    /**
     * Could not call end on a suspended resource!
     * @return The format string
     */
    protected String warn_transaction_arjunacore_xaenderror$str() {
        return warn_transaction_arjunacore_xaenderror;
    }

    /**
     * Could not serialize a Serializable XAResource!
     */
    @Override
    public final void warn_resources_arjunacore_savestate() {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016047: " + warn_resources_arjunacore_savestate$str(), new Object[0]);
    }

    /**
     * Could not serialize a Serializable XAResource!
     * @return The format string
     */
    protected String warn_resources_arjunacore_savestate$str() {
        return warn_resources_arjunacore_savestate;
    }

    /**
     * Rolling back {0}
     */
    @Override
    public final void info_recovery_rollingback(final String _1) {
        // Logged at INFO. _1 fills {0}.
        log.logv(FQCN, Logger.Level.INFO, null, "ARJUNA016013: " + info_recovery_rollingback$str(), _1);
    }

    /**
     * Rolling back {0}
     * @return The format string
     */
    protected String info_recovery_rollingback$str() {
        return info_recovery_rollingback;
    }

    /**
     * {0} not an Arjuna XID
     */
    @Override
    public final void info_recovery_notaxid(final String _1) {
        // Logged at INFO. _1 fills {0}, ahead of "not an Arjuna XID".
        log.logv(FQCN, Logger.Level.INFO, null, "ARJUNA016016: " + info_recovery_notaxid$str(), _1);
    }

    /**
     * {0} not an Arjuna XID
     * @return The format string
     */
    protected String info_recovery_notaxid$str() {
        return info_recovery_notaxid;
    }

    /**
     * {0} got exception
     */
    @Override
    public final void warn_recovery_xarecovery2(final String _1, final Throwable _2) {
        // _2 is the cause. _1 fills {0}; 016027 is the variant that also carries an exception
        // text.
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016028: " + warn_recovery_xarecovery2$str(), _1);
    }

    /**
     * {0} got exception
     * @return The format string
     */
    protected String warn_recovery_xarecovery2$str() {
        return warn_recovery_xarecovery2;
    }

    /**
     * resource already suspended.
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_ressuspended() {
        final String result = "ARJUNA016078: " + get_transaction_arjunacore_ressuspended$str();

        return result;
    }

    /**
     * resource already suspended.
     * @return The format string
     */
    protected String get_transaction_arjunacore_ressuspended$str() {
        return get_transaction_arjunacore_ressuspended;
    }

    /**
     * Cannot add resource to table: no XID value available.
     */
    @Override
    public final void warn_recovery_cannotadd() {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016002: " + warn_recovery_cannotadd$str(), new Object[0]);
    }

    /**
     * Cannot add resource to table: no XID value available.
     * @return The format string
     */
    protected String warn_recovery_cannotadd$str() {
        return warn_recovery_cannotadd;
    }

    /**
     * {0} got XA exception {1}
     */
    @Override
    public final void warn_recovery_xarecovery1(final String _1, final String _2, final Throwable _3) {
        // _1 and _2 fill {0} and {1}. _3 is passed separately as the cause, not formatted into the
        // text.
        log.logv(FQCN, Logger.Level.WARN, _3, "ARJUNA016027: " + warn_recovery_xarecovery1$str(), _1, _2);
    }

    /**
     * {0} got XA exception {1}
     * @return The format string
     */
    protected String warn_recovery_xarecovery1$str() {
        return warn_recovery_xarecovery1;
    }

    /**
     * Exception on attempting to restore XAResource
     */
    @Override
    public final void warn_resources_arjunacore_restorestate(final Throwable _1) {
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016043: " + warn_resources_arjunacore_restorestate$str(), new Object[0]);
    }

    /**
     * Exception on attempting to restore XAResource
     * @return The format string
     */
    protected String warn_resources_arjunacore_restorestate$str() {
        return warn_resources_arjunacore_restorestate;
    }

    /**
     * Failed to lookup user transaction in JNDI context
     */
    @Override
    public final void warn_UserTransaction_jndifailure(final Throwable _1) {
        // The Throwable is the only input, like 016091 for the TransactionManager lookup.
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016093: " + warn_UserTransaction_jndifailure$str(), new Object[0]);
    }

    /**
     * Failed to lookup user transaction in JNDI context
     * @return The format string
     */
    protected String warn_UserTransaction_jndifailure$str() {
        return warn_UserTransaction_jndifailure;
    }

    /**
     * could not get all object Uids.
     */
    @Override
    public final void warn_recovery_alluids() {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016001: " + warn_recovery_alluids$str(), new Object[0]);
    }

    /**
     * could not get all object Uids.
     * @return The format string
     */
    protected String warn_recovery_alluids$str() {
        return warn_recovery_alluids;
    }

    /**
     * {0} called illegally.
     */
    @Override
    public final void warn_resources_arjunacore_setvalue(final String _1) {
        // _1 fills {0} and is printed ahead of "called illegally.", with no Throwable attached.
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016049: " + warn_resources_arjunacore_setvalue$str(), _1);
    }

    /**
     * {0} called illegally.
     * @return The format string
     */
    protected String warn_resources_arjunacore_setvalue$str() {
        return warn_resources_arjunacore_setvalue;
    }

    /**
     * {0} - null transaction!
     */
    @Override
    public final void warn_resources_arjunacore_rollbacknulltx(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016046: " + warn_resources_arjunacore_rollbacknulltx$str(), _1);
    }

    /**
     * {0} - null transaction!
     * @return The format string
     */
    protected String warn_resources_arjunacore_rollbacknulltx$str() {
        return warn_resources_arjunacore_rollbacknulltx;
    }

    /**
     * The transaction is not active!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_inactive() {
        // The wording matches the Uid overload but leaves out the Uid. It carries its own code,
        // 016063 rather than 016102, so the two cases can be told apart in a log.
        final String result = "ARJUNA016063: " + get_transaction_arjunacore_inactive0$str();

        return result;
    }

    /**
     * The transaction is not active!
     * @return The format string
     */
    protected String get_transaction_arjunacore_inactive0$str() {
        return get_transaction_arjunacore_inactive0;
    }

    /**
     * prepare on {0} ({1}) failed with exception {2}
     */
    @Override
    public final void warn_resources_arjunacore_preparefailed(final String _1, final String _2, final String _3, final Throwable _4) {
        // Arguments fill {0}, {1} and {2} in the order given, and _4 is attached as the cause.
        // ("r1", "x1", "XAER_RMERR") gives "ARJUNA016041: prepare on r1 (x1) failed with exception
        // XAER_RMERR".
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016041: " + warn_resources_arjunacore_preparefailed$str(), _1, _2, _3);
    }

    /**
     * prepare on {0} ({1}) failed with exception {2}
     * @return The format string
     */
    protected String warn_resources_arjunacore_preparefailed$str() {
        return warn_resources_arjunacore_preparefailed;
    }

    /**
     * Wrong transaction on thread
     * @return The formatted message
     */
    @Override
    public final String get_wrong_tx_on_thread() {
        final String result = "ARJUNA016108: " + get_wrong_tx_on_thread$str();

        return result;
    }

    /**
     * Wrong transaction on thread
     * @return The format string
     */
    protected String get_wrong_tx_on_thread$str() {
        return get_wrong_tx_on_thread;
    }

    /**
     * commit on {0} ({1}) failed with exception ${2}
     */
    @Override
    public final void warn_resources_arjunacore_commitxaerror(final String _1, final String _2, final String _3, final Throwable _4) {
        // As with 016005, the "$" before {2} is printed literally. With ("r1", "x1", "XAER_RMERR")
        // the line reads "ARJUNA016036: commit on r1 (x1) failed with exception $XAER_RMERR". _4
        // is attached as the cause and is not a format argument.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016036: " + warn_resources_arjunacore_commitxaerror$str(), _1, _2, _3);
    }

    /**
     * commit on {0} ({1}) failed with exception ${2}
     * @return The format string
     */
    protected String warn_resources_arjunacore_commitxaerror$str() {
        return warn_resources_arjunacore_commitxaerror;
    }

    /**
     * {0} - forget threw exception
     */
    @Override
    public final void warn_recovery_forgetfailed(final String _1, final Throwable _2) {
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016006: " + warn_recovery_forgetfailed$str(), _1);
    }

    /**
     * {0} - forget threw exception
     * @return The format string
     */
    protected String warn_recovery_forgetfailed$str() {
        return warn_recovery_forgetfailed;
    }

    /**
     * Caught:
     */
    @Override
    public final void warn_recovery_getxaresource(final Throwable _1) {
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016009: " + warn_recovery_getxaresource$str(), new Object[0]);
    }

    /**
     * Caught:
     * @return The format string
     */
    protected String warn_recovery_getxaresource$str() {
        return warn_recovery_getxaresource;
    }

    /**
     * Expected an @Transactional annotation at class and/or method level
     * @return The formatted message
     */
    @Override
    public final String get_expected_transactional_annotation() {
        final String result = "ARJUNA016107: " + get_expected_transactional_annotation$str();

        return result;
    }

    /**
     * Expected an @Transactional annotation at class and/or method level
     * @return The format string
     */
    protected String get_expected_transactional_annotation$str() {
        return get_expected_transactional_annotation;
    }

    /**
     * no transaction!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_notx() {
        final String result = "ARJUNA016074: " + get_transaction_arjunacore_notx$str();

        return result;
    }

    /**
     * no transaction!
     * @return The format string
     */
    protected String get_transaction_arjunacore_notx$str() {
        return get_transaction_arjunacore_notx;
    }

    /**
     * Unknown recovery type {0}
     * @return The formatted message
     */
    @Override
    public final String get_resources_arjunacore_XAOnePhaseResource_unpackType(final String _1) {
        // _1 fills {0}, so "X" gives "ARJUNA016033: Unknown recovery type X". Only the pattern is
        // parsed, so a quote or brace inside _1 is inserted as it is.
        String result = MessageFormat.format("ARJUNA016033: " + get_resources_arjunacore_XAOnePhaseResource_unpackType$str(), _1);

        return result;
    }

    /**
     * Unknown recovery type {0}
     * @return The format string
     */
    protected String get_resources_arjunacore_XAOnePhaseResource_unpackType$str() {
        return get_resources_arjunacore_XAOnePhaseResource_unpackType;
    }

    /**
     * Could not find new XAResource to use for recovering non-serializable XAResource {0}
     */
    @Override
    public final void warn_resources_arjunacore_norecoveryxa(final String _1) {
        log.logv(FQCN, Logger.Level.WARN, null, "ARJUNA016037: " + warn_resources_arjunacore_norecoveryxa$str(), _1);
    }

    /**
     * Could not find new XAResource to use for recovering non-serializable XAResource {0}
     * @return The format string
     */
    protected String warn_resources_arjunacore_norecoveryxa$str() {
        return warn_resources_arjunacore_norecoveryxa;
    }

    /**
     * Unknown error code:
     * @return The formatted message
     */
    @Override
    public final String get_utils_unknownerrorcode() {
        // No placeholder. The returned text ends at "Unknown error code:", and any code has to be
        // appended by the caller.
        final String result = "ARJUNA016099: " + get_utils_unknownerrorcode$str();

        return result;
    }

    /**
     * Unknown error code:
     * @return The format string
     */
    protected String get_utils_unknownerrorcode$str() {
        return get_utils_unknownerrorcode;
    }

    /**
     * Could not commit transaction.
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_commitwhenaborted() {
        final String result = "ARJUNA016053: " + get_transaction_arjunacore_commitwhenaborted$str();

        return result;
    }

    /**
     * Could not commit transaction.
     * @return The format string
     */
    protected String get_transaction_arjunacore_commitwhenaborted$str() {
        return get_transaction_arjunacore_commitwhenaborted;
    }

    /**
     * Could not lookup the TransactionSynchronizationRegistry
     * @return The formatted message
     */
    @Override
    public final String get_could_not_lookup_tsr() {
        final String result = "ARJUNA016106: " + get_could_not_lookup_tsr$str();

        return result;
    }

    /**
     * Could not lookup the TransactionSynchronizationRegistry
     * @return The format string
     */
    protected String get_could_not_lookup_tsr$str() {
        return get_could_not_lookup_tsr;
    }

    /**
     * Error getting the current transaction
     * @return The formatted message
     */
    @Override
    public final String get_error_getting_current_tx() {
        final String result = "ARJUNA016104: " + get_error_getting_current_tx$str();

        return result;
    }

    /**
     * Error getting the current transaction
     * @return The format string
     */
    protected String get_error_getting_current_tx$str() {
        return get_error_getting_current_tx;
    }

    /**
     * Null exception!
     * @return The formatted message
     */
    @Override
    public final String get_utils_nullexception() {
        final String result = "ARJUNA016098: " + get_utils_nullexception$str();

        return result;
    }

    /**
     * Null exception!
     * @return The format string
     */
    protected String get_utils_nullexception$str() {
        return get_utils_nullexception;
    }

    /**
     * Failed to create instance of XATerminator
     */
    @Override
    public final void error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure(final Throwable _1) {
        // Logged at ERROR, one of only two ERROR messages in this class along with 016066. The
        // failure is passed as the throwable.
        log.logv(FQCN, Logger.Level.ERROR, _1, "ARJUNA016067: " + error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure$str(), new Object[0]);
    }

    /**
     * Failed to create instance of XATerminator
     * @return The format string
     */
    protected String error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure$str() {
        return error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure;
    }

    /**
     * XAOnePhaseResource.pack failed to serialise resource
     * @return The formatted message
     */
    @Override
    public final String get_resources_arjunacore_XAOnePhaseResource_pack() {
        final String result = "ARJUNA016030: " + get_resources_arjunacore_XAOnePhaseResource_pack$str();

        return result;
    }

    /**
     * XAOnePhaseResource.pack failed to serialise resource
     * @return The format string
     */
    protected String get_resources_arjunacore_XAOnePhaseResource_pack$str() {
        return get_resources_arjunacore_XAOnePhaseResource_pack;
    }

    /**
     * SynchronizationImple.afterCompletion - failed for {0} with exception
     */
    @Override
    public final void warn_resources_arjunacore_SynchronizationImple(final String _1, final Throwable _2) {
        // _2 is the cause. _1 fills {0} in the afterCompletion message.
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016029: " + warn_resources_arjunacore_SynchronizationImple$str(), _1);
    }

    /**
     * SynchronizationImple.afterCompletion - failed for {0} with exception
     * @return The format string
     */
    protected String warn_resources_arjunacore_SynchronizationImple$str() {
        return warn_resources_arjunacore_SynchronizationImple;
    }

    /**
     * Unexpected recovery error
     */
    @Override
    public final void warn_recovery_unexpectedrecoveryerror(final Throwable _1) {
        log.logv(FQCN, Logger.Level.WARN, _1, "ARJUNA016025: " + warn_recovery_unexpectedrecoveryerror$str(), new Object[0]);
    }

    /**
     * Unexpected recovery error
     * @return The format string
     */
    protected String warn_recovery_unexpectedrecoveryerror$str() {
        return warn_recovery_unexpectedrecoveryerror;
    }

    /**
     * Error getting the status of the current transaction
     * @return The formatted message
     */
    @Override
    public final String get_error_getting_tx_status() {
        final String result = "ARJUNA016103: " + get_error_getting_tx_status$str();

        return result;
    }

    /**
     * Error getting the status of the current transaction
     * @return The format string
     */
    protected String get_error_getting_tx_status$str() {
        return get_error_getting_tx_status;
    }

    /**
     * The transaction is in an invalid state!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_invalidstate() {
        final String result = "ARJUNA016064: " + get_transaction_arjunacore_invalidstate$str();

        return result;
    }

    /**
     * The transaction is in an invalid state!
     * @return The format string
     */
    protected String get_transaction_arjunacore_invalidstate$str() {
        return get_transaction_arjunacore_invalidstate;
    }

    /**
     * {0} caught XAException: {1}
     */
    @Override
    public final void warn_transaction_arjunacore_newtmerror(final String _1, final String _2, final Throwable _3) {
        log.logv(FQCN, Logger.Level.WARN, _3, "ARJUNA016071: " + warn_transaction_arjunacore_newtmerror$str(), _1, _2);
    }

    /**
     * {0} caught XAException: {1}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_newtmerror$str() {
        return warn_transaction_arjunacore_newtmerror;
    }

    /**
     * Synchronizations are not allowed! Transaction status is
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_syncsnotallowed() {
        // Like 016079, this text has no placeholder and ends at "Transaction status is". The
        // caller has to append a separator and the status itself.
        final String result = "ARJUNA016082: " + get_transaction_arjunacore_syncsnotallowed$str();

        return result;
    }

    /**
     * Synchronizations are not allowed! Transaction status is
     * @return The format string
     */
    protected String get_transaction_arjunacore_syncsnotallowed$str() {
        return get_transaction_arjunacore_syncsnotallowed;
    }

    /**
     * onePhaseCommit on {0} ({1}) failed with exception {2}
     */
    @Override
    public final void warn_resources_arjunacore_opcerror(final String _1, final String _2, final String _3, final Throwable _4) {
        // Same argument order as 016041: _1, _2 and _3 fill {0}, {1} and {2}, and _4 is the cause.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016039: " + warn_resources_arjunacore_opcerror$str(), _1, _2, _3);
    }

    /**
     * onePhaseCommit on {0} ({1}) failed with exception {2}
     * @return The format string
     */
    protected String warn_resources_arjunacore_opcerror$str() {
        return warn_resources_arjunacore_opcerror;
    }

    /**
     * Transaction is required for invocation
     * @return The formatted message
     */
    @Override
    public final String get_tx_required() {
        final String result = "ARJUNA016110: " + get_tx_required$str();

        return result;
    }

    /**
     * Transaction is required for invocation
     * @return The format string
     */
    protected String get_tx_required$str() {
        return get_tx_required;
    }

    /**
     * thread is already associated with a transaction!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_alreadyassociated() {
        final String result = "ARJUNA016051: " + get_transaction_arjunacore_alreadyassociated$str();

        return result;
    }

    /**
     * thread is already associated with a transaction!
     * @return The format string
     */
    protected String get_transaction_arjunacore_alreadyassociated$str() {
        return get_transaction_arjunacore_alreadyassociated;
    }

    /**
     * An error occurred during restore_state for XAResource {0} and transaction {1}
     */
    @Override
    public final void warn_resources_arjunacore_restorestateerror(final String _1, final String _2, final Throwable _3) {
        // _1 and _2 fill {0} and {1}. _3 is the cause; save_state failures use 016048 with the
        // same layout.
        log.logv(FQCN, Logger.Level.WARN, _3, "ARJUNA016044: " + warn_resources_arjunacore_restorestateerror$str(), _1, _2);
    }

    /**
     * An error occurred during restore_state for XAResource {0} and transaction {1}
     * @return The format string
     */
    protected String warn_resources_arjunacore_restorestateerror$str() {
        return warn_resources_arjunacore_restorestateerror;
    }

    /**
     * {0} - caught: {2} for {1}
     */
    @Override
    public final void warn_transaction_arjunacore_xastart(final String _1, final String _2, final String _3, final Throwable _4) {
        // The placement matches 016061: _3 is printed before _2. ("enlist", "res", "XAER_RMERR")
        // yields "ARJUNA016089: enlist - caught: XAER_RMERR for res". _4 is attached as the cause.
        log.logv(FQCN, Logger.Level.WARN, _4, "ARJUNA016089: " + warn_transaction_arjunacore_xastart$str(), _1, _2, _3);
    }

    /**
     * {0} - caught: {2} for {1}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_xastart$str() {
        return warn_transaction_arjunacore_xastart;
    }

    /**
     * {0} exception
     */
    @Override
    public final void warn_recovery_periodicfirstpass(final String _1, final Throwable _2) {
        log.logv(FQCN, Logger.Level.WARN, _2, "ARJUNA016019: " + warn_recovery_periodicfirstpass$str(), _1);
    }

    /**
     * {0} exception
     * @return The format string
     */
    protected String warn_recovery_periodicfirstpass$str() {
        return warn_recovery_periodicfirstpass;
    }

    /**
     * {0} - caught exception during delist : {1}
     */
    @Override
    public final void warn_transaction_arjunacore_delistresource(final String _1, final String _2, final Throwable _3) {
        // _1 and _2 fill {0} and {1}. _3 is passed separately as the cause.
        log.logv(FQCN, Logger.Level.WARN, _3, "ARJUNA016056: " + warn_transaction_arjunacore_delistresource$str(), _1, _2);
    }

    /**
     * {0} - caught exception during delist : {1}
     * @return The format string
     */
    protected String warn_transaction_arjunacore_delistresource$str() {
        return warn_transaction_arjunacore_delistresource;
    }

    /**
     * illegal resource state
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_illresstate() {
        final String result = "ARJUNA016062: " + get_transaction_arjunacore_illresstate$str();

        return result;
    }

    /**
     * illegal resource state
     * @return The format string
     */
    protected String get_transaction_arjunacore_illresstate$str() {
        return get_transaction_arjunacore_illresstate;
    }

    /**
     * Xid unset
     * @return The formatted message
     */
    @Override
    public final String get_xa_xidunset() {
        final String result = "ARJUNA016100: " + get_xa_xidunset$str();

        return result;
    }

    /**
     * Xid unset
     * @return The format string
     */
    protected String get_xa_xidunset$str() {
        return get_xa_xidunset;
    }

    /**
     * could not register transaction
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_couldnotregister() {
        final String result = "ARJUNA016054: " + get_transaction_arjunacore_couldnotregister$str();

        return result;
    }

    /**
     * could not register transaction
     * @return The format string
     */
    protected String get_transaction_arjunacore_couldnotregister$str() {
        return get_transaction_arjunacore_couldnotregister;
    }

    /**
     * Failed to create instance of TransactionImporter
     */
    @Override
    public final void error_transaction_arjunacore_jca_SubordinationManager_importerfailure(final Throwable _1) {
        // Logged at ERROR like 016067, with the failure as the throwable and no format arguments.
        log.logv(FQCN, Logger.Level.ERROR, _1, "ARJUNA016066: " + error_transaction_arjunacore_jca_SubordinationManager_importerfailure$str(), new Object[0]);
    }

    /**
     * Failed to create instance of TransactionImporter
     * @return The format string
     */
    protected String error_transaction_arjunacore_jca_SubordinationManager_importerfailure$str() {
        return "Failed to create instance of TransactionImporter";
    }

    /**
     * Work already active!
     * @return The formatted message
     */
    @Override
    public final String get_transaction_arjunacore_jca_busy() {
        final String result = "ARJUNA016068: " + get_transaction_arjunacore_jca_busy$str();

        return result;
    }

    /**
     * Work already active!
     * @return The format string
     */
    protected String get_transaction_arjunacore_jca_busy$str() {
        return "Work already active!";
    }

}
