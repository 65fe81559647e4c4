/*
 * List of the three dialog buttons. Tapping one replaces the R.id.main_menu container with a
 * ButtonSettingsFragment for that button, built from the host's current BasicDataBundle, and adds
 * the change to the back stack. The host activity must implement DataBundleHost. The fragment is
 * retained, and its adapter is rebuilt for each new activity.
 */
package app.picker;

import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier.BasicDataBundle;

public class PositionMenuFragment extends ListFragment implements DataBundleApplier {

    public interface DataBundleHost {
        BasicDataBundle getDataBundle();
    }

    /**
     * Replaced on each onActivityCreated so that it always uses the current activity as its
     * context.
     */
    private ArrayAdapter<NamedValue> adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NamedValue[] values = new NamedValue[3];
        Context context = getActivity();
        // -1, -2 and -3 are the values of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
        // BUTTON_NEUTRAL, and they become the button id of the settings screen.
        values[0] = new NamedValue(-1, context.getString(R.string.menu_pos_button));
        values[1] = new NamedValue(-2, context.getString(R.string.menu_neg_button));
        values[2] = new NamedValue(-3, context.getString(R.string.menu_neutral_button));
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, values);
        setListAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The same tag names both the new fragment and its back-stack entry.
        String tag = Button.class.getName();
        NamedValue nv = adapter.getItem(position);
        if (nv == null) {
            return;
        }
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        // The bundle is fetched at tap time, so the settings screen starts from the host's current
        // values.
        tran.replace(R.id.main_menu, 
                ButtonSettingsFragment.newInstance(((DataBundleHost)getActivity()).getDataBundle(), nv.getValue()), tag);
        tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Being on the back stack, pressing Back returns to this list.
        tran.addToBackStack(tag);
        tran.commit();
    }

    @Override
    public void applyTo(BasicDataBundle bundle) {
        // N/A
    }
}
