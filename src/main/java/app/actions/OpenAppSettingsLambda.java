/*
 * No-argument callback that opens the system app-details settings screen. It builds a package URI
 * from the owning requester's activity package name and starts the screen from that activity.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenAppSettingsLambda extends Lambda<Unit> implements Function0<Unit> {
    public final PermissionRequester owner;

    public OpenAppSettingsLambda(PermissionRequester owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
        owner.activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
