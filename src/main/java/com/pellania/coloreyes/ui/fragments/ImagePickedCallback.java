/*
 * Handles the URI returned to MainFragment. A non-null URI is saved with saveExportedImageUri, the
 * first-run flag is cleared and the fragment goes to the drawing destination. A null URI, for
 * example when nothing was chosen, goes to the my-images destination instead.
 */
package com.pellania.coloreyes.ui.fragments;

import android.net.Uri;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ImagePickedCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object value) {
        Uri uri = (Uri) value;
        if (uri != null) {
            String uriText = uri.toString();
            ViewUtilsKt.saveExportedImageUri(this.fragment.getMainActivity(), uriText);
            this.fragment.getMainActivity().setFirstRun(false);
            this.fragment.navigateTo(R.id.destination_drawing);
        } else {
            this.fragment.navigateTo(R.id.destination_my_images);
        }

        return Unit.INSTANCE;
    }

    public ImagePickedCallback(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
