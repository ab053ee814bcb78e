/*
 * Turns a tap on a face-picker row into one of the adapter's two callbacks. The callback is chosen
 * by the holder's adapter position, read when the tap happens.
 */
package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row click of FacePickerAdapter: a face row reports its position, the last row asks for another
 * face.
 */
public final class FacePickerClickListener implements View.OnClickListener {
    public final FacePickerAdapter.FacePickerViewHolder holder;
    public final FacePickerAdapter adapter;

    public FacePickerClickListener(FacePickerAdapter.FacePickerViewHolder holder, FacePickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION means the holder is not bound to an item at this moment, so the tap is
        // dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The last position is the add row: with 4 items, positions 0 to 2 are faces and 3 asks
        // for a new one. Either callback may be null, and then the tap does nothing.
        if (position == adapter.getItemCount() - 1) {
            if (adapter.onAddFaceClick != null) {
                adapter.onAddFaceClick.invoke();
            }
        } else if (adapter.onFaceSelected != null) {
            adapter.onFaceSelected.invoke(position);
        }
    }
}
