/*
 * Maps short catalog ids for storage object kinds to enum constants and turns them into localized
 * text through a message source, returning the raw id when no constant matches.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2.messages;

import com.syncsort.dp.xsb.commons.context.EnumMessageSource;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum Messages {

  IBMSVC2_CATALOG("ibmsvc2"),
  SYSTEMINFO("systeminfo"),
  PORTIP("portip"),
  HOST("host"),
  MDISKGROUP("mdiskgroup"),
  MDISK("mdisk"),
  VOLUME("volume"),
  VOLUMEGROUP("volumegroup"),
  VOLUMESNAPSHOT("volumesnapshot"),
  VOLUMEGROUPSNAPSHOT("volumegroupsnapshot"),
  IOGROUP("iogroup"),
  NODECANISTER("nodecanister");

  private String id;

  private Messages(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * Scans every constant in declaration order and returns null for an unknown or null value, since
   * the stored ids are non-null.
   */
  public static Messages getMessageEnum(String value) {
    List<Messages> list = Arrays.asList(Messages.values());
    for (Messages message : list) {
      if (message.getId().equals(value)) {
        return message;
      }
    }
    return null;
  }

  /**
   * For example, "volume" yields the localized text for VOLUME, while "disk" comes back unchanged.
   */
  public static String getMessage(String value, Locale locale, EnumMessageSource messages) {
    String retVal = value;
    Messages message = Messages.getMessageEnum(value);
    if (null != message) {
      retVal = messages.getMessage(locale, message);
    }
    return retVal;
  }
}
