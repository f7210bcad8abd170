// Stand-in for Firebase's RemoteMessage (not served here): a message built from its data; its "title" and "body" keys make the notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /** Null for a data-only message, one with neither a "title" nor a "body" key. */
    public Notification getNotification() {
        if (!data.containsKey("title") && !data.containsKey("body")) {
            return null;
        }
        return new Notification(data.get("title"), data.get("body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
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
