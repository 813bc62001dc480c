/*
 * Each start command makes sure the channel exists, builds an ongoing low-importance notification
 * and promotes the service to the foreground with it. START_STICKY asks the system to recreate the
 * service after killing it. The service cannot be bound.
 */
package com.selrero.main.widget.clock.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selrero.R;

/**
 * A foreground service that keeps the app alive, shown by its ongoing notification until stopped.
 */
public class DaemonService extends Service {
    private static final String CHANNEL_ID = "daemon_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26. Creating an existing channel again with
        // the same values changes nothing, so this is run on every start.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setOngoing(true)
                .build();
        // A fixed id means repeated starts replace the single notification instead of adding more.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
