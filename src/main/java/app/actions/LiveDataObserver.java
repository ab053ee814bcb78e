/*
 * LiveData observer with two behaviors chosen by kind. Kind 0 forwards each value to a wrapped
 * one-argument function. Any other kind treats target as the images fragment and the value as its
 * new image list. In that case it leaves selection mode when the list is empty, submits the list
 * to the adapter's differ, hides the activity's progress indicator, shows or hides the empty-state
 * message, and resets the selection count. The fragment's adapter and the activity's binding must
 * already be assigned, or the update throws.
 */
package app.actions;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import databinding.ActivityMainBinding;
import databinding.FragmentMyImagesBinding;
import app.media.MyImagesAdapter;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserver(int kind, Object owner) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onChanged(Object it) {
        // Only 0 is special and every other kind takes the default branch, so the target's type
        // has to match the kind given at construction.
        switch (this.kind) {
            case 0: {
                Function1 function = (Function1) this.target;
                Intrinsics.checkNotNullParameter(function, "$tmp0");
                function.invoke(it);
                return;
            }
            default:
                MyImagesFragment fragment = (MyImagesFragment) this.target;
                ArrayList arrayList = (ArrayList) it;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(arrayList, "arrayList");
                // Starts as true and is cleared only when the search toolbar is not visible. It
                // picks which of the two empty-state texts is shown.
                boolean searching = true;
                // An empty list ends selection mode and zeroes its count, so no selection state
                // outlives the items it referred to.
                if (arrayList.isEmpty()) {
                    MyImagesAdapter myImagesAdapter = fragment.adapter;
                    if (myImagesAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    } else if (myImagesAdapter.selectionMode) {
                        myImagesAdapter.selectedCount = 0;
                        myImagesAdapter.selectionMode = false;
                    }
                }
                MyImagesAdapter myImagesAdapter2 = fragment.adapter;
                if (myImagesAdapter2 != null) {
                    // The differ may swap the list in later, so the menu is refreshed once it has.
                    myImagesAdapter2.getDiffer().submitList(arrayList, () -> { if (fragment.isAdded()) fragment.updateSelectionMenu(0); });
                    // Progress is hidden right after the submit call, without waiting for the
                    // differ to finish.
                    MainActivity.hideProgress(fragment.getMainActivity());
                    if (arrayList.size() == 0) {
                        FragmentMyImagesBinding emptyStateBinding = fragment.getBinding();
                        Intrinsics.checkNotNull(emptyStateBinding);
                        TextView textView = emptyStateBinding.noItemsMessage;
                        Intrinsics.checkNotNullExpressionValue(textView, "binding.noItemsMessage");
                        ViewUtilsKt.showView(textView);
                        ActivityMainBinding toolbarBinding = fragment.getMainActivity().binding;
                        if (toolbarBinding != null) {
                            View view = toolbarBinding.toolbarSearch;
                            Intrinsics.checkNotNullExpressionValue(view, "binding.toolbarSearch");
                            // With the search toolbar visible, an empty list means the query
                            // matched nothing and the no-results text is shown; otherwise the
                            // no-images text is shown.
                            if (view.getVisibility() != View.VISIBLE) {
                                searching = false;
                            }
                            int messageId = searching ? R.string.no_results_found : R.string.no_images_yet;
                            FragmentMyImagesBinding emptyStateBinding2 = fragment.getBinding();
                            Intrinsics.checkNotNull(emptyStateBinding2);
                            emptyStateBinding2.noItemsMessage.setText(messageId);
                        } else {
                            // Reached only when the activity's binding field was never assigned.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        FragmentMyImagesBinding emptyStateBinding3 = fragment.getBinding();
                        Intrinsics.checkNotNull(emptyStateBinding3);
                        TextView textView2 = emptyStateBinding3.noItemsMessage;
                        Intrinsics.checkNotNullExpressionValue(textView2, "binding.noItemsMessage");
                        ViewUtilsKt.hideView(textView2);
                    }
                    // Every update clears the selection count (the menu above is refreshed with
                    // zero), so stale selections never survive a list change.
                    MyImagesAdapter myImagesAdapter3 = fragment.adapter;
                    if (myImagesAdapter3 != null) {
                        myImagesAdapter3.selectedCount = 0;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
        }
    }
}
