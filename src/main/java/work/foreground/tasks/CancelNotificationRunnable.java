package work.foreground.tasks;

import androidx.work.impl.foreground.SystemForegroundService;

// 取消对应Id的通知
public final class CancelNotificationRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;   // 需要取消的通知Id

    public CancelNotificationRunnable(SystemForegroundService systemForegroundService, int notificationId) {
        this.service = systemForegroundService;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // Uses the same member mNotificationManager that NotifyRunnable posts through, so the id must match one
        // posted there.
        this.service.mNotificationManager.cancel(this.notificationId);
    }
}
