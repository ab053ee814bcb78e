/*
 * Receives a detection result list and replaces the view model's faces with it; a null list just
 * empties them. It then clears detectingFaces and calls onFacesDetected if one is set, so the
 * callback sees the new faces.
 */
package app.actions;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EyesUpdateHandler extends Lambda implements Function1 {
    public final EyeViewModel viewModel;

    public EyesUpdateHandler(EyeViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    public final Object invoke(Object peopleList) {
        List list = (List) peopleList;
        viewModel.faces.clear();
        if (list != null) {
            viewModel.faces.addAll(list);
        }
        viewModel.detectingFaces = false;
        Function0<Unit> onDone = viewModel.onFacesDetected;
        if (onDone != null) {
            onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
