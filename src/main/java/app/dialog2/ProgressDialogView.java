/*
 * Builds the body of a progress dialog in one of two forms chosen by a bundle extra: a determinate
 * bar with a count line and a bold percentage, or an indeterminate spinner with a message.
 * configure inflates the matching layout, applies the shared DialogOptions styling to the text
 * views and hands the view to the AlertDialog.Builder. Only the determinate form stores its bar
 * and text views in fields. updateProgress reuses those fields to refresh the values later, so it
 * has an effect only after configure has taken that branch.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.StateSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrotro.uitask.R;

import java.text.NumberFormat;
import java.util.Locale;

public class ProgressDialogView extends StyledDialogBuilder {

    /**
     * Set only by the determinate branch of configure; they stay null otherwise, which
     * updateProgress checks before touching them.
     */
    private ProgressBar progressBar;
    private TextView    percentText, numberText;

    private Context     context;

    public ProgressDialogView(Context context, DialogInterface.OnClickListener buttonClickListener) {
        super(context, buttonClickListener);
        this.context = context;
    }

    @Override
    protected void configure(DialogOptions options, Bundle bundle, AlertDialog.Builder builder) {

        // A missing extra reads as 0, so the determinate layout is the default; every other value
        // gives the indeterminate spinner.
        int type = bundle.getInt("com.zenrotro.uitask.extra.SPINNER_TYPE");

        Integer progressBarColor = getColorExtra(bundle, "com.zenrotro.uitask.extra.PROGRESS_BAR_COLOR");

        if (type == 0) {  // progress bar with percentual

            // The maximum is resolved first because it is the upper bound passed when reading the
            // current value; either one left null falls back to 0.
            Integer maxProgress = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.MAX_PROGRESS",        0, Integer.MAX_VALUE); if (maxProgress     == null) { maxProgress     = 0; }
            Integer curProgress = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.CURRENT_PROGRESS",    0,      maxProgress); if (curProgress     == null) { curProgress     = 0; }

            View view = View.inflate(context, R.layout.alert_dialog_progress, null);

            // setScrollIndicators exists only from API 23. Top and bottom indicators are requested
            // only where a title or buttons border the content, and the mask limits the change to
            // those two edges.
            if (Build.VERSION.SDK_INT >= 23 && options.getScrollable()) {
                ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
                int indicators = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM : 0);
                scrollView.setScrollIndicators(indicators, ScrollView.SCROLL_INDICATOR_TOP | ScrollView.SCROLL_INDICATOR_BOTTOM);
            }

            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressBar.setIndeterminate(false);
            if (progressBarColor != null) {
                // A ColorStateList holding the single wildcard state matches every view state, so
                // the bar keeps one tint whatever state it is in.
                progressBar.setProgressTintList(new ColorStateList(new int[][] { StateSet.WILD_CARD }, new int[]{ progressBarColor }));
            }
            // Max is set before progress because ProgressBar clamps the progress to its current
            // maximum.
            progressBar.setMax(maxProgress);
            progressBar.setProgress(curProgress);

            percentText       = (TextView) view.findViewById(R.id.progress_percent);
            numberText        = (TextView) view.findViewById(R.id.progress_number);
            // Percent format with no decimals: for 50 of 200 the count line reads "50/200" and the
            // ratio 0.25 formats as "25%" in an English locale.
            NumberFormat nf   = NumberFormat.getPercentInstance();
            nf.setMaximumFractionDigits(0);
            // Locale.US keeps the count digits ASCII whatever the device language is.
            numberText.setText(String.format(Locale.US, "%1$d/%2$d", curProgress, maxProgress));
            double progress   = ((double) curProgress) / ((double) maxProgress);
            SpannableString s = new SpannableString(nf.format(progress));
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentText.setText(s);

            // Alignment is only overridden when the option differs from the view-start default,
            // leaving the layout's own alignment otherwise.
            if (options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
                percentText.setTextAlignment(options.getAlignment());
                numberText.setTextAlignment(options.getAlignment());
            }
            if (options.getBackgroundColor() != null) {
                percentText.setBackgroundColor(options.getBackgroundColor());
                numberText.setBackgroundColor(options.getBackgroundColor());
            }
            if (options.getBackgroundImage() != null) {
                try {
                    // The URI string is passed as a file path; any exception while loading it is
                    // swallowed so the dialog still shows without the image.
                    percentText.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                    numberText.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                } catch (Exception ignored) { }
            }
            if (options.getPadding() != null) {
                int[] padding = options.getPadding();
                // Padding order is left, top, right, bottom, so the options array must hold at
                // least four values.
                percentText.setPadding(padding[0], padding[1], padding[2], padding[3]);
                numberText.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
            if (options.getTextColor() != null) {
                percentText.setTextColor(options.getTextColor());
                numberText.setTextColor(options.getTextColor());
            }
            if (options.getTextSize() != null) {
                percentText.setTextSize(options.getTextSize());
                numberText.setTextSize(options.getTextSize());
            }
            // Applied on every build, so a false option also turns selection off explicitly.
            percentText.setTextIsSelectable(options.getSelectable());
            numberText.setTextIsSelectable(options.getSelectable());

            builder.setView(view);

        } else {    // indeterminate progress bar

            View view = View.inflate(context, R.layout.progress_dialog, null);

            if (Build.VERSION.SDK_INT >= 23 && options.getScrollable()) {
                ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
                int indicators = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM : 0);
                scrollView.setScrollIndicators(indicators, ScrollView.SCROLL_INDICATOR_TOP | ScrollView.SCROLL_INDICATOR_BOTTOM);
            }

            ProgressBar p = (ProgressBar) view.findViewById(R.id.progress);
            // The indeterminate form uses its own tint list, which is why the colour goes through
            // setIndeterminateTintList here rather than setProgressTintList.
            p.setIndeterminate(true);
            if (progressBarColor != null) {
                p.setIndeterminateTintList(new ColorStateList(new int[][] { StateSet.WILD_CARD }, new int[]{ progressBarColor }));
            }

            TextView tv = (TextView) view.findViewById(R.id.message);
            tv.setText(bundle.getString("com.zenrotro.uitask.extra.TEXT"));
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
            tv.setTextIsSelectable(options.getSelectable());
            // Replaces the plain text set above with the result of toSpanned, which also receives
            // the HTML flag from the options.
            tv.setText(toSpanned(options.getHtml(), bundle.getString("com.zenrotro.uitask.extra.TEXT")));

            builder.setView(view);

        }   // indeterminate progress bar

    }

    /**
     * Refreshes the count, percentage and bar from a new bundle, using the same extras and
     * fallbacks as configure. Returns without change when the determinate views were never
     * created, for example when the spinner form was built or configure has not run yet.
     */
    public void updateProgress(Bundle bundle) {

        if (progressBar == null || numberText == null || percentText == null) {
            return;
        }

        Integer maxProgress = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.MAX_PROGRESS",        0, Integer.MAX_VALUE); if (maxProgress     == null) { maxProgress     = 0; }
        Integer curProgress = getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.CURRENT_PROGRESS",    0,      maxProgress); if (curProgress     == null) { curProgress     = 0; }

        // Same order as in configure: the maximum first, so the new progress is not clamped to the
        // old maximum.
        progressBar.setMax(maxProgress);
        progressBar.setProgress(curProgress);
        NumberFormat nf   = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(0);
        numberText.setText(String.format(Locale.US, "%1$d/%2$d", curProgress, maxProgress));
        double progress   = ((double) curProgress) / ((double) maxProgress);
        SpannableString s = new SpannableString(nf.format(progress));
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentText.setText(s);
    }

}
