package work.foreground.tasks;

import android.app.Notification;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * The id and notification are fixed at construction; run hands both to the service's mNotificationManager.notify.
 */
public final class NotifyRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;      // 准备发出的通知在系统通知栏中的Id
    public final Notification notification;        // 准备发出的通知

    public NotifyRunnable(SystemForegroundService service, int notificationId, Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public void run() {
        this.service.mNotificationManager.notify(this.notificationId, this.notification);
    }
}
