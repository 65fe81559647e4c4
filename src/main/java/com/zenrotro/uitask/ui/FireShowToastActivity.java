/*
 * Edits the settings of a toast: a text or icon plus styling such as shape, alignment, size,
 * gravity, offset, corner radius, padding, colors and two on/off flags. setupContent inflates the
 * layout, wires each button to onClick and fills the fields from the options bundle. onClick opens
 * gravity, color or image pickers, and their answers come back through onGravitySelected,
 * onColorPicked and onActivityResult, which write them into the matching field. canSave checks the
 * inputs, buildResultBundle copies every field into a ToastVerifier.ToastBuilder, and getBlurb and
 * getDataKeys describe and list the non-empty fields. Numeric fields may instead hold a %name
 * reference, which validation accepts by pattern.
 */
package com.zenrotro.uitask.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotro.uitask.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dialog.ChoiceItem;
import app.dialog.PluginActivity;
import app.dialog.request.ToastVerifier;

import app.picker.ColorPickerDialogFragment;
import app.picker.GravityDialogFragment;

import util.ImageUris;

import delegate.DelegateHost;
import delegate.EditorDelegateApi;
import delegate.EditorDelegate;

public class FireShowToastActivity extends PluginActivity
        implements View.OnClickListener, DelegateHost,
        ColorPickerDialogFragment.ColorPickerListener,
        GravityDialogFragment.GravityListener {

    private EditText textInput;
    private EditText gravityInput;
    private EditText backgroundColorInput;
    private Switch htmlSwitch;
    private Switch longSwitch;
    private EditText iconInput;
    private EditText textSizeInput;
    private EditText offsetInput;
    private EditText cornerRadiusInput;
    private EditText paddingInput;
    private EditText textColorInput;
    private Spinner alignmentSpinner;
    private EditText iconColorInput;
    private EditText iconDimInput;
    private Spinner spinnerShape;

    /**
     * Created during field initialisation with this activity. getDelegate exposes it, and onClick
     * uses it to ask for storage read access with request code 6 before opening the file picker.
     */
    private EditorDelegateApi permissionHelper = new EditorDelegate(this);

    public FireShowToastActivity() {
        // Passes ToastVerifier.class to PluginActivity; the same verifier's ToastBuilder produces
        // the result bundle.
        super(ToastVerifier.class);
    }

    /**
     * Refuses to save, with an invalid-input toast, when text and icon are both empty or when
     * offset or padding is malformed; an empty offset or padding is accepted. A value that is not
     * in the expected numeric form passes only if the whole field matches the %name pattern. That
     * pattern is a percent sign, then a name of at least two word characters whose first and last
     * are not underscores, then an optional (digits) or (%name) suffix, so "%ab" and "%ab(2)" pass
     * but "%a" does not.
     */
    @Override
    public boolean canSave() {
        if(textInput.getText().toString().isEmpty() && iconInput.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!offsetInput.getText().toString().isEmpty()){
            // Offset is two integers separated by a single space, and negatives are allowed: "10
            // -5" splits into two parts that both parse. "10  -5", with two spaces, yields three
            // parts and falls to the pattern check.
            String[] parts = offsetInput.getText().toString().split(" ");
            if(parts.length != 2) {
                if (!offsetInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                        "\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else {
                // Only the format is checked here; the parsed values are thrown away.
                try {
                    Integer.parseInt(parts[0]);
                    Integer.parseInt(parts[1]);
                } catch (NumberFormatException ignored) {
                    if (!offsetInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                            "\\w*[\\w&&[^_]]\\))?)")) {
                        Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        if(!paddingInput.getText().toString().isEmpty()){
            // Padding is four comma-separated integers, e.g. "4,8,4,8". split drops trailing empty
            // strings, so "4,8,4,8," still gives four parts.
            String[] parts = paddingInput.getText().toString().split(",");
            if(parts.length != 4) {
                if (!paddingInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                        "\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else {
                try {
                    // Each part must be zero or more, so "4,-1,4,4" is rejected at its second
                    // part. A part such as " 8" with a leading space throws NumberFormatException
                    // and goes to the pattern check, which a list of numbers cannot pass.
                    for (String part : parts) {
                        if (Integer.parseInt(part) < 0) {
                            Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                } catch (NumberFormatException ignored) {
                    if (!paddingInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                            "\\w*[\\w&&[^_]]\\))?)")) {
                        Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onGravitySelected(int gravity) {
        // The chosen gravity is written as a decimal integer, and Locale.US keeps the digits ASCII
        // whatever the device locale.
        gravityInput.requestFocus();
        gravityInput.setText(String.format(Locale.US, "%d", gravity));
    }

    @Override
    public EditorDelegateApi getDelegate(){
        return permissionHelper;
    }

    @Override
    public void onColorPicked(int target, int color) {
        // Target codes 3, 4 and 5 are the ones onClick passes to ColorPickerDialogFragment.show
        // for text, background and icon color; any other target is ignored. The color is written
        // as eight lowercase hex digits with alpha first, e.g. 0xFF00FF00 becomes "ff00ff00".
        if(target == 3){
            textColorInput.requestFocus();
            textColorInput.setText(String.format("%08x", color));
        }else if(target == 4){
            backgroundColorInput.requestFocus();
            backgroundColorInput.setText(String.format("%08x", color));
        }else if(target == 5){
            iconColorInput.requestFocus();
            iconColorInput.setText(String.format("%08x", color));
        }
    }

    @Override
    protected String getBlurb() {
        // Text takes priority: the icon blurb is used only when the text field is empty, and then
        // with whatever the icon field holds, even if it is empty too.
        String text = "";
        if(!textInput.getText().toString().isEmpty())
            text = getString(R.string.blurb_toast_text, textInput.getText().toString());
        else
            text = getString(R.string.blurb_toast_icon, iconInput.getText().toString());
        return text;
    }

    @Override
    protected Bundle buildResultBundle() {
        // Every field goes in as the raw typed string, so %name references and empty values reach
        // the builder unchanged. Each spinner contributes the int value of its selected
        // ChoiceItem.
        return new ToastVerifier.ToastBuilder()
                .setText(textInput.getText().toString())
                .setShape(((ChoiceItem)spinnerShape.getSelectedItem()).getValue())
                .setTextAlign(((ChoiceItem)alignmentSpinner.getSelectedItem()).getValue())
                .setTextSize(textSizeInput.getText().toString())
                .setGravity(gravityInput.getText().toString())
                .setOffset(offsetInput.getText().toString())
                .setCornerRadius(cornerRadiusInput.getText().toString())
                .setPadding(paddingInput.getText().toString())
                .setIcon(iconInput.getText().toString())
                .setTextColor(textColorInput.getText().toString())
                .setBackgroundColor(backgroundColorInput.getText().toString())
                .setIconColor(iconColorInput.getText().toString())
                .setIconSize(iconDimInput.getText().toString())
                .setUseHtml(htmlSwitch.isChecked())
                .setLong(longSwitch.isChecked())
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // image picked from a file
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){

            Uri fileUri = data.getData();

            if(fileUri != null){
                iconInput.requestFocus();
                iconInput.setText(fileUri.toString());
            }
        }
        // image picked from the resources
        else if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            // The resource picker returns an int under "image_result". 0 is both the default for a
            // missing extra and the no-choice value, so only positive values are turned into a
            // Uri.
            int res = data.getIntExtra("image_result", 0);

            if(res > 0){
                Uri uri = ImageUris.getUri(this, res);

                if(uri != null){
                    iconInput.requestFocus();
                    iconInput.setText(uri.toString());
                }
            }
        }
        // image picked from an app
        else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            // The app image picker returns a Uri parcelable under the same "image_result" key.
            Uri uri = data.getParcelableExtra("image_result");

            if(uri != null){
                iconInput.requestFocus();
                iconInput.setText(uri.toString());
            }
        }
        // The superclass is called for every result, including those handled above, so its own
        // request codes still reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent i;
        Map<String, Integer> permissions;
        switch (view.getId()){
            case R.id.imageButtonGravity:
                new GravityDialogFragment().show(getFragmentManager(), GravityDialogFragment.TAG);
                break;
            case R.id.imageButtonIconSearch: // Image bitmap search
                i = new Intent(this, SelectImageActivity.class);
                startActivityForResult(i, 0);
                break;
            case R.id.imageButtonIconFile: // image from file
                permissions = new HashMap<>();

                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);

                // When checkPermissions returns false the picker is not opened.
                if(!permissionHelper.checkPermissions(permissions, 6)) // no permissions
                    break;

                // Asks for any image content. EXTRA_LOCAL_ONLY limits the choice to data already
                // on the device.
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                // If launching fails, for instance when no app handles the intent, the exception
                // is dropped and nothing opens.
                try {
                    startActivityForResult(i, 1);
                } catch (Exception ignored) {

                }
                break;
            case R.id.imageButtonIconApp: // App bitmap
                i = new Intent(this, SelectAppImageActivity.class);
                startActivityForResult(i, 2);
                break;
            case R.id.imageButtonColor:// text color
                ColorPickerDialogFragment.show(this, 3);
                break;
            case R.id.imageButtonBckColor: // Background color
                ColorPickerDialogFragment.show(this, 4);
                break;
            case R.id.imageButtonIconColor: // icon color
                ColorPickerDialogFragment.show(this, 5);
                break;
            // Any other id is one of the variable buttons wired in setupContent, and
            // showVariableDialog receives that id.
            default:
                showVariableDialog(view.getId());
        }
    }

    @Override
    protected List<String> getDataKeys() {
        // Lists the extra key of each non-empty text field. Shape, alignment and the two switches
        // are never listed.
        ArrayList<String> keys = new ArrayList<>();

        if(!textInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.TEXT");
        if(!textSizeInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.TEXT_SIZE");
        if(!gravityInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.GRAVITY");
        if(!offsetInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.OFFSET");
        if(!cornerRadiusInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.CORNER_RADIUS");
        if(!paddingInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.PADDING");
        if(!iconInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.ICON");
        if(!textColorInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.TEXT_COLOR");
        if(!backgroundColorInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.BCK_COLOR");
        if(!iconColorInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.ICON_COLOR");
        if(!iconDimInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.ICON_SIZE");

        return keys;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle optionsBundle) {
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.fire_show_toast);

        spinnerShape = findViewById(R.id.spinnerShape);
        textInput = findViewById(R.id.editTextText);
        textSizeInput = findViewById(R.id.editTextTextSize);
        gravityInput = findViewById(R.id.editTextGravity);
        offsetInput = findViewById(R.id.editTextOffset);
        cornerRadiusInput = findViewById(R.id.editTextCornerRad);
        paddingInput = findViewById(R.id.editTextPadding);
        iconInput = findViewById(R.id.editTextIcon);
        textColorInput = findViewById(R.id.editTextTextColor);
        backgroundColorInput = findViewById(R.id.editTextBckColor);
        iconColorInput = findViewById(R.id.editTextIconColor);
        iconDimInput = findViewById(R.id.editTextIconDim);
        htmlSwitch = findViewById(R.id.switchHtml);
        longSwitch = findViewById(R.id.switchLong);
        alignmentSpinner = findViewById(R.id.spinnerAlignment);

        // Each variable button is tied to its field with linkButton and routed to onClick, whose
        // default branch handles these ids.
        ImageButton v = findViewById(R.id.imageButtonTextVar);
        linkButton(v, textInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonTextSizeVar);
        linkButton(v, textSizeInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonGravityVar);
        linkButton(v, gravityInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonOffsetVar);
        linkButton(v, offsetInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonCornerRadVar);
        linkButton(v, cornerRadiusInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonPaddingVar);
        linkButton(v, paddingInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonIconVar);
        linkButton(v, iconInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonColorVar);
        linkButton(v, textColorInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonBckColorVar);
        linkButton(v, backgroundColorInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonIconColorVar);
        linkButton(v, iconColorInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonIconDimVar);
        linkButton(v, iconDimInput);
        v.setOnClickListener(this);

        // setup listeners
        findViewById(R.id.imageButtonGravity).setOnClickListener(this);
        findViewById(R.id.imageButtonIconSearch).setOnClickListener(this);
        findViewById(R.id.imageButtonIconFile).setOnClickListener(this);
        findViewById(R.id.imageButtonIconApp).setOnClickListener(this);
        findViewById(R.id.imageButtonColor).setOnClickListener(this);
        findViewById(R.id.imageButtonBckColor).setOnClickListener(this);
        findViewById(R.id.imageButtonIconColor).setOnClickListener(this);

        // Spinner choices carry int values: 0, 1 and 2 for shape, and the TextView alignment
        // constants for alignment. A stored value is mapped back to a spinner position with
        // ChoiceItem.findPosition.
        ChoiceItem[] items = new ChoiceItem[]{
                new ChoiceItem(getString(R.string.shape_semi_oval), 0),
                new ChoiceItem(getString(R.string.shape_oval), 1),
                new ChoiceItem(getString(R.string.shape_rect), 2)
        };
        ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerShape.setAdapter(adapter);

        items = new ChoiceItem[]{
                new ChoiceItem(getString(R.string.alignment_start), TextView.TEXT_ALIGNMENT_VIEW_START),
                new ChoiceItem(getString(R.string.alignment_center), TextView.TEXT_ALIGNMENT_CENTER),
                new ChoiceItem(getString(R.string.alignment_end), TextView.TEXT_ALIGNMENT_VIEW_END)
        };
        ArrayAdapter<ChoiceItem> alignmentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        alignmentAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        alignmentSpinner.setAdapter(alignmentAdapter);

        Bundle data = optionsBundle;
        // Fields are filled from the options bundle only on a fresh start with a valid bundle.
        // After a recreation, or with an invalid bundle, they are left untouched.
        if(savedInstanceState != null || !isBundleValid(data)){
            return;
        }

        // The adapters are set above so that setSelection here has positions to choose from. A
        // missing int key reads as 0.
        spinnerShape.setSelection(ChoiceItem.findPosition(adapter, data.getInt("com.zenrotro.uitask.extra.SHAPE")));
        alignmentSpinner.setSelection(ChoiceItem.findPosition(alignmentAdapter, data.getInt("com.zenrotro.uitask.extra.TEXT_ALIGN")));

        textInput.setText(data.getString("com.zenrotro.uitask.extra.TEXT"));
        textSizeInput.setText(data.getString("com.zenrotro.uitask.extra.TEXT_SIZE"));
        gravityInput.setText(data.getString("com.zenrotro.uitask.extra.GRAVITY"));
        offsetInput.setText(data.getString("com.zenrotro.uitask.extra.OFFSET"));
        cornerRadiusInput.setText(data.getString("com.zenrotro.uitask.extra.CORNER_RADIUS"));
        paddingInput.setText(data.getString("com.zenrotro.uitask.extra.PADDING"));
        iconInput.setText(data.getString("com.zenrotro.uitask.extra.ICON"));
        textColorInput.setText(data.getString("com.zenrotro.uitask.extra.TEXT_COLOR"));
        backgroundColorInput.setText(data.getString("com.zenrotro.uitask.extra.BCK_COLOR"));
        iconColorInput.setText(data.getString("com.zenrotro.uitask.extra.ICON_COLOR"));
        iconDimInput.setText(data.getString("com.zenrotro.uitask.extra.ICON_SIZE"));
        // Missing boolean keys read as false, so both switches are then off.
        htmlSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.USE_HTML"));
        longSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.LONG"));
    }
}
