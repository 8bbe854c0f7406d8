// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push's sender, its data entries and its
// optional notification part (title, body), built with a public constructor.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A push with the given data and, when title or body is not null, a notification part. */
    public RemoteMessage(Map<String, String> data, String notificationTitle, String notificationBody) {
        this(null, data, notificationTitle, notificationBody);
    }

    public RemoteMessage(String from, Map<String, String> data, String notificationTitle, String notificationBody) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notificationTitle == null && notificationBody == null
                ? null : new Notification(notificationTitle, notificationBody);
    }

    /** The sender, or null when none was given. */
    public String getFrom() {
        return from;
    }

    /** The data entries; never null. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
