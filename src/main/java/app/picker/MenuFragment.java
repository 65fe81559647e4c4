/*
 * Top-level list of setting sections. Each row carries a numeric code that is passed to the host
 * activity's onMenuItemPicked when tapped. The host must implement MenuHost, which also supplies
 * one row label. The row set depends on the "mode" argument, and the adapter lives from
 * onActivityCreated to onDestroyView.
 */
package app.picker;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrotro.uitask.R;

import java.util.ArrayList;

public class MenuFragment extends ListFragment {

    public static final String TAG = MenuFragment.class.getName();

    /**
     * Null between onDestroyView and the next onActivityCreated, which is how the rebuild is
     * triggered.
     */
    private ArrayAdapter<NamedValue> adapter;

    public MenuFragment() {
        // The fragment is retained across configuration changes. Its adapter holds the activity,
        // so it is dropped with the view and built again for the new activity.
        setRetainInstance(true);
    }

    public interface MenuHost {
        void onMenuItemPicked(int index);
        String getMenuSubtitle();
    }

    /**
     * When isConfirm is true the text row (code 3) is left out.
     */
    public static MenuFragment newInstance(boolean isConfirm) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("mode", isConfirm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once for each activity; onDestroyView drops the previous one.
        if (adapter == null) {
            boolean isConfirm = getArguments().getBoolean("mode");
            ArrayList<NamedValue> list = new ArrayList<>();
            // Codes are not in display order: rows read 1, 5, 2, (3), 8, 4, 7, and the host
            // receives the code, not the position.
            list.add(new NamedValue(1, getActivity().getString(R.string.menu_window)));
            list.add(new NamedValue(5, getActivity().getString(R.string.menu_icon)));
            list.add(new NamedValue(2, getActivity().getString(R.string.menu_title)));
            if (!isConfirm) {
                list.add(new NamedValue(3, getActivity().getString(R.string.menu_text)));
            }
            // This label comes from the host at build time, so a change in the host is seen only
            // after the next rebuild.
            list.add(new NamedValue(8, ((MenuHost) getActivity()).getMenuSubtitle()));
            list.add(new NamedValue(4, getActivity().getString(R.string.menu_buttons)));
            list.add(new NamedValue(7, getActivity().getString(R.string.menu_advanced)));
            // ArrayAdapter shows each NamedValue through its toString.
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter, which holds the old activity as its context, because the fragment
        // instance itself is retained.
        adapter = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes the current adapter, whose rows can differ by mode, so the code is
        // taken from the row rather than the position.
        NamedValue nv = adapter.getItem(position);
        if (nv == null) {
            return;
        }
        ((MenuHost)getActivity()).onMenuItemPicked(nv.getValue());
    }

}
