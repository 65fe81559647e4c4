/*
 * Base for alert dialogs configured entirely by string-keyed Bundle extras. create() parses the
 * extras with the static get*Extra helpers, which return null for a missing or invalid value, so
 * null means keep the default. It then builds a custom title and up to three buttons and calls the
 * subclass hook configure() for the body. Buttons are styled later, in DialogShowStyler.onShow,
 * which afterwards forwards the show event to listeners added with addOnShowListener.
 */
package app.dialog2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotro.flipper.UriResolver;
import com.zenrotro.uitask.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import resolver.ImageResolver;
import storage.ResolvedImage;
import util.ToastPresenter;

public abstract class StyledDialogBuilder {

    private Context context;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Set to true in create() when a button or a title is added. Subclasses read them through
     * hasButtons() and hasTitle() inside configure().
     */
    private boolean hasButtons;
    private boolean hasTitle;

    /**
     * Extra show listeners that notifyShow() runs after the buttons are styled. Being a HashSet,
     * it drops duplicate registrations and gives no defined call order.
     */
    private Set<DialogInterface.OnShowListener> showListeners = new HashSet<DialogInterface.OnShowListener>();

    public StyledDialogBuilder(Context context, DialogInterface.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        hasButtons = hasTitle = false;
    }

    public void onPrepare(Bundle extras) {
        //nothing
    }

    /**
     * create() calls this after the title, the buttons and the cancelable flag are set on the
     * builder, so implementations can rely on hasTitle() and hasButtons(). The subclasses shown
     * here set the dialog body with builder.setView.
     */
    protected abstract void configure(DialogOptions options, Bundle extras, AlertDialog.Builder builder);

    protected boolean hasButtons() {
        return hasButtons;
    }

    protected boolean hasTitle() {
        return hasTitle;
    }

    /**
     * Converts dp to pixels using the display density. It rounds half up by adding 0.5 before
     * truncating, and it never returns 0. At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px; 0 dp gives
     * 0.5, which truncates to 0 and is raised to 1.
     */
    public static int dpToPx(Context context, int dp) {
        int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
        if (pixels == 0)
            pixels = 1;
        return pixels;
    }

