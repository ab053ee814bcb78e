/*
 * Leaves the editor by resetting it with false as the argument, then finishing the activity.
 */
package app.media;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExitAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainFragment fragment;

    public ExitAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        // resetEditor runs before finish is requested, so the editor state is cleared while the
        // activity is still open.
        MainFragment fragment = this.fragment;
        fragment.resetEditor(false);
        fragment.getMainActivity().finish();
        return Unit.INSTANCE;
    }
}
