/*
 * A zero-argument action that invokes the wrapped DetectedQuad callback with null. This lets a
 * no-selection outcome reach the same callback that a real quad would.
 */
package com.pellania.coloreyes.ui.fragments;

import app.detection.DetectedQuad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<DetectedQuad, Unit> callback;

    @Override
    public final Unit invoke() {
        callback.invoke(null);
        return Unit.INSTANCE;
    }

    public NullCallbackAction(Function1<? super DetectedQuad, Unit> callback) {
        super(0);
        // The unchecked cast only narrows the declared type; the callback is stored as it was
        // passed.
        this.callback = (Function1<DetectedQuad, Unit>) callback;
    }
}
