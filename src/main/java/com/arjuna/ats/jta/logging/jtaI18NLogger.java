package com.arjuna.ats.jta.logging;

import com.arjuna.ats.arjuna.common.Uid;

/**
 * Coded JTA messages. jtaI18NLogger_$logger implements it over an org.jboss.logging.Logger: each
 * warn_, info_ and error_ method writes its message at that level with a fixed ARJUNA0160nn code,
 * and each get_ method returns the coded text without logging it.
 */
public interface jtaI18NLogger {

    /**
     * failed to deserialise resource
     * @return the text prefixed with "ARJUNA016032: "
     */
    String get_resources_arjunacore_XAOnePhaseResource_unpack();

    /**
     * Transaction rollback status is:
     * @return the text prefixed with "ARJUNA016079: "
     */
    String get_transaction_arjunacore_rollbackstatus();

    /**
     * An error occurred during save_state for XAResource {0} and transaction {1}
     * <p>ARJUNA016048, logged at WARN.
     */
    void warn_resources_arjunacore_savestateerror(String _1, String _2, Throwable _3);

    /**
     * JTA failed to recovery {0}; got status {1}
     * <p>ARJUNA016023, logged at WARN.
     */
    void warn_recovery_recoveryfailed(Uid _1, String _2);

    /**
     * {0} - XAResource.start returned: {2} for {1}
     * <p>ARJUNA016061, logged at WARN.
     */
    void warn_transaction_arjunacore_enliststarterror(String _1, String _2, String _3, Throwable _4);

    /**
     * attempted rollback of {0} ({1}) failed with exception code {2}
     * <p>ARJUNA016045, logged at WARN.
     */
    void warn_resources_arjunacore_rollbackerror(String _1, String _2, String _3, Throwable _4);

    /**
     * Could not pack XidImple.
     * @return the text prefixed with "ARJUNA016101: "
     */
    String get_xid_packerror();

    /**
     * Can't register synchronization because the transaction is in aborted state
     * @return the text prefixed with "ARJUNA016083: "
     */
    String get_transaction_arjunacore_syncwhenaborted();

    /**
     * Ending suspended RMs failed when rolling back the transaction!
     * <p>ARJUNA016058, logged at WARN.
     */
    void warn_transaction_arjunacore_endsuspendfailed1();

    /**
     * JTA recovery delayed for {0}; got status {1} so waiting for coordinator driven recovery
     * <p>ARJUNA016021, logged at INFO.
     */
    void info_recovery_recoverydelayed(Uid _1, String _2);

    /**
     * The transaction implementation threw a RollbackException
     * @return the text prefixed with "ARJUNA016081: "
     */
    String get_transaction_arjunacore_syncrollbackexception();

    /**
     * No XAResource to recover {0}
     * <p>ARJUNA016038, logged at WARN.
     */
    void warn_resources_arjunacore_noresource(String _1);

    /**
     * {0} - caught exception
     * <p>ARJUNA016008, logged at WARN.
     */
    void warn_recovery_generalrecoveryerror(String _1, Throwable _2);

    /**
     * {0} - null transaction!
     * <p>ARJUNA016040, logged at WARN.
     */
    void warn_resources_arjunacore_opcnulltx(String _1);

    /**
     * {0} - caught: {1}
     * <p>ARJUNA016060, logged at WARN.
     */
    void warn_transaction_arjunacore_enlisterror(String _1, String _2);

    /**
     * {0} exception
     * <p>ARJUNA016020, logged at WARN.
     */
    void warn_recovery_periodicsecondpass(String _1, Throwable _2);

    /**
     * Not allowed to terminate subordinate transaction directly.
     * @return the text prefixed with "ARJUNA016080: "
     */
    String get_transaction_arjunacore_subordinate_invalidstate();

    /**
     * {0} - null transaction!
     * <p>ARJUNA016035, logged at WARN.
     */
    void warn_resources_arjunacore_commitnulltx(String _1);

    /**
     * {0} - unknown resource
     * <p>ARJUNA016087, logged at WARN.
     */
    void warn_transaction_arjunacore_unknownresource(String _1);

    /**
     * The transaction is not active! Uid is {0}
     * @return the text prefixed with "ARJUNA016102: "
     */
    String get_transaction_arjunacore_inactive(Uid _1);

