/*
 * Turns the title and body of each incoming Firebase message into a system notification that opens
 * MainActivity when tapped. onMessageReceived takes the two fields from the notification payload
 * and passes them to showNotification. A data-only message has no notification payload, so
 * getNotification returns null. The resulting exception is caught and printed, and no notification
 * is shown.
 */
package com.ellara.onlinemarathisms.Support;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private void showNotification(String title,String message)
    {
        // A message missing either the title or the body posts nothing.
        if(message != null && title != null) {
            try {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this pending intent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Because the ID is always 0, each new notification replaces the one before it
                // instead of adding another.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
