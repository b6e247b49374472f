/*
 * Reads system-wide facts from the storage system over a CLI connection and maps them into typed
 * objects. Each public method casts the client's connection, runs one CLI command, parses the
 * delimited standard output with the shared utility parsers, then copies recognised name/value
 * pairs into a value object by string matching. getSystemInfo uses the detailed parser, which
 * reads one property per line, to build a single record. getSystemLimits uses the concise parser,
 * which reads a header plus data rows, and builds one limits object per row. Both time methods
 * read the first line of svqueryclock output: one turns it into a Calendar, the other cuts out the
 * zone abbreviation.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2GetSystemTimeException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemLimits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMSVC2ProviderSystem {
    private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderSystem.class);

    public IBMSVC2SystemInfo getSystemInfo(IBMSVC2Client client) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        // The "," given to -delim must match the token passed to parseDetailedOutput, because that
        // parser splits each line at the first occurrence of the token.
        IBMSVC2CliResult result = connection.executeIBMCli("lssystem", "-bytes", "-delim", ",");
        IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
        return buildSystemInfo(props);
    }

    /**
     * Names not listed are ignored, and if a name repeats, the later value wins because setters
     * run in output order. Without an "id" property, clusterId and primaryKey stay unset. For
     * example, id "0001" gives the primary key "ibmsvc2.0001".
     */
    private IBMSVC2SystemInfo buildSystemInfo(IBMSVC2OutputProperty[] props) {
        IBMSVC2SystemInfo info = new IBMSVC2SystemInfo();
        for (IBMSVC2OutputProperty property : props) {
            if (property.getName().equals("id")) {
                info.setClusterId(property.getValue());
                info.setPrimaryKey("ibmsvc2." + property.getValue());
            } else if (property.getName().equals("name")) {
                info.setName(property.getValue());
			} else if (property.getName().equals("code_level")) {
				info.setCodeLevel(property.getValue());
			} else if (property.getName().equals("console_IP")) {
				info.setConsoleIP(property.getValue());
			} else if (property.getName().equals("cluster_isns_IP_address")) {
				info.setClusterIsnsIPAddress(property.getValue());
			} else if (property.getName().equals("cluster_ntp_IP_address")) {
				info.setClusterNtpIPAddress(property.getValue());
			} else if (property.getName().equals("product_name")) {
				info.setProductName(property.getValue());
            } else if (property.getName().equals("total_mdisk_capacity")) {
                // getSizeValue turns a suffixed value such as "1.5GB" into bytes (1610612736) and
                // passes a plain number through. A non-numeric value raises an XSBException.
                info.setTotalCapacity(IBMSVC2ProviderUtil.getSizeValue(property.getValue()));
            } else if (property.getName().equals("space_allocated_to_vdisks")) {
                info.setTotalAllocated(IBMSVC2ProviderUtil.getSizeValue(property.getValue()));
            } else if (property.getName().equals("total_free_space")) {
                info.setTotalFreeSpace(IBMSVC2ProviderUtil.getSizeValue(property.getValue()));
            } else if (property.getName().equals("vdisk_protection_time")) {
                // The detailed parser keeps empty values, so an empty field arrives here and
                // becomes null. A non-integer value throws NumberFormatException.
                info.setVdiskProtectionTime(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
            } else if (property.getName().equals("vdisk_protection_enabled")) {
                // Only yes/true and no/false, in any case, map to a Boolean. Any other text,
                // including empty, stores null.
                info.setVdiskProtectionEnabled(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
            } else if (property.getName().equals("protection_provisioned_capacity")) {
                info.setProtectionProvisionedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
            } else if (property.getName().equals("protection_written_capacity")) {
                info.setProtectionWrittenCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
            } else if (property.getName().equals("flashcopy_gui_enabled")) {
                info.setFlashcopyGuiEnabled(property.getValue());
            } else if (property.getName().equals("snapshot_policy_suspended")) {
                info.setSnapshotPolicySuspended(property.getValue());
            }
        }
        return info;
    }

    public Calendar getSystemTime(IBMSVC2Client client) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

        IBMSVC2CliResult result = connection.executeIBMCli("svqueryclock");
        // Checking for empty output first means the [0] index below cannot run past the array.
        // Only the first line is read.
        if (result.getStdout() == null || result.getStdout().length < 1)
            throw new IBMSVC2GetSystemTimeException("Failed to get system time with svqueryclock command");
        return parseIBMSVC2SystemTime(result.getStdout()[0]);
    }

	public String getSystemTimeZone(IBMSVC2Client client) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("svqueryclock");
		if (result.getStdout() == null || result.getStdout().length < 1)
			throw new IBMSVC2GetSystemTimeException("Failed to get system time with svqueryclock command");
		return getSystemTimeZone(result.getStdout()[0]);
	}

    /**
     * Returns the zone only if the line is exactly as long as the 28-character pattern text and
     * has spaces at index 19 and 23. In that layout, indexes 0 to 18 hold the weekday, month, day
     * and time, 20 to 22 hold the zone, and 24 to 27 hold the year. A four- or five-character zone
     * changes the length, so the result is null.
     */
    private String getSystemTimeZone(String time) {
        String timeZone = null;
        SimpleDateFormat[] svqueryclockFormats = new SimpleDateFormat[] {
                new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy"), new SimpleDateFormat("EEE MMM dd HH:mm:ss X yyyy") };
        String charBeforeZone = " ";
        String charAfterZone = " ";
        // The zone is the three characters between the spaces at positions 19 and 23
        if (time != null && svqueryclockFormats[0].toPattern().length() == time.length()) {
            charBeforeZone = time.substring(19, 20);
            charAfterZone = time.substring(23, 24);
        } else {
            return null;
        }
        if ((charBeforeZone.equals(charAfterZone)) && (charBeforeZone.equals(" "))) {
            timeZone = time.substring(20, 23);
        } else {
            return null;
        }
        return timeZone;
    }

    /**
     * Tries the named-zone pattern first and then the ISO-offset pattern. Locale.ENGLISH lets
     * English day and month names parse whatever the JVM default locale is. The formats are
     * created on every call because SimpleDateFormat keeps mutable state and its parse overwrites
     * the format's time zone.
     */
    public Calendar parseIBMSVC2SystemTime(String time) {
        SimpleDateFormat[] svqueryclockFormats = new SimpleDateFormat[] { new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH),
                new SimpleDateFormat("EEE MMM dd HH:mm:ss X yyyy", Locale.ENGLISH) };
        Calendar calendar = Calendar.getInstance();

        Date date = null;
        ParseException ex = null;
        SimpleDateFormat format = null;
        for (SimpleDateFormat f : svqueryclockFormats) {
            try {
                date = f.parse(time);
                format = f;

                break;
            } catch (ParseException e) {
                ex = e;
            }
        }
        // When both patterns fail, the exception kept is the one from the last pattern tried.
        if (date == null) {
            logger.error("Failed to parse " + time, ex);
            throw new IBMSVC2GetSystemTimeException("Failed to parse " + time, ex);
        }
        // After a successful parse the format's time zone is the zone read from the string, so the
        // returned calendar reports times in the system's own zone.
        calendar.setTimeZone(format.getTimeZone());
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The first output line is the header, and each later line becomes one limits object, in row
     * order. A row whose field count differs from the header makes the parser throw
     * IBMSVC2ResultParseException.
     */
    public IBMSVC2SystemLimits[] getSystemLimits(IBMSVC2Client client) {
        List<IBMSVC2SystemLimits> groupList = new ArrayList<IBMSVC2SystemLimits>();
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        IBMSVC2CliResult result=connection.executeIBMCli("lssystemlimits","-delim",",");
        IBMSVC2OutputProperty[][] propsArray=IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
        for (IBMSVC2OutputProperty[] props : propsArray) {
            groupList.add(buildIBMSVC2SystemLimits(props));
        }
        return groupList.toArray(new IBMSVC2SystemLimits[groupList.size()]);
    }
    /**
     * All five fields are kept as raw strings. Empty fields are dropped by the concise parser, so
     * their setters are never called.
     */
    private IBMSVC2SystemLimits buildIBMSVC2SystemLimits(IBMSVC2OutputProperty[] props) {
        
        IBMSVC2SystemLimits pop = new IBMSVC2SystemLimits();
        for (IBMSVC2OutputProperty property : props) {
            if (property.getName().equals("type")) {
                pop.setType(property.getValue());
            } else if (property.getName().equals("configured")) {
                pop.setConfigured(property.getValue());
            } else if (property.getName().equals("max")) {
                pop.setMax(property.getValue());
            } else if (property.getName().equals("available")) {
                pop.setAvailable(property.getValue());
            }else if (property.getName().equals("warning_threshold")) {
                pop.setWarningThreshold(property.getValue());
            } 
        }
        return pop;
    }
}
