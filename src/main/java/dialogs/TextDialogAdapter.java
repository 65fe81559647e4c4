/*
 * Shows a dialog list of single text rows, one per item label. getView inflates a row or reuses
 * one through a holder. It then hands the label to the listener's bindText when a listener is set,
 * or sets it directly otherwise.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

import java.util.List;

public class TextDialogAdapter extends DialogItemBaseAdapter {

    private List<DialogAdapterItem> items;
    private Context context;

    private int layoutRes;

    private TextDialogListener listener;

    public interface TextDialogListener {
        void bindText(TextView textView, String text);
        void onTextViewCreated(TextView textView);
    }

    public TextDialogAdapter(Context context, List<DialogAdapterItem> items, int layoutRes, TextDialogListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.layoutRes = layoutRes;
    }

    @Override
    public int indexOf(DialogAdapterItem item) {
        // Finds the first equal item, or -1 when absent.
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
        // The id is simply the position, so it tracks list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogAdapterItem dialogItem = items.get(position);

        View view;
        TextView textView;
        if (convertView == null) {
            view = View.inflate(context, layoutRes, null);
            textView = view.findViewById(R.id.message);
            // Runs once per inflated row, not on reuse, so only setup shared by every item belongs
            // in this hook.
            if (listener != null)
                listener.onTextViewCreated(textView);
            TextViewHolder holder = new TextViewHolder();
            holder.text = textView;
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused view must come from this adapter, since its tag is cast to TextViewHolder.
            textView = ((TextViewHolder) view.getTag()).text;
        }
        // A listener takes over binding completely, so it must set the text itself.
        if (listener != null)
            listener.bindText(textView, dialogItem.getLabel());
        else
            textView.setText(dialogItem.getLabel());
        return view;
    }

    private static class TextViewHolder {
        TextView text;
    }

}
