/*
 * Builds android.resource Uris from resource ids and renders images behind Uris into bitmaps of a
 * fixed size. Resource Uris go through StyledDialogBuilder.loadDrawable and other Uris through the
 * content resolver. Both paths end in the same drawing step.
 */
package util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

import app.dialog2.StyledDialogBuilder;

/**
 * android.resource Uris for images, and images behind Uris as bitmaps.
 */
public final class ImageUris {

    private ImageUris() {
    }

    /**
     * The android.resource Uri of one of this app's resources, as package/type/name, or null when
     * there is no such resource.
     */
    public static Uri getUri(Context context, int resId) {
        try {
            return getUri(context.getResources(), context.getPackageName(), resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The android.resource Uri of a resource of the given package, whose resources these are.
     */
    public static Uri getUri(Resources res, String packageName, int resId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(packageName)
                .appendPath(res.getResourceTypeName(resId))
                .appendPath(res.getResourceEntryName(resId))
                .build();
    }

    /**
     * The image of another package (android.resource) or behind a content Uri, drawn into a bitmap
     * of width by height, or null when it cannot be loaded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) {
        Drawable drawable = null;
        // The Uri must not be null, since its scheme is read first.
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            drawable = StyledDialogBuilder.loadDrawable(context, uri);
        } else {
            // Content and file Uris are both opened here; the stream is closed after decoding, and
            // any failure leaves the drawable null.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                drawable = Drawable.createFromStream(in, uri.toString());
            } catch (Exception e) {
                // not readable
            }
        }
        if (drawable == null) {
            return null;
        }
        // Width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawable is stretched to exactly width by height, without keeping its aspect ratio.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
