/*
 * Setup screen for a date dialog. It has day, month and year fields that each hold a plain number
 * or a variable reference, a color field filled from a picker or a variable, and a light-theme
 * switch. setupContent builds the views and fills them from a saved bundle on a first start.
 * canSave checks the three date fields, and buildResultBundle passes every field's raw text to
 * DateDialogVerifier. getDataKeys lists only the keys whose fields are non-empty, and the blurb
 * shows an empty field as "current".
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

import app.picker.ColorPickerDialog;
import app.dialog.PluginActivity;
import app.dialog.request.DateDialogVerifier;

public class FireDateDialog extends PluginActivity implements View.OnClickListener, ColorPickerDialog.OnColorSelectedListener {

    /**
     * The view fields are assigned in setupContent; every other method reads them and so relies on
     * that having run.
     */
    private EditText dayField;
    private EditText monthField;
    private EditText yearField;
    private EditText colorField;
    private Switch lightThemeSwitch;

    public FireDateDialog() {
        super(DateDialogVerifier.class);
    }

    /**
     * An empty field passes, and the blurb shows it as the current value. A non-empty field must
     * parse as an int in range, or else match the variable pattern. For example, "7" passes as a
     * day, "32" fails, and "%myday" passes through the pattern.
     */
    @Override
    public boolean canSave() {
        if (!dayField.getText().toString().isEmpty()) {
            try {
                int day = Integer.parseInt(dayField.getText().toString());
                // The day range is checked alone; the month field is not consulted.
                if (day < 1 || day > 31) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (NumberFormatException e) {
                // The pattern needs "%", then at least two word characters whose first and last
                // are not "_", then optionally "(digits)" or "(%name)". For example "%ab",
                // "%list(3)" and "%arr(%idx)" match, while "%a" and "%ab_" do not. Text with
                // spaces, such as " 5", fails both the parse and the pattern.
                if (!dayField.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        if (!monthField.getText().toString().isEmpty()) {
            try {
                int month = Integer.parseInt(monthField.getText().toString());
                if (month < 1 || month > 12) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (NumberFormatException e) {
                if (!monthField.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        if (!yearField.getText().toString().isEmpty()) {
            try {
                int year = Integer.parseInt(yearField.getText().toString());
                // Only a negative year is rejected, so 0 passes. A number past the int range fails
                // the parse and then the pattern.
                if (year < 0) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } catch (NumberFormatException e) {
                if (!yearField.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
                    Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The picked color string replaces the field text; the request code is not checked.
     */
    @Override
    public void onColorSelected(int requestCode, String color) {
        colorField.setText(color);
    }

    @Override
    protected String getBlurb() {
        return getString(R.string.blurb_date,
                dayField.getText().toString().isEmpty() ? getString(R.string.current) : dayField.getText().toString(),
                monthField.getText().toString().isEmpty() ? getString(R.string.current) : monthField.getText().toString(),
                yearField.getText().toString().isEmpty() ? getString(R.string.current) : yearField.getText().toString());
    }

    @Override
    protected Bundle buildResultBundle() {
        // Variable names are passed through as typed, not resolved.
        return DateDialogVerifier.buildDateBundle(
                dayField.getText().toString(), monthField.getText().toString(),
                yearField.getText().toString(), colorField.getText().toString(),
                lightThemeSwitch.isChecked());
    }

    @Override
    public void onClick(View view) {
        // Any button other than the color picker is a variable button, and its id goes to
        // showVariableDialog.
        if (view.getId() != R.id.imageButtonColor) {
            showVariableDialog(view.getId());
        } else {
            // Request code 1 comes back in onColorSelected.
            ColorPickerDialog.show(this, 1);
        }
    }

    @Override
    protected List<String> getExtraVariables() {
        // The output variables the date dialog sets, each as name, title and trailing newline.
        List<String> extras = new ArrayList<>();
        extras.add("%uiday\n" + getString(R.string.uiday_title) + "\n");
        extras.add("%uimonth\n" + getString(R.string.uimonth_title) + "\n");
        extras.add("%uiyear\n" + getString(R.string.uiyear_title) + "\n");
        return extras;
    }

    @Override
    protected List<String> getDataKeys() {
        // Only fields that hold text are listed. The light-theme switch has no key here.
        List<String> keys = new ArrayList<>();

        if (!dayField.getText().toString().isEmpty()) {
            keys.add("com.zenrotro.uitask.extra.DAY");
        }

        if (!monthField.getText().toString().isEmpty()) {
            keys.add("com.zenrotro.uitask.extra.MONTH");
        }

        if (!yearField.getText().toString().isEmpty()) {
            keys.add("com.zenrotro.uitask.extra.YEAR");
        }

        if (!colorField.getText().toString().isEmpty()) {
            keys.add("com.zenrotro.uitask.extra.COLOR");
        }

        return keys;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle b) {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.fire_dialog_date);

        dayField = (EditText) findViewById(R.id.editTextDay);
        monthField = (EditText) findViewById(R.id.editTextMonth);
        yearField = (EditText) findViewById(R.id.editTextYear);
        colorField = (EditText) findViewById(R.id.editTextColor);
        lightThemeSwitch = (Switch) findViewById(R.id.switchLightTheme);

        ImageButton varDay = (ImageButton) findViewById(R.id.imageButtonDayVar);
        linkButton(varDay, dayField);
        varDay.setOnClickListener(this);

        ImageButton varMonth = (ImageButton) findViewById(R.id.imageButtonMonthVar);
        linkButton(varMonth, monthField);
        varMonth.setOnClickListener(this);

        ImageButton varYear = (ImageButton) findViewById(R.id.imageButtonYearVar);
        linkButton(varYear, yearField);
        varYear.setOnClickListener(this);

        ImageButton varColor = (ImageButton) findViewById(R.id.imageButtonColorVar);
        linkButton(varColor, colorField);
        varColor.setOnClickListener(this);

        ((ImageButton) findViewById(R.id.imageButtonColor)).setOnClickListener(this);

        // Fields are filled from the bundle only on a first start; after a recreation the views
        // keep what was restored.
        if (savedInstanceState == null && isBundleValid(b)) {
            dayField.setText(b.getString("com.zenrotro.uitask.extra.DAY"));
            monthField.setText(b.getString("com.zenrotro.uitask.extra.MONTH"));
            yearField.setText(b.getString("com.zenrotro.uitask.extra.YEAR"));
            colorField.setText(b.getString("com.zenrotro.uitask.extra.COLOR"));
            lightThemeSwitch.setChecked(b.getBoolean("com.zenrotro.uitask.extra.LIGHT_THEME"));
        }
    }

    @Override
    protected int getTimeoutMillis() {
        // 30,000 ms, that is 30 seconds.
        return 30_000;
    }
}
