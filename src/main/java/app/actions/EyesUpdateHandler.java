package app.actions;

import java.util.List;

public final class EyesUpdateHandler extends q8.g_2 implements p8.l_2 {
    public final EyeViewModel viewModel;

    public EyesUpdateHandler(EyeViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    /**
     * Replaces the face list in place, so holders of the list see the new contents. A null list
     * leaves it empty, clears the busy flag and notifies the done callback.
     */
    public final Object f(Object peopleList) {
        List list = (List) peopleList;
        viewModel.faces.clear();
        if (list != null) {
            viewModel.faces.addAll(list);
        }
        viewModel.isBusy = false;
        p8.a_2<h8.f_2> onDone = viewModel.onDone;
        if (onDone != null) {
            onDone.h();
        }
        return h8.f_2.a;
    }
}
