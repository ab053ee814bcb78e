/*
 * Holds the state for asking one runtime permission at a time through the Activity Result API. The
 * constructor registers a RequestPermission launcher whose results go to PermissionResultCallback.
 * That callback reads permission, index and the two callbacks from here, and keeps per-permission
 * denial counts in requestCounts.
 */
package app.actions;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {
    public final AppCompatActivity activity;
    public ActivityResultLauncher<String> launcher;
    public int index;
    public Function1<? super Integer, Unit> onAllowed;
    public Function1<? super Integer, Unit> onDenied;
    public String permission;
    /**
     * Maps a permission name to its denial count. The callback stores Integer values and reads
     * them back as Number.
     */
    public final LinkedHashMap requestCounts;

    /**
     * Must be constructed before the activity reaches the started state, because
     * registerForActivityResult throws after that point.
     */
    public PermissionRequester(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.permission = "";
        this.requestCounts = new LinkedHashMap<>();
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        PermissionResultCallback callback = new PermissionResultCallback(this);
        // The activity gives each registration a unique key.
        this.launcher = activity.registerForActivityResult(contract, callback);
    }
}
