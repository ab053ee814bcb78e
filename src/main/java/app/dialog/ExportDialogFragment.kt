/*
 * Shows the export dialog, where the user names the image and picks its format. onCreateView
 * inflates the layout and fails at once if a required view is absent. onViewCreated then fills the
 * name field, preselects the spinner from format and wires both buttons to one
 * ExportClickListener. Callers set format, fileName and onExport before showing it.
 */
package app.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pellania.coloreyes.R
import databinding.DiagExportBinding
import java.util.Random

class ExportDialogFragment : DialogFragment() {

    var onExport: ((String, String) -> Unit)? = null

    private var binding: DiagExportBinding? = null
    var fileName: String? = null
    var format = "png"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.diag_export, container, false)
        // Every required view must be present, otherwise report the first missing one
        var missingId = R.id.audio_name
        if (root.findViewById<EditText>(R.id.audio_name) != null) {
            missingId = R.id.cancel
            if (root.findViewById<Button>(R.id.cancel) != null) {
                missingId = R.id.export
                if (root.findViewById<Button>(R.id.export) != null) {
                    missingId = R.id.format_spinner
                    val formatSpinner = root.findViewById<Spinner>(R.id.format_spinner)
                    if (formatSpinner != null) {
                        missingId = R.id.title_input_cont
                        if (root.findViewById<LinearLayout>(R.id.title_input_cont) != null) {
                            // binding is built only once all five views are found, so the
                            // binding!! in onViewCreated depends on this method having returned
                            // normally.
                            binding = DiagExportBinding(root as LinearLayout, formatSpinner)
                            return root
                        }
                    }
                }
            }
        }
        // missingId is moved forward before each lookup, so this names the first view that was not
        // found, as its full resource name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.title_input_cont).requestFocus()

        val nameEditText = view.findViewById<EditText>(R.id.audio_name)
        val formatSpinner = view.findViewById<Spinner>(R.id.format_spinner)
        // jpg selects spinner position 0; any other format, png included, selects position 1.
        formatSpinner.setSelection(if(format == "jpg") 0 else 1)

        // With no name from the caller, a random one is made, such as the image string followed by
        // _ and a number from 0 to 999999.
        if (fileName == null) {
            val imageStr = requireContext().resources.getString(R.string.image)
            fileName = "${imageStr}_${Random().nextInt(1000000)}"
        }

        nameEditText.setText(fileName)
        binding!!.formatSpinner.onItemSelectedListener = FormatSpinnerListener()

        val exportButton = view.findViewById<View>(R.id.export)
        val cancelButton = view.findViewById<View>(R.id.cancel)
        val clickListener = ExportClickListener(this, nameEditText)
        cancelButton.setOnClickListener(clickListener)
        exportButton.setOnClickListener(clickListener)

        // This needs the fragment to be shown as a dialog, since the !! throws when there is no
        // dialog window.
        val window = dialog?.window!!
        window.setBackgroundDrawableResource(R.drawable.selector_diag_bg)

    }

    /**
     * On each selection it turns the spinner's first child white.
     */
    class FormatSpinnerListener: AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val textView = parent?.getChildAt(0) as TextView?
            textView?.setTextColor(Color.WHITE)
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

    }
}
