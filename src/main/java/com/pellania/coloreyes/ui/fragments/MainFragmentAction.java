/*
 * A zero-argument callback that calls resetToHome on the MainFragment it was built with. It keeps
 * no other state.
 */
package com.pellania.coloreyes.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainFragmentAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke() {
        this.fragment.resetToHome();
        return Unit.INSTANCE;
    }

    public MainFragmentAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
