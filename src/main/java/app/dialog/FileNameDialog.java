/*
 * Asks for a file name in a dialog prefilled with initialText and passes a non-empty entry to
 * onConfirm. onCreateView inflates the layout, checks that each required view exists and builds
 * the binding, which lives until onDestroyView. onViewCreated wires ok and cancel to one handler,
 * adds a watcher that clears the error, fills the field and sets the window background.
 * initialText must be set before the view is created, while onConfirm is read only when ok is
 * clicked.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.pellania.coloreyes.R;

import java.util.Objects;

import databinding.FileNameBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileNameDialog extends AppCompatDialogFragment {

    public FileNameBinding binding;
    public Function1<? super String, Unit> onConfirm;
    public String initialText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diag_project_name, container, false);
        // id tracks the lookup in progress, so the exception below names the first missing view,
        // for example R.id.file_name_cont when only the container is absent.
        int id = R.id.cancel;
        // looks up the child view with this id
        final View cancel = view.findViewById(id);
        if (cancel != null) {
            id = R.id.file_name;
            final EditText fileName = view.findViewById(id);
            if (fileName != null) {
                id = R.id.file_name_cont;
                final LinearLayout layout = view.findViewById(id);
                if (layout != null) {
                    id = R.id.ok;
                    final View ok = view.findViewById(id);
                    if (ok != null) {
                        // The cast requires a LinearLayout root, otherwise ClassCastException is
                        // thrown.
                        final LinearLayout root = (LinearLayout) view;
                        binding = new FileNameBinding(root,
                                (ImageButton) cancel, fileName, layout, (ImageButton) ok);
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
        final Function1<View, Unit> handler = it -> {
            switch (it.getId()) {
                case R.id.cancel:
                    // dismiss the dialog
                    dismiss();
                    break;
                case R.id.ok:
                    // An empty string sets an error on the field and keeps the dialog open; any
                    // other text, even only spaces such as "  ", dismisses first and then goes to
                    // onConfirm.
                    final String text = binding.fileName.getText().toString();
                    if (text.length() == 0) {
                        binding.fileName.setError(
                                getResources().getString(R.string.empty_field));
                    } else {
                        dismiss();
                        if (onConfirm != null) {
                            onConfirm.invoke(text);
                        }
                    }
                    break;
            }
            return Unit.INSTANCE;
        };

        binding.ok.setOnClickListener(new SubmitClickListener(handler));
        binding.cancel.setOnClickListener(new CancelClickListener(handler));

        // Clears the error once the field holds at least one character, so typing "a" after a
        // failed submit removes it; deleting back to empty does not set it again.
        binding.fileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
                if (s != null && s.length() > 0) {
                    binding.fileName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        // The watcher is already attached, so this setText also passes through onTextChanged; a
        // null initialText leaves the field empty.
        binding.fileName.setText(initialText);
        // Focus goes to the container, not to the EditText itself.
        binding.fileNameCont.requestFocus();

        // requireNonNull throws NullPointerException if there is no dialog or window at this
        // point.
        final Window win = getDialog() != null ? getDialog().getWindow() : null;
        Objects.requireNonNull(win).setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }
}
