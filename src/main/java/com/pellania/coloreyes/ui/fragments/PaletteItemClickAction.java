package com.pellania.coloreyes.ui.fragments;

import app.detection.DetectedQuad;

import h8.f_2;

import p8.l_2;

import q8.g_2;

public final class PaletteItemClickAction extends g_2 implements l_2 {
    public final l_2<DetectedQuad, f_2> onItemSelected;
    public final MainFragment fragment;

    @Override
    public final Object f(Object index) {
        // position must be within the vm faces list, or get throws. The face found there is passed
        // to onItemSelected.
        int position = ((Number) index).intValue();
        DetectedQuad face = this.fragment.getMainActivity().getVm().faces
                .get(position);
        onItemSelected.f(face);
        return f_2.a;
    }

    public PaletteItemClickAction(MainFragment fragment, l_2 onItemSelected) {
        super(1);
        this.onItemSelected = onItemSelected;
        this.fragment = fragment;
    }
}
