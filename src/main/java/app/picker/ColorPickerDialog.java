/*
 * Shows a dialog with a grid of colour swatches and reports the tapped swatch to the caller as a
 * style resource name. A caller opens it with show, which stores a request code in the arguments
 * and later answers the hosting activity. It can instead use showForFragment, which sets a target
 * fragment and answers that fragment. onCreateDialog reads the arguments, builds the grid over
 * ColorGridAdapter and keeps the adapter in a field, so that onItemClick can map a clicked
 * position back to a colour resource id. After a click, the listener may receive the request code
 * and the name, and the dialog then closes.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenrotro.uitask.R;

public class ColorPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Fragment-manager tag given to both show calls here; it is the fully qualified class name.
     */
    public static final String TAG = ColorPickerDialog.class.getName();

    /**
     * Request code for the activity path. It stays 0 when the dialog was opened through
     * showForFragment, which sets no arguments, and 0 means the activity is never called back.
     */
    private int requestCode;
    /**
     * Set in onCreateDialog and read in onItemClick, so clicks can only be resolved once the grid
     * has been built.
     */
    private ColorGridAdapter adapter;

    /**
     * Callback for a chosen colour. The value is a resource name whose type segment reads style,
     * of the form package:style/red_a100. The receiving activity or target fragment must implement
     * this interface, or the cast in onItemClick throws a ClassCastException.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int requestCode, String value);
    }

    /**
     * Activity path: the request code travels in the arguments under "request", which are kept
     * across re-creation of the fragment, and the answer goes to the activity. Passing 0 makes a
     * pick close the dialog without any callback.
     */
    public static void show(Activity activity, int requestCode) {
        DialogFragment dlg = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("request", requestCode);
        dlg.setArguments(args);
        dlg.show(activity.getFragmentManager(), TAG);
    }

    /**
     * Fragment path: the request code is kept as the target request code rather than in the
     * arguments, and the pick is reported to the fragment. As checked in onItemClick, a code of 9
     * suppresses the callback.
     */
    public static void showForFragment(Fragment fragment, int requestCode) {
        DialogFragment dlg = new ColorPickerDialog();
        dlg.setTargetFragment(fragment, requestCode);
        dlg.show(fragment.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is null on the showForFragment path, which leaves requestCode at 0.
        if (args != null) requestCode = args.getInt("request", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate the color grid
        GridView view = (GridView) View.inflate(getActivity(), R.layout.theme_picker_grid, null);
        // Clicks land in onItemClick; no checked state is kept because each tap ends the dialog at
        // once.
        view.setOnItemClickListener(this);
        view.setChoiceMode(GridView.CHOICE_MODE_NONE);
        // Kept in the field so onItemClick can turn the clicked position into a colour resource
        // id.
        adapter = new ColorGridAdapter(getActivity());
        view.setAdapter(adapter);
        builder.setView(view);

        builder.setTitle(R.string.select_color);

        return builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // getResourceName returns package:type/entry. For example, R.color.red_a100 yields
        // package:color/red_a100, and the replace below rewrites the type to give
        // package:style/red_a100, a style with the same entry name.
        String key = getResources().getResourceName((int) adapter.getItem(position));
        Fragment target = getTargetFragment();
        // A target fragment takes priority; when one is set, the requestCode field is not
        // consulted.
        if (target != null) {
            // Target request code 9 skips the callback, but the dialog is still dismissed below.
            if (getTargetRequestCode() != 9)
                ((OnColorSelectedListener) target).onColorSelected(getTargetRequestCode(),
                        key.replace(":color", ":style"));
        } else if (requestCode != 0) {
            ((OnColorSelectedListener) getActivity()).onColorSelected(requestCode,
                    key.replace(":color", ":style"));
        }

        // Reached on every path, including those that deliver nothing.
        dismiss();
    }

    /**
     * Backs the grid with a fixed list of colour resource ids; a position is both the item id and
     * the index that onItemClick resolves.
     */
    private static class ColorGridAdapter extends BaseAdapter {
        /**
         * Holds 96 ids: four accent shades for each of sixteen hues, ten shades each of brown,
         * grey and blue grey, then black and white. The array order is the grid order, and each
         * entry's resource name becomes the reported style name.
         */
        private final int colors[] = {
                R.color.red_a100,
                R.color.red_a200,
                R.color.red_a400,
                R.color.red_a700,

                R.color.pink_a100,
                R.color.pink_a200,
                R.color.pink_a400,
                R.color.pink_a700,

                R.color.purple_a100,
                R.color.purple_a200,
                R.color.purple_a400,
                R.color.purple_a700,

                R.color.deep_purple_a100,
                R.color.deep_purple_a200,
                R.color.deep_purple_a400,
                R.color.deep_purple_a700,

                R.color.indigo_a100,
                R.color.indigo_a200,
                R.color.indigo_a400,
                R.color.indigo_a700,

                R.color.blue_a100,
                R.color.blue_a200,
                R.color.blue_a400,
                R.color.blue_a700,

                R.color.light_blue_a100,
                R.color.light_blue_a200,
                R.color.light_blue_a400,
                R.color.light_blue_a700,

                R.color.cyan_a100,
                R.color.cyan_a200,
                R.color.cyan_a400,
                R.color.cyan_a700,

                R.color.teal_a100,
                R.color.teal_a200,
                R.color.teal_a400,
                R.color.teal_a700,

                R.color.green_a100,
                R.color.green_a200,
                R.color.green_a400,
                R.color.green_a700,

                R.color.light_green_a100,
                R.color.light_green_a200,
                R.color.light_green_a400,
                R.color.light_green_a700,

                R.color.lime_a100,
                R.color.lime_a200,
                R.color.lime_a400,
                R.color.lime_a700,

                R.color.yellow_a100,
                R.color.yellow_a200,
                R.color.yellow_a400,
                R.color.yellow_a700,

                R.color.amber_a100,
                R.color.amber_a200,
                R.color.amber_a400,
                R.color.amber_a700,

                R.color.orange_a100,
                R.color.orange_a200,
                R.color.orange_a400,
                R.color.orange_a700,

                R.color.deep_orange_a100,
                R.color.deep_orange_a200,
                R.color.deep_orange_a400,
                R.color.deep_orange_a700,

                R.color.brown_50,
                R.color.brown_100,
                R.color.brown_200,
                R.color.brown_300,
                R.color.brown_400,
                R.color.brown_500,
                R.color.brown_600,
                R.color.brown_700,
                R.color.brown_800,
                R.color.brown_900,

                R.color.grey_50,
                R.color.grey_100,
                R.color.grey_200,
                R.color.grey_300,
                R.color.grey_400,
                R.color.grey_500,
                R.color.grey_600,
                R.color.grey_700,
                R.color.grey_800,
                R.color.grey_900,

                R.color.blue_grey_50,
                R.color.blue_grey_100,
                R.color.blue_grey_200,
                R.color.blue_grey_300,
                R.color.blue_grey_400,
                R.color.blue_grey_500,
                R.color.blue_grey_600,
                R.color.blue_grey_700,
                R.color.blue_grey_800,
                R.color.blue_grey_900,

                R.color.full_black,
                R.color.full_white
        };

        /**
         * Used in getView to resolve each id to an ARGB colour.
         */
        private Context context;
        private LayoutInflater inflater;

        /**
         * The inflater is fetched once here and reused for every new cell.
         */
        public ColorGridAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return colors.length;
        }

        /**
         * Returns the boxed resource id, not the resolved colour; onItemClick unboxes it for
         * getResourceName.
         */
        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Caches the swatch ImageView on its cell, so a recycled cell needs no new findViewById.
         */
        private static class ViewHolder {
            ImageView image;
        }

        /**
         * The lint suppression covers inflating with a null root; the GridView attaches the
         * returned cell itself.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A cell is inflated only when the grid offers no recycled view; a recycled view
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.theme_picker_image_view, null);
                ImageView image = convertView.findViewById(R.id.grid_item_image);
                holder = new ViewHolder();
                holder.image = image;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The item layout's background must be a GradientDrawable, or the casts below throw.
            // It is mutated first: cells inflated from one resource share its state, and each
            // cell's colour would otherwise repaint them all.
            Drawable d = holder.image.getBackground().mutate();
            // Context.getColor exists only from API 23 (M); older releases go through
            // Resources.getColor instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ((GradientDrawable) d).setColor(context.getColor(colors[position]));
            else
                ((GradientDrawable) d).setColor(context.getResources().getColor(colors[position]));

            return convertView;
        }
    }
}
