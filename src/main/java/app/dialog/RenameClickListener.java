/*
 * Handles both buttons of a RenameDialog by view id, reading and writing that dialog's public
 * fields and binding directly.
 */
package app.dialog;

import android.view.View;

import com.pellania.coloreyes.R;

public final class RenameClickListener implements View.OnClickListener {

    public final RenameDialog dialog;

    public RenameClickListener(final RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // dismiss the dialog
                dialog.dismiss();
                break;
            case R.id.rename:
                // The typed text is stored in newName before it is checked, so newName follows the
                // field even when empty; a non-empty name goes to onRename before the dialog is
                // dismissed.
                dialog.newName = dialog.binding.title.getText().toString();
                if (dialog.newName.length() == 0) {
                    dialog.binding.title.setError(
                            dialog.getString(R.string.empty_field));
                } else if (dialog.onRename != null) {
                    dialog.onRename.invoke(dialog.newName);
                    dialog.dismiss();
                }
                break;
        }
    }
}
