/*
 * Resolves a Uri to a file path. A file Uri gives its own path, and a content Uri is queried for
 * the media DATA column. Any other scheme, a missing row or column, or any provider error yields
 * null.
 */
package com.zenrotro.flipper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file-system path behind a file or content Uri, or null when there is none.
 */
public class UriResolver {

    private final ContentResolver resolver;

    public UriResolver(Context context) {
        resolver = context.getContentResolver();
    }

    public String resolve(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // try-with-resources closes the cursor on every path, including the early returns inside
        // the block.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider did not return the column.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception e) {
            // the provider has no path column
        }
        return null;
    }
}
