package app.actions;

import android.view.View;
import android.widget.TextView;

import app.databinding.EmptyStateBinding;
import app.databinding.ToolbarBinding;
import app.media.MyImagesAdapter;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import java.util.ArrayList;

/**
 * One observer class serves two roles chosen by kind: 0 forwards the value to a wrapped function,
 * any other kind refreshes the images list of a MyImagesFragment.
 */
public final class LiveDataObserver implements androidx.lifecycle.b0_2 {
    public final int kind;
    public final Object target;

    public LiveDataObserver(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void a(Object it) {
        switch (this.kind) {
            case 0: {
                p8.l_2 function = (p8.l_2) this.target;
                int screenWidth = MainActivity.screenWidth;
                q8.f_2.e(function, "$tmp0");
                function.f(it);
                return;
            }
            // Expects the emitted value to be an ArrayList; any other type fails the cast.
            default:
                MyImagesFragment fragment = (MyImagesFragment) this.target;
                ArrayList arrayList = (ArrayList) it;
                int noPosition = MyImagesFragment.NO_POSITION;
                q8.f_2.e(fragment, "this$0");
                q8.f_2.e(arrayList, "arrayList");
                // Starts true and is cleared only when the toolbar search view is not visible.
                boolean z = true;
                // An empty list leaves nothing to select, so selection mode is turned off before
                // the new list is shown.
                if (arrayList.isEmpty()) {
                    MyImagesAdapter myImagesAdapter = fragment.adapter;
                    if (myImagesAdapter == null) {
                        // A null adapter ends in a throw here.
                        q8.f_2.i("adapter");
                        throw null;
                    } else if (myImagesAdapter.selectionMode) {
                        myImagesAdapter.selectedCount = 0;
                        myImagesAdapter.selectionMode = false;
                    }
                }
                MyImagesAdapter myImagesAdapter2 = fragment.adapter;
                if (myImagesAdapter2 != null) {
                    myImagesAdapter2.differ.submitList(arrayList);
                    MainActivity.refreshUi(fragment.getMainActivity());
                    // When the list is empty the placeholder message is shown; its text depends on
                    // whether a search is active.
                    if (arrayList.size() == 0) {
                        EmptyStateBinding emptyStateBinding = fragment.binding;
                        q8.f_2.b(emptyStateBinding);
                        TextView textView = emptyStateBinding.noItemsMessage;
                        q8.f_2.d(textView, "binding.noItemsMessage");
                        ViewUtilsKt.showView(textView);
                        ToolbarBinding toolbarBinding = fragment.getMainActivity().binding;
                        if (toolbarBinding != null) {
                            View view = toolbarBinding.toolbarSearch;
                            q8.f_2.d(view, "binding.toolbarSearch");
                            if (view.getVisibility() != 0) {
                                z = false;
                            }
                            // With search visible the empty list means no match, otherwise there
                            // are no images at all.
                            int i2 = z ? R.string.no_results_found : R.string.no_images_yet;
                            EmptyStateBinding emptyStateBinding2 = fragment.binding;
                            q8.f_2.b(emptyStateBinding2);
                            emptyStateBinding2.noItemsMessage.setText(i2);
                        } else {
                            q8.f_2.i("binding");
                            throw null;
                        }
                    } else {
                        EmptyStateBinding emptyStateBinding3 = fragment.binding;
                        q8.f_2.b(emptyStateBinding3);
                        TextView textView2 = emptyStateBinding3.noItemsMessage;
                        q8.f_2.d(textView2, "binding.noItemsMessage");
                        ViewUtilsKt.hideView(textView2);
                    }
                    // Every update clears the selection count and refreshes the selection menu
                    // with zero, so stale selections never survive a list change.
                    MyImagesAdapter myImagesAdapter3 = fragment.adapter;
                    if (myImagesAdapter3 != null) {
                        myImagesAdapter3.selectedCount = 0;
                        fragment.updateSelectionMenu(0);
                        return;
                    }
                    q8.f_2.i("adapter");
                    throw null;
                }
                q8.f_2.i("adapter");
                throw null;
        }
    }
}
