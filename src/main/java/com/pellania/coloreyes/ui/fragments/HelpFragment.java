/*
 * Builds the help screen by inflating a layout with two text views. It turns the first into a
 * clickable HTML anchor labelled with the watch_an_example string, and the second into an
 * underlined privacy-policy label handled by HelpLinkClickListener. onCreateView creates the
 * binding that onViewCreated reads. onViewCreated ends by resetting and hiding menu items and
 * updating MainActivity's toolbar buttons.
 */
package com.pellania.coloreyes.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellania.coloreyes.R;

import databinding.FragmentHelpBinding;

import app.media.DrawerFragment;
import app.media.HelpLinkClickListener;
import app.media.HtmlUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Help screen with an example link and a privacy-policy entry; the binding is valid only between
 * onCreateView and onDestroyView.
 */
public final class HelpFragment extends DrawerFragment {
    public FragmentHelpBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // id follows the view being looked up, so the exception names the first missing one.
        int id = R.id.example_of_use;
        TextView exampleView = view.findViewById(id);
        if (exampleView != null) {
            id = R.id.privacy_policy;
            TextView privacyView = view.findViewById(id);
            if (privacyView != null) {
                // Assumes the layout root is a ScrollView; any other root type throws
                // ClassCastException.
                this.binding = new FragmentHelpBinding((ScrollView) view, exampleView, privacyView);
                return view;
            }
        }
        // Reached only when example_of_use or privacy_policy is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared on view destruction, so onViewCreated must not run after onDestroyView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        CharSequence fromHtml;
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentHelpBinding fragmentHelpBinding = this.binding;
        Intrinsics.checkNotNull(fragmentHelpBinding);
        // Taps on the anchor span reach its link only with LinkMovementMethod set; the view is
        // also made clickable.
        fragmentHelpBinding.exampleOfUse.setClickable(true);
        fragmentHelpBinding = this.binding;
        Intrinsics.checkNotNull(fragmentHelpBinding);
        fragmentHelpBinding.exampleOfUse.setMovementMethod(LinkMovementMethod.getInstance());
        String string = getMainActivity().getResources().getString(R.string.watch_an_example);
        Intrinsics.checkNotNullExpressionValue(string, "activity.resources.getSt\u2026.string.watch_an_example)");
        // The anchor label comes from a string resource, so a translation changes the visible text
        // but not the link target.
        String link = "<a href='https://www.youtube.com/watch?v=5xECvTYWlTM'>" + string + "</a>";
        // From API 24 (N) HtmlUtils.toSpanned converts the markup; older versions use the
        // one-argument Html.fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentHelpBinding = this.binding;
            Intrinsics.checkNotNull(fragmentHelpBinding);
            fromHtml = HtmlUtils.toSpanned(link);
        } else {
            fragmentHelpBinding = this.binding;
            Intrinsics.checkNotNull(fragmentHelpBinding);
            fromHtml = Html.fromHtml(link);
        }
        // Both branches reload the binding into fragmentHelpBinding, so this uses the current one.
        fragmentHelpBinding.exampleOfUse.setText(fromHtml);
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy));
        // The underline covers every character, from 0 to the string's length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        fragmentHelpBinding = this.binding;
        Intrinsics.checkNotNull(fragmentHelpBinding);
        fragmentHelpBinding.privacyPolicy.setText(spannableString);

        fragmentHelpBinding = this.binding;
        Intrinsics.checkNotNull(fragmentHelpBinding);
        // The listener is built with this fragment and handles taps on the privacy-policy text.
        fragmentHelpBinding.privacyPolicy.setOnClickListener(new HelpLinkClickListener(this));
        resetMenuItems();
        hideMenuItems();
        // Passes false, the same value DrawingFragment uses.
        getMainActivity().updateToolbarButtons(false);
    }
}
