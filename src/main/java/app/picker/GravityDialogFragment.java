/*
 * Multi-choice dialog that builds an android.view.Gravity bit mask from twelve labelled entries
 * and hands it to the host activity when OK is pressed. List index i maps to flagsByIndex.get(i),
 * and each tick or untick updates checkedItems and gravityFlags together. Both are saved and
 * restored across recreation.
 */
package app.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.zenrotro.uitask.R;

public class GravityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnMultiChoiceClickListener {

    public static final String TAG = GravityDialogFragment.class.getName();

    public interface GravityListener {
        void onGravitySelected(int gravity);
    }

    /**
     * One slot for each of the twelve list entries, in list order. Also passed to the builder,
     * which shows these ticks as the initial state.
     */
    private boolean[] checkedItems = new boolean[12];
    /**
     * Index-to-flag table, filled in onCreateDialog before any click can reach the dialog.
     */
    private final SparseIntArray flagsByIndex = new SparseIntArray();
    /**
     * The OR of the flags of every ticked entry; 0 when nothing is ticked.
     */
    private int gravityFlags = 0;

    /**
     * The OK button. The host activity must implement GravityListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((GravityListener) getActivity()).onGravitySelected(gravityFlags);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence[] list = new CharSequence[] {
                getString(R.string.gravity_top),
                getString(R.string.gravity_bottom),
                getString(R.string.gravity_start),
                getString(R.string.gravity_end),
                getString(R.string.gravity_center_vertical),
                getString(R.string.gravity_fill_vertical),
                getString(R.string.gravity_center_hor),
                getString(R.string.gravity_fill_hor),
                getString(R.string.gravity_center),
                getString(R.string.gravity_fill),
                getString(R.string.gravity_clip_vertical),
                getString(R.string.gravity_clip_hor)
        };
        // The order must match the label list: index 0 is the first label, and so on.
        flagsByIndex.put(0, Gravity.TOP);
        flagsByIndex.put(1, Gravity.BOTTOM);
        flagsByIndex.put(2, Gravity.START);
        flagsByIndex.put(3, Gravity.END);
        flagsByIndex.put(4, Gravity.CENTER_VERTICAL);
        flagsByIndex.put(5, Gravity.FILL_VERTICAL);
        flagsByIndex.put(6, Gravity.CENTER_HORIZONTAL);
        flagsByIndex.put(7, Gravity.FILL_HORIZONTAL);
        flagsByIndex.put(8, Gravity.CENTER);
        flagsByIndex.put(9, Gravity.FILL);
        flagsByIndex.put(10, Gravity.CLIP_VERTICAL);
        flagsByIndex.put(11, Gravity.CLIP_HORIZONTAL);

        // Restores ticks and mask together so that they stay consistent after recreation.
        if (savedInstanceState != null) {
            checkedItems = savedInstanceState.getBooleanArray("checked");
            gravityFlags = savedInstanceState.getInt("current");
        }
        builder.setTitle(R.string.select_position);
        // The builder's dialog updates the checkedItems array on each tap, and this fragment's
        // listener updates it as well.
        builder.setMultiChoiceItems(list, checkedItems, this);
        builder.setPositiveButton(android.R.string.ok, this);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray("checked", checkedItems);
        outState.putInt("current", gravityFlags);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the list index, from 0 to 11.
        checkedItems[which] = isChecked;
        if (isChecked) {
            // Ticking only adds bits. For example, TOP (0x30) then CENTER_HORIZONTAL (0x01) gives
            // 0x31.
            gravityFlags |= flagsByIndex.get(which);
        } else {
            // Entries share bits. For example, TOP (0x30) plus BOTTOM (0x50) gives 0x70, the same
            // value as FILL_VERTICAL. The mask is therefore rebuilt from the entries still checked.
            gravityFlags = 0;
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i])
                    gravityFlags |= flagsByIndex.get(i);
            }
        }
    }
}
