/*
 * Maps a clicked position to the DetectedQuad at that index in the faces list of the activity view
 * model, then passes that quad to onItemSelected.
 */
package com.pellania.coloreyes.ui.fragments;

import app.detection.DetectedQuad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PaletteItemClickAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1<DetectedQuad, Unit> onItemSelected;
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object index) {
        int position = ((Number) index).intValue();
        // The position must be inside faces. An index at or past its size makes get throw before
        // onItemSelected runs.
        DetectedQuad face = this.fragment.getMainActivity().getVm().faces
                .get(position);
        onItemSelected.invoke(face);
        return Unit.INSTANCE;
    }

    public PaletteItemClickAction(MainFragment fragment, Function1<? super DetectedQuad, Unit> onItemSelected) {
        super(1);
        this.onItemSelected = (Function1<DetectedQuad, Unit>) onItemSelected;
        this.fragment = fragment;
    }
}
