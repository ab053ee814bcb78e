package com.pellania.coloreyes.ui.fragments;

import app.detection.DetectedQuad;

import h8.f_2;

import p8.a_2;
import p8.l_2;

import q8.g_2;

public final class NullCallbackAction extends g_2 implements a_2 {
    public final l_2<DetectedQuad, f_2> callback;

    @Override
    public final Object h() {
        // Reports no selection by passing null, so the callback must accept a null face.
        callback.f(null);
        return f_2.a;
    }

    public NullCallbackAction(l_2<? super DetectedQuad, f_2> callback) {
        super(0);
        this.callback = (l_2<DetectedQuad, f_2>) callback;
    }
}
