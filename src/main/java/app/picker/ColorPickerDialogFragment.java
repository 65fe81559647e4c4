/*
 * Shows a colour-picker dialog and reports the chosen colour through ColorPickerListener. It can
 * be started two ways: as a target fragment whose request code is the prefId, or through the
 * static show, which stores the code in its arguments and reports to the activity. OK delivers the
 * colour and Cancel closes the dialog without a callback. The current colour is saved across
 * recreation.
 */
package app.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zenrotro.uitask.R;
import com.rarepebble.colorpicker.ColorPickerView;

public class ColorPickerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface ColorPickerListener {
        void onColorPicked(int prefId, int color);
    }

    /**
     * The fragment-manager tag used by every caller that shows this dialog.
     */
    public static final String TAG = ColorPickerDialogFragment.class.getName();

    private ColorPickerView colorPicker;

    /**
     * Activity path: the host activity must implement ColorPickerListener, and requestCode must be
     * non-zero or OK reports nothing.
     */
    public static void show(Activity context, int requestCode) {
        DialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("activity_request_code", requestCode);
        fragment.setArguments(args);
        fragment.show(context.getFragmentManager(), TAG);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A target fragment takes precedence over the arguments. The target must implement
        // ColorPickerListener, otherwise the cast fails.
        if (getTargetFragment() != null) {
            int prefId = getTargetRequestCode();
            // A request code of 0 means no receiver, so nothing is reported.
            if (prefId != 0) {
                ((ColorPickerListener) getTargetFragment()).onColorPicked(prefId, colorPicker.getColor());
            }
        } else {
            Bundle args = getArguments();
            // No target and no arguments means the dialog was shown with nothing to report to.
            if (args == null) {
                return;
            }
            int prefId = args.getInt("activity_request_code", 0);
            if (prefId != 0) {
                ((ColorPickerListener) getActivity()).onColorPicked(prefId, colorPicker.getColor());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.color_picker_dialog, null);
        colorPicker = view.findViewById(R.id.colorPicker);
        // Restores the colour picked before recreation; on first creation the view keeps its own
        // default.
        if (savedInstanceState != null) {
            colorPicker.setColor(savedInstanceState.getInt("color"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null listener makes Cancel simply close the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);
        // Not cancelable, so the dialog closes only through its buttons. It is set on the
        // fragment, which would otherwise pass its own default on to the dialog.
        setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, this);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "color", which onCreateDialog reads back.
        outState.putInt("color", colorPicker.getColor());
    }

}
