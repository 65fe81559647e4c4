/*
 * An immutable pair of a readability flag and the Uri to load, as returned by ImageResolver.
 */
package storage;

import android.net.Uri;

/**
 * The outcome of resolving an image: whether it can be read, and the Uri to load it from.
 */
public class ResolvedImage {

    /**
     * An invalid result may still carry the Uri that was asked about.
     */
    private final boolean valid;
    private final Uri uri;

    public ResolvedImage(boolean valid, Uri uri) {
        this.valid = valid;
        this.uri = uri;
    }

    public boolean isValid() {
        return valid;
    }

    public Uri getUri() {
        return uri;
    }
}
