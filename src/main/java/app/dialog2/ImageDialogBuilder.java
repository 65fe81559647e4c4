/*
 * Fills an AlertDialog with an inflated layout holding a text view and an image view, driven by
 * Bundle extras and the shared DialogOptions. configure reads the text, the image location, the
 * image height and the round flag, then styles the text view from the options. It then resolves
 * the image location and hands the result to Glide, which is tied to the fragment. The inflated
 * view is set on the builder only after all of this, so the dialog gets the finished view.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotro.flipper.UriResolver;
import com.zenrotro.uitask.R;

import o0.ImageSource;
import resolver.ImageResolver;
import storage.ResolvedImage;

public class ImageDialogBuilder extends StyledDialogBuilder {

    /**
     * Used to inflate the layout, to resolve the image location and to convert the height from dp.
     */
    private Context context;
    /**
     * Glide.with is given this fragment, so image loads follow the fragment's lifecycle.
     */
    private Fragment fragment;

    public ImageDialogBuilder(Context context, Fragment fragment, DialogInterface.OnClickListener listener) {
        super(context, listener);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected void configure(DialogOptions options, Bundle b, AlertDialog.Builder builder) {
        // A missing TEXT gives null, and both null and empty text hide the text view below.
        String text = b.getString("com.zenrotro.uitask.extra.TEXT");
        // A null IMG_DIM leaves the image height from the layout.
        Integer imageHeight = StyledDialogBuilder.getIntRangeExtra(b, "com.zenrotro.uitask.extra.IMG_DIM", 1, Integer.MAX_VALUE);
        String image = b.getString("com.zenrotro.uitask.extra.IMG");
        boolean roundImg = b.getBoolean("com.zenrotro.uitask.extra.ROUND_IMG");
        View v = View.inflate(context, R.layout.image_layout, null);
        // setScrollIndicators exists only from API 23. A top indicator is shown only with a title
        // and a bottom one only with buttons, and the mask covers both, so an unwanted one is
        // cleared. With a title and no buttons, which is just SCROLL_INDICATOR_TOP.
        if(options.getScrollable() && Build.VERSION.SDK_INT >= 23) {
            ScrollView sv = (ScrollView) v.findViewById(R.id.scrollView);
            int which = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM :0);
            sv.setScrollIndicators(which, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        }
        ImageView imgView = (ImageView)v.findViewById(R.id.img);
        TextView textView = (TextView)v.findViewById(R.id.text);
        if(!TextUtils.isEmpty(text)) {
            textView.setText(StyledDialogBuilder.toSpanned(options.getHtml(), text));
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setTextIsSelectable(options.getSelectable());
        // View-start alignment counts as the default, so in that case the layout's own alignment
        // is kept.
        if(options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
            textView.setTextAlignment(options.getAlignment());
        }
        if(options.getBackgroundColor() != null) {
            textView.setBackgroundColor(options.getBackgroundColor());
        }
        if(options.getBackgroundImage() != null) {
            // Any failure to build a drawable from the path is swallowed, and the layout's
            // background stays.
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
        // The array is read as left, top, right, bottom, so it must hold at least four values.
        if(options.getPadding() != null) {
            int[] paddings = options.getPadding();
            textView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        }
        if(imageHeight != null) {
            // The height extra is passed through dpToPx before it replaces the layout height.
            imgView.getLayoutParams().height = StyledDialogBuilder.dpToPx(context, imageHeight);
        }

        if(image != null) {
            RequestManager requestManager = Glide.with(this.fragment);
            UriResolver uriResolver = new UriResolver(context);
            // The parsed Uri is resolved, with the path found for it. Only a valid result is
            // loaded; otherwise the image view stays empty.
            ResolvedImage resolvedImage = ImageResolver.resolve(context, Uri.parse(image), uriResolver.resolve(context, Uri.parse(image)));
            if(resolvedImage != null && resolvedImage.isValid()) {
                Uri imgSrc = resolvedImage.getUri();
                // Resources of other packages go through ImageSource, as in the list adapters.
                Object model = ContentResolver.SCHEME_ANDROID_RESOURCE.equals(imgSrc.getScheme())
                        && !context.getPackageName().equals(imgSrc.getAuthority()) ? new ImageSource(imgSrc) : imgSrc;
                // circleCropTransform crops the loaded image to a circle; without the flag it is
                // loaded as is.
                if(roundImg) {
                    requestManager.load(model).apply(RequestOptions.circleCropTransform()).into(imgView);
                } else {
                    requestManager.load(model).into(imgView);
                }
            }
        }
        // The view is attached last, after text, styling and the image request have been set up.
        builder.setView(v);
    }
}
