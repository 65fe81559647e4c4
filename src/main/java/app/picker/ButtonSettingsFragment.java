/*
 * Edits one dialog button of a BasicDataBundle, chosen by the id passed to newInstance: its text,
 * text colour, background colour, background image, padding and text size. onCreateView fills six
 * text fields from the bundle and wires the buttons. Taps either start an image picker, open a
 * colour picker whose result returns through onColorPicked, or fall through to showVariableDialog.
 * applyTo copies all six fields back as strings under the same button id.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import app.dialog.BaseEditFragment;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier.BasicDataBundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ButtonSettingsFragment extends BaseEditFragment implements View.OnClickListener,
        ColorPickerDialogFragment.ColorPickerListener {

    private EditText textEdit;
    private EditText colorEdit;
    private EditText bckImageEdit;
    private EditText bckColorEdit;
    private EditText paddingEdit;
    private EditText textSizeEdit;
    /**
     * Read from the arguments in onCreateView and used as the key for every get and set on the
     * bundle, so a screen only ever touches one button's values.
     */
    private int buttonId;

    public static ButtonSettingsFragment newInstance(BasicDataBundle bundle, int id) {
        ButtonSettingsFragment fragment = new ButtonSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("dataBundle", bundle);
        // PositionMenuFragment passes -1, -2 or -3 here, the same values as
        // DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyTo(BasicDataBundle bundle) {
        // Values are passed as raw text, so an empty field is stored as an empty string and no
        // number is checked here.
        bundle.setButtonText(buttonId, textEdit.getText().toString());
        bundle.setButtonTextColor(buttonId, colorEdit.getText().toString());
        bundle.setButtonColor(buttonId, bckColorEdit.getText().toString());
        bundle.setButtonImage(buttonId, bckImageEdit.getText().toString());
        bundle.setButtonPadding(buttonId, paddingEdit.getText().toString());
        bundle.setButtonTextSize(buttonId, textSizeEdit.getText().toString());
    }

    @Override
    public void onColorPicked(int prefId, int color) {
        // The request code given to setTargetFragment comes back as prefId: 3 means background
        // colour, and any other code, such as 2, means text colour. %08x prints the full ARGB int,
        // so opaque black (-16777216) becomes "ff000000". Locale.US keeps the digits ASCII.
        if (prefId == 3) {
            bckColorEdit.setText(String.format(Locale.US, "%08x", color));
        } else {
            colorEdit.setText(String.format(Locale.US, "%08x", color));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the request code used when the image picker was started. A cancelled pick or a
        // result without a URI leaves the field unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                bckImageEdit.setText(uri.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonBckImage:
                Map<String, Integer> map = new HashMap<>();
                // The picker starts only when checkPermissions returns true; otherwise this tap
                // starts nothing.
                map.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                if (permissionHelper.checkPermissions(map, 1)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.imageButtonBckColor:
                ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
                // Code 3 makes the picked colour go to the background colour field.
                fragment.setTargetFragment(this, 3);
                fragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;
            case R.id.imageButtonTextColor:
                fragment = new ColorPickerDialogFragment();
                // Code 2 makes the picked colour go to the text colour field.
                fragment.setTargetFragment(this, 2);
                fragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;
            default:
                // Every other registered button is a variable button, and its own view id is
                // passed on.
                showVariableDialog(v.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        Bundle args = getArguments();
        BasicDataBundle data = args.getParcelable("dataBundle");
        // Defaults to 0 if the arguments hold no "id".
        buttonId = args.getInt("id");

        View layout = inflater.inflate(R.layout.sub_layout_button, container, false);
        textEdit = layout.findViewById(R.id.editTextText);
        colorEdit = layout.findViewById(R.id.editTextColor);
        bckColorEdit = layout.findViewById(R.id.editTextBckColor);
        bckImageEdit = layout.findViewById(R.id.editTextBckImage);
        paddingEdit = layout.findViewById(R.id.editTextPadding);
        textSizeEdit = layout.findViewById(R.id.editTextTextSize);

        ImageButton button = layout.findViewById(R.id.imageButtonTextVar);
        button.setOnClickListener(this);
        // Each variable button is passed to linkButton together with the text field it belongs to.
        linkButton(button, textEdit);

        button = layout.findViewById(R.id.imageButtonTextColorVar);
        linkButton(button, colorEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonBckColorVar);
        linkButton(button, bckColorEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonBckImageVar);
        linkButton(button, bckImageEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonPaddingVar);
        linkButton(button, paddingEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonTextSizeVar);
        linkButton(button, textSizeEdit);
        button.setOnClickListener(this);

        // These three buttons open pickers only and are not linked to a field.
        button = layout.findViewById(R.id.imageButtonTextColor);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonBckColor);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonBckImage);
        button.setOnClickListener(this);

        // Fields are loaded from the bundle only on first creation, so text restored after
        // recreation is not replaced.
        if (data != null && savedInstanceState == null) {
            textEdit.setText(data.getButtonText(buttonId));
            colorEdit.setText(data.getButtonTextColor(buttonId));
            bckColorEdit.setText(data.getButtonColor(buttonId));
            bckImageEdit.setText(data.getButtonImage(buttonId));
            paddingEdit.setText(data.getButtonPadding(buttonId));
            textSizeEdit.setText(data.getButtonTextSize(buttonId));
        }
        return layout;
    }
}
