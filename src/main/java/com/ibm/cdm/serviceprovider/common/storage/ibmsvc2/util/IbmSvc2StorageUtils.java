/*
 * Loads FlashCopy, global mirror and consistency-group settings from preferences when the
 * container initialises the bean. It also publishes the bean in a static field, so static getters
 * can read those settings without injection. Each static getter returns a fixed fallback while
 * that field is still null, and otherwise the loaded value, as a string for the rates. Instance
 * methods hand out the injected provider lookups and auth service. Debug logging is switched by an
 * injected property, and two helpers convert between epoch milliseconds and the twelve-digit time
 * text used in IBM commands.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.plugin.ServiceInstances;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/** Singleton whose instance is set by Spring during PostConstruct,
 * so the static accessors can read its settings.
 */
public class IbmSvc2StorageUtils {

    private static final Logger logger = LoggerFactory.getLogger(
            IbmSvc2StorageUtils.class);
    @Autowired
    ServiceInstances<IBMSVC2Provider> ibmsvc2ProviderInstances;
    @Autowired
    AuthService authService;

    /**
     * The rate fields stay at Java's default 0 unless init finds the matching preference; the
     * getters turn them into strings.
     */
    private int flashCopyCleanRate;
    private int flashCopyCopyRate;
    private int flashCopyIncrementalCleanRate;
    private int flashCopyIncrementalCopyRate;
    private int flashCopyCleanRateRecovery;
    private int flashCopyCopyRateRecovery;
    private int globalMirrorCleanRate;
    private int globalMirrorCopyRate;
    private boolean skipConsistentGroupStartWait;

    /**
     * Shared by all static getters and null until postConstruct runs, so any call made before the
     * container starts the bean gets the hard-coded fallbacks.
     */
    private static IbmSvc2StorageUtils instance;
    
    /**
     * Property placeholder that Spring resolves from its environment into the debugLog field.
     */
    private static final String DEBUG_LOG = "${protection.ibmsvc2.debuglog}";
    @Value(DEBUG_LOG)
    private boolean debugLog;

    @PostConstruct
    public void postConstruct() {
        // Publishing this in a static field lets code with no Spring context reach the settings; a
        // second bean of this class would replace the first.
        instance = this;
    }

    /**
     * Each preference is copied only when present. The casts assume the stored value is an Integer
     * or a Boolean and throw ClassCastException otherwise. A missing preference leaves its field
     * at 0 or false, not at the fallback the static getters return when no instance exists.
     */
    @PostConstruct
    public void init() {
        // Read flash copy, global mirror and consistency group settings from preferences
        Integer incrCleanRate = (Integer) 
                PreferenceUtil.getValue("pref.protection.ibmsvc2.flashCopy.incremental.cleanRate");;
        if (incrCleanRate != null){
            this.flashCopyIncrementalCleanRate = incrCleanRate;
        }
        Integer incrCopyRate = (Integer) 
                PreferenceUtil.getValue("pref.protection.ibmsvc2.flashCopy.incremental.copyRate");
        if (incrCopyRate != null) {
            this.flashCopyIncrementalCopyRate = incrCopyRate;
        }
        
        Integer cleanRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.protection.ibmsvc2.flashCopy.cleanRate");
        if (cleanRate  != null) {
            this.flashCopyCleanRate = cleanRate;
        }
        Integer copyRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.protection.ibmsvc2.flashCopy.copyRate");
        if (copyRate != null) {
            this.flashCopyCopyRate = copyRate;
        }
        Integer recoveryCleanRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.recovery.ibmsvc2.flashCopy.cleanRate");
        if (recoveryCleanRate !=  null) {
            this.flashCopyCleanRateRecovery = recoveryCleanRate;
        }
        Integer recoveryCopyRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.recovery.ibmsvc2.flashCopy.copyRate");
        if (recoveryCopyRate != null) {
            this.flashCopyCopyRateRecovery = recoveryCopyRate;
        }
        Integer mirrorCleanRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.protection.ibmsvc2.globalMirror.cleanRate");
        if (mirrorCleanRate != null) {
            this.globalMirrorCleanRate = mirrorCleanRate;
        }
        Integer mirrorCopyRate = (Integer) 
                PreferenceUtil
                        .getValue("pref.protection.ibmsvc2.globalMirror.copyRate");
        if (mirrorCopyRate != null) {
            this.globalMirrorCopyRate = mirrorCopyRate;
        }
        
        Boolean skipStartWait = (Boolean) 
                PreferenceUtil
                        .getValue("pref.protection.ibmsvc2.consistencyGroup.skipStartWait");
        if (skipStartWait != null) {
            this.skipConsistentGroupStartWait = skipStartWait;
        }
    }

    /**
     * Returns null until postConstruct has run.
     */
    public static IbmSvc2StorageUtils getInstance() {
        return instance;
    }

    /**
     * The "CATALOG" and "CLI" keys choose which registered provider instance is returned.
     */
    public IBMSVC2Provider getCatalogIbmsvc2Provider() {
        return ibmsvc2ProviderInstances.getSvcInstance("CATALOG");
    }

    public IBMSVC2Provider getCliIbmsvc2Provider() {
        return ibmsvc2ProviderInstances.getSvcInstance("CLI");
    }

