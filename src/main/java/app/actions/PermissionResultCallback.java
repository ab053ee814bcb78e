package app.actions;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the result of one permission request. Grants and denials are reported with the
 * requester's index.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final PermissionRequester owner;

    public PermissionResultCallback(PermissionRequester permissionRequester) {
        this.owner = permissionRequester;
    }

    @Override
    public final void onActivityResult(Boolean obj) {
        PermissionRequester permissionRequester = this.owner;
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(permissionRequester, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            Function1 callback1 = permissionRequester.onAllowed;
            if (callback1 != null) {
                callback1.invoke(Integer.valueOf(permissionRequester.index));
            }
            return;
        }
        // Without a rationale, a denial only counts once the permission was asked before
        if (!ActivityCompat.shouldShowRequestPermissionRationale(permissionRequester.activity, permissionRequester.permission)) {
            String str = permissionRequester.permission;
            // A missing count is stored as 0 first so the unboxing below never sees null.
            if (!permissionRequester.requestCounts.containsKey(str)) {
                permissionRequester.requestCounts.put(str, 0);
            }
            Object count = permissionRequester.requestCounts.get(str);
            Intrinsics.checkNotNull(count);
            // A first denial without a rationale is dropped silently.
            if (((Number) count).intValue() <= 0) {
                return;
            }
        }
        String str = permissionRequester.permission;
        if (!permissionRequester.requestCounts.containsKey(str)) {
            permissionRequester.requestCounts.put(str, 0);
        }
        LinkedHashMap linkedHashMap = permissionRequester.requestCounts;
        Object num = linkedHashMap.get(str);
        Intrinsics.checkNotNull(num);
        // Each counted denial raises the count by one and saves it as an int pref keyed by the
        // permission name.
        linkedHashMap.put(str, Integer.valueOf(((Number) num).intValue() + 1));
        AppCompatActivity activity = permissionRequester.activity;
        Object num2 = permissionRequester.requestCounts.get(str);
        Intrinsics.checkNotNull(num2);
        ViewUtilsKt.putIntPref(activity, str, ((Number) num2).intValue());
        Function1 callback12 = permissionRequester.onDenied;
        if (callback12 != null) {
            callback12.invoke(Integer.valueOf(permissionRequester.index));
        }
    }
}
