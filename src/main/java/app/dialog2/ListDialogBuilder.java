/*
 * Builds the list or grid body of an AlertDialog from separator-joined strings in the Bundle.
 * configure splits the entries, values and pre-checked items with one shared separator. It then
 * picks one of three adapters and a choice mode from the item and selection types. It places the
 * adapter in a ListView or GridView chosen by view type, and checks the given items. The adapter
 * and view are kept in fields, so onPrepare can restore checked items from saved state and callers
 * can reach them through the getters. Both fields stay null until configure runs.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.StateSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

import dialogs.DialogItemBaseAdapter;
import dialogs.ImageDialogAdapter;
import dialogs.ImageTextDialogAdapter;
import dialogs.TextDialogAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ListDialogBuilder extends StyledDialogBuilder {
    private Context context;
    /**
     * Set in configure to one of three adapter types; its indexOf maps an item to the position
     * that gets checked.
     */
    private DialogItemBaseAdapter adapter;
    /**
     * A ListView or a GridView, depending on the view type read in configure.
     */
    private AbsListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private Fragment fragment;

    public ListDialogBuilder(Context context, Fragment fragment, DialogInterface.OnClickListener listener, AdapterView.OnItemClickListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener) {
        super(context, listener);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.fragment = fragment;
    }

    @Override
    protected void configure(DialogOptions options, Bundle b, AlertDialog.Builder builder) {
        // Labels and their values each arrive as one joined string; when absent they default to
        // empty strings, and the separator defaults to a comma.
        String listStr = b.getString("com.zenrotro.uitask.extra.LIST", "");
        String valuesStr = b.getString("com.zenrotro.uitask.extra.LIST_DATA", "");
        String separator = b.getString("com.zenrotro.uitask.extra.SEPARATOR", ",");
        // Pattern.quote makes the separator literal, so "|" or "." split as written. The -1 limit
        // keeps trailing empty pieces, so "a,b," gives three entries, the last one empty, and an
        // empty string gives a single empty entry.
        String[] entries = listStr.split(Pattern.quote(separator), -1);
        String[] values = valuesStr.split(Pattern.quote(separator), -1);
        // Missing extras read as 0 here. That means a vertical list, no choice mode, and the
        // image-and-text adapter, since item type 0 is neither 1 nor 2.
        int viewType = b.getInt("com.zenrotro.uitask.extra.LIST_TYPE");
        int choiceType = b.getInt("com.zenrotro.uitask.extra.SELECTION_TYPE");
        // When null, the grid selector falls back to the accent color and check marks are left
        // untinted.
        Integer markerColor = StyledDialogBuilder.getColorExtra(b, "com.zenrotro.uitask.extra.MARKER_COLOR");
        int itemType = b.getInt("com.zenrotro.uitask.extra.ITEM_TYPE");
        // Items to pre-check, split below with the same separator. When the extra is absent,
        // selected stays null and nothing is pre-checked.
        String checkedStr = b.getString("com.zenrotro.uitask.extra.CHECKED");


        String[] selected = null;
        int mode;
        if(checkedStr != null) {
            selected = checkedStr.split(Pattern.quote(separator), -1);
        }
        // item type 1: plain text, 2: image only, anything else: image and text
        if(itemType == 1) {
            // The text adapter calls these hooks: once as each row view is made, to style it from
            // the options, and once per item to set its text.
            TextDialogAdapter.TextDialogListener textListener = new TextDialogAdapter.TextDialogListener() {
                @Override
                public void onTextViewCreated(TextView view) {
                    if(options.getPadding() != null) {
                        int[] paddings = options.getPadding();
                        view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
                    }
                    if(options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
                        view.setTextAlignment(options.getAlignment());
                    }
                    if(options.getBackgroundColor() != null) {
                        view.setBackgroundColor(options.getBackgroundColor());
                    }
                    if(options.getBackgroundImage() != null) {
                        try {
                            view.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                    if(options.getTextColor() != null) {
                        view.setTextColor(options.getTextColor());
                    }
                    if(options.getTextSize() != null) {
                        view.setTextSize(options.getTextSize());
                    }
                    if(markerColor != null) {
                        // Only a CheckedTextView has a check mark to tint; any other text view is
                        // left as is.
                        if(view instanceof CheckedTextView) {
                            CheckedTextView ctv = (CheckedTextView)view;
                            ctv.getCheckMarkDrawable().setTint(markerColor);
                        }
                    }
                    view.setTextIsSelectable(options.getSelectable());
                }

                @Override
                public void bindText(TextView textView, String text) {
                    // Each item's text goes through toSpanned with the options' HTML flag.
                    textView.setText(StyledDialogBuilder.toSpanned(options.getHtml(), text));
                }
            };
            int layout;
            // Selection type 3 means multiple choice, 2 means single choice, and anything else
            // means none. Each mode has its own row layout.
            if (choiceType == 3) {
                mode = ListView.CHOICE_MODE_MULTIPLE;
                layout = R.layout.multiple_choice_text;
            } else if (choiceType == 2) {
                mode = ListView.CHOICE_MODE_SINGLE;
                layout = R.layout.single_choice_text;
            } else {
                mode = ListView.CHOICE_MODE_NONE;
                layout = R.layout.simple_text_list;
            }
            adapter = new TextDialogAdapter(context, DialogAdapterItem.fromArrays(entries, values), layout, textListener);
        } else if(itemType == 2) {
            if (choiceType == 3) {
                mode = ListView.CHOICE_MODE_MULTIPLE;
            } else if (choiceType == 2) {
                mode = ListView.CHOICE_MODE_SINGLE;
            } else {
                mode = ListView.CHOICE_MODE_NONE;
            }
            // Tint colors are read from IMG_COLORS and split with the same list separator.
            List<Integer> tintColors = StyledDialogBuilder.getColorListExtra(b, "com.zenrotro.uitask.extra.IMG_COLORS", separator);
            final boolean roundImg = b.getBoolean("com.zenrotro.uitask.extra.ROUND_IMG");

            // Here the image height is limited to the range 1 to 100, and is passed through dpToPx
            // when applied.
            Integer imageHeight = StyledDialogBuilder.getIntRangeExtra(b, "com.zenrotro.uitask.extra.IMG_DIM", 1, 100);

            RequestManager requestManager = Glide.with(this.fragment);

            adapter = new ImageDialogAdapter(context, DialogAdapterItem.fromArrays(entries, values), tintColors, R.layout.image_list_layout, requestManager, new ImageDialogAdapter.ImageDialogListener() {
                @Override
                public void onItemViewCreated(View itemView) {

                    // selector
                    StateListDrawable drawable = new StateListDrawable();
                    GradientDrawable selectedDrawable = new GradientDrawable();
                    selectedDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.gridSelectorRadius));
                    if(markerColor != null) {
                        selectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gridStroke), markerColor);
                    } else {
                        selectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gridStroke), context.getResources().getColor(R.color.colorAccent));
                    }

                    drawable.addState(new int[] { android.R.attr.state_activated }, selectedDrawable);
                    drawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
                    itemView.setBackground(drawable);
                }

                @Override
                public void onImageViewCreated(ImageView imageView) {
                    if(imageHeight != null) {
                        imageView.getLayoutParams().height = StyledDialogBuilder.dpToPx(context, imageHeight);
                    }
                }

                @Override
                public boolean isRoundImage() {
                    return roundImg;
                }
            });
        } else {
            int layout;
            // The row layout follows the same view type that picks the ListView or GridView below.
            if(viewType == 0) {
                layout = R.layout.mixed_vertical_list_layout;
            } else {
                layout = R.layout.mixed_grid_list_layout;
            }

            if (choiceType == 3) {
                mode = ListView.CHOICE_MODE_MULTIPLE;
            } else if (choiceType == 2) {
                mode = ListView.CHOICE_MODE_SINGLE;
            } else {
                mode = ListView.CHOICE_MODE_NONE;
            }
            List<Integer> tintColors = StyledDialogBuilder.getColorListExtra(b, "com.zenrotro.uitask.extra.IMG_COLORS", separator);
            final boolean roundImg = b.getBoolean("com.zenrotro.uitask.extra.ROUND_IMG");

            Integer imageHeight = StyledDialogBuilder.getIntRangeExtra(b, "com.zenrotro.uitask.extra.IMG_DIM", 1, 100);

            // Decorators are split with the list separator. When the extra is absent, an empty
            // list is passed, never null.
            String decoratorsStr = b.getString("com.zenrotro.uitask.extra.DECORATORS");
            List<String> decorators = new ArrayList<>();

            if(decoratorsStr != null) {
                decorators.addAll(Arrays.asList(decoratorsStr.split(Pattern.quote(separator), -1)));
            }

            RequestManager requestManager = Glide.with(this.fragment);

            adapter = new ImageTextDialogAdapter(context, DialogAdapterItem.fromArrays(entries, values), decorators, tintColors, layout, requestManager, new ImageTextDialogAdapter.ImageTextDialogListener() {
                @Override
                public void onItemViewCreated(View itemView) {

                    // selector
                    StateListDrawable drawable = new StateListDrawable();
                    GradientDrawable selectedDrawable = new GradientDrawable();
                    selectedDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.gridSelectorRadius));
                    if(markerColor != null) {
                        selectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gridStroke), markerColor);
                    } else {
                        selectedDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gridStroke), context.getResources().getColor(R.color.colorAccent));
                    }
                    drawable.addState(new int[] { android.R.attr.state_activated }, selectedDrawable);
                    drawable.addState(StateSet.WILD_CARD, new ColorDrawable(Color.TRANSPARENT));
                    itemView.setBackground(drawable);
                }

                @Override
                public void onImageAndTextViewCreated(ImageView imageView, TextView textView) {
                    if(imageHeight != null) {
                        imageView.getLayoutParams().height = StyledDialogBuilder.dpToPx(context, imageHeight);
                    }
                    // Text in mixed rows is styled the same way as plain text rows.
                    if(options.getPadding() != null) {
                        int[] paddings = options.getPadding();
                        textView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
                    }
                    if(options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
                        textView.setTextAlignment(options.getAlignment());
                    }
                    if(options.getBackgroundColor() != null) {
                        textView.setBackgroundColor(options.getBackgroundColor());
                    }
                    if(options.getBackgroundImage() != null) {
                        try {
                            textView.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                    if(options.getTextColor() != null) {
                        textView.setTextColor(options.getTextColor());
                    }
                    if(options.getTextSize() != null) {
                        textView.setTextSize(options.getTextSize());
                    }
                    if(markerColor != null) {
                        if(textView instanceof CheckedTextView) {
                            CheckedTextView ctv = (CheckedTextView)textView;
                            ctv.getCheckMarkDrawable().setTint(markerColor);
                        }
                    }
                    textView.setTextIsSelectable(options.getSelectable());
                }

                @Override
                public void bindText(TextView textView, String text) {
                    textView.setText(StyledDialogBuilder.toSpanned(options.getHtml(), text));
                }

                @Override
                public boolean isRoundImage() {
                    return roundImg;
                }
            });
        }

        // view type 0: vertical list, any other: grid
        if(viewType == 0) {
            ListView lv = new ListView(context);
            listView = lv;
            lv.setAdapter(adapter);
            // Dividers are removed so rows touch.
            lv.setDivider(null);
            lv.setChoiceMode(mode);
            if(options.getScrollable() && Build.VERSION.SDK_INT >= 23) {
                int which = (hasTitle() ? AbsListView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? AbsListView.SCROLL_INDICATOR_BOTTOM :0);
                listView.setScrollIndicators(which, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
            }
            // Lets focusable views inside rows take focus.
            lv.setItemsCanFocus(true);
            lv.setOnItemClickListener(this.itemClickListener);
            lv.setOnItemLongClickListener(this.itemLongClickListener);
            // The list itself becomes the dialog view; no layout is inflated around it.
            builder.setView(lv);
        } else {
            int numColumns;
            try {
                // A missing NUM_COLS gives "1". Text that does not parse as an integer, such as
                // "two", also falls back to one column.
                numColumns = 1;
                String numColumnsStr = b.getString("com.zenrotro.uitask.extra.NUM_COLS", "1");
                numColumns = Integer.parseInt(numColumnsStr);
            } catch(NumberFormatException nfe) {
                numColumns = 1;
            }
            GridView lv = new GridView(context);
            listView = lv;
            if(options.getScrollable() && Build.VERSION.SDK_INT >= 23) {
                int which = (hasTitle() ? GridView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? GridView.SCROLL_INDICATOR_BOTTOM :0);
                listView.setScrollIndicators(which, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
            }
            lv.setAdapter(adapter);
            lv.setNumColumns(numColumns);
            lv.setChoiceMode(mode);
            lv.setOnItemClickListener(this.itemClickListener);
            lv.setOnItemLongClickListener(this.itemLongClickListener);
            builder.setView(lv);
        }

        // Pre-checked items are built with null values and found through adapter.indexOf. Single
        // mode checks only the first one, multiple mode checks each, and no choice mode checks
        // none. For example, CHECKED "b,c" in single mode checks only b's position.
        if(selected != null && selected.length > 0) {
            List<DialogAdapterItem> selectedValues = DialogAdapterItem.fromArrays(selected, null);
            if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
                listView.setItemChecked(adapter.indexOf(selectedValues.get(0)), true);
            } else if (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                for (DialogAdapterItem d : selectedValues) {
                    listView.setItemChecked(adapter.indexOf(d), true);
                }
            }
        }
    }

    @Override
    public void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        // Set the values of the checked items
        ArrayList<DialogAdapterItem> checked = savedInstanceState.getParcelableArrayList("checked_items");
        if(checked != null) {
            for(DialogAdapterItem d : checked) {
                listView.setItemChecked(adapter.indexOf(d), true);
            }
        }
    }

    /**
     * Null until configure has run.
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * The ListView or GridView made in configure, or null before it runs.
     */
    public AbsListView getListView() {
        return listView;
    }

}
