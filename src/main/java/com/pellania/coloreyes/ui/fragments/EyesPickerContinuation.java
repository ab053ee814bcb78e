package com.pellania.coloreyes.ui.fragments;

import androidx.lifecycle.LifecycleOwnerKt;

import app.actions.Eye;
import app.actions.EyeViewModel;

import com.pellania.coloreyes.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.media.EyeImageChosenCoroutine;
import app.media.EyePickerCallback;
import app.media.ManualFaceListener;
import app.media.FaceResultHandler;

import app.task.ChangeEyeIrisTask;
import history.ChangeEyeTask;
import history.HistoryTask;
import history.MultiTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

/**
 * Body for showEyesPicker. With a swap requested, it records the iris and colour changes as one
 * history entry and loads the eye image. Otherwise a face is chosen first.
 */
@DebugMetadata(c = "com.pellania.coloreyes.ui.fragments.MainFragment$showEyesPicker$1$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class EyesPickerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final String key;
    public final int limit;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        final MainFragment fragment = this.fragment;
        String key = this.key;
        int limit = this.limit;
        final EyePickerCallback callback = new EyePickerCallback(fragment, key, limit);
        // swapRequested is cleared before anything else, so a later run takes one of the picking
        // paths.
        if (fragment.getVm().swapRequested) {
            fragment.getVm().swapRequested = false;
            MainActivity activity = fragment.getMainActivity();
            // EyeViewModel.selectedFace must be non-null here, because name, linked, hue and lum
            // are read from it.
            Eye face = EyeViewModel.selectedFace;
            String name = face.name;
            boolean linked = face.linkedEye != null;
            ChangeEyeIrisTask irisTask = new ChangeEyeIrisTask(activity, face, name, key, linked);
            int hue = face.hue;
            // The colour task gets the face's hue and lum, with both new values set to 0, as
            // EyeImageChosenCoroutine resets them.
            ChangeEyeTask colourTask = new ChangeEyeTask(
                    activity, face, hue, face.lum, 0, 0);
            // MultiTask receives the iris change before the colour change.
            ArrayList<HistoryTask> list = new ArrayList<>(2);
            list.add(irisTask);
            list.add(colourTask);
            MultiTask queue = new MultiTask(activity, list);
            fragment.getMainActivity().addHistoryEntry(queue);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new EyeImageChosenCoroutine(fragment, key));
        } else if (fragment.getMainActivity().getVm().faces.size() > 0) {
            fragment.showFacesDialog(new FaceResultHandler(fragment, callback));
        } else {
            fragment.startEyePicking(new ManualFaceListener(callback));
        }

        return Unit.INSTANCE;
    }

    public EyesPickerContinuation(MainFragment fragment, String key, int limit,
            Continuation<? super EyesPickerContinuation> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.key = key;
        this.limit = limit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A fresh instance copies fragment, key and limit. invoke then runs it with Unit as the
        // result.
        return (Continuation<Unit>) (Continuation) new EyesPickerContinuation(this.fragment, this.key, this.limit,
                (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EyesPickerContinuation) (Object) this.create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }
}