    /**
     * null synchronization parameter!
     * @return the text prefixed with "ARJUNA016075: "
     */
    String get_transaction_arjunacore_nullparam();

    /**
     * Ending suspended RMs failed when rolling back the transaction, but transaction rolled back.
     * @return the text prefixed with "ARJUNA016059: "
     */
    String get_transaction_arjunacore_endsuspendfailed2();

    /**
     * {0} - failed to recover XAResource. status is ${1}
     * <p>ARJUNA016005, logged at WARN.
     */
    void warn_recovery_failedtorecover(String _1, String _2);

    /**
     * Contextual is null
     * @return the text prefixed with "ARJUNA016109: "
     */
    String get_contextual_is_null();

    /**
     * XAOnePhaseResource.rollback for {0} failed with exception
     * <p>ARJUNA016031, logged at WARN.
     */
    void warn_resources_arjunacore_XAOnePhaseResource_rollbackexception(String _1, Throwable _2);

    /**
     * Could not lookup the TransactionManager
     * @return the text prefixed with "ARJUNA016105: "
     */
    String get_could_not_lookup_tm();

    /**
     * The transaction implementation threw a SystemException
     * @return the text prefixed with "ARJUNA016084: "
     */
    String get_transaction_arjunacore_systemexception();

    /**
     * {0} - could not mark {1} as rollback only
     * <p>ARJUNA016070, logged at WARN.
     */
    void warn_transaction_arjunacore_markrollback(String _1, String _2);

    /**
     * Recovery threw:
     * <p>ARJUNA016022, logged at WARN.
     */
    void warn_recovery_recoveryerror(Throwable _1);

    /**
     * {0} caught exception
     * <p>ARJUNA016055, logged at WARN.
     */
    void warn_transaction_arjunacore_delistgeneral(String _1, Throwable _2);

    /**
     * Current transaction is not an AtomicAction!
     * <p>ARJUNA016073, logged at WARN.
     */
    void warn_transaction_arjunacore_notatomicaction();

    /**
     * Unable to instantiate TransactionSynchronizationRegistry implementation class!
     * @return the text prefixed with "ARJUNA016096: "
     */
    String get_utils_JNDIManager_tsr1();

    /**
     * No XA recovery nodes specified. May not recover orphans.
     * <p>ARJUNA016017, logged at INFO.
     */
    void info_recovery_noxanodes();

    /**
     * XARecoveryModule setup failed
     * <p>ARJUNA016004, logged at WARN.
     */
    void warn_recovery_constfail();

    /**
     * {0} setTransactionTimeout on XAResource {1} threw: {2}
     * <p>ARJUNA016086, logged at WARN.
     */
    void warn_transaction_arjunacore_timeouterror(String _1, String _2, String _3, Throwable _4);

    /**
     * Resource paramater is null!
     * @return the text prefixed with "ARJUNA016076: "
     */
    String get_transaction_arjunacore_nullres();

    /**
     * No such transaction!
     * @return the text prefixed with "ARJUNA016072: "
     */
    String get_transaction_arjunacore_nosuchtx();

    /**
     * Failed to lookup transaction manager in JNDI context
     * <p>ARJUNA016091, logged at WARN.
     */
    void warn_TransactionManager_jndifailure(Throwable _1);

    /**
     * Caught the following error
     * <p>ARJUNA016085, logged at WARN.
     */
    void warn_transaction_arjunacore_threadexception(Throwable _1);

    /**
     * XARecoveryModule periodicWork failed
     * <p>ARJUNA016018, logged at WARN.
     */
    void warn_recovery_objstoreerror(Throwable _1);

    /**
     * {0} - null transaction!
     * <p>ARJUNA016042, logged at WARN.
     */
    void warn_resources_arjunacore_preparenulltx(String _1);

    /**
     * Being told to assume complete on Xid {0}
     * <p>ARJUNA016034, logged at INFO.
     */
    void info_resources_arjunacore_assumecomplete(String _1);

    /**
     * failed to load Last Resource Optimisation Interface {0}
     * <p>ARJUNA016069, logged at WARN.
     */
    void warn_transaction_arjunacore_lastResourceOptimisationInterface(String _1);

