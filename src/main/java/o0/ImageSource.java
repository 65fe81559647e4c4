/*
 * Wraps an android.resource Uri as a Glide model whose equality and hash follow the Uri, so it can
 * serve as a cache key.
 */
package o0;

import android.net.Uri;

/**
 * Glide model for an android.resource Uri of another package. Two sources are equal when their
 * Uris are.
 */
public class ImageSource {

    private final Uri uri;

    public ImageSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        // The Uri must not be null, since equals and hashCode call it.
        return o instanceof ImageSource && uri.equals(((ImageSource) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
