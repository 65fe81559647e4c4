/*
 * Base adapter for dialog lists that can look up an item's position.
 */
package dialogs;

import android.widget.BaseAdapter;

import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

public abstract class DialogItemBaseAdapter extends BaseAdapter {

    public abstract int indexOf(DialogAdapterItem item);

}