    public AuthService getAuthService() {
        return authService;
    }

    /**
     * The fallback for a null instance differs per getter: "0" here, and "100" for the global
     * mirror clean rate, the recovery copy rate and both incremental rates. Every call logs at
     * info level.
     */
    public static String getCleanRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 0 for flash copy clean rate");
            return "0";
        }
        logger.info("Flash copy clean rate: " + instance.flashCopyCleanRate);
        return String.valueOf(instance.flashCopyCleanRate);
    }

    public static String getGlobalMirrorCleanRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 100 for Global mirror clean rate");
            return "100";
        }
        logger.info("Global mirror clean rate: " + instance.globalMirrorCleanRate);
        return String.valueOf(instance.globalMirrorCleanRate);
    }
    
    public static String getCopyRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 0 for flash copy copy rate");
            return "0";
        }
        logger.info("Flash copy copy rate: " + instance.flashCopyCopyRate);
        return String.valueOf(instance.flashCopyCopyRate);
    }

    public static String getGlobalMirrorCopyRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 0 for Global mirror copy rate");
            return "0";
        }
        logger.info("Global mirror copy rate: " + instance.globalMirrorCopyRate);
        return String.valueOf(instance.globalMirrorCopyRate);
    }

    public static String getCleanRateRecoveryFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 0 for flash copy clean rate for recovery");
            return "0";
        }
        logger.info("Flash copy clean rate for recovery: " + instance.flashCopyCleanRateRecovery);
        return String.valueOf(instance.flashCopyCleanRateRecovery);
    }

    /**
     * The fallback is "100", but once the bean exists an unset preference yields "0".
     */
    public static String getCopyRateRecoveryFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 100 for flash copy copy rate for recovery");
            return "100";
        }
        logger.info("Flash copy copy rate for recovery: " + instance.flashCopyCopyRateRecovery);
        return String.valueOf(instance.flashCopyCopyRateRecovery);
    }

    public static String getIncrementalCleanRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 100 for incremental flash copy clean rate");
            return "100";
        }
        logger.info("Flash copy incremental clean rate: " + instance.flashCopyIncrementalCleanRate);
        return String.valueOf(instance.flashCopyIncrementalCleanRate);
    }

    public static String getIncrementalCopyRateFromConfig() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return 100 for incremental flash copy copy rate");
            return "100";
        }
        logger.info("Flash copy incremental copy rate: " + instance.flashCopyIncrementalCopyRate);
        return String.valueOf(instance.flashCopyIncrementalCopyRate);
    }
    
    public static boolean getSkipConsistentGroupStartWait() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return false for skip consistent group start wait");
            return false;
        }
        logger.info("Skip consistent group start wait: " + instance.skipConsistentGroupStartWait);
        return instance.skipConsistentGroupStartWait;
    }
    
    /**
     * Static flag so the debug setting is logged only once, on the first call after the instance
     * exists; calls made before that log the missing instance every time.
     */
    static boolean debugLogLogged = false;
    public static boolean getDebugLog() {
        if (instance == null) {
            logger.info("IbmSvc2StorageUtils instance not set, return false for debug log");
            return false;
        }
        if (!debugLogLogged) {
            logger.info("IBMSVC2 Common storage debug log: " + instance.debugLog);
            debugLogLogged = true;
            
        }
        return instance.debugLog;
    }
    
    /**
     * Takes the caller's logger so the line is written under the caller's category. The msg string
     * is still built by the caller even when debug logging is off.
     */
    public static void debugLog(Logger logger,String msg) {
        if (getDebugLog()) {
            logger.info("IBMSVC2Debug: " + msg);
        }
    }

    /**
     * Parses an IBM command time, which uses a two-character year (yyMMddHHmmss).
     */
    public static long getLongTime(String ibmTime) {
        // A fresh formatter on each call avoids sharing SimpleDateFormat, which is not
        // thread-safe. It uses the JVM default time zone and places the two-digit year within 80
        // years before or 20 years after the current time.
        DateFormat ibmFormat = new SimpleDateFormat("yyMMddHHmmss");
        Date d;
        // Parsing is lenient by default, so out-of-range fields such as month 13 roll over rather
        // than fail. Text that cannot be parsed becomes an XSBException naming the bad value;
        // because it is thrown without a throws clause, XSBException must be unchecked.
        try {
            d = ibmFormat.parse(ibmTime);
        } catch (ParseException e) {
            throw new XSBException("Time "+ibmTime+" is not a valid IBM format time", e);
        }
        // Epoch milliseconds. Characters after the parsed twelve digits are ignored, and seconds
        // are the finest field read.
        return d.getTime();
    }

    /**
     * Formats a time as an IBM command time, which uses a two-character year (yyMMddHHmmss).
     */
    public static String getIbmTime(long time) {
        // Milliseconds and the century are dropped, so getLongTime(getIbmTime(t)) gives t
        // truncated to the whole second, provided the default time zone is the same and the year
        // falls in the window described above.
        DateFormat ibmFormat = new SimpleDateFormat("yyMMddHHmmss");
        Date d = new Date(time);
        return ibmFormat.format(d);
    }
}
