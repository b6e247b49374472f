/*
 * Static helpers shared by the provider classes. They parse CLI output into name/value properties,
 * convert text fields to Integer, Long, Boolean or byte counts, sleep without losing interrupt
 * status, and convert to and from the compact yyMMddHHmmss time form. The parsers handle two
 * output shapes: concise, a header row followed by data rows, and detailed, one name-token-value
 * pair per line.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ResultParseException;
import com.syncsort.dp.xsb.commons.XSBException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMSVC2ProviderUtil {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderUtil.class);

	public static final String UNIQUE_ID_SEPARATOR = ".";
	public static final String UNIQUE_ID_SEPARATOR_REGEX = "\\.";
	public static final char UNIQUE_ID_SEPARATOR_CHAR = '.';
	private static final String ARRAY_SUFFIX = "--";
	
	/**
	 * The multiples are binary: KB is 1024 and PB is 1024 to the fifth power (1125899906842624),
	 * which fits easily in a long.
	 */
	private static final long KB_VALUE = 1024;
	private static final long MB_VALUE = KB_VALUE * KB_VALUE;
	private static final long GB_VALUE = MB_VALUE * KB_VALUE;
	private static final long TB_VALUE = GB_VALUE * KB_VALUE;
	private static final long PB_VALUE = TB_VALUE * KB_VALUE;
	
	public static String getARRAY_SUFFIX() {
		return ARRAY_SUFFIX;
	}

	public static IBMSVC2OutputProperty[] ParseIBMCliOutput(String output){
		return null;
	}

	public static IBMSVC2OutputProperty[][] parseConciseOutput(String[] lines, String token) {
		return parseConciseOutput(lines, token, null);
	}

	public static IBMSVC2OutputProperty[][] parseConciseOutput(String[] lines, String token, IBMSVC2Provider.LogLevel level) {
		if(level == null) {
			level = IBMSVC2Provider.LogLevel.ERROR;
		}
		List<IBMSVC2OutputProperty[]> propsList = new ArrayList<IBMSVC2OutputProperty[]>();
		String[] names = null;
		for (int i = 0; i < lines.length; i++) {
			String[] values = lines[i].split(token, -1);
			if (0 == i) {
				names = values;
			} else {
				if (names.length != values.length) {
					LogUtil.log(logger, level, "parseConciseOutput: count of values does not equal to count of keys; keys: "  + lines[0] + " values: " + lines[i]);
					throw new IBMSVC2ResultParseException("Failed to parse line " + lines[i]);
				}
				List<IBMSVC2OutputProperty> props = new ArrayList<IBMSVC2OutputProperty>();
				for (int j = 0; j < names.length; j++) {
					if (null == values[j] || values[j].isEmpty())
						continue;
					props.add(new IBMSVC2OutputProperty(names[j], values[j]));
				}
				propsList.add(props.toArray(new IBMSVC2OutputProperty[props.size()]));
			}
		}
		return propsList.toArray(new IBMSVC2OutputProperty[propsList.size()][]);
	}
	
	/**
	 * A null value throws NullPointerException. Unrecognised text returns null rather than false.
	 */
	public static Boolean getBooleanOption(String value){
		if(value.equalsIgnoreCase("yes")||value.equalsIgnoreCase("true"))
			return true;
		if(value.equalsIgnoreCase("no")||value.equalsIgnoreCase("false"))
			return false;
		return null;
	}
	
	public static Integer getIntegerValue(String value){
		if(null==value||value.isEmpty())
			return null;
		return Integer.valueOf(value);
	}
	
	/**
	 * Non-integer text such as "1.5" throws NumberFormatException.
	 */
	public static Long getLongValue(String value){
		if(null==value||value.isEmpty())
			return null;
		return Long.valueOf(value);		
	}
	
	/**
	 * Values of one or two characters are parsed as a plain long. Longer values may carry a
	 * case-sensitive KB to PB suffix, and the cast truncates toward zero: "0.5KB" becomes 512 and
	 * "100.7" becomes 100.
	 */
	public static Long getSizeValue(String value){
		if(null==value||value.isEmpty())
			return null;
		//treat it as long if it's too short
		if(value.length()<=2)
			return Long.valueOf(value);
		
		double size=0;
		try {
			if(value.endsWith("KB")){
				size=Double.valueOf(value.substring(0,value.length()-2));
				size*=KB_VALUE;
			}else if(value.endsWith("MB")){
				size=Double.valueOf(value.substring(0,value.length()-2));
				size*=MB_VALUE;
			}else if(value.endsWith("GB")){
				size=Double.valueOf(value.substring(0,value.length()-2));
				size*=GB_VALUE;
			}else if(value.endsWith("TB")){
				size=Double.valueOf(value.substring(0,value.length()-2));
				size*=TB_VALUE;
			}else if(value.endsWith("PB")){
				size=Double.valueOf(value.substring(0,value.length()-2));
				size*=PB_VALUE;
			}else{
				size=Double.valueOf(value);
			}
		} catch (NumberFormatException e) {
			String msg = "Failed to convert " + value + " to double value: " + e.toString();
			logger.error(msg);
			throw new XSBException(msg, e);
		}
		return (long) size;
	}	
	
	/**
	 * Each line is split only at the first token, so the value may itself contain the token:
	 * "name,a,b" gives name "name" and value "a,b". Lines without the token are skipped. The token
	 * is matched literally, not as a regex.
	 */
	public static IBMSVC2OutputProperty[] parseDetailedOutput(String[] lines, String token) {
    	List<IBMSVC2OutputProperty> props = new ArrayList<IBMSVC2OutputProperty>();
        for(int i=0;i<lines.length;i++){
        	int index=lines[i].indexOf(token);
            if(index!=-1){
            	props.add(new IBMSVC2OutputProperty(lines[i].substring(0, index),
                        lines[i].substring(index+token.length())));
            }
        }
		return props.toArray(new IBMSVC2OutputProperty[props.size()]);
	}
	
	/**
	 * The interrupt flag is restored so callers can still see the interruption. The method then
	 * logs and returns early.
	 */
	public static void sleep(long mills) {
		try {
			Thread.sleep(mills);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, "Thread.sleep was interrupted by " + e.toString());
		}
	}
	
	/**
	 * Parses the text in the JVM default time zone and returns epoch milliseconds. Text that
	 * cannot be parsed becomes IBMSVC2ResultParseException.
	 */
	public static long getLongTime(String ibmTime) {
	    DateFormat ibmFormat = new SimpleDateFormat("yyMMddHHmmss");
	    
	    Date d;
	    try {
	        d = ibmFormat.parse(ibmTime);
	    } catch (ParseException e) {
	        throw new IBMSVC2ResultParseException("Time " + ibmTime + " is not a valid IBM format time", e);
	    }
	    
	    return d.getTime();
	}
	
	/**
	 * Produces the same yyMMddHHmmss form that getLongTime reads back, using the local date-time
	 * of the default zone.
	 */
	public static String getIbmFormatCurrentTimeStamp() {
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyMMddHHmmss");  
		LocalDateTime now = LocalDateTime.now();  
		return dtf.format(now);
	}
}
