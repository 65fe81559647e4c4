/*
 * Fills an AlertDialog with a text view above an EditText, configured from Bundle extras and
 * DialogOptions. configure may wrap the context in a named style before inflating, so that the
 * views take on that style. It keeps the EditText and the output variable name in fields.
 * getInputField and formatOutputVariable read those fields, so they only return set values after
 * configure has run.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrotro.uitask.R;

public class InputDialogBuilder extends StyledDialogBuilder {
    private Context context;
    /**
     * Set in configure; null before that.
     */
    private EditText inputField;
    /**
     * Name read from OUTPUT_VARIABLE, or null when that extra is absent.
     */
    private String outputVariable;

    public InputDialogBuilder(Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    protected void configure(DialogOptions options, Bundle b, AlertDialog.Builder builder) {
        String text = b.getString("com.zenrotro.uitask.extra.TEXT", "");
        String prefilledText = b.getString("com.zenrotro.uitask.extra.TEXT_PREFILLED", "");
        String hintText = b.getString("com.zenrotro.uitask.extra.HINT", "");
        String inputColor = b.getString("com.zenrotro.uitask.extra.INPUT_COLOR");
        // getInt yields 0 when the extra is missing, and that value is passed to setInputType as
        // is.
        int inputType = b.getInt("com.zenrotro.uitask.extra.INPUT_TYPE");
        outputVariable = b.getString("com.zenrotro.uitask.extra.OUTPUT_VARIABLE");

        Context themedContext;

        // INPUT_COLOR names a style resource in this package. Wrapping the context in it makes
        // every view inflated below, the input field included, use that style.
        if(inputColor != null) {
            int colorResourceId = context.getResources().getIdentifier(inputColor, "style", context.getPackageName());
            themedContext = new ContextThemeWrapper(context, colorResourceId);
        } else {
            themedContext = context;
        }

        View v = View.inflate(themedContext, R.layout.input_layout, null);
        // Scroll indicators need API 23. The top one shows only with a title and the bottom one
        // only with buttons, and the mask clears whichever is not wanted.
        if(options.getScrollable() && Build.VERSION.SDK_INT >= 23) {
            ScrollView sv = (ScrollView) v.findViewById(R.id.scrollView);
            int which = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM :0);
            sv.setScrollIndicators(which, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        }
        inputField = (EditText)v.findViewById(R.id.input);
        TextView textView = (TextView)v.findViewById(R.id.text);
        if(!TextUtils.isEmpty(text)) {
            textView.setText(StyledDialogBuilder.toSpanned(options.getHtml(), text));
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setTextIsSelectable(options.getSelectable());
        inputField.setInputType(inputType);
        // The prefilled text and hint default to empty strings, so missing extras leave the field
        // blank with no hint.
        inputField.setText(prefilledText);
        inputField.setHint(hintText);

        // Alignment and the styling after it apply only to the text view, never to the input
        // field.
        if(options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
            textView.setTextAlignment(options.getAlignment());
        }
        if(options.getBackgroundColor() != null) {
            textView.setBackgroundColor(options.getBackgroundColor());
        }
        if(options.getBackgroundImage() != null) {
            try {
                textView.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
            } catch (Exception e) {
                //ignore
            }
        }

        if(options.getTextColor() != null) {
            textView.setTextColor(options.getTextColor());
        }
        if(options.getTextSize() != null) {
            textView.setTextSize(options.getTextSize());
        }
        if(options.getPadding() != null) {
            int[] paddings = options.getPadding();
            textView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        }

        builder.setView(v);
    }

    public EditText getInputField() {
        return  inputField;
    }

    /**
     * With no output variable, the typed text is returned unchanged. Otherwise the text is ignored
     * and the variable name gets a percent prefix, so "name" gives "%name".
     */
    public String formatOutputVariable(String outputText) {
        if(outputVariable == null) {
            return outputText;
        }
        return "%".concat(outputVariable);
    }


}
