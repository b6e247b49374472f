// Stand-in for the host server's framework (not part of this project's code): helpers over a policy spec.
package com.syncsort.dp.xsb.commons.policy;

import com.syncsort.dp.xsb.executor.notify.NotificationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PolicyUtil {

    private PolicyUtil() {
    }

    /**
     * Reads the spec's "notification" list; see {@link #isNotificationConfigured(List, NotificationRequest)}.
     */
    public static boolean isNotificationConfigured(Map<String, ?> spec, NotificationRequest mail) {
        Object notification = spec == null ? null : spec.get("notification");
        return isNotificationConfigured(notification instanceof List ? (List<?>) notification : null, mail);
    }

    /**
     * A policy's notification list holds recipients: e-mail address strings, or maps with an
     * "email" entry. When it names at least one, the recipients are set on the request and the
     * result is true; otherwise nothing is set and the result is false.
     */
    public static boolean isNotificationConfigured(List<?> notification, NotificationRequest mail) {
        if (notification == null) {
            return false;
        }
        List<String> recipients = new ArrayList<String>();
        for (Object entry : notification) {
            Object address = entry instanceof Map ? ((Map<?, ?>) entry).get("email") : entry;
            if (address instanceof String && !((String) address).trim().isEmpty()) {
                recipients.add(((String) address).trim());
            }
        }
        if (recipients.isEmpty()) {
            return false;
        }
        if (mail != null) {
            mail.setRecipients(recipients);
        }
        return true;
    }
}
