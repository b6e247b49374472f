// Stand-in for the host server's framework (not part of this project's code): hands out the host's
// notification service (one instance per factory).
package com.syncsort.dp.xsb.service.notification;

public class NotificationServiceFactory {

    private final NotificationService service = new NotificationService();

    public NotificationService getService() {
        return service;
    }
}