    //return color with transparency (AARRGGBB)
    public static Integer getColorExtra(Bundle extras, String extraName) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            // Parses hex digits without a leading '#'. Six digits get an opaque alpha OR-ed in, so
            // "FF0000" gives 0xFFFF0000. Eight digits keep their own alpha, and the int cast keeps
            // the bit pattern, so "80FF0000" becomes a negative int. The length is checked only
            // after parsing: "FFF" parses but still returns null. A missing string or a non-hex
            // character throws, and the catch returns null.
            String hexColor = extras.getString(extraName, null);
            long result = Long.parseLong(hexColor, 16);
            if (hexColor.length() == 6)
                result |= 0x000000FF000000L;
            else if (hexColor.length() != 8)
                return null;
            return (int) result;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each entry follows the same rules as getColorExtra. The separator is quoted, so characters
     * such as '|' match literally. "FF0000|8000FF00" split on "|" gives two colors, but one bad
     * entry makes the whole list null.
     */
    public static List<Integer> getColorListExtra(Bundle extras, String extraName, String separator) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            List<Integer> colors = new ArrayList<>();
            String[] color = extras.getString(extraName, null).split(Pattern.quote(separator));
            for (String c : color) {
                long result = Long.parseLong(c, 16);
                if (c.length() == 6)
                    result |= 0x000000FF000000L;
                else if (c.length() != 8)
                    return null;
                colors.add((int) result);
            }
            return colors;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Keeps the parsed value only when it lies within [minValue, maxValue], bounds included. A
     * value that is not a string comes back from getString as null, makes parsing throw, and also
     * ends as null.
     */
    public static Float getFloatExtra(Bundle extras, String extraName, float minValue, float maxValue) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            Float result = Float.parseFloat(extras.getString(extraName));
            if (result < minValue || result > maxValue)
                result = null;
            return result;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Integer counterpart of getFloatExtra. With the range 1..100, "100" is kept, while "0" and
     * "12.5" both give null.
     */
    public static Integer getIntRangeExtra(Bundle extras, String extraName, int minValue, int maxValue) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            Integer result = Integer.parseInt(extras.getString(extraName));
            if (result < minValue || result > maxValue)
                result = null;
            return result;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Expects exactly two integers separated by single spaces. "10 20" gives {10, 20}, but "10
     * 20" splits into three parts and gives null.
     */
    public static int[] getIntPairExtra(Bundle extras, String extraName) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            String[] values = extras.getString(extraName, "").split(" ");
            if (values.length != 2)
                return null;
            int[] pair = new int[2];
            for (int i = 0; i < 2; ++i)
                pair[i] = Integer.parseInt(values[i]);
            return pair;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * With no schemes passed, any parsed URI is returned. Otherwise the URI is returned only if
     * its scheme equals one of the schemes exactly, compared case-sensitively. A URI without a
     * scheme never matches.
     */
    public static Uri getUriExtra(Bundle extras, String extraName, String ...schemes) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            Uri result = Uri.parse(extras.getString(extraName));
            if (schemes == null || schemes.length == 0)
                return result;
            for (String scheme : schemes) {
                if (scheme.equals(result.getScheme()))
                    return result;
            }
        }
        catch (Exception ex) {
            //nothing
        }
        return null;
    }

    /**
     * Reads four comma-separated dp values in left, top, right, bottom order and converts each
     * with dpToPx. At density 2.0, "8,4,8,4" gives {16, 8, 16, 8}. Spaces after the commas make
     * parseInt throw, so "8, 4, 8, 4" gives null, as does any count other than four.
     */
    public static int[] getPaddingExtra(Context context, Bundle extras, String extraName) {
        if (!extras.containsKey(extraName))
            return null;
        try {
            String[] values = extras.getString(extraName, "").split(",");
            if (values.length != 4)
                return null;
            int[] result = new int[4];
            for (int i = 0; i < 4; ++i)
                result[i] = dpToPx(context, Integer.parseInt(values[i]));
            return result;
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Loads an image according to the URI scheme and returns null on any failure, including an
     * OutOfMemoryError while decoding.
     */
    public static Drawable loadDrawable(Context context, Uri imageUri) {
        Drawable drawable = null;
        try {
            // content and file URIs need the storage read permission; if requestPermission returns
            // false, nothing is loaded. Otherwise the URI is resolved to a path, then to a
            // ResolvedImage, and the URI of that image is opened and decoded.
            if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme()) || ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
                if (!ToastPresenter.requestPermission(context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                    return null;
                UriResolver resolver = new UriResolver(context);
                String resolvedPath = resolver.resolve(context, imageUri);
                ResolvedImage resolvedImage = ImageResolver.resolve(context, imageUri, resolvedPath);
                if (resolvedImage == null || !resolvedImage.isValid())
                    return null;
                try (InputStream in = context.getContentResolver().openInputStream(resolvedImage.getUri())) {
                    drawable = Drawable.createFromStream(in, null);
                }
            }
            else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(imageUri.getScheme())) {
                // For android.resource, the host is the package and the first two path segments
                // are the resource type and name. A path of drawable/icon looks up "icon" of type
                // "drawable". An id of 0 means the resource was not found, and the result stays
                // null.
                String packageName = imageUri.getHost();
                if (packageName == null) return null;
                List<String> segments = imageUri.getPathSegments();
                if (segments == null || segments.size() < 2)
                    return null;
                String type = segments.get(0);
                String name = segments.get(1);
                if (packageName.equals(context.getPackageName())) {
                    int id = context.getResources().getIdentifier(name, type, context.getPackageName());
                    if (id != 0)
                        drawable = context.getDrawable(id);
                } else {
                    // Resources of another package are read through a context created for that
                    // package. An unknown package throws, and the catch below absorbs the
                    // exception.
                    Context targetContext = context.createPackageContext(packageName, 0);
                    if (targetContext != null) {
                        int id = targetContext.getResources().getIdentifier(name, type, packageName);
                        if (id != 0)
                            drawable = targetContext.getDrawable(id);
                    }
                }
            }
        }
        catch (Exception|OutOfMemoryError ex) {
            //nothing
        }
        return drawable;
    }

    /**
     * Returns null for null text and a plain SpannableString when isHtml is false. Otherwise it
     * parses HTML, in legacy mode on API 24 and later and with the single-argument fromHtml before
     * that.
     */
    public static Spanned toSpanned(boolean isHtml, String text) {
        if (text == null)
            return null;
        if (!isHtml)
            return new SpannableString(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, null, null);
        return Html.fromHtml(text);
    }

    /**
     * Works in a fixed order: parse the extras, build the title, add the buttons, set
     * cancelability, call configure(), create the dialog, then attach the show styler. configure()
     * must come after the title and buttons, because the flags it may read are set only then.
     */
    public AlertDialog create(Bundle extras) {
        ContextThemeWrapper wrapper;
        // The boolean extra chooses the light Material alert theme; when the extra is absent, the
        // dark one is used.
        if (extras.getBoolean("com.zenrotro.uitask.extra.BASIC_THEME_LIGHT"))
            wrapper = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            wrapper = new ContextThemeWrapper(context, android.R.style.Theme_Material_Dialog_Alert);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        Integer windowColor = getColorExtra(extras, "com.zenrotro.uitask.extra.WINDOW_COLOR");
        String windowImage = extras.getString("com.zenrotro.uitask.extra.WINDOW_IMAGE");

        // Only file and android.resource URIs are accepted for the icon. Any other scheme leaves
        // iconUri null, and the title gets no icon.
        Uri iconUri = getUriExtra(extras, "com.zenrotro.uitask.extra.ICON", ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE);
        Integer iconColor = getColorExtra(extras, "com.zenrotro.uitask.extra.ICON_COLOR");
        // Sizes outside 1..100 are treated like missing ones, so the default sizes further down
        // apply.
        Integer iconSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.ICON_SIZE", 1, 100);
        String titleText = extras.getString("com.zenrotro.uitask.extra.TITLE_TEXT");
        Integer titleBackColor = getColorExtra(extras, "com.zenrotro.uitask.extra.TITLE_BCK_COLOR");
        String titleBackImage = extras.getString("com.zenrotro.uitask.extra.TITLE_BCK_IMAGE");
        int titleAlignment = extras.getInt("com.zenrotro.uitask.extra.TITLE_ALIGNMENT", View.TEXT_ALIGNMENT_VIEW_START);
        Integer titleTextColor = getColorExtra(extras, "com.zenrotro.uitask.extra.TITLE_TEXT_COLOR");
        Integer titleTextSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.TITLE_TEXT_SIZE", 1, 100);
        boolean titleIsHtml = extras.getBoolean("com.zenrotro.uitask.extra.TITLE_HTML");
        int[] titlePadding = getPaddingExtra(context, extras, "com.zenrotro.uitask.extra.TITLE_PADDING");

        // DialogOptions carries the body text styling that subclasses apply in configure().
        // Colors, the image and the padding are stored as parsed, so each is null when missing or
        // invalid; the text size is stored only when it is valid.
        DialogOptions options = new DialogOptions();
        options.setPadding(getPaddingExtra(context, extras, "com.zenrotro.uitask.extra.TEXT_PADDING"));
        options.setBackgroundColor(getColorExtra(extras, "com.zenrotro.uitask.extra.TEXT_BCK_COLOR"));
        options.setBackgroundImage(getUriExtra(extras, "com.zenrotro.uitask.extra.TEXT_BCK_IMAGE", ContentResolver.SCHEME_FILE));
        options.setAlignment(extras.getInt("com.zenrotro.uitask.extra.TEXT_ALIGNMENT", View.TEXT_ALIGNMENT_VIEW_START));
        options.setTextColor(getColorExtra(extras, "com.zenrotro.uitask.extra.TEXT_TEXT_COLOR"));
        Integer textSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.TEXT_TEXT_SIZE", 1, 100);
        if (textSize != null)
            options.setTextSize(textSize);
        options.setHtml(extras.getBoolean("com.zenrotro.uitask.extra.TEXT_HTML"));
        // The scrollable option is read from the SHOW_DIVIDERS extra, and subclasses use it to
        // decide on scroll indicators.
        options.setScrollable(extras.getBoolean("com.zenrotro.uitask.extra.SHOW_DIVIDERS"));
        options.setSelectable(extras.getBoolean("com.zenrotro.uitask.extra.TEXT_SELECTABLE"));

        String posText = extras.getString("com.zenrotro.uitask.extra.BTN_POS_TEXT");
        Integer posColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_POS_COLOR");
        String posImage = extras.getString("com.zenrotro.uitask.extra.BTN_POS_IMAGE");
        int[] posPadding = getPaddingExtra(context, extras, "com.zenrotro.uitask.extra.BTN_POS_PADDING");
        Integer posTextColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_POS_TEXT_COLOR");
        Integer posTextSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.BTN_POS_TEXT_SIZE", 1, 100);
        String negText = extras.getString("com.zenrotro.uitask.extra.BTN_NEG_TEXT");
        Integer negColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_NEG_COLOR");
        String negImage = extras.getString("com.zenrotro.uitask.extra.BTN_NEG_IMAGE");
        int[] negPadding = getPaddingExtra(context, extras, "com.zenrotro.uitask.extra.BTN_NEG_PADDING");
        Integer negTextColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_NEG_TEXT_COLOR");
        Integer negTextSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.BTN_NEG_TEXT_SIZE", 1, 100);
        String neuText = extras.getString("com.zenrotro.uitask.extra.BTN_NEU_TEXT");
        Integer neuColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_NEU_COLOR");
        String neuImage = extras.getString("com.zenrotro.uitask.extra.BTN_NEU_IMAGE");
        int[] neuPadding = getPaddingExtra(context, extras, "com.zenrotro.uitask.extra.BTN_NEU_PADDING");
        Integer neuTextColor = getColorExtra(extras, "com.zenrotro.uitask.extra.BTN_NEU_TEXT_COLOR");
        Integer neuTextSize = getIntRangeExtra(extras, "com.zenrotro.uitask.extra.BTN_NEU_TEXT_SIZE", 1, 100);
        boolean cancelable = extras.getBoolean("com.zenrotro.uitask.extra.ADV_CANCELABLE");

        //creating a new title view
        TextView titleView = new TextView(context);
        // The custom title is built only for non-empty title text. Otherwise no title is set and
        // hasTitle is not changed.
        if (!TextUtils.isEmpty(titleText)) {
            hasTitle = true;

            //text
            titleView.setText(toSpanned(titleIsHtml, titleText));

            //bck image
            if (titleBackColor != null) titleView.setBackgroundColor(titleBackColor);
            // The title background image is a plain file path. It is loaded only when
            // requestPermission returns true, and any exception leaves the title without it.
            try {
                if (titleBackImage != null) {
                    if (ToastPresenter.requestPermission(context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                        titleView.setBackground(Drawable.createFromPath(titleBackImage));
                }
            } catch (Exception ex) {
                //nothing
            }

            //padding
            if (titlePadding == null)
                titleView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dialogPreferredPadding),
                        context.getResources().getDimensionPixelSize(R.dimen.dialogTitlePaddingTop),
                        context.getResources().getDimensionPixelSize(R.dimen.dialogPreferredPadding),
                        context.getResources().getDimensionPixelSize(R.dimen.dialogTitlePaddingBottom));
            else titleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);

            //alignment
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // The alignment extra falls back to VIEW_START, which matches the START gravity set on
            // the line above.
            titleView.setTextAlignment(titleAlignment);

            //text color
            if (titleTextColor != null)
                titleView.setTextColor(titleTextColor);
            else {
                // Without a title color extra, the color comes from the titleColor attribute of
                // the original context's theme, not the dialog theme wrapper. Because resolveRefs
                // is true, value.data holds the final color.
                TypedValue value = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.titleColor, value, true);
                titleView.setTextColor(value.data);
            }

            //text size
            if (titleTextSize != null)
                titleView.setTextSize(titleTextSize);
            else
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.defaultTitleTextSize));


            //strong font
            titleView.setTypeface(null, Typeface.BOLD);

            //icon
            if (iconUri != null) {
                // A failed load returns null; the tint and the bounds are then skipped, and the
                // title shows no icon.
                Drawable icon = loadDrawable(context, iconUri);
                if (iconColor != null && icon != null)
                    icon.setTint(iconColor);
                titleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.textViewDrawableCompound));
                if (icon != null) {
                    // setCompoundDrawables needs explicit bounds. ICON_SIZE is converted from dp,
                    // so 24 dp at density 2.0 gives a 48 px square; without the extra, the default
                    // icon size dimension is used.
                    if (iconSize != null)
                        icon.setBounds(0, 0, dpToPx(context, iconSize), dpToPx(context, iconSize));
                    else
                        icon.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.defaultTitleIconSize), context.getResources().getDimensionPixelSize(R.dimen.defaultTitleIconSize));
                    titleView.setCompoundDrawables(icon, null, null, null);
                }
            }

            //apply title
            builder.setCustomTitle(titleView);
        }

        //create positive button
        if (posText != null) {
            // A button is added whenever its text extra is present, even if the text is empty. All
            // three buttons share one click listener, which gets the button id as its which
            // argument. Button labels follow the body's TEXT_HTML flag.
            builder.setPositiveButton(toSpanned(options.getHtml(), posText), clickListener);
            hasButtons = true;
        }
        //create negative button
        if (negText != null) {
            builder.setNegativeButton(toSpanned(options.getHtml(), negText), clickListener);
            hasButtons = true;
        }
        //create neutral button
        if (neuText != null) {
            builder.setNeutralButton(toSpanned(options.getHtml(), neuText), clickListener);
            hasButtons = true;
        }

        //cancelable
        builder.setCancelable(cancelable);

        //configure dialog content
        configure(options, extras, builder);

        // DialogShowStyler takes the dialog's single show-listener slot. Other listeners must go
        // through addOnShowListener, because setting one on the dialog directly would replace the
        // styler.
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowStyler(this, windowColor, windowImage, posTextColor,
                posColor, posImage, posPadding, posTextSize, negTextColor, negColor, negImage, negPadding, negTextSize,
                neuTextColor, neuColor, neuImage, neuPadding, neuTextSize));
        return dialog;
    }

    /**
     * Null is ignored. Registered listeners run only from the styler's onShow, so they must be
     * added before the dialog is shown.
     */
    public void addOnShowListener(DialogInterface.OnShowListener listener) {
        if (listener != null)
            showListeners.add(listener);
    }

    /**
     * Called by DialogShowStyler once the window and all buttons are styled.
     */
    protected void notifyShow(DialogInterface dialog) {
        if (showListeners != null)
            for (DialogInterface.OnShowListener show : showListeners)
                show.onShow(dialog);
    }

    /**
     * Holds the window and per-button styling parsed in create() until onShow, when the buttons
     * can be fetched. Each style field is null when its extra was missing or invalid.
     */
    private static class DialogShowStyler implements DialogInterface.OnShowListener {
        private Integer mWindowColor;
        private String mWindowImage;
        private Integer mPosTextColor;
        private Integer mPosColor;
        private int[] mPosPadding;
        private Integer mPosTextSize;
        private String mPosImage;
        private Integer mNegTextColor;
        private Integer mNegColor;
        private int[] mNegPadding;
        private Integer mNegTextSize;
        private String mNegImage;
        private Integer mNeuTextColor;
        private Integer mNeuColor;
        private int[] mNeuPadding;
        private Integer mNeuTextSize;
        private String mNeuImage;
        private StyledDialogBuilder mBuilder;

        public DialogShowStyler(StyledDialogBuilder builder, Integer windowColor, String windowImage, Integer posTextColor, Integer posColor,
                          String posImage, int[] posPadding, Integer posTextSize, Integer negTextColor, Integer negColor, String negImage,
                          int[] negPadding, Integer negTextSize, Integer neuTextColor, Integer neuColor, String neuImage, int[] neuPadding,
                          Integer neuTextSize) {
            mBuilder = builder;
            mWindowColor = windowColor;
            mWindowImage = windowImage;
            mPosTextColor = posTextColor;
            mPosColor = posColor;
            mPosImage = posImage;
            mPosPadding = posPadding;
            mPosTextSize = posTextSize;
            mNegTextColor = negTextColor;
            mNegColor = negColor;
            mNegImage = negImage;
            mNegPadding = negPadding;
            mNegTextSize = negTextSize;
            mNeuTextColor = neuTextColor;
            mNeuColor = neuColor;
            mNeuImage = neuImage;
            mNeuPadding = neuPadding;
            mNeuTextSize = neuTextSize;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The cast holds because this private class is instantiated only in create(), for an
            // AlertDialog.
            AlertDialog alertDialog = (AlertDialog) dialog;

            //apply styles to buttons
            Button negButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button posButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button neuButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

            // A window color takes precedence over a window image: the image branch runs only when
            // no color is set. The color tints the decor view's existing background.
            if (mWindowColor != null || mWindowImage != null) {
                Window window = alertDialog.getWindow();
                if (window != null) {
                    if (mWindowColor != null) {
                        window.getDecorView().getBackground().setTint(mWindowColor);
                    }
                    else {
                        try {
                            if (mWindowImage != null) {
                                // The outer builder's context is reached through mBuilder for the
                                // permission request.
                                if (ToastPresenter.requestPermission(mBuilder.context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                                    window.setBackgroundDrawable(Drawable.createFromPath(mWindowImage));
                            }
                        } catch (Exception ex) {
                            //nothing
                        }
                    }
                }
            }

            // Styling is applied only when getButton returns a view. The color and the image both
            // set the background, so a permitted image replaces the color.
            if (posButton != null) {
                if (mPosTextColor != null)
                    posButton.setTextColor(mPosTextColor);
                if (mPosColor != null)
                    posButton.setBackgroundColor(mPosColor);
                try {
                    if (mPosImage != null) {
                        if (ToastPresenter.requestPermission(mBuilder.context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                            posButton.setBackground(Drawable.createFromPath(mPosImage));
                    }
                } catch (Exception ex) {
                    //nothing
                }
                if (mPosPadding != null)
                    posButton.setPadding(mPosPadding[0], mPosPadding[1], mPosPadding[2], mPosPadding[3]);
                // setTextSize(int) uses sp units, so the 1..100 value scales with the user's font
                // setting.
                if (mPosTextSize != null)
                    posButton.setTextSize(mPosTextSize);
                // Gravity and invalidate run whenever the view exists, even without any style
                // extras.
                posButton.setGravity(Gravity.CENTER);
                posButton.invalidate();
            }

            // Same steps and rules as for the positive button.
            if (negButton != null) {
                if (mNegTextColor != null)
                    negButton.setTextColor(mNegTextColor);
                if (mNegColor != null)
                    negButton.setBackgroundColor(mNegColor);
                try {
                    if (mNegImage != null) {
                        if (ToastPresenter.requestPermission(mBuilder.context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                            negButton.setBackground(Drawable.createFromPath(mNegImage));
                    }
                } catch (Exception ex) {
                    //nothing
                }
                if (mNegPadding != null)
                    negButton.setPadding(mNegPadding[0], mNegPadding[1], mNegPadding[2], mNegPadding[3]);
                if (mNegTextSize != null)
                    negButton.setTextSize(mNegTextSize);
                negButton.setGravity(Gravity.CENTER);
                negButton.invalidate();
            }

            // Same steps and rules as for the positive button.
            if (neuButton != null) {
                if (mNeuTextColor != null)
                    neuButton.setTextColor(mNeuTextColor);
                if (mNeuColor != null)
                    neuButton.setBackgroundColor(mNeuColor);
                try {
                    if (mNeuImage != null) {
                        if (ToastPresenter.requestPermission(mBuilder.context, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, R.string.tap_to_fix))
                            neuButton.setBackground(Drawable.createFromPath(mNeuImage));
                    }
                } catch (Exception ex) {
                    //nothing
                }
                if (mNeuPadding != null)
                    neuButton.setPadding(mNeuPadding[0], mNeuPadding[1], mNeuPadding[2], mNeuPadding[3]);
                if (mNeuTextSize != null)
                    neuButton.setTextSize(mNeuTextSize);
                neuButton.setGravity(Gravity.CENTER);
                neuButton.invalidate();
            }

            // Extra listeners run last, after the window and buttons have been styled.
            mBuilder.notifyShow(dialog);
        }
    }
}
