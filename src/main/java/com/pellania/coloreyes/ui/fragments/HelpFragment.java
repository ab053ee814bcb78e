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

import b0.g_2;

import com.pellania.coloreyes.R;

import d5.pr0;

import app.media.DrawerFragment;
import app.media.HelpLinkClickListener;
import app.media.HtmlUtils;

import q8.f_2;

/**
 * Help screen with an example link and a privacy-policy entry; the binding is valid only between C
 * and E.
 */
public final class HelpFragment extends DrawerFragment {
    public static final int DEFAULT_INDEX = 0;
    public pr0 binding;

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        f_2.e(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        int id = R.id.example_of_use;
        TextView textView = (TextView) b1.d_2.c(id, view);
        if (textView != null) {
            id = R.id.privacy_policy;
            TextView textView2 = (TextView) b1.d_2.c(id, view);
            if (textView2 != null) {
                this.binding = new pr0((ScrollView) view, textView, textView2);
                return view;
            }
        }
        // Names the first missing child, since id is updated before each lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void E() {
        this.L = true;
        // Cleared on view destruction, so N must not run after E.
        this.binding = null;
    }

    @Override
    public final void N(View view, Bundle savedInstanceState) {
        CharSequence fromHtml;
        f_2.e(view, "view");
        pr0 fragmentHelpBinding = this.binding;
        f_2.b(fragmentHelpBinding);
        ((TextView) fragmentHelpBinding.b).setClickable(true);
        fragmentHelpBinding = this.binding;
        f_2.b(fragmentHelpBinding);
        ((TextView) fragmentHelpBinding.b).setMovementMethod(LinkMovementMethod.getInstance());
        String string = getMainActivity().getResources().getString(R.string.watch_an_example);
        f_2.d(string, "activity.resources.getSt\u2026.string.watch_an_example)");
        String link = g_2.a("<a href='https://www.youtube.com/watch?v=5xECvTYWlTM'>", string, "</a>");
        // API 24 and later go through the helper; older versions use the single-argument
        // Html.fromHtml.
        if (Build.VERSION.SDK_INT >= 24) {
            fragmentHelpBinding = this.binding;
            f_2.b(fragmentHelpBinding);
            fromHtml = HtmlUtils.toSpanned(link);
        } else {
            fragmentHelpBinding = this.binding;
            f_2.b(fragmentHelpBinding);
            fromHtml = Html.fromHtml(link);
        }
        ((TextView) fragmentHelpBinding.b).setText(fromHtml);
        SpannableString spannableString = new SpannableString(o(R.string.privacy_policy));
        // The underline covers the whole string, from 0 to its length, so the entry looks like a
        // link.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        fragmentHelpBinding = this.binding;
        f_2.b(fragmentHelpBinding);
        ((TextView) fragmentHelpBinding.c).setText(spannableString);

        fragmentHelpBinding = this.binding;
        f_2.b(fragmentHelpBinding);
        ((TextView) fragmentHelpBinding.c).setOnClickListener(new HelpLinkClickListener(this));
        clearColors();
        clearSelection();
        getMainActivity().updateToolbarButtons(false);
    }
}
