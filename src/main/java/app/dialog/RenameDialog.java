/*
 * Shows a dialog with a text field for a new name, prefilled from newName, and reports the entered
 * name through onRename. onCreateView inflates the layout, verifies the required views and keeps
 * only the root and the text field in the binding. onViewCreated fills the field and gives one
 * RenameClickListener to both buttons; that listener reads the binding and fields of this dialog.
 * setNewName must be called before the view is created to prefill the field.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.pellania.coloreyes.R;

import java.util.Objects;

import databinding.RenameBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RenameDialog extends AppCompatDialogFragment {

    public RenameBinding binding;
    public Function1<? super String, Unit> onRename;
    /**
     * Starts empty, so without setNewName the field opens blank; each rename click overwrites it
     * with the field text.
     */
    public String newName = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The rename and title_input_cont views are required here but are not kept in the binding;
        // onViewCreated finds them again by id.
        View view = inflater.inflate(R.layout.diag_rename_item, container, false);
        // id tracks the lookup in progress, so the exception below names the first required view
        // that is missing.
        int id = R.id.cancel;
        // looks up the child view with this id
        final View cancel = view.findViewById(id);
        if (cancel != null) {
            id = R.id.rename;
            final View rename = view.findViewById(id);
            if (rename != null) {
                id = R.id.title_input;
                final EditText title = view.findViewById(id);
                if (title != null) {
                    id = R.id.title_input_cont;
                    final LinearLayout layout = view.findViewById(id);
                    if (layout != null) {
                        final LinearLayout root = (LinearLayout) view;
                        // The cast above requires a LinearLayout root; the binding holds that root
                        // and the text field only.
                        binding = new RenameBinding(root, title);
                        return root;
                    }
                }
            }
        }
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " .concat(missingId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        binding.title.setText(newName);
        // One listener instance serves both buttons and branches on the clicked view's id.
        final RenameClickListener listener = new RenameClickListener(this);

        view.findViewById(R.id.cancel).setOnClickListener(listener);
        view.findViewById(R.id.rename).setOnClickListener(listener);

        view.findViewById(R.id.title_input_cont).requestFocus();

        // requireNonNull throws NullPointerException if there is no dialog or window at this
        // point.
        final Window win = getDialog() != null ? getDialog().getWindow() : null;
        Objects.requireNonNull(win).setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }

    public void setNewName(final String newName) {
        this.newName = newName;
    }

    public void setRenameCallback(final Function1<? super String, Unit> onRename) {
        this.onRename = onRename;
    }
}
