/*
 * Shows two buttons whose ids, texts and top icons come from optionValues, highlights the selected
 * one, and reports the chosen button's id through onOptionSelected. onCreateView inflates the
 * layout and checks the required views into the binding. onViewCreated wires both buttons to one
 * handler and then applies optionValues. optionValues and selectedOption are read only in
 * onViewCreated, so they must be set before the view is created.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.res.ResourcesCompat;

import com.pellania.coloreyes.R;

import java.util.Objects;

import databinding.TwoOptionsBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TwoOptionsDialog extends AppCompatDialogFragment {

    public TwoOptionsBinding binding;
    // id, text, icon of option1, then id, text, icon of option2
    public int[] optionValues = new int[6];
    /**
     * -1 marks no selection; a value that matches neither option id leaves both buttons
     * unhighlighted.
     */
    public int selectedOption = -1;
    public Function1<? super Integer, Unit> onOptionSelected;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diag_two_options, container, false);
        // id tracks the lookup in progress, so the exception below names the first required view
        // that is missing.
        int id = R.id.option1;
        // looks up the child view with this id
        final Button option1 = view.findViewById(id);
        if (option1 != null) {
            id = R.id.option2;
            final Button option2 = view.findViewById(id);
            if (option2 != null) {
                id = R.id.title;
                final TextView title = view.findViewById(id);
                if (title != null) {
                    id = R.id.title_cont;
                    final LinearLayout layout = view.findViewById(id);
                    if (layout != null) {
                        final LinearLayout root = (LinearLayout) view;
                        binding = new TwoOptionsBinding(root, option1, option2,
                                title, layout);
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
        // The handler dismisses, then passes the clicked view's id, which after the setId calls
        // below is the caller's id from optionValues, not the layout id.
        final Function1<View, Unit> handler = it -> {
            // dismiss the dialog
            dismiss();
            if (onOptionSelected != null) {
                onOptionSelected.invoke(it.getId());
            }
            return Unit.INSTANCE;
        };

        binding.option1.setOnClickListener(new FirstOptionClickListener(handler));
        binding.option2.setOnClickListener(new SecondOptionClickListener(handler));

        // Replacing the layout ids is what lets the handler report caller-chosen ids; entries 1
        // and 4 are string resource ids, entries 2 and 5 drawable resource ids.
        binding.option1.setId(optionValues[0]);
        binding.option1.setText(optionValues[1]);
        // The drawable goes in the top slot, above the text, with the other three slots empty.
        binding.option1.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(
                getResources(), optionValues[2], null), null, null);

        binding.option2.setId(optionValues[3]);
        binding.option2.setText(optionValues[4]);
        binding.option2.setCompoundDrawablesWithIntrinsicBounds(null, ResourcesCompat.getDrawable(
                getResources(), optionValues[5], null), null, null);

        // Example: with selectedOption 7 and optionValues[3] equal to 7, option2 is highlighted;
        // if both option ids matched, the else-if would highlight only option1.
        if (selectedOption == optionValues[0]) { // option1
            binding.option1.setBackgroundResource(R.drawable.selector_selected_opt);
        } else if (selectedOption == optionValues[3]) { // option2
            binding.option2.setBackgroundResource(R.drawable.selector_selected_opt);
        }

        final Window win = getDialog() != null ? getDialog().getWindow() : null;
        Objects.requireNonNull(win).setBackgroundDrawableResource(R.drawable.selector_diag_bg);
    }
}
