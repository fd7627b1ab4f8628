/*
 * Posts the app's high-priority message notifications and drives the vibrator directly.
 * createNotifictionChannel creates the channel named by the channel_id string resource, and
 * createNotification posts to that same channel, so on API 26 and later the channel must exist
 * first. On older versions the builder's own sound, lights, vibration and priority apply instead.
 * Each posted notification opens MainActivity, gets an ID built from the current time and sets the
 * launcher badge to 1.
 */
package com.vallano.criptoo.newdesign.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationHelper {

  private static final String NOTIFICATION_GROUP = "CRIPTOO_NOTIFICATIONS_GROUP";
  public static String NOTIFICATION_REGULAR = "1";
  public static String NOTIFICATION_BUZZ = "2";

  private static final String CHANNEL_ID = "CRIPTOO_NOTIFICATIONS_CHANNEL";

  public static void createNotifictionChannel(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

      CharSequence name = context.getString(R.string.channel_name);
      String description = context.getString(R.string.channel_description);
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel =
          new NotificationChannel(context.getString(R.string.channel_id), name, importance);
      channel.setDescription(description);
      channel.enableLights(true);
      channel.enableVibration(true);
      channel.setLightColor(Color.RED);
      // The pattern alternates off and on times in milliseconds: start at once, buzz 500, pause
      // 200, buzz 500.
      channel.setVibrationPattern(new long[] {0, 500, 200, 500});
      NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }
  }

  public static void createNotification(Context context, String typeMessage) {

    Intent intent = new Intent(context, MainActivity.class);
    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent,
    // whose extras are refreshed on each call.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    String messageText = context.getString(R.string.notifications_message);
    // Only NOTIFICATION_BUZZ changes the text; any other value, NOTIFICATION_REGULAR included,
    // keeps the standard message. typeMessage must not be null.
    if (typeMessage.equals(NOTIFICATION_BUZZ)) {
      messageText = context.getString(R.string.txt_notification_buzz);
    }

    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
            .setSmallIcon(R.drawable.ic_stat_400dpilogocropped_splash)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(messageText)
            .setWhen(System.currentTimeMillis())
            .setCategory("msg")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setSound(soundUri)
            .setLights(Color.RED, 500, 500)
            .setVibrate(new long[] {0, 500, 200, 500})
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Posting with an ID already in use replaces that notification, so two messages posted within
    // the same second show as one.
    notificationManager.notify(createID(), builder.build());

    // The badge is set to 1, not incremented, however many notifications are showing.
    ShortcutBadger.applyCount(context, 1);
  }

  /**
   * timeMills is the vibration length in milliseconds.
   */
  public static void vibrateNotification(Context context, int timeMills) {
    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // VibrationEffect requires API 26
      v.vibrate(VibrationEffect.createOneShot(timeMills, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      // For older versions
      v.vibrate(timeMills);
    }
  }

  // notification id built from the current day and time
  private static int createID() {
    Date now = new Date();
    // For the 31st at 23:59:59 the format gives "31235959", well below Integer.MAX_VALUE, so
    // parsing cannot overflow. IDs repeat at the same day and time of a later month.
    return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
  }
}
