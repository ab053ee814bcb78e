package app.actions;

import java.util.LinkedHashMap;

/**
 * Handles the result of one permission request. Grants and denials are reported with the
 * requester's index.
 */
public final class PermissionResultCallback implements androidx.activity.result.b_2 {
    public final PermissionRequester owner;

    public PermissionResultCallback(PermissionRequester permissionRequester) {
        this.owner = permissionRequester;
    }

    @Override
    public final void a(Object obj) {
        PermissionRequester permissionRequester = this.owner;
        Boolean bool = (Boolean) obj;
        q8.f_2.e(permissionRequester, "this$0");
        q8.f_2.d(bool, "it");
        if (bool.booleanValue()) {
            p8.l_2 callback1 = permissionRequester.onAllowed;
            if (callback1 != null) {
                callback1.f(Integer.valueOf(permissionRequester.index));
            }
            return;
        }
        // Without a rationale, a denial only counts once the permission was asked before
        if (!a0.c_2.d(permissionRequester.activity, permissionRequester.permission)) {
            String str = permissionRequester.permission;
            // A missing count is stored as 0 first so the unboxing below never sees null.
            if (!permissionRequester.requestCounts.containsKey(str)) {
                permissionRequester.requestCounts.put(str, 0);
            }
            Object count = permissionRequester.requestCounts.get(str);
            q8.f_2.b(count);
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
        q8.f_2.b(num);
        // Each counted denial raises the count by one and saves it as an int pref keyed by the
        // permission name.
        linkedHashMap.put(str, Integer.valueOf(((Number) num).intValue() + 1));
        e.h_2 activity = permissionRequester.activity;
        Object num2 = permissionRequester.requestCounts.get(str);
        q8.f_2.b(num2);
        ViewUtilsKt.putIntPref(activity, str, ((Number) num2).intValue());
        p8.l_2 callback12 = permissionRequester.onDenied;
        if (callback12 != null) {
            callback12.f(Integer.valueOf(permissionRequester.index));
        }
    }
}
