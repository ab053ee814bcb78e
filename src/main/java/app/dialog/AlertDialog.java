/*
 * Shows a message dialog with optional title, message, ok and cancel texts, and reports clicks
 * through optional callbacks. onCreateView inflates the layout, checks that each required child
 * view exists and builds the binding. onViewCreated then wires both buttons to one shared handler
 * and applies the texts, hiding the views whose texts are null. The caller sets the public text
 * fields before the view is created, and the binding is valid only between onCreateView and
 * onDestroyView. Any dismissal ends in onDismiss, which calls onDismissCallback.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;

import com.pellania.coloreyes.R;

import java.util.Objects;

import app.actions.ViewUtilsKt;
import databinding.AlertDialogBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AlertDialog extends AppCompatDialogFragment {

    public AlertDialogBinding binding;

    /**
     * These texts are read only once, in onViewCreated, so changing them after the view exists has
     * no effect; a null text hides its view instead of filling it.
     */
    public String messageText;
    public String checkboxText;
    public String okText;
    public String cancelText;

    /**
     * Each callback may be null and is checked before it is invoked.
     */
    public Function0<Unit> onOkClick;
    public Function0<Unit> onCancelClick;
    public Function0<Unit> onDismissCallback;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diag_my_alert, container, false);
        // id always holds the id being looked up, so when a lookup returns null the exception
        // below names that view; for example, a missing checkbox stops the chain with id equal to
        // R.id.checkbox.
        int id = R.id.cancel;
        // looks up the child view with this id
        final View cancel = view.findViewById(id);
        if (cancel != null) {
            id = R.id.checkbox;
            final CheckBox checkbox = view.findViewById(id);
            if (checkbox != null) {
                id = R.id.message;
                final TextView message = view.findViewById(id);
                if (message != null) {
                    id = R.id.ok;
                    final View ok = view.findViewById(id);
                    if (ok != null) {
                        id = R.id.title;
                        final TextView title = view.findViewById(id);
                        if (title != null) {
                            // The cast requires the layout root to be a LinearLayout; any other
                            // root throws ClassCastException.
                            final LinearLayout root = (LinearLayout) view;
                            binding = new AlertDialogBinding(root,
                                    (AppCompatButton) cancel, checkbox, message,
                                    (AppCompatButton) ok, title);
                            return root;
                        }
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
        // The binding holds views of the destroyed layout, so it is dropped here; onViewCreated
        // must not run after this.
        binding = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The handler tells the two buttons apart by view id; any other id only returns Unit.
        final Function1<View, Unit> handler = it -> {
            switch (it.getId()) {
                case R.id.cancel:
                    // dismiss the dialog
                    dismiss();
                    // dismiss runs before the callback, and the dismissal also reaches onDismiss,
                    // so onDismissCallback fires after an ok or cancel click as well.
                    if (onCancelClick != null) {
                        onCancelClick.invoke();
                    }
                    break;
                case R.id.ok:
                    dismiss();
                    if (onOkClick != null) {
                        onOkClick.invoke();
                    }
                    break;
            }
            return Unit.INSTANCE;
        };

        binding.ok.setOnClickListener(new SubmitClickListener(handler));
        binding.cancel.setOnClickListener(new CancelClickListener(handler));

        // messageText fills the title view; null removes the title from the layout with GONE.
        if (messageText == null) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(messageText);
        }

        // checkboxText fills the message view; only the null case changes its visibility.
        if (checkboxText == null) {
            binding.message.setVisibility(View.GONE);
        } else {
            binding.message.setText(checkboxText);
        }

        if (okText != null) {
            binding.ok.setText(okText);
        } else {
            ViewUtilsKt.hideView(binding.ok);
        }

        if (cancelText != null) {
            binding.cancel.setText(cancelText);
        } else {
            ViewUtilsKt.hideView(binding.cancel);
        }

        // The checkbox goes to hideView whatever the texts are.
        ViewUtilsKt.hideView(binding.checkbox);

        // Throws if the dialog or its window is absent, so onViewCreated must run while it is set.
        final Window win = getDialog() != null ? getDialog().getWindow() : null;
        Objects.requireNonNull(win).setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissCallback != null) {
            onDismissCallback.invoke();
        }
    }
}
