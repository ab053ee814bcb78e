/*
 * Handles the result of the requester's permission launch. A grant invokes onAllowed with the
 * requester's index. A denial increments the permission's entry in requestCounts, saves the new
 * count as an int preference and invokes onDenied with the index. When the system offers no
 * rationale and the count is still zero, the denial is dropped and nothing is reported.
 */
package app.actions;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final PermissionRequester owner;

    public PermissionResultCallback(PermissionRequester permissionRequester) {
        this.owner = permissionRequester;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        PermissionRequester permissionRequester = this.owner;
        Intrinsics.checkNotNullParameter(permissionRequester, "this$0");
        Intrinsics.checkNotNullExpressionValue(granted, "it");
        if (granted.booleanValue()) {
            Function1 allowedCallback = permissionRequester.onAllowed;
            if (allowedCallback != null) {
                allowedCallback.invoke(Integer.valueOf(permissionRequester.index));
            }
            return;
        }
        // Without a rationale, a denial only counts once the permission was asked before
        if (!ActivityCompat.shouldShowRequestPermissionRationale(permissionRequester.activity, permissionRequester.permission)) {
            String permissionKey = permissionRequester.permission;
            if (!permissionRequester.requestCounts.containsKey(permissionKey)) {
                permissionRequester.requestCounts.put(permissionKey, 0);
            }
            Object count = permissionRequester.requestCounts.get(permissionKey);
            Intrinsics.checkNotNull(count);
            // A missing entry is first created as 0, so a denial without rationale returns here
            // until the count is positive. For example, count 0 returns, while count 2 falls
            // through and becomes 3.
            if (((Number) count).intValue() <= 0) {
                return;
            }
        }
        // Reached on a denial that comes with a rationale or has a positive count. The entry is
        // created at 0 when absent, so the increment always finds a value.
        String permissionKey = permissionRequester.permission;
        if (!permissionRequester.requestCounts.containsKey(permissionKey)) {
            permissionRequester.requestCounts.put(permissionKey, 0);
        }
        LinkedHashMap countsByPermission = permissionRequester.requestCounts;
        Object current = countsByPermission.get(permissionKey);
        Intrinsics.checkNotNull(current);
        countsByPermission.put(permissionKey, Integer.valueOf(((Number) current).intValue() + 1));
        AppCompatActivity activity = permissionRequester.activity;
        Object saved = permissionRequester.requestCounts.get(permissionKey);
        Intrinsics.checkNotNull(saved);
        // The preference key is the permission string itself, so each permission keeps its own
        // persisted count.
        ViewUtilsKt.putIntPref(activity, permissionKey, ((Number) saved).intValue());
        Function1 deniedCallback = permissionRequester.onDenied;
        if (deniedCallback != null) {
            deniedCallback.invoke(Integer.valueOf(permissionRequester.index));
        }
    }
}
