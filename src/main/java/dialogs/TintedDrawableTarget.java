package dialogs;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import android.support.v4.graphics.drawable.DrawableCompat;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * View target that paints every drawable it shows with the tint colour.
 */
public class TintedDrawableTarget extends ImageViewTarget<Drawable> {

    private final Integer tint;

    public TintedDrawableTarget(ImageView view, Integer tint) {
        super(view);
        this.tint = tint;
    }

    /**
     * A null resource gives null and a null tint returns the drawable unchanged; SRC_IN keeps the
     * drawable's alpha and fills it with the tint. The drawable is mutated first, so the tint does
     * not reach other drawables made from the same resource.
     */
    public static Drawable applyTint(Drawable resource, Integer tint) {
        if (resource == null)
            return null;
        if (tint == null)
            return resource;
        Drawable tintedDrawable = DrawableCompat.wrap(resource.mutate());
        tintedDrawable.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        return tintedDrawable;
    }

    @Override
    public void setDrawable(Drawable resource) {
        super.setDrawable(applyTint(resource, tint));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(applyTint(placeholder, tint));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(applyTint(errorDrawable, tint));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The cleared placeholder is passed on untinted.
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        Drawable tintedDrawable = applyTint(drawable, tint);
        // The tinted drawable is used whether the transition animates it or it is set directly.
        if (transition == null || !transition.transition(tintedDrawable, this)) {
            view.setImageDrawable(tintedDrawable);
        }
    }

    @Override
    protected void setResource(Drawable drawable) {
        if (drawable != null)
            drawable.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
    }
}
