package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.databinding.FragmentMainBinding;
import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class TutorialClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public TutorialClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment this$0 = this.fragment;
        int defaultId = MainFragment.DEFAULT_ID;
        q8.f_2.e(this$0, "this$0");
        q8.f_2.e(view, "view");
        switch (view.getId()) {
            case R.id.close_tutorial:
            case R.id.tutorial_understood:
                // Closing and "understood" do the same thing: they remove the tutorial overlay and
                // store "kst" as false so it is not shown again, then bring back the bars.
                FragmentMainBinding binding = this$0.binding;
                q8.f_2.b((Object) binding);
                View tutorialContainer = binding.rootLayout.findViewById(R.id.tutorial_container);
                FragmentMainBinding binding2 = this$0.binding;
                q8.f_2.b((Object) binding2);
                // removeView is given the result of findViewById, which is null when no tutorial
                // container is present.
                binding2.rootLayout.removeView(tutorialContainer);
                this$0.getMainActivity().keepStateFlag = false;
                ViewUtilsKt.putBooleanPref(this$0.getMainActivity(), "kst", false);
                this$0.setBarsVisible(true);
                return;
            case R.id.tutorial_play:
                MainActivity context = this$0.getMainActivity();
                // startActivity throws when no app can handle the VIEW intent, and the user then
                // sees a generic error instead of a crash.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=exampleVideo")));
                    return;
                } catch (Exception e) {
                    context.showSomethingWentWrong();
                    return;
                }
            default:
                return;
        }
    }
}
