/*
 * Receives Firebase Cloud Messaging callbacks: a refreshed device token is saved to shared
 * preferences, and an incoming data message with both title and body becomes a high-priority
 * notification. A message carrying idRoom opens ConversionActivity for that room; any other opens
 * SplashActivity. The static showNotification builds and posts the notification and is also called
 * by FriendChatService, so both sources share one channel and the same per-room notification ids.
 */
package app.mera.service.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.mera.service.ConversionActivity;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.SplashActivity;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Runs whenever the device gets a new token, and each time resets IS_DEVICE_TOKEN to false
     * alongside the stored token.
     */
    @Override
    public void onNewToken(String fcmToken) {
        SharedPrefernceHelper.setSharedPreferenceString(this, "DEVICE_TOKEN", fcmToken);
        SharedPrefernceHelper.setSharedPreferenceBoolean(this, "IS_DEVICE_TOKEN", false);
        SharedPrefernceHelper.setSharedPreferenceString(this, "fcm", fcmToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived: " + remoteMessage.getData());
        Log.d(TAG, "onMessageReceived: " + remoteMessage.getNotification());
        Log.d(TAG, "onMessageReceived: " + remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            // Both branches lead to handleNotification, which reads only the data map, so a
            // message with a notification part but no title and body in its data shows nothing.
            handleNotification(remoteMessage);
        } else if (remoteMessage.getNotification() != null) {
            handleNotification(remoteMessage);
        }
    }

    private void handleNotification(RemoteMessage remoteMessage) {
        Log.d(TAG, "handleNotification: " + remoteMessage);
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().get("body") != null && remoteMessage.getData().get("title") != null) {
            showSnapNotification(remoteMessage);
        }
    }

    /**
     * Any exception, such as malformed user JSON, is caught below and only logged, so that message
     * shows no notification.
     */
    private void showSnapNotification(RemoteMessage remoteMessage) {
       try{
        Intent intent;
        int notificationId = 0;
           if (remoteMessage.getData().get("idRoom") != null) {
               intent = new Intent(this, ConversionActivity.class);

               // The room goes in as roomId and the friend's id as FriendID, the same extras
               // FriendChatService.createNotify sets.
               intent.putExtra("roomId", remoteMessage.getData().get("idRoom"));

               // The user field holds JSON; when it is absent Gson returns null, which is why
               // FriendID is guarded below.
               UserData user = new Gson().fromJson(remoteMessage.getData().get("user"), UserData.class
               );
               intent.putExtra("user", user);
               intent.putExtra("FriendID", user == null ? null : user.getUserID());

               // Example: two messages with the same idRoom hash to the same id, so the second
               // replaces the first; messages without idRoom all keep id 0 and replace one
               // another.
               notificationId = remoteMessage.getData().get("idRoom").hashCode();
           } else {
               intent = new Intent(this, SplashActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           }
        showNotification(this, intent, notificationId, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
       } catch (Throwable throwable) {
        Log.d(TAG, "showSnapNotification: " + throwable.getMessage());
    }

    }

    /**
     * Posts on the "app.mera.service" channel; the tap starts intent. id is also the request code,
     * so each room's notification keeps its own extras. Also used by FriendChatService.
     */
    static void showNotification(Context context, Intent intent, int id, String title, String body) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        // From Android O a notification needs a channel; creating a channel whose id already
        // exists does not reset its importance, so repeating the call on each notification keeps
        // the first setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //                notification channel
            String CHANNEL_ID = "app.mera.service";
            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, "Channel One", NotificationManager.IMPORTANCE_HIGH);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }
           Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
           NotificationCompat.Builder mNotificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), "app.mera.service");
        // The later setDefaults(DEFAULT_SOUND) replaces DEFAULT_ALL, so the explicit vibration
        // pattern (wait 1000 ms, vibrate 1000 ms) and light timing (300 ms on, 100 ms off) take
        // effect.
        mNotificationBuilder.setSmallIcon(R.drawable.ic_avatar)
                .setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentIntent(contentPendingIntent)
                .setVibrate(new long[]{1000, 1000})
                .setSound(defaultSoundUri,AudioManager.STREAM_NOTIFICATION)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setLights(0x0AE39500, 300, 100)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_avatar))

                .setContentText(body);
        // Posting under an id already shown replaces that notification instead of adding another.
        notificationManager.notify(id, mNotificationBuilder.build());
    }
}
