package app.actions;

import java.util.LinkedHashMap;

/**
 * Holds one permission launcher per activity plus per-permission denial counts. The permission,
 * index and callbacks are set by the caller before each launch.
 */
public final class PermissionRequester {
    public final e.h_2 activity;
    public androidx.activity.result.e_2 launcher;
    public int index;
    public p8.l_2<? super Integer, h8.f_2> onAllowed;
    public p8.l_2<? super Integer, h8.f_2> onDenied;
    public String permission;
    public final LinkedHashMap requestCounts;

    public PermissionRequester(e.h_2 activity) {
        q8.f_2.e(activity, "activity");
        this.activity = activity;
        this.permission = "";
        this.requestCounts = new LinkedHashMap<>();
        c.d_2 contract = new c.d_2();
        PermissionResultCallback callback = new PermissionResultCallback(this);
        // The key gets a fresh counter value so each requester's registration is unique.
        this.launcher = activity.q.c(androidx.activity.f_2.a("activity_rq#").append(activity.p.getAndIncrement()).toString(), activity, contract, callback);
    }
}
