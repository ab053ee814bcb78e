package com.pellania.coloreyes.ui.fragments;

import app.actions.Eye;
import app.actions.EyeViewModel;

import com.pellania.coloreyes.MainActivity;

import d5.zh;

import h8.f_2;

import l8.h_2;

import app.media.EyeImageChosenCoroutine;
import media.EyePickerCallback;
import media.EyePickerCallbackAction;
import media.FacesDialogAction;

import p8.p_2;

import app.task.ChangeEyeIrisTask;
import task.ChangeEyeSizeTask;
import task.TaskQueue;

import y8.t_2;

import java.util.ArrayList;

/**
 * Body for showEyesPicker. With the brush on, it records the iris and size changes as one history
 * entry and loads the eye image. Otherwise a face is chosen first.
 */
@l8.e_2(c = "com.pellania.coloreyes.ui.fragments.MainFragment$showEyesPicker$1$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
public final class EyesPickerContinuation extends h_2 implements p_2 {
    public final MainFragment fragment;
    public final String key;
    public final int limit;

    @Override
    public final Object i(Object result) {
        zh.f(result);
        final MainFragment fragment = this.fragment;
        String key = this.key;
        int limit = this.limit;
        final EyePickerCallback callback = new EyePickerCallback(fragment, key, limit);
        // brushEnabled is cleared before anything else, so a later run takes one of the picking
        // paths.
        if (fragment.getViewModel().brushEnabled) {
            fragment.getViewModel().brushEnabled = false;
            MainActivity activity = fragment.getMainActivity();
            // EyeViewModel.selectedFace must be non-null here, because name, linked, alphaStep and
            // tint are read from it.
            Eye face = EyeViewModel.selectedFace;
            Eye named = EyeViewModel.selectedFace;
            String name = named.name;
            Eye picker = EyeViewModel.selectedFace;
            boolean linked = picker.linked != null;
            ChangeEyeIrisTask t1 = new ChangeEyeIrisTask(activity, face, name, key, linked);
            MainActivity sizeActivity = fragment.getMainActivity();
            Eye eye = EyeViewModel.selectedFace;
            Eye sized = EyeViewModel.selectedFace;
            int alphaStep = sized.alphaStep;
            Eye right = EyeViewModel.selectedFace;
            // The size task gets the face's alphaStep and tint, with both trailing values set to
            // 0.
            ChangeEyeSizeTask t2 = new ChangeEyeSizeTask(
                    sizeActivity, eye, alphaStep, right.tint, 0, 0);
            MainActivity queueActivity = fragment.getMainActivity();
            // Index 0 gets t1 and index 1 gets t2, so TaskQueue receives the iris change before
            // the size change.
            ArrayList list = new ArrayList<>(2);
            for (int index = 0; index < 2; index++) {
                list.add(index == 0 ? t1 : t2);
            }
            TaskQueue queue = new TaskQueue(queueActivity, list);
            fragment.getMainActivity().addHistoryEntry(queue);
            androidx.activity.m_2.a(zh.e(fragment), null,
                    new EyeImageChosenCoroutine(fragment, key, null), 3);
        } else if (fragment.getMainActivity().getVm().faces.size() > 0) {
            fragment.showFacesDialog(new FacesDialogAction(fragment, callback));
        } else {
            fragment.startEyePicking(new EyePickerCallbackAction(callback));
        }

        return f_2.a;
    }

    public EyesPickerContinuation(MainFragment fragment, String key, int limit,
            j8.d_2<? super EyesPickerContinuation> completion) {
        super(completion);
        this.fragment = fragment;
        this.key = key;
        this.limit = limit;
    }

    @Override
    public final j8.d_2<f_2> a(Object value, j8.d_2<?> completion) {
        // A fresh instance copies fragment, key and limit. e then runs it with f_2.a as the
        // result.
        return (j8.d_2<f_2>) (j8.d_2) new EyesPickerContinuation(this.fragment, this.key, this.limit,
                (j8.d_2) completion);
    }

    @Override
    public final Object e(Object scope, Object completion) {
        return ((EyesPickerContinuation) (Object) this.a((t_2) scope, (j8.d_2) completion))
                .i(f_2.a);
    }
}
