package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Zero-argument callback that runs the fragment's deletion of the currently selected images.
 */
public final class DeleteSelectedImagesAction extends Lambda<Unit>
implements Function0<Unit> {
    /**
     * The action keeps the fragment itself, not a copy of its selection.
     */
    public final MyImagesFragment fragment;

    @Override
    public final Unit invoke() {
        MyImagesFragment fragment = this.fragment;
        // Nothing is passed in, so the deletion works on whatever selection the fragment holds at
        // call time.
        fragment.deleteSelectedImages();
        // Unit is returned only after the deletion call returns or throws.
        return Unit.INSTANCE;
    }

    public DeleteSelectedImagesAction(MyImagesFragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = fragment;
    }
}
