/*
 * Builds a dialog that lists variables by label and, on a pick, sends the chosen variable's name
 * and the field id it was opened for back to its caller. newVariableDialog packs the field id and
 * the list into the fragment arguments, which survive recreation. VariableDialog reads them back
 * when its dialog is built.
 */
package helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.relvevantVariables.RelevantVariable;

import java.util.ArrayList;

/**
 * The variable list shown beside a field: a pick inserts the variable's name into that field.
 */
public final class DialogHelper {

    public static final String TAG = DialogHelper.class.getName();

    /**
     * Takes the picked variable's name for the field with the given id.
     */
    public interface TextInsertListener {
        void insertText(int fieldId, String toInsert);
    }

    private DialogHelper() {
    }

    public static DialogFragment newVariableDialog(int fieldId, ArrayList<RelevantVariable> variables) {
        VariableDialog dialog = new VariableDialog();
        Bundle args = new Bundle();
        // The keys "field" and "variables" must match the reads in onCreateDialog.
        args.putInt("field", fieldId);
        args.putParcelableArrayList("variables", variables);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Hands the pick to its target fragment, or else to its activity.
     */
    public static class VariableDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final int fieldId = getArguments().getInt("field");
            final ArrayList<RelevantVariable> variables = getArguments().getParcelableArrayList("variables");
            // Labels keep list order, so the clicked index maps straight back to the same
            // variable.
            CharSequence[] labels = new CharSequence[variables.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = variables.get(i).getLabel();
            }
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.select_variable)
                    .setItems(labels, (dialog, which) -> {
                        Fragment target = getTargetFragment();
                        // A target fragment is used only if it implements the listener; otherwise
                        // the activity must implement it, or the cast fails.
                        TextInsertListener listener = target instanceof TextInsertListener
                                ? (TextInsertListener) target : (TextInsertListener) getActivity();
                        listener.insertText(fieldId, variables.get(which).getName());
                    })
                    .create();
        }
    }
}
