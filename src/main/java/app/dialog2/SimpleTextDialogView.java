/*
 * Builds a dialog body that shows one styled message taken from the bundle's text extra,
 * optionally inside a scroll view with edge indicators. Each DialogOptions setting is applied only
 * when it is set, and the text is set last through toSpanned together with the HTML flag.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrotro.uitask.R;

public class SimpleTextDialogView extends StyledDialogBuilder { private Context context;

    public SimpleTextDialogView(Context context, DialogInterface.OnClickListener buttonClickListener) {
        super(context, buttonClickListener);
        this.context = context;
    }

    @Override
    protected void configure(DialogOptions options, Bundle bundle, AlertDialog.Builder builder) {

        View view = View.inflate(context, R.layout.simple_text, null);

        TextView tv = (TextView) view.findViewById(R.id.message);

        // setScrollIndicators requires API 23; indicators are requested only at edges bordered by
        // a title or buttons.
        if (Build.VERSION.SDK_INT >= 23 && options.getScrollable()) {
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            int indicators = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM : 0);
            scrollView.setScrollIndicators(indicators, ScrollView.SCROLL_INDICATOR_TOP | ScrollView.SCROLL_INDICATOR_BOTTOM);
        }

        if (options.getPadding() != null) {
            int[] padding = options.getPadding();
            // Padding order is left, top, right, bottom, so the array must hold at least four
            // values.
            tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
            tv.setTextAlignment(options.getAlignment());
        }
        if (options.getBackgroundColor() != null) {
            tv.setBackgroundColor(options.getBackgroundColor());
        }
        if (options.getBackgroundImage() != null) {
            try {
                // The URI string is used as a file path; a failure while loading is swallowed and
                // leaves the dialog without the image.
                tv.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
            } catch (Exception ignored) { }
        }
        if (options.getTextColor() != null) {
            tv.setTextColor(options.getTextColor());
        }
        if (options.getTextSize() != null) {
            tv.setTextSize(options.getTextSize());
        }
        // Applied on every build, so the option can also switch selection off.
        tv.setTextIsSelectable(options.getSelectable());

        tv.setText(toSpanned(options.getHtml(), bundle.getString("com.zenrotro.uitask.extra.TEXT")));

        builder.setView(view);

    }

}
