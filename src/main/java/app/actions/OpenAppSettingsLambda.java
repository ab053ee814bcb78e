package app.actions;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's system settings page.
 */
public final class OpenAppSettingsLambda extends q8.g_2 implements p8.a_2 {
    public final PermissionRequester owner;

    public OpenAppSettingsLambda(PermissionRequester owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object h() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
        // Returns the unit value.
        owner.activity.startActivity(intent);
        return h8.f_2.a;
    }
}
