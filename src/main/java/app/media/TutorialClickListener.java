/*
 * Click handler for the tutorial overlay: the close and understood buttons remove it and write
 * false to the kst preference, and the play button opens a tutorial video through a view intent.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public TutorialClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        switch (view.getId()) {
            case R.id.close_tutorial:
            case R.id.tutorial_understood:
                // The container is looked up inside mainLayout and removed from it, so the overlay
                // is gone rather than hidden; the binding must exist or checkNotNull throws.
                FragmentHomeBinding binding = fragment.getBinding();
                Intrinsics.checkNotNull(binding);
                View tutorialContainer = binding.mainLayout.findViewById(R.id.tutorial_container);
                FragmentHomeBinding binding2 = fragment.getBinding();
                Intrinsics.checkNotNull(binding2);
                binding2.mainLayout.removeView(tutorialContainer);
                // After removal, the activity's tutorial flag and the stored kst value are both
                // cleared, and the bars are made visible.
                fragment.getMainActivity().setShowingTutorial(false);
                ViewUtilsKt.putBooleanPref(fragment.getMainActivity(), "kst", false);
                fragment.setBarsVisible(true);
                return;
            case R.id.tutorial_play:
                MainActivity context = fragment.getMainActivity();
                // startActivity throws when no app can handle the view intent; any exception here
                // is caught and shown as a generic error instead of crashing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=exampleVideo")));
                    return;
                } catch (Exception e) {
                    MainActivity.showSomethingWentWrong(context);
                    return;
                }
            default:
                return;
        }
    }
}
