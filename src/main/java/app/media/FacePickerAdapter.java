/*
 * Lists the faces found in one image for the user to choose from: each detected face gets a row
 * that draws it from the shared bitmap, and one extra row at the end shows a button instead of a
 * face. getItemCount and onBindViewHolder both read myFaces, so it must be set before the list is
 * laid out, or an uninitialized-property exception is thrown. Each row's container gets a
 * FacePickerClickListener that holds both the row's holder and this adapter.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.ViewUtilsKt;
import app.detection.DetectedQuad;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.views.FaceView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FacePickerAdapter extends RecyclerView.Adapter {
    public Function1<? super Integer, Unit> onFaceSelected;
    public Function0<Unit> onAddFaceClick;
    /**
     * Faces shown in the face rows, one row per entry; the row count is its size plus one, so an
     * empty list still yields the single button row.
     */
    public List<DetectedQuad> myFaces;
    /**
     * Image shared by every face row; each FaceView gets this same bitmap along with its own
     * DetectedQuad.
     */
    public Bitmap bitmap;

    /**
     * Caches the three views of one row; binding shows either the face view or the button, never
     * both, because the row is reused for either kind.
     */
    public static final class FacePickerViewHolder extends RecyclerView.ViewHolder {
        public final FaceView faceView;
        public final Button otherFaceButton;
        public final ConstraintLayout rowContainer;

        public FacePickerViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.face_view);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.face_view)");
            this.faceView = (FaceView) findViewById;
            View findViewById2 = view.findViewById(R.id.other_face);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.other_face)");
            this.otherFaceButton = (Button) findViewById2;
            View findViewById3 = view.findViewById(R.id.row_container);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.row_container)");
            this.rowContainer = (ConstraintLayout) findViewById3;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FacePickerViewHolder holder = (FacePickerViewHolder) viewHolder;
        // The last row is the "other face" button instead of a detected face
        if (position == getItemCount() - 1) {
            ViewUtilsKt.showView(holder.otherFaceButton);
            ViewUtilsKt.hideView(holder.faceView);
        } else {
            ViewUtilsKt.hideView(holder.otherFaceButton);
            ViewUtilsKt.showView(holder.faceView);
            holder.faceView.setBmp(this.bitmap);
            FaceView faceView = holder.faceView;
            List<DetectedQuad> myFaces = this.myFaces;
            if (myFaces == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myFaces");
                throw null;
            } else {
                // The position indexes myFaces directly; this holds because the button row is the
                // only position past the list's end.
                faceView.setMyFace(myFaces.get(position));
                // Forces a redraw, since a recycled FaceView may still show the face of the row it
                // was last bound to.
                holder.faceView.invalidate();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_picker, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        FacePickerViewHolder facePickerViewHolder = new FacePickerViewHolder(inflate);
        // Set once when the holder is created, so the same listener stays with the holder for
        // every position it is later bound to.
        facePickerViewHolder.rowContainer.setOnClickListener(new FacePickerClickListener(facePickerViewHolder, this));
        return facePickerViewHolder;
    }

    @Override
    public final int getItemCount() {
        List<DetectedQuad> myFaces = this.myFaces;
        if (myFaces != null) {
            // Example: three detected faces give four rows, with positions 0 to 2 for the faces
            // and position 3 for the button.
            return myFaces.size() + 1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("myFaces");
        throw null;
    }
}
