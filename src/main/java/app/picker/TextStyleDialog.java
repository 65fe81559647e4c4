/*
 * Edits the body-text settings of a BasicDialogVerifier.BasicDataBundle: html, padding, text and
 * background colour, background image, text size, alignment, dividers and selectability.
 * newInstance stores the bundle in the arguments. onCreateView reads the bundle back, binds the
 * widgets and, on first creation only, copies its values into them; applyTo later writes the
 * widget contents into whatever bundle the caller passes. The colour buttons open
 * ColorPickerDialogFragment with this fragment as target, and the image button starts a content
 * picker. Their results come back through onColorPicked and onActivityResult, which fill the
 * matching fields, and every other click goes to showVariableDialog.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import app.dialog.BaseEditFragment;
import app.dialog.ChoiceItem;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TextStyleDialog extends BaseEditFragment implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {
    private EditText textSizeEdit;
    private EditText textPaddingEdit;
    private EditText colorEdit;
    private EditText bckColorEdit;
    private EditText bckImageEdit;
    private Spinner alignmentSpinner;
    private Switch htmlSwitch;
    private Switch dividersSwitch;
    private Switch selectableSwitch;

    /**
     * Passes the bundle through the arguments so that it is available again after re-creation;
     * onCreateView reads it under the same "dataBundle" key.
     */
    public static TextStyleDialog newInstance(BasicDialogVerifier.BasicDataBundle data) {
        TextStyleDialog fragment = new TextStyleDialog();

        Bundle args = new Bundle();
        args.putParcelable("dataBundle", data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies each widget into data as entered, without any checks; size, padding and colours are
     * stored as strings. This must run after onCreateView, because every widget field is null
     * before then.
     */
    @Override
    public void applyTo(BasicDialogVerifier.BasicDataBundle data) {
        data.setTextHtml(htmlSwitch.isChecked());
        data.setTextPadding(textPaddingEdit.getText().toString());
        data.setTextTextColor(colorEdit.getText().toString());
        data.setTextBackgroundColor(bckColorEdit.getText().toString());
        data.setTextBackgroundImage(bckImageEdit.getText().toString());
        data.setTextTextSize(textSizeEdit.getText().toString());
        // The adapter holds three ChoiceItems, so the spinner always has one selected, and
        // getValue yields one of the View.TEXT_ALIGNMENT_* constants.
        data.setTextAlignment(((ChoiceItem)alignmentSpinner.getSelectedItem()).getValue());
        data.setShowDividers(dividersSwitch.isChecked());
        data.setTextSelectable(selectableSwitch.isChecked());
    }

    /**
     * Request code 3 marks the background picker and fills bckColorEdit; any other code, including
     * the text picker's 2, fills colorEdit.
     */
    @Override
    public void onColorPicked(int code, int value) {
        if (code == 3) {
            // %08x writes the ARGB int as eight lowercase hex digits. For example, opaque red
            // 0xFFFF0000 becomes ffff0000, because negative ints print their two's-complement bits
            // and so keep their alpha. Locale.US keeps the digits ASCII.
            bckColorEdit.setText(String.format(Locale.US, "%08x", value));
        } else {
            colorEdit.setText(String.format(Locale.US, "%08x", value));
        }
    }

    /**
     * Request code 1 belongs to the image picker started in onClick. Only a successful result with
     * a non-null URI replaces the background image field, which receives the URI's string form.
     * Every result is still passed on to the superclass.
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
        // Matches only the plain colour and image buttons; the ...Var buttons wired in
        // onCreateView have other ids and fall through to the default branch.
        switch (view.getId()) {
            case R.id.imageButtonTextColor:
                DialogFragment cp = new ColorPickerDialogFragment();
                // Target request code 2 makes onColorPicked fill the text colour field.
                cp.setTargetFragment(this, 2);
                cp.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;

            case R.id.imageButtonBckColor:
                DialogFragment bcp = new ColorPickerDialogFragment();
                // Code 3 routes the picked colour to the background colour field.
                bcp.setTargetFragment(this, 3);
                bcp.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;

            case R.id.imageButtonBckImage:
                Map<String, Integer> permissions = new HashMap<>();
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                // The content picker starts only when checkPermissions returns true for read
                // storage. Code 1 is given both here and to startActivityForResult, and
                // onActivityResult matches on 1.
                if (permissionHelper.checkPermissions(permissions, 1)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // EXTRA_LOCAL_ONLY asks the picker for content already on the device.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    // Any exception from starting the picker, such as no app handling image
                    // content, is swallowed, and the field stays unchanged.
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        // nothing
                    }
                }
                break;


            default:
                // Receives the id of a clicked ...Var button; onCreateView passed each such button
                // to linkButton together with its field.
                showVariableDialog(view.getId());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on getArguments being non-null, which holds for instances made by newInstance;
        // the parcelable itself may be null and is checked before the fields are filled.
        BasicDialogVerifier.BasicDataBundle data = getArguments().getParcelable("dataBundle");

        View v = inflater.inflate(R.layout.sub_layout_text, container, false);

        colorEdit = v.findViewById(R.id.editTextColor);
        bckColorEdit = v.findViewById(R.id.editTextBckColor);
        bckImageEdit = v.findViewById(R.id.editTextBckImage);
        textSizeEdit = v.findViewById(R.id.editTextTextSize);
        alignmentSpinner = v.findViewById(R.id.spinnerAlignment);
        textPaddingEdit = v.findViewById(R.id.editTextTextPadding);
        selectableSwitch = v.findViewById(R.id.switchSelectable);
        htmlSwitch = v.findViewById(R.id.switchHtml);
        dividersSwitch = v.findViewById(R.id.switchDividers);

        // The item values are View.TEXT_ALIGNMENT_* constants: applyTo stores them, and
        // findPosition looks them up when filling.
        ChoiceItem[] alignmentChoices = new ChoiceItem[3];
        alignmentChoices[0] = new ChoiceItem(getString(R.string.alignment_start), View.TEXT_ALIGNMENT_VIEW_START);
        alignmentChoices[1] = new ChoiceItem(getString(R.string.alignment_center), View.TEXT_ALIGNMENT_CENTER);
        alignmentChoices[2] = new ChoiceItem(getString(R.string.alignment_end), View.TEXT_ALIGNMENT_VIEW_END);

        ArrayAdapter<ChoiceItem> alignmentAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, alignmentChoices);
        alignmentAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        alignmentSpinner.setAdapter(alignmentAdapter);

        // Each ...Var button is linked to its text field and uses this fragment as click listener,
        // so onClick handles it in the default branch.
        ImageButton textColorButton = v.findViewById(R.id.imageButtonTextColorVar);
        linkButton(textColorButton, colorEdit);
        textColorButton.setOnClickListener(this);

        ImageButton bckColorButton = v.findViewById(R.id.imageButtonBckColorVar);
        linkButton(bckColorButton, bckColorEdit);
        bckColorButton.setOnClickListener(this);

        ImageButton textPaddingButton = v.findViewById(R.id.imageButtonTextPaddingVar);
        linkButton(textPaddingButton, textPaddingEdit);
        textPaddingButton.setOnClickListener(this);

        ImageButton bckImageButton = v.findViewById(R.id.imageButtonBckImageVar);
        linkButton(bckImageButton, bckImageEdit);
        bckImageButton.setOnClickListener(this);

        ImageButton textSizeButton = v.findViewById(R.id.imageButtonTextSizeVar);
        linkButton(textSizeButton, textSizeEdit);
        textSizeButton.setOnClickListener(this);

        // These three ids are the ones onClick matches for the colour pickers and the image
        // picker.
        v.findViewById(R.id.imageButtonTextColor).setOnClickListener(this);
        v.findViewById(R.id.imageButtonBckColor).setOnClickListener(this);
        v.findViewById(R.id.imageButtonBckImage).setOnClickListener(this);

        // fill in the fields
        if (data != null && savedInstanceState == null) {
            // Values are copied only on first creation, so a re-created view is not overwritten
            // with the bundle's original values.
            htmlSwitch.setChecked(data.isTextHtml());
            textPaddingEdit.setText(data.getTextPadding());
            colorEdit.setText(data.getTextTextColor());
            bckColorEdit.setText(data.getTextBackgroundColor());
            bckImageEdit.setText(data.getTextBackgroundImage());
            textSizeEdit.setText(data.getTextTextSize());
            // findPosition maps the stored alignment constant back to a spinner index.
            alignmentSpinner.setSelection(ChoiceItem.findPosition(alignmentAdapter, data.getTextAlignment()));
            dividersSwitch.setChecked(data.isShowDividers());
            selectableSwitch.setChecked(data.isTextSelectable());
        }

        return v;
    }
}
