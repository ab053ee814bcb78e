package com.pellania.coloreyes.ui.fragments;

import h8.f_2;

import p8.a_2;

import q8.g_2;

/**
 * A zero-argument callback; running it calls resetToHome on the fragment.
 */
public final class MainFragmentAction extends g_2 implements a_2 {
    public final MainFragment fragment;

    @Override
    public final Object h() {
        this.fragment.resetToHome();
        return f_2.a;
    }

    public MainFragmentAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
