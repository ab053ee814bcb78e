package com.pellania.coloreyes.ui.fragments;

import android.net.Uri;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.R;

import h8.f_2;

import p8.l_2;

import q8.g_2;

public final class ImagePickedCallback extends g_2 implements l_2 {
    public final MainFragment fragment;

    @Override
    public final Object f(Object value) {
        Uri uri = (Uri) value;
        // A non-null URI is saved as text, clears firstRun and opens drawing. Null leads to
        // my-images instead.
        if (uri != null) {
            String index = uri.toString();
            ViewUtilsKt.saveKeyEiu(this.fragment.getMainActivity(), index);
            this.fragment.getMainActivity().firstRun = false;
            this.fragment.navigateTo(R.id.destination_drawing);
        } else {
            this.fragment.navigateTo(R.id.destination_my_images);
        }

        return f_2.a;
    }

    public ImagePickedCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
