/*
 * Each start creates the channel where needed, posts one notification that opens DiyCustomActivity
 * with NotificationFlg set, and then stops the service, so no work outlives the call.
 */
package com.free.samib.keyboard.keyboard.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;

/**
 * Started by the daily alarm that the DIY screen schedules: posts a notification that opens the
 * DIY screen to set a photo background.
 */
public class ShowPhotoNotification extends Service {
    private static final String CHANNEL_ID = "photo_keyboard";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist from Android O on and are required there; creating one that already
        // exists only updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, DiyCustomActivity.class).putExtra("NotificationFlg", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent with request code
        // 0; FLAG_IMMUTABLE stops others from altering it.
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each post replace the previous notification instead of adding
        // another.
        manager.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_theme)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Set a photo as your keyboard background")
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
        // stopSelf(startId) stops only when no later start is pending; START_NOT_STICKY means a
        // killed service is not restarted without a new intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
