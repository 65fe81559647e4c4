/*
 * The checks run in a fixed order. A null Uri gives null, and an android.resource Uri is accepted
 * without being opened. A readable file at resolvedPath comes next, then a content Uri is opened
 * once as a test. Anything else is reported unreadable with the original Uri.
 */
package resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import storage.ResolvedImage;

/**
 * Decides whether an image Uri can be read and which Uri to load it from: a readable file path
 * found for it, an app resource, or a content Uri that opens.
 */
public final class ImageResolver {

    private ImageResolver() {
    }

    public static ResolvedImage resolve(Context context, Uri uri, String resolvedPath) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            return new ResolvedImage(true, uri);
        }
        if (resolvedPath != null) {
            File file = new File(resolvedPath);
            if (file.isFile() && file.canRead()) {
                return new ResolvedImage(true, Uri.fromFile(file));
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // The stream is opened only to test readability and is closed at once; a null stream
            // or any exception means unreadable.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return new ResolvedImage(in != null, uri);
            } catch (Exception e) {
                // not readable
            }
        }
        return new ResolvedImage(false, uri);
    }
}
