/*
 * Turns incoming push messages into system notifications. onMessageReceived parses the JSON string
 * stored under the "data" key and reads its nested "title" object. A "banner" message is always
 * shown, and a "text" message only when AppPrefs.isNotificationType() is true. For either, the
 * image URL is fetched with loadBitmap and handed to showNotification. That method builds the
 * notification on channel "101" with a bundled sound and a tap intent that opens SplashActivity,
 * registers the channel on Android O and later, and posts it under one fixed id.
 */
package com.sk.vidtok.Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.fragments.DashboardFragment;
import app.util.AppPrefs;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sk.vidtok.Activity.SplashActivity;
import com.sk.vidtok.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are reassigned on every message, and showNotification reads settings, so it relies on
 * onMessageReceived having set them first.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public Context context;
    public AppPrefs settings;


    @SuppressLint("WrongThread")
    @Override

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = this;
        settings = new AppPrefs(context);
        if (remoteMessage.getData() != null) {
            Map map = remoteMessage.getData();
            // body is empty, so the concatenation only turns a null "data" value into the text
            // "null", which is not a JSON object and lands in the JSONException catch.
            String body = "";
            try {
                // The payload is a JSON string under "data"; the actual fields sit in its "title" object
                JSONObject mainJsonObject = new JSONObject(body + (String) map.get("data"));
                JSONObject jsonObject = mainJsonObject.getJSONObject("title");
                String type = jsonObject.getString("type");
                // contentEquals is case-sensitive, so any other type, or a "text" type while the
                // preference is off, shows nothing. A missing key makes getString throw, which
                // drops the message.
                if (type.contentEquals("banner")) {
                    String image = jsonObject.getString("image");
                    showNotification(jsonObject.getString("title"),
                            jsonObject.getString("message"),
                            loadBitmap(image), type
                    );
                } else if (type.contentEquals("text") && settings.isNotificationType()) {
                    String thumbnail = jsonObject.getString("thumbnail");
                    showNotification(jsonObject.getString("title"),
                            jsonObject.getString("message"),
                            loadBitmap(thumbnail), type
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged here.
        Log.d("MyFirebaseMessagingServ", "Refreshed token: " + token);


    }

    /**
     * Performs a blocking HTTP fetch and decodes the response. It returns null on any exception or
     * undecodable data, and callers pass that null on unchanged.
     */
    public Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void showNotification(String title, String body, Bitmap image,
                                        String type) {
        Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.bottle);

        // Resets the static pager field each time a notification is shown.
        DashboardFragment.pager = null;
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

        // Only text notifications mark the launch intent with inbox=1.
        if (type.contentEquals("text")) {
            intent.putExtra("inbox", "1");
        }


        // If SplashActivity is already in the task, the activities above it are cleared and the
        // existing instance receives this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced. After a text notification and then a banner,
        // tapping either opens SplashActivity without the inbox extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = null;

        // The channel id must match CHANNEL_ID below for the sound and vibration settings to
        // apply.
        notificationBuilder = new NotificationCompat.Builder(this, "101");

        if (type.contentEquals("banner")) {
            notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentText(body);
            notificationBuilder.setWhen(System.currentTimeMillis());
            // Priority governs devices below O. From O onward, the channel importance decides.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(image);
            notificationBuilder.setStyle(bigPictureStyle);
        } else if (type.contentEquals("text") && settings.isNotificationType()) {
            notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentText(body);
            notificationBuilder.setLargeIcon(image);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }

        // Creating a channel whose id already exists does not change its sound or vibration
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "101";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // The channel description takes the current message body.
            channel.setDescription(body);
            channel.enableLights(true);
            // Pattern: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(soundUri, attributes);

            channel.enableVibration(true);

            try {
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below O the small icon is set again to the same drawable getNotificationIcon
            // returns.
            notificationBuilder.setSmallIcon(R.drawable.ic_noti_vidtok);
        }

        // The fixed id 1 makes each new notification replace the one before.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * As a side effect, it sets the builder's accent colour on Lollipop and later. Both paths
     * return the same drawable.
     */
    public final int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            return R.drawable.ic_noti_vidtok;
        }
        return R.drawable.ic_noti_vidtok;
    }
}
