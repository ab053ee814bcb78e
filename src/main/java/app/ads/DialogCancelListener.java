/*
 * Finishes the owning DialogFlow whenever its dialog is cancelled.
 */
package app.ads;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFlow owner;

    public DialogCancelListener(DialogFlow owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.finish();
    }
}
