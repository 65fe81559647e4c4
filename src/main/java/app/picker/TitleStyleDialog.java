/*
 * Edits the title settings of a BasicDialogVerifier.BasicDataBundle: title text, html, padding,
 * text and background colour, background image, text size and alignment. The bundle arrives
 * through the arguments set by newInstance, and onCreateView binds the widgets and fills them once
 * when the fragment is first created. applyTo writes the widgets back into a bundle chosen by the
 * caller. The colour and image buttons launch pickers whose answers return through onColorPicked
 * and onActivityResult, and the ...Var buttons go to showVariableDialog.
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

public class TitleStyleDialog extends BaseEditFragment implements View.OnClickListener,
        ColorPickerDialogFragment.ColorPickerListener {

    private EditText textEdit;
    private EditText colorEdit;
    private EditText bckColorEdit;
    private EditText bckImageEdit;
    private EditText textSizeEdit;
    private EditText titlePaddingEdit;
    private Spinner alignmentSpinner;
    private Switch htmlSwitch;

    /**
     * Stores the bundle under "dataBundle", the key that onCreateView reads, so it outlives
     * re-creation of the fragment.
     */
    public static TitleStyleDialog newInstance(BasicDialogVerifier.BasicDataBundle data) {
        TitleStyleDialog fragment = new TitleStyleDialog();

        Bundle args = new Bundle();
        args.putParcelable("dataBundle", data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes every title widget into data unchecked; size, padding and colours go in as the typed
     * strings. Widgets exist only after onCreateView, so this must not be called earlier.
     */
    @Override
    public void applyTo(BasicDialogVerifier.BasicDataBundle data) {
       data.setTitleHtml(htmlSwitch.isChecked());
       data.setTitlePadding(titlePaddingEdit.getText().toString());
       data.setTitleText(textEdit.getText().toString());
       data.setTitleTextColor(colorEdit.getText().toString());
       data.setTitleBackgroundColor(bckColorEdit.getText().toString());
       data.setTitleBackgroundImage(bckImageEdit.getText().toString());
       data.setTitleTextSize(textSizeEdit.getText().toString());
       // One of the three alignment ChoiceItems is always selected, so the cast holds and a
       // View.TEXT_ALIGNMENT_* value is stored.
       data.setTitleAlignment(((ChoiceItem)alignmentSpinner.getSelectedItem()).getValue());
    }

    @Override
    public void onColorPicked(int code, int value) {
        // Code 3 comes from the background colour button; every other code, such as 2 from the
        // text colour button, fills the text colour field.
        if (code == 3) {
            // Formatted as eight lowercase hex digits with alpha first; for example, 0x80000000
            // becomes 80000000.
            bckColorEdit.setText(String.format(Locale.US, "%08x", value));
        } else {
            colorEdit.setText(String.format(Locale.US, "%08x", value));
        }
    }

    /**
     * Only a successful result for request code 1 with a URI present updates the background image
     * field. The superclass still sees every result.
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
        // The ...Var buttons are not listed here and reach showVariableDialog through the default
        // branch.
        switch (view.getId()) {
            case R.id.imageButtonTextColor:
                DialogFragment cp = new ColorPickerDialogFragment();
                // Request code 2 selects the text colour field in onColorPicked.
                cp.setTargetFragment(this, 2);
                cp.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;

            case R.id.imageButtonBckColor:
                DialogFragment bcp = new ColorPickerDialogFragment();
                // Request code 3 selects the background colour field.
                bcp.setTargetFragment(this, 3);
                bcp.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;

            case R.id.imageButtonBckImage:
                Map<String, Integer> permissions = new HashMap<>();
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                // Only when read-storage permission is confirmed is the picker launched; request
                // code 1 ties its result to onActivityResult.
                if (permissionHelper.checkPermissions(permissions, 1)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    // A failure to start the picker is caught and ignored, leaving the image field
                    // as it was.
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        // nothing
                    }
                }
                break;

            default:
                // The clicked button's id is passed on; each such button was linked to its field
                // in onCreateView.
                showVariableDialog(view.getId());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments, as newInstance sets them; a null bundle only skips the filling step
        // below.
        BasicDialogVerifier.BasicDataBundle data = getArguments().getParcelable("dataBundle");

        View v = inflater.inflate(R.layout.sub_layout_title, container, false);

        textEdit = v.findViewById(R.id.editTextText);
        colorEdit = v.findViewById(R.id.editTextColor);
        bckColorEdit = v.findViewById(R.id.editTextBckColor);
        bckImageEdit = v.findViewById(R.id.editTextBckImage);
        textSizeEdit = v.findViewById(R.id.editTextTextSize);
        alignmentSpinner = v.findViewById(R.id.spinnerAlignment);
        titlePaddingEdit = v.findViewById(R.id.editTextTitlePadding);
        htmlSwitch = v.findViewById(R.id.switchHtml);

        // The spinner items carry View.TEXT_ALIGNMENT_* constants, read back by applyTo and
        // matched by findPosition.
        ChoiceItem[] alignmentChoices = new ChoiceItem[3];
        alignmentChoices[0] = new ChoiceItem(getString(R.string.alignment_start), View.TEXT_ALIGNMENT_VIEW_START);
        alignmentChoices[1] = new ChoiceItem(getString(R.string.alignment_center), View.TEXT_ALIGNMENT_CENTER);
        alignmentChoices[2] = new ChoiceItem(getString(R.string.alignment_end), View.TEXT_ALIGNMENT_VIEW_END);

        ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, alignmentChoices);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        alignmentSpinner.setAdapter(adapter);

        // Unlike the other buttons here, this one gets its listener before linkButton is called.
        ImageButton textButton = v.findViewById(R.id.imageButtonTextVar);
        textButton.setOnClickListener(this);
        linkButton(textButton, textEdit);

        ImageButton textColorButton = v.findViewById(R.id.imageButtonTextColorVar);
        linkButton(textColorButton, colorEdit);
        textColorButton.setOnClickListener(this);

        ImageButton bckColorButton = v.findViewById(R.id.imageButtonBckColorVar);
        linkButton(bckColorButton, bckColorEdit);
        bckColorButton.setOnClickListener(this);

        ImageButton titlePaddingButton = v.findViewById(R.id.imageButtonTitlePaddingVar);
        linkButton(titlePaddingButton, titlePaddingEdit);
        titlePaddingButton.setOnClickListener(this);

        ImageButton bckImageButton = v.findViewById(R.id.imageButtonBckImageVar);
        linkButton(bckImageButton, bckImageEdit);
        bckImageButton.setOnClickListener(this);

        ImageButton textSizeButton = v.findViewById(R.id.imageButtonTextSizeVar);
        linkButton(textSizeButton, textSizeEdit);
        textSizeButton.setOnClickListener(this);

        // The three picker buttons whose ids onClick handles directly.
        v.findViewById(R.id.imageButtonTextColor).setOnClickListener(this);
        v.findViewById(R.id.imageButtonBckColor).setOnClickListener(this);
        v.findViewById(R.id.imageButtonBckImage).setOnClickListener(this);

        // fill in the fields
        if (data != null && savedInstanceState == null) {
            // Runs only when there is a bundle and no saved state, so a re-created view keeps its
            // own values.
            htmlSwitch.setChecked(data.isTitleHtml());
            textEdit.setText(data.getTitleText());
            colorEdit.setText(data.getTitleTextColor());
            bckColorEdit.setText(data.getTitleBackgroundColor());
            bckImageEdit.setText(data.getTitleBackgroundImage());
            textSizeEdit.setText(data.getTitleTextSize());
            titlePaddingEdit.setText(data.getTitlePadding());
            // findPosition turns the stored alignment constant into a spinner index.
            alignmentSpinner.setSelection(ChoiceItem.findPosition(adapter, data.getTitleAlignment()));
        }

        return v;
    }
}
