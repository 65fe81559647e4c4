/*
 * Handles the plugin host's fire broadcast. Once the intent and its settings bundle pass checks
 * and registry validation, the OPERATION extra picks a DialogType for onReceive to dispatch.
 * Custom tab requests build a CustomTabsIntent from bundle extras, wiring menu items, an action
 * button or a secondary toolbar to PendingIntents aimed at CustomTabsReceiver. When the broadcast
 * was ordered, they report back to the host through ExtrasFlags.signalFinish. Toast requests
 * inflate a styled view; dialog and picker requests start an activity carrying the host intent,
 * bundle and timeout hint; a close request goes out as a local broadcast.
 */
package com.zenrotro.uitask.receivers;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.zenrotro.flipper.UriResolver;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.DialogType;
import com.zenrotro.uitask.ui.DialogActivity;
import com.zenrotro.uitask.ui.ExternalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.dialog.request.IntentHelper;

import plugin.HostSupport.ExtrasFlags;

import r0.PluginReceiver;

import resolver.ImageResolver;

import storage.ResolvedImage;

import util.ImageUris;

import util.ToastPresenter;

import app.dialog2.StyledDialogBuilder;

public class FireReceiver extends PluginReceiver {

    public FireReceiver() {
        super(true);
    }

    /**
     * Copies the boxed list into a primitive array of the same length, the form
     * setSecondaryToolbarViews takes; an empty list gives an empty array.
     */
    private int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for(int i = 0;i < ret.length;i++)
            ret[i] = list.get(i);
        return ret;
    }

    /**
     * Returns the wrapped bitmap directly when a BitmapDrawable holds one. Otherwise it draws the
     * drawable into a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when either dimension is
     * zero or negative, as for a plain color drawable. Null input, any exception or an
     * out-of-memory error gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) return null;

        try {

            Bitmap bitmap;

            if (drawable instanceof BitmapDrawable) {

                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {

                    return bitmapDrawable.getBitmap();
                }
            }

            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {

                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

            } else {

                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);

            // Bounds must be set before drawing or the drawable renders into an empty rect; here
            // it fills the whole canvas.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            drawable.draw(canvas);

            return bitmap;

        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Resolves an icon URI to a toolbar bitmap. An android.resource URI naming this package is
     * read as /type/name and looked up by identifier. One naming another package goes through
     * ImageUris at the chrome_icon_toolbar size in both axes. A content URI is loaded the same
     * way, but only after the storage permission request returns true and ImageResolver reports a
     * valid result. Other schemes, a missing host, fewer than two path segments, and any exception
     * or out-of-memory error give null.
     */
    private Bitmap loadIconBitmap(Context context, Uri iconUri, int color) {

        Bitmap bitmap = null;

        try {

            int toolbarSize = context.getResources().getDimensionPixelSize(R.dimen.chrome_icon_toolbar);

            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(iconUri.getScheme())) {

                String authority = iconUri.getHost();

                if (authority == null) return null;

                List<String> paths = iconUri.getPathSegments();

                if (paths == null || paths.size() < 2) return null;

                String type = paths.get(0);
                String name = paths.get(1);

                if (authority.equals(context.getPackageName()))
                {
                    // getIdentifier returns 0 when no resource of that type and name exists in
                    // this package, which leaves bitmap null.
                    int id = context.getResources().getIdentifier(name, type, context.getPackageName());

                    if (id != 0)
                    {
                        Drawable drawable = context.getDrawable(id);

                        if (drawable != null) drawable.setTint(color);

                        bitmap = FireReceiver.drawableToBitmap(context.getDrawable(id));
                    }
                }
                else
                {
                    bitmap = ImageUris.loadBitmap(context, iconUri, toolbarSize, toolbarSize);
                }

            } else if (ContentResolver.SCHEME_CONTENT.equals(iconUri.getScheme())) {

                // When the permission request does not return true, the content URI is not read
                // and bitmap stays null.
                if (ToastPresenter.requestPermission(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, R.string.tap_to_fix))
                {
                    UriResolver uriResolver = new UriResolver(context);

                    ResolvedImage result = ImageResolver.resolve(context, iconUri, uriResolver.resolve(context, iconUri));

                    if (result != null && result.isValid())
                        bitmap = ImageUris.loadBitmap(context, iconUri, toolbarSize, toolbarSize);
                }
            }

        } catch (Exception | OutOfMemoryError e) {

        }

        return bitmap;
    }

    /**
     * True only for an android.resource URI whose authority is this package name and which
     * has at least two path segments. File URIs and all other input give false.
     */
    private boolean isAppResourceUri(Context context, Uri iconUri) {
        try {

            if (ContentResolver.SCHEME_FILE.equals(iconUri.getScheme())) {

                return false;
            }

            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(iconUri.getScheme())) {

                String authority = iconUri.getHost();

                if (authority == null) return false;

                List<String> paths = iconUri.getPathSegments();

                if (paths != null && paths.size() >= 2)
                    return authority.equals(context.getPackageName());
            }

        } catch (Exception e) {

        }

        return false;
    }

    // Weighted perceived brightness at or below the threshold counts as dark
    public static boolean isDarkColor(int color) {
        // The weights 30, 59 and 11 sum to 100, so the result is a 0 to 255 brightness and alpha
        // is ignored. Pure red gives 255*30/100 = 76, dark; pure green gives 150, light; white
        // gives 255, light.
        return (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100 <= 130;
    }

    /**
     * Builds and launches a tab for the URL extra. originalIntent is non-null only for ordered
     * broadcasts, and only then is the host signalled: 2 when the URL is empty or launching
     * throws, and -1 once the launch step has run. Menu items, the action button and the secondary
     * toolbar each get their own PendingIntent request code, counting up from 1. Intents that
     * differ only in extras would otherwise share one PendingIntent, and FLAG_UPDATE_CURRENT would
     * overwrite one item's extras with another's.
     */
    private void showCustomTab(Context context, Bundle bundle, Intent originalIntent) {

        Integer primaryColor = StyledDialogBuilder.getColorExtra(bundle, "com.zenrotro.uitask.extra.PRIMARY_COLOR");
        Integer secondaryColor = StyledDialogBuilder.getColorExtra(bundle, "com.zenrotro.uitask.extra.SECONDARY_COLOR");

        boolean barHiding = bundle.getBoolean("com.zenrotro.uitask.extra.BAR_HIDING");
        boolean barTitle = bundle.getBoolean("com.zenrotro.uitask.extra.TITLE");

        Uri closeIconUri = StyledDialogBuilder.getUriExtra(bundle, "com.zenrotro.uitask.extra.CLOSE_BUTTON", ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE);

        String[] menuItemsStrings = null;
        String[] menuItemsData = null;

        String itemLabels = bundle.getString("com.zenrotro.uitask.extra.MENU_ITEM_LABEL");
        String actionLabel = bundle.getString("com.zenrotro.uitask.extra.ACTION_LABEL");
        String actionIconStrings = bundle.getString("com.zenrotro.uitask.extra.ACTION_ICON");
        boolean shareState = bundle.getBoolean("com.zenrotro.uitask.extra.SHARE_BUTTON");

        String actionData = bundle.getString("com.zenrotro.uitask.extra.ACTION_ITEM_DATA");
        String menuData = bundle.getString("com.zenrotro.uitask.extra.MENU_ITEM_DATA");

        String itemsSeparator = bundle.getString("com.zenrotro.uitask.extra.SEPARATOR");

        String url = bundle.getString("com.zenrotro.uitask.extra.URL");

        // With no URL there is nothing to open, so the host gets code 2 and no tab is built.
        if (TextUtils.isEmpty(url)) {
            if (originalIntent != null) ExtrasFlags.signalFinish(context, originalIntent, 2, null);
            return;
        }

        CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();

        if (primaryColor != null) tabBuilder.setToolbarColor(primaryColor);

        if (barHiding) tabBuilder.enableUrlBarHiding();

        tabBuilder.setInstantAppsEnabled(true);

        if (shareState) tabBuilder.addDefaultShareMenuItem();

        if (barTitle) tabBuilder.setShowTitle(true);

        int requestCode = 1;

        // Labels and data are split on the same separator, or on a comma when none is set. Limit
        // -1 keeps trailing empty fields so positions stay aligned. Labels "Open,Copy" with data
        // "a,b" give two items carrying "a" and "b".
        if (!TextUtils.isEmpty(itemLabels)) {

            if (itemsSeparator != null)
                menuItemsStrings = itemLabels.split(Pattern.quote(itemsSeparator), -1);
            else
                menuItemsStrings = itemLabels.split(",", -1);

            if (!TextUtils.isEmpty(menuData)) {
                if (itemsSeparator != null)
                    menuItemsData = menuData.split(Pattern.quote(itemsSeparator), -1);
                else
                    menuItemsData = menuData.split(",", -1);
            }

            // Data is attached only when there is one entry per label. For example, three labels
            // with two data fields gives three items with no DATA extra.
            if (menuItemsData != null && menuItemsData.length != menuItemsStrings.length) menuItemsData = null;

            for (int i = 0; i < menuItemsStrings.length; i++) {

                // ACTION_TYPE 0 tags a menu-item click; QueryReceiver reads the same key and names
                // 0 as a menu item.
                Intent intent = new Intent(context, CustomTabsReceiver.class);
                intent.setAction("com.zenrotro.uitask.action.TAB_ACTION");
                intent.putExtra("com.zenrotro.uitask.extra.ACTION_TYPE", 0);
                intent.putExtra("com.zenrotro.uitask.extra.ITEM_LABEL", menuItemsStrings[i]);

                if (menuItemsData != null) {

                    intent.putExtra("com.zenrotro.uitask.extra.DATA", menuItemsData[i]);
                }

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                tabBuilder.addMenuItem(menuItemsStrings[i], pendingIntent);
            }
        }

        boolean darkColor;

        // With no toolbar color, icons use the default toolbar icon color; a dark toolbar gets
        // white icons for contrast.
        if (primaryColor == null)
            darkColor = false;
        else
            darkColor = FireReceiver.isDarkColor(primaryColor);

        int iconColor = darkColor ? Color.WHITE : ContextCompat.getColor(context, R.color.default_chrome_toolbar_icon_color);

        if (closeIconUri != null) {

            Bitmap closeIconBitmap = loadIconBitmap(context, closeIconUri, iconColor);

            if (closeIconBitmap != null) tabBuilder.setCloseButtonIcon(closeIconBitmap);
        }

        // Action labels and icon URIs must split into equal counts. One pair sets the toolbar
        // action button, several pairs fill the secondary toolbar, and unequal counts add neither.
        if (!TextUtils.isEmpty(actionLabel) && !TextUtils.isEmpty(actionIconStrings)) {

            String[] itemLabelsSets;

            String[] itemIconsSets;

            if (itemsSeparator != null) {

                itemLabelsSets = actionLabel.split(Pattern.quote(itemsSeparator), -1);

                itemIconsSets = actionIconStrings.split(Pattern.quote(itemsSeparator), -1);

            } else {

                itemLabelsSets = actionLabel.split(",", -1);

                itemIconsSets = actionIconStrings.split(",", -1);
            }

            if (itemLabelsSets.length == itemIconsSets.length) {

                if (itemLabelsSets.length == 1) {

                    Uri actionIconUri = Uri.parse(itemIconsSets[0]);

                    Bitmap actionIconBitmap = loadIconBitmap(context, actionIconUri, iconColor);

                    if (actionIconBitmap != null) {

                        Intent intent = new Intent(context, CustomTabsReceiver.class);
                        intent.setAction("com.zenrotro.uitask.action.TAB_ACTION");
                        intent.putExtra("com.zenrotro.uitask.extra.ACTION_TYPE", 1);
                        if (!TextUtils.isEmpty(actionData)) {
                            intent.putExtra("com.zenrotro.uitask.extra.DATA", actionData);
                        }

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // The last argument asks for tinting only when the icon is one of this
                        // package's own resources, as isAppResourceUri decides.
                        tabBuilder.setActionButton(actionIconBitmap, itemLabelsSets[0], pendingIntent, isAppResourceUri(context, actionIconUri));
                    }

                } else {
                    // All secondary toolbar slots share one PendingIntent; the clicked view id is
                    // what tells them apart, and QueryReceiver maps that id back to a slot number.
                    RemoteViews secondaryToolbarView = new RemoteViews(context.getPackageName(), R.layout.secondary_toolbar_custom_tab);

                    Intent intent = new Intent(context, CustomTabsReceiver.class);
                    intent.setAction("com.zenrotro.uitask.action.TAB_ACTION");
                    intent.putExtra("com.zenrotro.uitask.extra.ACTION_TYPE", 1);
                    if (!TextUtils.isEmpty(actionData)) {
                        intent.putExtra("com.zenrotro.uitask.extra.DATA", actionData);
                    }

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The layout has five slots, and index i of the labels and icons fills slot i.
                    // An item whose icon fails to load leaves its slot unset and out of the
                    // clickable id list.
                    int[] imageViewIds = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
                    int[] textViewIds = new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
                    int[] itemLayoutIds = new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};

                    boolean secondaryDark;

                    // Background and text color follow the secondary color when given, else the
                    // primary color and its darkness, else the layout's own background with
                    // default-colored text and icons.
                    if (secondaryColor != null) {
                        secondaryDark = FireReceiver.isDarkColor(secondaryColor);
                        secondaryToolbarView.setInt(R.id.main_bottom_layout, "setBackgroundColor", secondaryColor);
                    } else {
                        if (primaryColor != null) {
                            secondaryToolbarView.setInt(R.id.main_bottom_layout, "setBackgroundColor", primaryColor);
                            secondaryDark = darkColor;
                        } else secondaryDark = false;
                    }

                    List<Integer> ids = new ArrayList<>();

                    for (int i = 0; i < itemLabelsSets.length; i++) {

                        // Stops at the Custom Tabs limit on toolbar items.
                        if (i >= CustomTabsIntent.getMaxToolbarItems()) break;

                        Uri iconUri = Uri.parse(itemIconsSets[i]);

                        Bitmap iconBitmap = loadIconBitmap(context, iconUri, secondaryDark ? Color.WHITE : ContextCompat.getColor(context, R.color.default_chrome_toolbar_icon_color));

                        if (iconBitmap != null) {

                            secondaryToolbarView.setImageViewBitmap(imageViewIds[i], iconBitmap);
                            secondaryToolbarView.setTextViewText(textViewIds[i], itemLabelsSets[i]);
                            secondaryToolbarView.setTextColor(textViewIds[i], secondaryDark ? Color.WHITE : ContextCompat.getColor(context, R.color.default_chrome_toolbar_icon_color));
                            secondaryToolbarView.setViewVisibility(itemLayoutIds[i], View.VISIBLE);
                            ids.add(itemLayoutIds[i]);
                        }

                        tabBuilder.setSecondaryToolbarViews(secondaryToolbarView, toIntArray(ids), pendingIntent);
                    }
                }
            }
        }

        CustomTabsIntent customTabsIntent = tabBuilder.build();

        // The context here is a receiver, not an activity, so starting the tab needs a new task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Passes this package name as the browser application id extra, and on API 22 and above
        // also as the referrer URI.
        customTabsIntent.intent.putExtra("com.android.browser.application_id", context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("2//" + context.getPackageName()));

        try {

            customTabsIntent.launchUrl(context, Uri.parse(url));

        } catch (Exception e) {

            if (originalIntent != null) ExtrasFlags.signalFinish(context, originalIntent, 2, null);
        }

        if (originalIntent != null)
            ExtrasFlags.signalFinish(context, originalIntent, -1, null);
    }

    /**
     * Builds a custom-view toast from bundle extras. It does nothing on API 30 (R) and above,
     * where custom-view toasts from the background are not displayed.
     */
    private void showToast(Context context, Bundle bundle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return;

        int shapeType = bundle.getInt("com.zenrotro.uitask.extra.SHAPE");

        String text = bundle.getString("com.zenrotro.uitask.extra.TEXT");
        Integer textSize = StyledDialogBuilder.getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.TEXT_SIZE", 0, Integer.MAX_VALUE);

        Integer gravity = StyledDialogBuilder.getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.GRAVITY", 0, Integer.MAX_VALUE);

        int[] offsets = StyledDialogBuilder.getIntPairExtra(bundle, "com.zenrotro.uitask.extra.OFFSET");

        int[] margins = StyledDialogBuilder.getPaddingExtra(context, bundle, "com.zenrotro.uitask.extra.PADDING");

        Integer chunkRadius = StyledDialogBuilder.getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.CORNER_RADIUS", 0, Integer.MAX_VALUE);

        Uri iconUri = StyledDialogBuilder.getUriExtra(bundle, "com.zenrotro.uitask.extra.ICON");

        Integer textColor = StyledDialogBuilder.getColorExtra(bundle, "com.zenrotro.uitask.extra.TEXT_COLOR");

        Integer bckColor = StyledDialogBuilder.getColorExtra(bundle, "com.zenrotro.uitask.extra.BCK_COLOR");

        Integer iconTint = StyledDialogBuilder.getColorExtra(bundle, "com.zenrotro.uitask.extra.ICON_COLOR");

        Integer iconSize = StyledDialogBuilder.getIntRangeExtra(bundle, "com.zenrotro.uitask.extra.ICON_SIZE", 0, Integer.MAX_VALUE);

        boolean markup = bundle.getBoolean("com.zenrotro.uitask.extra.USE_HTML");

        // A true LONG extra selects LENGTH_LONG; absent or false gives LENGTH_SHORT.
        int durationType = bundle.getBoolean("com.zenrotro.uitask.extra.LONG") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

        int align = bundle.getInt("com.zenrotro.uitask.extra.TEXT_ALIGN");

        Toast toast = new Toast(context);

        toast.setDuration(durationType);

        View toastView = View.inflate(context, R.layout.custom_toast_layout, null);

        TextView toastViewTextView = toastView.findViewById(R.id.text);
        ImageView toastViewIconView = toastView.findViewById(R.id.image);

        GradientDrawable gradientDrawable = new GradientDrawable();

        if (textSize != null) toastViewTextView.setTextSize(textSize);

        // Falls back to a white background when no color is given.
        if (bckColor != null)
            gradientDrawable.setColor(bckColor);
        else
            gradientDrawable.setColor(Color.WHITE);

        // SHAPE 1 is an oval and 2 a rectangle, each with the optional radius converted from dp.
        // 0, which is also the value when the extra is absent, rounds all corners by 90 dp. Any
        // other value keeps the GradientDrawable defaults.
        switch (shapeType) {

            case 1: {
                if (chunkRadius != null) gradientDrawable.setCornerRadius(StyledDialogBuilder.dpToPx(context, chunkRadius));

                gradientDrawable.setShape(GradientDrawable.OVAL);
            }
            break;

            case 2: {
                if (chunkRadius != null) gradientDrawable.setCornerRadius(StyledDialogBuilder.dpToPx(context, chunkRadius));

                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            }
            break;

            case 0: {
                float cornerRadius = StyledDialogBuilder.dpToPx(context, 90);

                // Eight values: an x and a y radius for each of the four corners.
                gradientDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            }
            break;
        }

        toastView.setBackground(gradientDrawable);

        Drawable iconDrawable = null;

        if (iconUri != null) {

            iconDrawable = StyledDialogBuilder.loadDrawable(context, iconUri);

            toastViewIconView.setImageDrawable(iconDrawable);

        } else {
            // With no icon, the image view is removed from layout so the text is not offset by an
            // empty slot.
            toastViewIconView.setVisibility(View.GONE);
        }

        // Explicit padding is applied as left, top, right, bottom. Otherwise the sides get 24 dp,
        // and top and bottom get 12 dp without an icon or 0 dp with one.
        if (margins != null) {

            toastView.setPadding(margins[0], margins[1], margins[2], margins[3]);

        } else {

            int m = StyledDialogBuilder.dpToPx(context, 24);

            int pt = iconDrawable == null ? StyledDialogBuilder.dpToPx(context, 12) : StyledDialogBuilder.dpToPx(context, 0);

            toastView.setPadding(m, pt, m, pt);
        }

        if (iconSize != null) {

            // Width and height are set to the same dp-converted size before the view is shown, so
            // the first layout uses it.
            toastViewIconView.getLayoutParams().width = toastViewIconView.getLayoutParams().height = StyledDialogBuilder.dpToPx(context, iconSize);
        }

        // The tint still reaches the screen after setImageDrawable because the view holds this
        // same drawable object.
        if (iconDrawable != null && iconTint != null) iconDrawable.setTint(iconTint);

        // Gravity without offsets places the toast at offset 0,0, and offsets without gravity use
        // NO_GRAVITY. With neither, the toast keeps its default placement. Gravity TOP with
        // offsets [0, 100] shifts it 100 down from the top.
        if (gravity != null && offsets == null)
            toast.setGravity(gravity, 0, 0);
        else if (gravity != null)
            toast.setGravity(gravity, offsets[0], offsets[1]);
        else if (offsets != null) toast.setGravity(Gravity.NO_GRAVITY, offsets[0], offsets[1]);

        if (textColor != null) toastViewTextView.setTextColor(textColor);

        toastViewTextView.setText(StyledDialogBuilder.toSpanned(markup, text));

        // TEXT_ALIGN is passed straight through; when absent it is 0, View.TEXT_ALIGNMENT_INHERIT.
        toastViewTextView.setTextAlignment(align);

        toast.setView(toastView);

        // Exceptions from show are swallowed so a failing toast does not crash the receiver.
        try {

            toast.show();

        } catch (Exception e) {

        }
    }

    /**
     * On API 29 (Q) and above, the activity is started only when the app may draw over other apps;
     * otherwise the request is dropped without notice. Launch exceptions are swallowed too.
     */
    private void startActivityIfAllowed(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) return;

        try {

            context.startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * Ignores every action but the fire-setting one, and checks the intent and settings bundle
     * before registry validation; a bundle that fails validation does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) return;

        IntentHelper.checkIntent(intent);

        final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

        IntentHelper.checkBundle(bundle);

        if (verifierRegistry.validate(bundle)) {

            int operationType = bundle.getInt("com.zenrotro.uitask.extra.OPERATION");

            // OPERATION indexes DialogType.values() by declaration order, so reordering the enum
            // changes which operation a stored setting runs.
            switch (DialogType.values()[operationType]) {

                case SHOW_CUSTOM_TAB: {

                    // For an ordered broadcast, result code 3 is set before the work starts and
                    // the host intent is passed on so showCustomTab can signal completion;
                    // otherwise nothing is signalled.
                    if (isOrderedBroadcast()) {
                        setResultCode(3);

                        showCustomTab(context, bundle, intent);
                    } else {
                        showCustomTab(context, bundle, null);
                    }
                }
                break;

                case SHOW_TOAST: {

                    showToast(context, bundle);
                }
                break;

                case CLOSE_DIALOG: {

                    // Sent through LocalBroadcastManager, so only receivers registered in this
                    // process for the CLOSE action get it.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context, DialogActivity.class).setAction("com.zenrotro.uitask.action.CLOSE"));
                }
                break;

                case SHOW_MAP_PICKER:
                case SHOW_FILE_DIALOG: {

                    if (isOrderedBroadcast()) setResultCode(3);

                    // The activity gets the original host intent, the settings bundle and the
                    // host's timeout hint, and needs NEW_TASK because it starts from a receiver.
                    Intent activityIntent = new Intent(context, ExternalActivity.class);
                    activityIntent.setAction("com.zenrotro.uitask.action.SHOW");
                    activityIntent.putExtra("com.zenrotro.uitask.extra.HOST", intent);
                    activityIntent.putExtra("com.zenrotro.uitask.extra.DATA", bundle);
                    activityIntent.putExtra("com.zenrotro.uitask.extra.TIMEOUT", ExtrasFlags.getTimeoutHint(intent.getExtras()));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivityIfAllowed(context, activityIntent);
                }
                break;

                case SHOW_SIMPLE_DIALOG:
                case SHOW_LIST_DIALOG:
                case SHOW_PROGRESS_DIALOG:
                case SHOW_INPUT_DIALOG:
                case SHOW_IMAGE_DIALOG:
                case SHOW_SEEKBAR_DIALOG:
                case SHOW_FINGERPRINT_DIALOG:
                case SHOW_MAP_DIALOG:
                case SHOW_COLOR_DIALOG:
                case SHOW_DATE_DIALOG:
                case SHOW_TIME_DIALOG: {

                    if (isOrderedBroadcast()) setResultCode(3);

                    // Same handoff as the picker case, but to DialogActivity.
                    Intent activityIntent = new Intent(context, DialogActivity.class);
                    activityIntent.setAction("com.zenrotro.uitask.action.SHOW");
                    activityIntent.putExtra("com.zenrotro.uitask.extra.HOST", intent);
                    activityIntent.putExtra("com.zenrotro.uitask.extra.DATA", bundle);
                    activityIntent.putExtra("com.zenrotro.uitask.extra.TIMEOUT", ExtrasFlags.getTimeoutHint(intent.getExtras()));
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivityIfAllowed(context, activityIntent);
                }
                break;

                default:
                    break;
            }
        }
    }
}
