package com.pellania.coloreyes;

import android.provider.MediaStore;

import org.robolectric.Robolectric;

import stubs.MediaStoreProvider;

/** Registers the MediaStore stand-in (stubs.MediaStoreProvider) for the authority "media"; call it at the start of each test. */
public final class MediaStoreSetup {
    private MediaStoreSetup() {
    }

    public static void register() {
        // MediaStore.AUTHORITY is "media". Registration lasts for the current test only.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}
