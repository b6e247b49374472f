// Stand-in for the host server's framework (not part of this project's code): a policy spec is
// invalid. The reason is a message code looked up in the message source when one is given, and is
// used as the text otherwise.
package com.syncsort.dp.xsb.api.endeavour.policy;

import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.env.XSBEnv;

import org.springframework.context.support.ResourceBundleMessageSource;

public class PolicySpecException extends XSBException {

    private static final long serialVersionUID = 1L;

    private final String reason;

    public PolicySpecException(String reason) {
        super(reason);
        this.reason = reason;
    }

    public PolicySpecException(String reason, ResourceBundleMessageSource messageResource, Throwable cause) {
        super(resolve(reason, messageResource), cause);
        this.reason = reason;
    }

    private static String resolve(String reason, ResourceBundleMessageSource messageResource) {
        if (messageResource == null || reason == null) {
            return reason;
        }
        return messageResource.getMessage(reason, null, reason, XSBEnv.getLogLocale());
    }

    public String getReason() {
        return reason;
    }
}
