/*
 * Spring component whose property-bound setters copy two configuration values into public static
 * fields, so code without injection can read them; both fields stay null until Spring calls the
 * setters.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationProperty {
    public static String GfcPRE;

    public static String GfcFcPrefix;

    @Autowired
    @Value("${common.storage.ibmsvc2.GfcPre}")
    public void setGfcPRE(String value) {
        GfcPRE = value;
    }

@Autowired
@Value("${common.storage.ibmsvc2.GfcFcPrefix}")
    public void setGfcFcPrefix(String value) {
        GfcFcPrefix = value;
    }
}
