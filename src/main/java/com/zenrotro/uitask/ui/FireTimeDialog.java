/*
 * Edits the settings of a time dialog: hour, minutes, 24-hour format, light theme and a color.
 * setupContent inflates the layout, wires the variable buttons and the color button to onClick,
 * and restores the fields from the options bundle. canSave validates hour and minutes, and
 * buildResultBundle then hands the raw strings and switch states to
 * TimeDialogVerifier.buildTimeBundle. An empty hour or minutes value is allowed and appears as the
 * current value in the blurb.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.zenrotro.uitask.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.PluginActivity;

import app.dialog.request.TimeDialogVerifier;

import app.picker.ColorPickerDialog;

public class FireTimeDialog extends PluginActivity
        implements View.OnClickListener, ColorPickerDialog.OnColorSelectedListener {

    private EditText hourInput;
    private EditText minutesInput;
    private Switch lightThemeSwitch;
    private Switch format24Switch;
    private EditText colorInput;

    public FireTimeDialog() {
        super(TimeDialogVerifier.class);
    }

    @Override
    public boolean canSave() {
        // The hour range is inclusive and depends on the 24-hour switch: 0 to 24 when on, 0 to 12
        // when off. So "13" is rejected with the switch off and "24" is accepted with it on. Text
        // that is not an integer must match the %name pattern instead.
        if(!hourInput.getText().toString().isEmpty()){
            try{
                int h = Integer.parseInt(hourInput.getText().toString());
                int max = format24Switch.isChecked() ? 24 : 12;

                if(h < 0 || h > max) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }catch(NumberFormatException ignored){
                if(!hourInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                        "\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        if(!minutesInput.getText().toString().isEmpty()){
            try{
                // Minutes must be 0 to 59; anything that is not an integer falls back to the same
                // %name pattern.
                int h = Integer.parseInt(minutesInput.getText().toString());

                if(h < 0 || h > 59) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }catch(NumberFormatException ignored){
                if(!minutesInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]" +
                        "\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onColorSelected(int target, String color) {
        // The target code is ignored because there is only one color field; onClick opens the
        // picker with target 1.
        colorInput.setText(color);
    }

    @Override
    protected String getBlurb() {
        // Each empty field is shown as the localized "current" string.
        return getString(R.string.blurb_time,
                hourInput.getText().toString().isEmpty() ? getString(R.string.current) : hourInput.getText().toString(),
                minutesInput.getText().toString().isEmpty() ? getString(R.string.current) : minutesInput.getText().toString());
    }

    @Override
    protected Bundle buildResultBundle() {
        return TimeDialogVerifier.buildTimeBundle(
                hourInput.getText().toString(), minutesInput.getText().toString(),
                format24Switch.isChecked(), colorInput.getText().toString(), lightThemeSwitch.isChecked());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageButtonColor:
                ColorPickerDialog.show(this, 1);
                break;
            default:
                showVariableDialog(view.getId());
                break;
        }
    }

    @Override
    protected List<String> getExtraVariables() {
        List<String> vars = new ArrayList<>();

        // Each extra variable is one string: the name, a newline, its localized title, then a
        // trailing newline.
        vars.add("%uthour\n" + getString(R.string.uthour_title) + "\n");
        vars.add("%utminutes\n" + getString(R.string.utminutes_title) + "\n");

        return vars;
    }

    @Override
    protected List<String> getDataKeys() {
        ArrayList<String> keys = new ArrayList<>();
        // Only non-empty text fields are listed; the two switches are never included.
        if(!hourInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.HOUR");
        if(!minutesInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.MINUTES");
        if(!colorInput.getText().toString().isEmpty())
            keys.add("com.zenrotro.uitask.extra.COLOR");
        return keys;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle optionsBundle) {
        setContentView(R.layout.fire_dialog_time);

        hourInput = (EditText) findViewById(R.id.editTextHour);
        minutesInput = (EditText) findViewById(R.id.editTextMinutes);
        format24Switch = (Switch) findViewById(R.id.switchTimeFormat24);
        lightThemeSwitch = (Switch) findViewById(R.id.switchLightTheme);
        colorInput = (EditText) findViewById(R.id.editTextColor);

        ImageButton v;

        v = findViewById(R.id.imageButtonHourVar);
        linkButton(v, hourInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonMinutesVar);
        linkButton(v, minutesInput);
        v.setOnClickListener(this);

        v = findViewById(R.id.imageButtonColorVar);
        linkButton(v, colorInput);
        v.setOnClickListener(this);

        findViewById(R.id.imageButtonColor).setOnClickListener(this);

        Bundle data = optionsBundle;
        // Fields are filled only on a fresh start with a valid options bundle, and missing boolean
        // keys read as false.
        if(savedInstanceState != null || !isBundleValid(data))
            return;

        hourInput.setText(data.getString("com.zenrotro.uitask.extra.HOUR"));
        minutesInput.setText(data.getString("com.zenrotro.uitask.extra.MINUTES"));
        format24Switch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.24H"));
        lightThemeSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.LIGHT_THEME"));
        colorInput.setText(data.getString("com.zenrotro.uitask.extra.COLOR"));
    }

    @Override
    protected int getTimeoutMillis() {
        // 30 * 1000 milliseconds, that is 30 seconds, is handed to the base class.
        return 30 * 1000;
    }
}
