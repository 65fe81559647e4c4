/*
 * Builds a dialog body with an optional message above a SeekBar whose range, starting value and
 * tint come from bundle extras. configure inflates the layout, keeps the bar in a field and
 * applies the shared DialogOptions styling to the message. getSeekBar hands out that bar, so it is
 * null until configure has run.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrotro.uitask.R;

public class SeekBarDialogView extends StyledDialogBuilder {

    private SeekBar seekBar;

    private Context context;

    public SeekBarDialogView(Context context, DialogInterface.OnClickListener buttonClickListener) {
        super(context, buttonClickListener);
        this.context = context;
    }

    @Override
    protected void configure(DialogOptions options, Bundle bundle, AlertDialog.Builder builder) {

        // A missing text extra becomes the empty string, which later hides the message view.
        String text = bundle.getString("com.zenrotro.uitask.extra.TEXT", "");

        Integer color = getColorExtra(bundle, "com.zenrotro.uitask.extra.SEEKBAR_COLOR");

        Integer currentProgress = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.CURRENT_PROGRESS",  0, Integer.MAX_VALUE);
        Integer maxProgress     = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.MAX_PROGRESS", 0, Integer.MAX_VALUE);

        View view = View.inflate(context, R.layout.seekbar_layout, null);

        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // Either value may be null, and the bar then keeps the layout's own maximum or progress;
        // max is applied before progress so the progress is not clamped to the old maximum.
        if (maxProgress != null)             { seekBar.setMax      (maxProgress);         }
        if (currentProgress != null)         { seekBar.setProgress (currentProgress);     }

        // setScrollIndicators exists only from API 23; indicators are requested only at edges
        // bordered by a title or buttons.
        if (Build.VERSION.SDK_INT >= 23 && options.getScrollable()) {
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            int indicators = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM : 0);
            scrollView.setScrollIndicators(indicators, ScrollView.SCROLL_INDICATOR_TOP | ScrollView.SCROLL_INDICATOR_BOTTOM);
        }

        TextView tv = (TextView) view.findViewById(R.id.text);
        // Empty text hides the view with GONE so it takes no space above the bar; the styling
        // below is still applied to the hidden view.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(toSpanned(options.getHtml(), text));
        } else {
            tv.setVisibility(View.GONE);
        }
        tv.setTextIsSelectable(options.getSelectable());

        if (color != null) {
            // The same single wildcard tint colours both the filled track and the thumb; tick
            // marks can only be tinted from API 24.
            seekBar.setProgressTintList(new ColorStateList(new int[][] { StateSet.WILD_CARD }, new int[]{ color }));
            seekBar.setThumbTintList   (new ColorStateList(new int[][] { StateSet.WILD_CARD }, new int[]{ color }));
            if (Build.VERSION.SDK_INT >= 24) {
                seekBar.setTickMarkTintList(new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{color}));
            }
        }

        if (options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
            tv.setTextAlignment(options.getAlignment());
        }
        if (options.getBackgroundColor() != null) {
            tv.setBackgroundColor(options.getBackgroundColor());
        }
        if (options.getBackgroundImage() != null) {
            try {
                tv.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
            } catch (Exception ignored) { }
        }
        if (options.getTextColor() != null) {
            tv.setTextColor(options.getTextColor());
        }
        if (options.getTextSize() != null) {
            tv.setTextSize(options.getTextSize());
        }
        // Padding order is left, top, right, bottom, so the options array needs at least four
        // entries.
        if (options.getPadding() != null) {
            int[] padding = options.getPadding();
            tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }

        builder.setView(view);

    }

    /**
     * Returns the bar created by the most recent configure call, or null before any call.
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

}
