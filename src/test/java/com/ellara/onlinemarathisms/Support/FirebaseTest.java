/*
 * Tests the two push services directly, without any delivery path. Messages are built from plain
 * data maps and handed to onMessageReceived, and the notifications they post are read through
 * ShadowNotificationManager. The token test calls onTokenRefresh and then compares the stored
 * preference with the current instance token.
 */
package com.ellara.onlinemarathisms.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

public class FirebaseTest extends AppTest {

    // A push message with title and body posts a notification that opens MainActivity; none when either is
    // missing.
    @Test
    public void pushMessagePostsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // create() attaches the service to the application context, which it needs to post
        // notifications.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onMessageReceived(new RemoteMessage(Map.of("title", "नवीन", "body", "सुप्रभात")));
        assertEquals(1, notifications.size());
        // The posted notification's content intent must start MainActivity explicitly.
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("नवीन", shadowOf(posted).getContentTitle());
        assertEquals("सुप्रभात", shadowOf(posted).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing first means the count checked next holds only what the following three messages
        // post.
        manager.cancelAll();
        // Title only, body only, and a map with neither; none of them may post.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "नवीन")));
        service.onMessageReceived(new RemoteMessage(Map.of("body", "सुप्रभात")));
        service.onMessageReceived(new RemoteMessage(Map.of("id", "7")));
        assertEquals(0, notifications.size());
    }

    // A new push token is saved as "newtoken" in the "ApplicationSharedPre" preferences.
    @Test
    public void newTokenIsSaved() {
        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        service.onTokenRefresh();
        // The token read after the refresh must equal the one the service saved.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, RuntimeEnvironment.getApplication()
                .getSharedPreferences("ApplicationSharedPre", Context.MODE_PRIVATE).getString("newtoken", null));
    }
}
