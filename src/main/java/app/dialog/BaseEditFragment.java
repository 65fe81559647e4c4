/*
 * Lets an editor fragment pair an ImageButton with an EditText so the button opens a
 * variable-picker dialog for that field. linkButton stores the pairing by view id,
 * showVariableDialog turns a button id into the field id the dialog is built for, and the
 * TextInsertListener callback insertText writes the chosen text into that field. The variable list
 * is taken from the hosting PluginActivity in onCreate.
 */
package app.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrotro.uitask.ui.relvevantVariables.RelevantVariable;

import java.util.ArrayList;

import delegate.DelegateHost;
import delegate.EditorDelegate;
import delegate.EditorDelegateApi;
import helper.DialogHelper;
import app.picker.DataBundleApplier;

public abstract class BaseEditFragment extends Fragment
        implements DataBundleApplier, DialogHelper.TextInsertListener, DelegateHost {

    /**
     * Handed to callers through getDelegate under the narrower EditorDelegateApi type.
     */
    protected EditorDelegate permissionHelper = new EditorDelegate(this);

    /**
     * Maps a button id to its field id; a button that was never linked reads back as 0, which
     * showVariableDialog treats as no link.
     */
    private SparseIntArray buttonToTextIds = new SparseIntArray();
    private SparseArray<EditText> textFields = new SparseArray<>();
    private ArrayList<RelevantVariable> variables;

    @Override
    public EditorDelegateApi getDelegate() {
        return permissionHelper;
    }

    protected void linkButton(ImageButton button, EditText toEdit) {
        buttonToTextIds.put(button.getId(), toEdit.getId());
        textFields.put(toEdit.getId(), toEdit);
    }

    protected void showVariableDialog(int requestId) {
        int textId = buttonToTextIds.get(requestId);

        if (textId != 0) {
            DialogFragment fragment = DialogHelper.newVariableDialog(textId, variables);
            // Sets this fragment as the dialog's target fragment, so the dialog can reach this
            // listener.
            fragment.setTargetFragment(this, 0);

            // From API 26 the dialog is shown on the activity's fragment manager, below that on
            // this fragment's child manager.
            if (Build.VERSION.SDK_INT >= 26) {
                fragment.show(getActivity().getFragmentManager(), DialogHelper.TAG);
            } else {
                fragment.show(getChildFragmentManager(), DialogHelper.TAG);
            }
        }
    }

    @Override
    public void insertText(int fieldId, String toInsert) {
        EditText text = textFields.get(fieldId);

        if (text != null) {
            // With no cursor the selection start is negative, so the text is inserted at position
            // 0.
            text.getText().insert(Math.max(text.getSelectionStart(), 0), toInsert);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException unless the host activity is a PluginActivity.
        variables = ((PluginActivity) getActivity()).getVariables();
    }
}
