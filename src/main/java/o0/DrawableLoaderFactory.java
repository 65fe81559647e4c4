/*
 * Final Glide decode step for ImageSource models: it loads the drawable through
 * StyledDialogBuilder.loadDrawable and wraps it as a resource with an estimated byte size.
 */
package o0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import app.dialog2.StyledDialogBuilder;

/**
 * Decodes an ImageSource into the other package's drawable.
 */
public class DrawableLoaderFactory implements ResourceDecoder<ImageSource, Drawable> {

    private final Context context;

    public DrawableLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public boolean handles(ImageSource source, Options options) {
        // Claims every source, since StreamModelLoader passes the ImageSource through unchanged.
        return true;
    }

    @Override
    public Resource<Drawable> decode(ImageSource source, int width, int height, Options options) {
        final Drawable drawable = StyledDialogBuilder.loadDrawable(context, source.getUri());
        if (drawable == null) {
            // A null result tells Glide that this decoder produced nothing for the source.
            return null;
        }
        return new DrawableResource<Drawable>(drawable) {
            @Override
            public Class<Drawable> getResourceClass() {
                return Drawable.class;
            }

            @Override
            public int getSize() {
                // The estimate is 4 bytes per intrinsic pixel, e.g. 100 by 50 gives 20000; a
                // product of zero or less, such as a width of -1 and a height of 50 giving -200,
                // becomes 1.
                return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
            }

            @Override
            public void recycle() {
            }
        };
    }
}
