/*
 * Routes a tap on the drawing preview to the fragment or the activity. The chosen action depends
 * on the tapped view's id and on whether the fragment holds a selected image at that moment.
 */
package app.media;

import android.view.View;

import app.actions.ImageItem;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.DrawingFragment;

/**
 * Continue leaves the preview; Share sends the shown image and a tap on it opens it in a viewer.
 */
public final class DrawingClickListener implements View.OnClickListener {
    public final DrawingFragment drawingFragment;

    public DrawingClickListener(DrawingFragment drawingFragment) {
        this.drawingFragment = drawingFragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.drawingFragment.getMainActivity();
        ImageItem image = this.drawingFragment.selectedImage;
        // Continue is checked first, so leaving the preview still works when no image is selected.
        if (view.getId() == R.id.but_continue) {
            this.drawingFragment.onBackPressed();
        } else if (image == null) {
            MainActivity.showSomethingWentWrong(activity);
        } else if (view.getId() == R.id.but_share) {
            activity.shareImage(image);
        } else {
            activity.openImage(image);
        }
    }
}