    /**
     * Could not call end on a suspended resource!
     * <p>ARJUNA016088, logged at WARN.
     */
    void warn_transaction_arjunacore_xaenderror(Throwable _1);

    /**
     * Could not serialize a Serializable XAResource!
     * <p>ARJUNA016047, logged at WARN.
     */
    void warn_resources_arjunacore_savestate();

    /**
     * Rolling back {0}
     * <p>ARJUNA016013, logged at INFO.
     */
    void info_recovery_rollingback(String _1);

    /**
     * {0} not an Arjuna XID
     * <p>ARJUNA016016, logged at INFO.
     */
    void info_recovery_notaxid(String _1);

    /**
     * {0} got exception
     * <p>ARJUNA016028, logged at WARN.
     */
    void warn_recovery_xarecovery2(String _1, Throwable _2);

    /**
     * resource already suspended.
     * @return the text prefixed with "ARJUNA016078: "
     */
    String get_transaction_arjunacore_ressuspended();

    /**
     * Cannot add resource to table: no XID value available.
     * <p>ARJUNA016002, logged at WARN.
     */
    void warn_recovery_cannotadd();

    /**
     * {0} got XA exception {1}
     * <p>ARJUNA016027, logged at WARN.
     */
    void warn_recovery_xarecovery1(String _1, String _2, Throwable _3);

    /**
     * Exception on attempting to restore XAResource
     * <p>ARJUNA016043, logged at WARN.
     */
    void warn_resources_arjunacore_restorestate(Throwable _1);

    /**
     * Failed to lookup user transaction in JNDI context
     * <p>ARJUNA016093, logged at WARN.
     */
    void warn_UserTransaction_jndifailure(Throwable _1);

    /**
     * could not get all object Uids.
     * <p>ARJUNA016001, logged at WARN.
     */
    void warn_recovery_alluids();

    /**
     * {0} called illegally.
     * <p>ARJUNA016049, logged at WARN.
     */
    void warn_resources_arjunacore_setvalue(String _1);

    /**
     * {0} - null transaction!
     * <p>ARJUNA016046, logged at WARN.
     */
    void warn_resources_arjunacore_rollbacknulltx(String _1);

    /**
     * The transaction is not active!
     * @return the text prefixed with "ARJUNA016063: "
     */
    String get_transaction_arjunacore_inactive();

    /**
     * prepare on {0} ({1}) failed with exception {2}
     * <p>ARJUNA016041, logged at WARN.
     */
    void warn_resources_arjunacore_preparefailed(String _1, String _2, String _3, Throwable _4);

    /**
     * Wrong transaction on thread
     * @return the text prefixed with "ARJUNA016108: "
     */
    String get_wrong_tx_on_thread();

    /**
     * commit on {0} ({1}) failed with exception ${2}
     * <p>ARJUNA016036, logged at WARN.
     */
    void warn_resources_arjunacore_commitxaerror(String _1, String _2, String _3, Throwable _4);

    /**
     * {0} - forget threw exception
     * <p>ARJUNA016006, logged at WARN.
     */
    void warn_recovery_forgetfailed(String _1, Throwable _2);

    /**
     * Caught:
     * <p>ARJUNA016009, logged at WARN.
     */
    void warn_recovery_getxaresource(Throwable _1);

    /**
     * Expected an @Transactional annotation at class and/or method level
     * @return the text prefixed with "ARJUNA016107: "
     */
    String get_expected_transactional_annotation();

    /**
     * no transaction!
     * @return the text prefixed with "ARJUNA016074: "
     */
    String get_transaction_arjunacore_notx();

    /**
     * Unknown recovery type {0}
     * @return the text prefixed with "ARJUNA016033: "
     */
    String get_resources_arjunacore_XAOnePhaseResource_unpackType(String _1);

    /**
     * Could not find new XAResource to use for recovering non-serializable XAResource {0}
     * <p>ARJUNA016037, logged at WARN.
     */
    void warn_resources_arjunacore_norecoveryxa(String _1);

    /**
     * Unknown error code:
     * @return the text prefixed with "ARJUNA016099: "
     */
    String get_utils_unknownerrorcode();

    /**
     * Could not commit transaction.
     * @return the text prefixed with "ARJUNA016053: "
     */
    String get_transaction_arjunacore_commitwhenaborted();

