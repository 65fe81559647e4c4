package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * Stand-in for the colour picker view (not served by a registry): a swatch, a hex field and one
 * slider per channel.
 */
public class ColorPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    private final View swatch;
    private final EditText hex;
    private final SeekBar[] channels = new SeekBar[4];
    private int color = 0xFF7F7F7F;
    private boolean updating;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        swatch = new View(context);
        addView(swatch, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        hex = new EditText(context);
        hex.setSingleLine();
        hex.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        hex.addTextChangedListener(this);
        addView(hex);
        // One slider per ARGB channel stands in for the library's hue, saturation and value
        // picker.
        int[] tints = {Color.GRAY, Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 4; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgressTintList(android.content.res.ColorStateList.valueOf(tints[i]));
            channels[i].setOnSeekBarChangeListener(this);
            addView(channels[i]);
        }
        setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        updating = true;
        swatch.setBackgroundColor(color);
        hex.setText(String.format(Locale.US, "%08x", color));
        channels[0].setProgress(Color.alpha(color));
        channels[1].setProgress(Color.red(color));
        channels[2].setProgress(Color.green(color));
        channels[3].setProgress(Color.blue(color));
        updating = false;
    }

    /** Shows or hides the alpha slider. */
    public void showAlpha(boolean showAlpha) {
        channels[0].setVisibility(showAlpha ? VISIBLE : GONE);
    }

    /** Shows or hides the hex field. */
    public void showHex(boolean showHex) {
        hex.setVisibility(showHex ? VISIBLE : GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!updating) {
            setColor(Color.argb(channels[0].getProgress(), channels[1].getProgress(),
                    channels[2].getProgress(), channels[3].getProgress()));
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (!updating && (text.length() == 6 || text.length() == 8)) {
            try {
                long value = Long.parseLong(text.toString(), 16);
                setColor((int) (text.length() == 6 ? value | 0xFF000000L : value));
            } catch (NumberFormatException ignored) {
                // not a colour yet
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
