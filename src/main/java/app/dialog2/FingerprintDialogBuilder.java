/*
 * Builds the body of a fingerprint-prompt dialog. configure() runs from the base class create()
 * after the title and buttons are set. It inflates a fresh layout, fills a round image with a
 * color, shows a main and a secondary message, and copies the shared text styling in DialogOptions
 * onto both messages. Each style is applied only when its option is set, so unset options leave
 * the layout's own look.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrotro.uitask.R;

public class FingerprintDialogBuilder extends StyledDialogBuilder {

    private Context context;

    public FingerprintDialogBuilder(Context context, DialogInterface.OnClickListener clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    protected void configure(DialogOptions options, Bundle extras, AlertDialog.Builder builder) {
        String messageText = extras.getString("com.zenrotro.uitask.extra.TEXT");
        String messageError = extras.getString("com.zenrotro.uitask.extra.SUB_TEXT");
        Integer imageColor = getColorExtra(extras, "com.zenrotro.uitask.extra.IMG_COLOR");

        View layoutView = View.inflate(context, R.layout.fingerprint_dialog, null);

        // Scroll indicators exist only from API 23 on. The mask covers both edges, so an edge is
        // cleared unless it applies: with a title and no buttons, only the top indicator shows.
        // This relies on create() having set hasTitle and hasButtons before it calls configure().
        if (options.getScrollable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScrollView scrollView = layoutView.findViewById(R.id.scrollView);
            scrollView.setScrollIndicators((hasTitle() ? View.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? View.SCROLL_INDICATOR_BOTTOM : 0), View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        }

        TextView messageFp = layoutView.findViewById(R.id.message);
        TextView messageTouch = layoutView.findViewById(R.id.touchMessage);
        messageFp.setTextIsSelectable(options.getSelectable());
        messageTouch.setTextIsSelectable(options.getSelectable());

        ImageView image = layoutView.findViewById(R.id.image);
        // With no valid IMG_COLOR extra, the oval is filled with the colorAccent color resource.
        if (imageColor == null)
            imageColor = context.getResources().getColor(R.color.colorAccent);
        GradientDrawable sd = new GradientDrawable();
        sd.setShape(GradientDrawable.OVAL);
        sd.setColor(imageColor);
        image.setBackground(sd);

        // A null or empty message hides its view with GONE, so the view takes no space in the
        // layout.
        if (TextUtils.isEmpty(messageText))
            messageFp.setVisibility(View.GONE);
        else
            messageFp.setText(toSpanned(options.getHtml(), messageText));

        if (TextUtils.isEmpty(messageError))
            messageTouch.setVisibility(View.GONE);
        else
            messageTouch.setText(toSpanned(options.getHtml(), messageError));

        // VIEW_START is the value create() stores when no alignment extra is given, so only an
        // explicitly chosen alignment is applied.
        if (options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
            messageFp.setTextAlignment(options.getAlignment());
            messageTouch.setTextAlignment(options.getAlignment());
        }
        if (options.getBackgroundColor() != null) {
            messageFp.setBackgroundColor(options.getBackgroundColor());
            messageTouch.setBackgroundColor(options.getBackgroundColor());
        }
        // Any exception while decoding the background image is swallowed, so building the dialog
        // continues.
        if (options.getBackgroundImage() != null) {
            try {
                messageFp.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                messageTouch.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
            } catch (Exception ex) {
                //nothing
            }
        }
        if (options.getTextColor() != null) {
            messageFp.setTextColor(options.getTextColor());
            messageTouch.setTextColor(options.getTextColor());
        }
        if (options.getTextSize() != null) {
            messageFp.setTextSize(options.getTextSize());
            messageTouch.setTextSize(options.getTextSize());
        }
        // The array holds left, top, right and bottom in pixels, already converted from dp by
        // getPaddingExtra.
        if (options.getPadding() != null) {
            int[] padding = options.getPadding();
            messageFp.setPadding(padding[0], padding[1], padding[2], padding[3]);
            messageTouch.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }

        builder.setView(layoutView);
    }
}
