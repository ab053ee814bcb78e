/*
 * Handles clicks on an export dialog's cancel and export buttons. Without an onExport callback any
 * click just dismisses. Export stores the typed name on the dialog, rejects an empty one with a
 * field error, and otherwise dismisses and passes the name with "jpg" when the format spinner is
 * at position 0, "png" for any other position.
 */
package app.dialog

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.pellania.coloreyes.R

class ExportClickListener(
    private val dialog: ExportDialogFragment,
    private val input: EditText
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (null == dialog.onExport) {
            dialog.dismiss()
            return
        }
        val id = view.getId()
        if (id == R.id.cancel) {
            dialog.dismiss()
        } else if (id == R.id.export) {
            dialog.fileName = input.getText().toString()
            if (dialog.fileName!!.isEmpty()) {
                input.setError(dialog.getString(R.string.empty_field))
                return
            }
            dialog.dismiss()
            dialog.onExport!!.invoke(
                dialog.fileName!!,
                if (this.dialog.requireView()
                        .findViewById<Spinner>(R.id.format_spinner).getSelectedItemPosition() == 0
                ) "jpg" else "png"
            )
        }
    }
}
