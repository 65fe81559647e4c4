/*
 * Shows a dialog list in which each item's label is parsed as an image URI and loaded with Glide
 * into a reused row. The constructor keeps the tint list only when it fits the items. getView
 * picks the row's tint, inflates or reuses a row through a holder, then chooses a load path from
 * the URI's scheme and authority. A listener, when set, decides round cropping and sees each newly
 * created row.
 */
package dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotro.flipper.UriResolver;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

import java.util.List;

import resolver.ImageResolver;

import o0.ImageSource;

import storage.ResolvedImage;

public class ImageDialogAdapter extends DialogItemBaseAdapter {

    private List<DialogAdapterItem> items;
    /**
     * Null, a single color shared by all rows, or one color per item in item order; the
     * constructor drops lists of any other size.
     */
    private List<Integer> tintColors;
    private LayoutInflater inflater;

    private int layoutRes;

    private Context context;
    private RequestManager requestManager;
    private UriResolver uriResolver;
    private ImageDialogListener listener;

    public interface ImageDialogListener {
        boolean isRoundImage();
        void onItemViewCreated(View view);
        void onImageViewCreated(ImageView imageView);
    }

    public ImageDialogAdapter(Context context, List<DialogAdapterItem> items, List<Integer> tintColors, int layoutRes,
                              RequestManager requestManager, ImageDialogListener listener) {
        this.items = items;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.requestManager = requestManager;

        this.context = context;
        // A single tint color applies to every item
        if (tintColors != null && (tintColors.size() == items.size() || tintColors.size() == 1))
            this.tintColors = tintColors;
        else
            this.tintColors = null;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.uriResolver = new UriResolver(context);
    }

    @Override
    public int indexOf(DialogAdapterItem item) {
        // Finds the first item equal to the argument, or -1 when absent.
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order, not the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Uri uri = Uri.parse(items.get(position).getLabel());
        Integer tintColor;
        if (tintColors != null) {
            // With one color, position 3 gets tintColors.get(0); with five colors for five items,
            // position 3 gets the fourth color.
            if (tintColors.size() == 1)
                tintColor = tintColors.get(0);
            else
                tintColor = tintColors.get(position);
        } else
            tintColor = null;
        View view;
        ImageView iv;
        if (convertView == null) {
            view = inflater.inflate(layoutRes, null);
            iv = view.findViewById(R.id.img);
            // These hooks run only when a row is first inflated, not when it is reused, so
            // per-item setup does not belong in them.
            if (listener != null) {
                listener.onItemViewCreated(view);
                listener.onImageViewCreated(iv);
            }
            // The holder caches the ImageView so that reused rows skip findViewById.
            ImageViewHolder holder = new ImageViewHolder();
            holder.image = iv;
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused view must have been made by this adapter, since its tag is cast to
            // ImageViewHolder.
            iv = ((ImageViewHolder) view.getTag()).image;
        }
        if ("android.resource".equals(uri.getScheme())) {
            // Resources of other packages are loaded untinted
            if (!context.getPackageName().equals(uri.getAuthority())) {
                if (listener != null && listener.isRoundImage())
                    requestManager.load(new ImageSource(uri)).apply(RequestOptions.circleCropTransform()).into(iv);
                else
                    requestManager.load(new ImageSource(uri)).into(iv);
            } else {
                // Only resources of this app's own package pass through TintedDrawableTarget,
                // which applies the row's tint, or none when it is null.
                if (listener != null && listener.isRoundImage())
                    requestManager.load(uri).apply(RequestOptions.circleCropTransform()).into(new TintedDrawableTarget(iv, tintColor));
                else
                    requestManager.load(uri).into(new TintedDrawableTarget(iv, tintColor));
            }
        } else {
            // Other URIs are resolved in two steps, the raw URI and UriResolver's result both
            // going to ImageResolver; only a non-null, valid result is loaded, and untinted.
            ResolvedImage resolvedImage = ImageResolver.resolve(context, uri, uriResolver.resolve(context, uri));
            if (resolvedImage != null && resolvedImage.isValid()) {
                if (listener != null && listener.isRoundImage())
                    requestManager.load(resolvedImage.getUri()).apply(RequestOptions.circleCropTransform()).into(iv);
                else
                    requestManager.load(resolvedImage.getUri()).into(iv);
            }
        }
        return view;
    }

    private static class ImageViewHolder {
        ImageView image;
    }

}
