// Stand-in for the host server's framework (not part of this project's code): the host's
// notification (mail) service; here it keeps every request it is asked to send, in order.
package com.syncsort.dp.xsb.service.notification;

import com.syncsort.dp.xsb.executor.notify.NotificationRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationService {

    private final List<NotificationRequest> sent = new ArrayList<NotificationRequest>();

    public synchronized void sendNotification(NotificationRequest request) {
        sent.add(request);
    }

    /** The requests sent so far, oldest first. */
    public synchronized List<NotificationRequest> getNotifications() {
        return new ArrayList<NotificationRequest>(sent);
    }
}