    /**
     * Could not lookup the TransactionSynchronizationRegistry
     * @return the text prefixed with "ARJUNA016106: "
     */
    String get_could_not_lookup_tsr();

    /**
     * Error getting the current transaction
     * @return the text prefixed with "ARJUNA016104: "
     */
    String get_error_getting_current_tx();

    /**
     * Null exception!
     * @return the text prefixed with "ARJUNA016098: "
     */
    String get_utils_nullexception();

    /**
     * Failed to create instance of XATerminator
     * <p>ARJUNA016067, logged at ERROR.
     */
    void error_transaction_arjunacore_jca_SubordinationManager_terminatorfailure(Throwable _1);

    /**
     * XAOnePhaseResource.pack failed to serialise resource
     * @return the text prefixed with "ARJUNA016030: "
     */
    String get_resources_arjunacore_XAOnePhaseResource_pack();

    /**
     * SynchronizationImple.afterCompletion - failed for {0} with exception
     * <p>ARJUNA016029, logged at WARN.
     */
    void warn_resources_arjunacore_SynchronizationImple(String _1, Throwable _2);

    /**
     * Unexpected recovery error
     * <p>ARJUNA016025, logged at WARN.
     */
    void warn_recovery_unexpectedrecoveryerror(Throwable _1);

    /**
     * Error getting the status of the current transaction
     * @return the text prefixed with "ARJUNA016103: "
     */
    String get_error_getting_tx_status();

    /**
     * The transaction is in an invalid state!
     * @return the text prefixed with "ARJUNA016064: "
     */
    String get_transaction_arjunacore_invalidstate();

    /**
     * {0} caught XAException: {1}
     * <p>ARJUNA016071, logged at WARN.
     */
    void warn_transaction_arjunacore_newtmerror(String _1, String _2, Throwable _3);

    /**
     * Synchronizations are not allowed! Transaction status is
     * @return the text prefixed with "ARJUNA016082: "
     */
    String get_transaction_arjunacore_syncsnotallowed();

    /**
     * onePhaseCommit on {0} ({1}) failed with exception {2}
     * <p>ARJUNA016039, logged at WARN.
     */
    void warn_resources_arjunacore_opcerror(String _1, String _2, String _3, Throwable _4);

    /**
     * Transaction is required for invocation
     * @return the text prefixed with "ARJUNA016110: "
     */
    String get_tx_required();

    /**
     * thread is already associated with a transaction!
     * @return the text prefixed with "ARJUNA016051: "
     */
    String get_transaction_arjunacore_alreadyassociated();

    /**
     * An error occurred during restore_state for XAResource {0} and transaction {1}
     * <p>ARJUNA016044, logged at WARN.
     */
    void warn_resources_arjunacore_restorestateerror(String _1, String _2, Throwable _3);

    /**
     * {0} - caught: {2} for {1}
     * <p>ARJUNA016089, logged at WARN.
     */
    void warn_transaction_arjunacore_xastart(String _1, String _2, String _3, Throwable _4);

    /**
     * {0} exception
     * <p>ARJUNA016019, logged at WARN.
     */
    void warn_recovery_periodicfirstpass(String _1, Throwable _2);

    /**
     * {0} - caught exception during delist : {1}
     * <p>ARJUNA016056, logged at WARN.
     */
    void warn_transaction_arjunacore_delistresource(String _1, String _2, Throwable _3);

    /**
     * illegal resource state
     * @return the text prefixed with "ARJUNA016062: "
     */
    String get_transaction_arjunacore_illresstate();

    /**
     * Xid unset
     * @return the text prefixed with "ARJUNA016100: "
     */
    String get_xa_xidunset();

    /**
     * could not register transaction
     * @return the text prefixed with "ARJUNA016054: "
     */
    String get_transaction_arjunacore_couldnotregister();

    /**
     * Failed to create instance of TransactionImporter
     * <p>ARJUNA016066, logged at ERROR.
     */
    void error_transaction_arjunacore_jca_SubordinationManager_importerfailure(Throwable _1);

    /**
     * Work already active!
     * @return the text prefixed with "ARJUNA016068: "
     */
    String get_transaction_arjunacore_jca_busy();
}
