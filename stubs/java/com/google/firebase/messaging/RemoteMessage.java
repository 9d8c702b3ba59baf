// Stand-in for Firebase messaging (com.google.firebase.messaging): a push message, not Firebase's code.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** A received push: its data pairs and, when a body was sent, a notification part. */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String body) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        this.notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
