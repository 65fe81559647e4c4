/*
 * Shows a list of ListItem values in a plain AlertDialog and reports the pick to the hosting
 * activity. newInstance puts the items, a request code and the title into the arguments, which
 * survive recreation. onCreateDialog rebuilds the dialog from them each time, and a tap calls
 * onItemSelected with the item and its index.
 */
package com.zenrotro.uitask.ui.uifragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list of values to pick one from; the pick goes to the activity, which implements
 * OnItemSelectedListener.
 */
public class ListDialogFragment extends DialogFragment {

    /**
     * The class name, used as a fragment tag unique to this class.
     */
    public static final String TAG = ListDialogFragment.class.getName();

    public interface OnItemSelectedListener {
        void onItemSelected(ListItem item, int index);
    }

    public static ListDialogFragment newInstance(ArrayList<ListItem> items, int requestCode, String title) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("items", items);
        args.putInt("request", requestCode);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold the list, as newInstance stores it. values keeps the same order,
        // so the tapped index also indexes items.
        final ArrayList<ListItem> items = getArguments().getParcelableArrayList("items");
        CharSequence[] values = new CharSequence[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.get(i).getValue();
        }
        // The host activity must implement OnItemSelectedListener, or the cast in the click
        // handler fails on the first tap.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(values, (dialog, which) ->
                        ((OnItemSelectedListener) getActivity()).onItemSelected(items.get(which), which))
                .create();
    }

    public static class ListItem implements Parcelable {

        public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
            @Override
            public ListItem createFromParcel(Parcel in) {
                // One string per item, read in the order writeToParcel writes it.
                return new ListItem(in.readString());
            }

            @Override
            public ListItem[] newArray(int size) {
                return new ListItem[size];
            }
        };

        private final String value;

        public ListItem(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
        }
    }
}
