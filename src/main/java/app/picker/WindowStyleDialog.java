/*
 * Edits the window settings of a BasicDialogVerifier.BasicDataBundle: background colour,
 * background image and the light-theme flag. newInstance puts the bundle in the arguments, and
 * onCreateView binds the widgets and fills them from it once when the fragment is first created.
 * applyTo copies the widgets back into the bundle given by the caller. The background colour
 * button opens ColorPickerDialogFragment and the image button a content picker, with results
 * arriving in onColorPicked and onActivityResult.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import app.dialog.BaseEditFragment;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WindowStyleDialog extends BaseEditFragment implements View.OnClickListener,
        ColorPickerDialogFragment.ColorPickerListener {

    private EditText bckColorEdit;
    private EditText bckImageEdit;
    private Switch lightThemeSwitch;

    /**
     * Stores the bundle under "dataBundle", where onCreateView looks for it.
     */
    public static WindowStyleDialog newInstance(BasicDialogVerifier.BasicDataBundle data) {
        WindowStyleDialog fragment = new WindowStyleDialog();

        Bundle args = new Bundle();
        args.putParcelable("dataBundle", data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies the two text fields as strings and the switch as a boolean; valid only after
     * onCreateView has bound the widgets.
     */
    @Override
    public void applyTo(BasicDialogVerifier.BasicDataBundle data) {
        data.setWindowColor(bckColorEdit.getText().toString());
        data.setWindowImage(bckImageEdit.getText().toString());
        data.setBasicThemeLight(lightThemeSwitch.isChecked());
    }

    @Override
    public void onColorPicked(int code, int value) {
        // Only code 2, the one onClick gives the background picker, is accepted; any other code is
        // ignored.
        if (code == 2) {
            // Eight lowercase hex digits, alpha first; for example, opaque white 0xFFFFFFFF
            // becomes ffffffff.
            bckColorEdit.setText(String.format(Locale.US, "%08x", value));
        }
    }

    /**
     * Request code 1 is the image picker; a successful result with a URI fills the image field,
     * and all results still reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            Uri uri = data.getData();
            if (uri != null) bckImageEdit.setText(uri.toString());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButtonBckColor:
                DialogFragment bcp = new ColorPickerDialogFragment();
                // Here the background colour uses code 2, matching the check in onColorPicked.
                bcp.setTargetFragment(this, 2);
                bcp.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;

            case R.id.imageButtonBckImage:
                Map<String, Integer> permissions = new HashMap<>();
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                // The picker starts only if the read-storage check returns true; code 1 links its
                // result back to onActivityResult.
                if (permissionHelper.checkPermissions(permissions, 1)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    // An exception from starting the picker is swallowed, so the field is left
                    // unchanged.
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        // nothing
                    }
                }
                break;

            default:
                // Handles the two ...Var buttons by their ids.
                showVariableDialog(view.getId());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Expects arguments as set by newInstance; a null bundle skips only the filling below.
        BasicDialogVerifier.BasicDataBundle data = getArguments().getParcelable("dataBundle");

        View v = inflater.inflate(R.layout.sub_layout_window, container, false);

        bckColorEdit = v.findViewById(R.id.editTextBckColor);
        bckImageEdit = v.findViewById(R.id.editTextBckImage);
        lightThemeSwitch = v.findViewById(R.id.switchLightTheme);

        ImageButton bckColorButton = v.findViewById(R.id.imageButtonBckColorVar);
        linkButton(bckColorButton, bckColorEdit);
        bckColorButton.setOnClickListener(this);

        ImageButton bckImageButton = v.findViewById(R.id.imageButtonBckImageVar);
        linkButton(bckImageButton, bckImageEdit);
        bckImageButton.setOnClickListener(this);

        // The ids of these two buttons are the ones onClick matches directly.
        v.findViewById(R.id.imageButtonBckColor).setOnClickListener(this);
        v.findViewById(R.id.imageButtonBckImage).setOnClickListener(this);

        // fill in the fields
        if (data != null && savedInstanceState == null) {
            // Filled only on first creation, so a re-created view keeps its current values.
            bckColorEdit.setText(data.getWindowColor());
            bckImageEdit.setText(data.getWindowImage());
            lightThemeSwitch.setChecked(data.isBasicThemeLight());
        }

        return v;
    }
}
