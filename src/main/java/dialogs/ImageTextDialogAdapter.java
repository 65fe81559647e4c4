/*
 * Shows a dialog list in which each row has a text from the item's label and an image whose URI
 * comes from the parallel captions list. The constructor keeps captions only when there is one per
 * item, and the tint list only when it has one entry or one per item. getView picks the tint,
 * inflates or reuses a row through a holder, binds the text through the listener, then loads the
 * image. Resources of this app's package go through TintedDrawableTarget, other packages'
 * resources are wrapped in ImageSource, and any other URI is resolved through UriResolver and
 * ImageResolver first. Without captions the image view is hidden.
 */
package dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zenrotro.flipper.UriResolver;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

import java.util.List;

import resolver.ImageResolver;

import o0.ImageSource;

import storage.ResolvedImage;

public class ImageTextDialogAdapter extends DialogItemBaseAdapter {


    private List<DialogAdapterItem> items;
    /**
     * Image URI strings, one per item in item order, or null.
     */
    private List<String> captions;
    private List<Integer> tintColors;
    private LayoutInflater inflater;

    private int layoutRes;

    private Context context;
    private UriResolver uriResolver;
    private ImageTextDialogListener listener;

    private RequestManager requestManager;

    public interface ImageTextDialogListener {
        void bindText(TextView textView, String text);
        boolean isRoundImage();
        void onItemViewCreated(View view);
        void onImageAndTextViewCreated(ImageView imageView, TextView textView);
    }

    public ImageTextDialogAdapter(Context context, List<DialogAdapterItem> items, List<String> captions, List<Integer> tintColors, int layoutRes,
                                  RequestManager requestManager, ImageTextDialogListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.requestManager = requestManager;

        // A captions list of the wrong length is dropped whole, so a single mismatch hides the
        // image of every row.
        if (captions != null && captions.size() == items.size())
            this.captions = captions;
        else
            this.captions = null;
        if (tintColors != null && (tintColors.size() == items.size() || tintColors.size() == 1))
            this.tintColors = tintColors;
        else
            this.tintColors = null;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.uriResolver = new UriResolver(context);
    }

    @Override
    public int indexOf(DialogAdapterItem item) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label is the shown text; the image URI is taken from captions at the same position.
        String caption = items.get(position).getLabel();
        Uri uri;
        if (captions != null)
            uri = Uri.parse(captions.get(position));
        else
            uri = null;
        View view;
        ImageView iv;
        TextView textView;
        Integer tintColor;
        if (tintColors != null) {
            // With one color, every position uses tintColors.get(0); with six colors for six
            // items, position 2 uses the third.
            if (tintColors.size() == 1)
                tintColor = tintColors.get(0);
            else
                tintColor = tintColors.get(position);
        } else
            tintColor = null;
        if (convertView == null) {
            view = inflater.inflate(layoutRes, null);
            iv = view.findViewById(R.id.img);
            textView = view.findViewById(R.id.text);
            // These hooks run only for a newly inflated row, never for a reused one.
            if (listener != null) {
                listener.onItemViewCreated(view);
                listener.onImageAndTextViewCreated(iv, textView);
            }
            // The holder keeps both views so that reused rows skip findViewById.
            ImageTextViewHolder holder = new ImageTextViewHolder();
            holder.image = iv;
            holder.text = textView;
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused view must carry an ImageTextViewHolder tag, so it has to come from this
            // adapter.
            ImageTextViewHolder holder = (ImageTextViewHolder) view.getTag();
            iv = holder.image;
            textView = holder.text;
        }
        // The text is set only through the listener; without one, the row's text view is left as
        // the layout defines it.
        if (listener != null)
            listener.bindText(textView, caption);
        if (uri != null) {
            if ("android.resource".equals(uri.getScheme())) {
                // Resources of other packages are loaded untinted
                if (!context.getPackageName().equals(uri.getAuthority())) {
                    if (listener != null && listener.isRoundImage())
                        requestManager.load(new ImageSource(uri)).apply(RequestOptions.circleCropTransform()).into(iv);
                    else
                        requestManager.load(new ImageSource(uri)).into(iv);
                } else {
                    if (listener != null && listener.isRoundImage())
                        requestManager.load(uri).apply(RequestOptions.circleCropTransform()).into(new TintedDrawableTarget(iv, tintColor));
                    else
                        requestManager.load(uri).into(new TintedDrawableTarget(iv, tintColor));
                }
            } else {
                // A non-resource URI is loaded only when ImageResolver returns a non-null, valid
                // result, and it is never tinted.
                ResolvedImage resolvedImage = ImageResolver.resolve(context, uri, uriResolver.resolve(context, uri));
                if (resolvedImage != null && resolvedImage.isValid()) {
                    if (listener != null && listener.isRoundImage())
                        requestManager.load(resolvedImage.getUri()).apply(RequestOptions.circleCropTransform()).into(iv);
                    else
                        requestManager.load(resolvedImage.getUri()).into(iv);
                }
            }
        } else
            iv.setVisibility(View.GONE);
        return view;
    }

    private static class ImageTextViewHolder {
        ImageView image;
        TextView text;
    }
}
