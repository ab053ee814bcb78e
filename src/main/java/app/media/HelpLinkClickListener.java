package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.actions.FileUtils;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.HelpFragment;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens a policy web page in an outside viewer when clicked, adding the device locale as the hl
 * query value. A failure to start the viewer shows a generic error instead of ending the app.
 */
public final class HelpLinkClickListener
implements View.OnClickListener {
    public final HelpFragment helpFragment;

    @Override
    public final void onClick(View view) {
        HelpFragment helpFragment = this.helpFragment;
        Intrinsics.checkNotNullParameter(helpFragment, "this$0");
        Context applicationContext = helpFragment.getMainActivity().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
        // The Locale's string form, such as en_US, is appended to the URL as it is.
        Locale locale = FileUtils.getDeviceLocale(applicationContext);
        MainActivity activity = helpFragment.getMainActivity();
        String url = "https://www.app-policies.example/policies/color_eyes.php?hl=" + locale;
        Intrinsics.checkNotNullParameter(url, "url");
        // Catches any failure to start the view intent, such as no app being able to handle it.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            MainActivity.showSomethingWentWrong(activity);
        }
    }

    public HelpLinkClickListener(HelpFragment helpFragment) {
        this.helpFragment = helpFragment;
    }
}
