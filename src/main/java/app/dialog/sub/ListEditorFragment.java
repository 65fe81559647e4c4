/*
 * Edits the settings of a list dialog: how the list is laid out, what its items are, how they are
 * selected and where their images come from. onCreateView builds the widgets, fills the spinners
 * and wires the buttons, and fills the fields from the "dataBundle" argument on first creation.
 * onItemSelected shows or enables widgets to match the spinner values. Picker results reach the
 * text fields through onActivityResult (images) and onColorPicked (colors), keyed by request code.
 * fillBuilder reads the fields back into a ListDataBuilder, skipping settings the chosen types do
 * not use.
 */
package app.dialog.sub;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.ListDialogVerifier;
import com.zenrotro.uitask.ui.SelectAppImageActivity;
import com.zenrotro.uitask.ui.SelectImageActivity;

import java.util.HashMap;
import java.util.Map;

import app.dialog.ChoiceItem;
import app.picker.ColorPickerDialogFragment;
import util.ImageUris;

public class ListEditorFragment extends BaseSubFragment<ListDialogVerifier.ListDataBuilder> implements
        View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener,  AdapterView.OnItemSelectedListener {

    /**
     * The widget fields stay null until onCreateView assigns them, so every callback below expects
     * the view to exist already.
     */
    private Spinner listTypeSpinner;
    private Spinner itemTypeSpinner;
    private Spinner selectionTypeSpinner;
    private EditText listEdit;
    private EditText separatorEdit;
    private EditText numColsEdit;
    private EditText colorEdit;
    private EditText imageDimEdit;
    private Switch roundSwitch;
    private EditText listDataEdit;
    private LinearLayout checkedItemsLayout;
    private EditText checkedListEdit;
    private LinearLayout decoratorLayout;
    private EditText decoratorsEdit;
    private EditText imgColorsEdit;
    private LinearLayout imgColorLayout;

    // maps each image picker button to the request code of its result
    private SparseIntArray buttonRequestCodes;

    /**
     * The builder is stored as a Parcelable under "dataBundle". onCreateView reads it back as a
     * ListDataBuilder, so callers must pass that subtype even though the parameter type is wider.
     */
    public static ListEditorFragment newInstance(BasicDialogVerifier.BasicDataBundle builder) {

        Bundle args = new Bundle();
        args.putParcelable("dataBundle", builder);

        ListEditorFragment fragment = new ListEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onColorPicked(int requestCode, int color) {
        // Request code 1 comes from the marker color button and replaces the field. "%08x" keeps
        // all four bytes, so an opaque green of 0xFF00FF00 becomes "ff00ff00".
        if(requestCode == 1) {
            colorEdit.requestFocus();
            colorEdit.setText(String.format("%08x",color));
        }
        else {
            // Any other code, which here is 12 from the image color button, adds to the field. The
            // join is always a comma and never the separator field: "ff0000ff" followed by a pick
            // of 0xFF00FF00 gives "ff0000ff,ff00ff00".
            imgColorsEdit.requestFocus();
            if(!imgColorsEdit.getText().toString().isEmpty())
                imgColorsEdit.getText().append(",").append(String.format("%08x", color));
            else
                imgColorsEdit.setText(String.format("%08x", color));

        }
    }

    @Override
    protected void fillBuilder(ListDialogVerifier.ListDataBuilder builder) {
        // Copies the widget values into the given builder. Fields that the chosen list, item or
        // selection type does not use are not written, so the builder keeps whatever values it
        // already held for them.
        ChoiceItem listTypeItem = (ChoiceItem)listTypeSpinner.getSelectedItem();
        // 1: grid
        if(listTypeItem.getValue()==1) {
            // The column count is written only for a grid, which also turns dividers off. For a
            // plain list, neither numCols nor showDividers is touched.
            builder.setNumCols(numColsEdit.getText().toString());
            builder.setShowDividers(false);
        }
        ChoiceItem itemTypeItem = (ChoiceItem)itemTypeSpinner.getSelectedItem();
        // 2: image, 3: mixed
        if(itemTypeItem.getValue()==2) {
            // Image items take the rounding, dimension and color settings. Mixed items take the
            // same three plus decorators. Text items (value 1) take none of them.
            builder.setRoundImg(roundSwitch.isChecked());
            builder.setImgDim(imageDimEdit.getText().toString());
            builder.setImgColors(imgColorsEdit.getText().toString());
        }
        else if (itemTypeItem.getValue()==3) {
            builder.setDecorators(decoratorsEdit.getText().toString());
            builder.setImgColors(imgColorsEdit.getText().toString());
            builder.setRoundImg(roundSwitch.isChecked());
            builder.setImgDim(imageDimEdit.getText().toString());
        }
        // The checked-items text is stored only for single (2) or multiple (3) selection, the same
        // two values that make its layout visible in onItemSelected.
        ChoiceItem selItem = (ChoiceItem)selectionTypeSpinner.getSelectedItem();
        // 3: multiple, 2: single
        if(selItem.getValue()==3 || selItem.getValue()==2)
            builder.setChecked(checkedListEdit.getText().toString());
        // These fields are written for every type, including the three raw spinner values.
        builder.setListData(listDataEdit.getText().toString());
        builder.setSeparator(separatorEdit.getText().toString());
        builder.setItemType(itemTypeItem.getValue());
        builder.setListType(listTypeItem.getValue());
        builder.setSelectionType(selItem.getValue());
        builder.setMarkerColor(colorEdit.getText().toString());
        builder.setList(listEdit.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nine request codes fall into three target fields: 2, 3 and 4 fill the list field, 6, 7
        // and 8 the checked field, and 9, 10 and 11 the decorators field. In each group the first
        // code comes from the file picker, the second from SelectImageActivity and the third from
        // SelectAppImageActivity. Results other than RESULT_OK are ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The file picker started with ACTION_GET_CONTENT returns its choice as the Intent's
            // data Uri. A null Uri leaves the field unchanged.
            Uri imageUri = data.getData();
            if (imageUri != null) {
                if (listEdit.getText().toString().isEmpty())
                    listEdit.setText(imageUri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    // An empty separator field falls back to a comma. With list "a.png" and
                    // separator "|", a new uri u makes the text "a.png|u". With an empty separator
                    // it makes "a.png,u".
                    if (separator.isEmpty()) separator = ",";
                    listEdit.append(separator + imageUri.toString());
                }
            }
        }
        else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // SelectImageActivity returns an int extra. The default of 0 and the check for idRes >
            // 0 skip a missing extra, and ImageUris.getUri turns a positive id into a Uri.
            int idRes = data.getIntExtra("image_result", 0);
            if (idRes > 0) {
                Uri uri =  ImageUris.getUri(getActivity(), idRes);
                if (uri != null) {
                    if (listEdit.getText().toString().isEmpty())
                        listEdit.setText(uri.toString());
                    else {
                        String separator = separatorEdit.getText().toString();
                        if (separator.isEmpty()) separator = ",";
                        listEdit.append(separator + uri.toString());
                    }
                }
            }
        }
        else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // SelectAppImageActivity returns a Uri Parcelable under the same "image_result" key
            // that the int case uses.
            Uri uri = data.getParcelableExtra("image_result");
            if (uri != null) {
                if (listEdit.getText().toString().isEmpty())
                    listEdit.setText(uri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    if (separator.isEmpty()) separator = ",";
                    listEdit.append(separator +uri.toString());
                }
            }
        }
        else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Codes 6 to 8 repeat the three list cases but write to the checked-items field. They
            // still join with the list's separator field.
            Uri imageUri = data.getData();
            if (imageUri != null) {
                if (checkedListEdit.getText().toString().isEmpty())
                    checkedListEdit.setText(imageUri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    if (separator.isEmpty()) separator = ",";
                    checkedListEdit.append(separator +imageUri.toString());
                }
            }
        }
       else if(requestCode==7 && resultCode==Activity.RESULT_OK) {
            int idRes = data.getIntExtra("image_result", 0);
            if (idRes > 0) {
                Uri uri =  ImageUris.getUri(getActivity(), idRes);
                if (uri != null) {
                    if (checkedListEdit.getText().toString().isEmpty())
                        checkedListEdit.setText(uri.toString());
                    else {
                        String separator = separatorEdit.getText().toString();
                        if (separator.isEmpty()) separator = ",";
                        checkedListEdit.append(separator +uri.toString());
                    }
                }
            }
        }
        else if(requestCode==8 && resultCode==Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("image_result");
            if (uri != null) {
                if (checkedListEdit.getText().toString().isEmpty())
                    checkedListEdit.setText(uri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    if (separator.isEmpty()) separator = ",";
                    checkedListEdit.append(separator +uri.toString());
                }
            }
        }
        else if(requestCode==9 && resultCode==Activity.RESULT_OK) {
            // Codes 9 to 11 write to the decorators field, using the same separator fallback.
            Uri imageUri = data.getData();
            if (imageUri != null) {
                if (decoratorsEdit.getText().toString().isEmpty())
                    decoratorsEdit.setText(imageUri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    if (separator.isEmpty()) separator = ",";
                    decoratorsEdit.append(separator +imageUri.toString());
                }
            }
        }
        else if(requestCode==10 && resultCode==Activity.RESULT_OK) {
            int idRes = data.getIntExtra("image_result", 0);
            if (idRes > 0) {
                Uri uri =  ImageUris.getUri(getActivity(), idRes);
                if (uri != null) {
                    if (decoratorsEdit.getText().toString().isEmpty())
                        decoratorsEdit.setText(uri.toString());
                    else {
                        String separator = separatorEdit.getText().toString();
                        if (separator.isEmpty()) separator = ",";
                        decoratorsEdit.append(separator +uri.toString());
                    }
                }
            }
        }
        else if(requestCode==11 && resultCode==Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("image_result");
            if (uri != null) {
                if (decoratorsEdit.getText().toString().isEmpty())
                    decoratorsEdit.setText(uri.toString());
                else {
                    String separator = separatorEdit.getText().toString();
                    if (separator.isEmpty()) separator = ",";
                    decoratorsEdit.append(separator + uri.toString());
                }
            }
        }
        // The superclass sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Picker buttons look up their request code in buttonRequestCodes, so adding a picker
        // button means adding both a map entry and a matching onActivityResult branch.
        switch(v.getId()) {
            case R.id.imageButtonListSearch:
            case R.id.imageButtonDecSearch:
            case R.id.imageButtonListCheckedSearch:
                // For example, imageButtonListSearch maps to 3, which onActivityResult reads as an
                // int id and appends to the list field.
                startActivityForResult(new Intent(getActivity(), SelectImageActivity.class), buttonRequestCodes.get(v.getId()));
                break;
            case R.id.imageButtonListFile:
            case R.id.imageButtonDecFile:
            case R.id.imageButtonListCheckedFile:
                // The storage permission is paired with the string resource for its reason, and 5
                // is passed as the request code. The file picker opens only when checkPermissions
                // returns true.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                if(permissionHelper.checkPermissions(perms, 5)) {
                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.setType("image/*");
                    fileIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    try {
                        startActivityForResult(fileIntent, buttonRequestCodes.get(v.getId()));
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.imageButtonListApp:
            case R.id.imageButtonDecApp:
            case R.id.imageButtonListCheckedApp:
                // App image picks come back under codes 4, 8 or 11 as a Uri extra.
                startActivityForResult(new Intent(getActivity(), SelectAppImageActivity.class), buttonRequestCodes.get(v.getId()));
                break;
            case R.id.imageButtonImgColor:
                DialogFragment colorDialog = new ColorPickerDialogFragment();
                // Target request code 12 sends the picked color to the appending branch of
                // onColorPicked.
                colorDialog.setTargetFragment(this, 12);
                colorDialog.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;
            case R.id.imageButtonMarkerColor:
                DialogFragment markerColorDialog = new ColorPickerDialogFragment();
                // Code 1 makes onColorPicked replace the marker color text.
                markerColorDialog.setTargetFragment(this, 1);
                markerColorDialog.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;
            default:
                // Every other button, which here means the buttons passed to linkButton in
                // onCreateView, goes to showVariableDialog with its view id.
                showVariableDialog(v.getId());
                break;
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The argument may be null, and the prefill block below checks for that.
        ListDialogVerifier.ListDataBuilder builder = getArguments().getParcelable("dataBundle");
        View view = inflater.inflate(R.layout.sub_layout_list, container, false);

        listTypeSpinner = (Spinner)view.findViewById(R.id.spinnerListType);
        itemTypeSpinner = (Spinner)view.findViewById(R.id.spinnerItemType);
        selectionTypeSpinner = (Spinner)view.findViewById(R.id.spinnerSelectionType);
        roundSwitch = (Switch)view.findViewById(R.id.switchRound);
        listEdit = (EditText)view.findViewById(R.id.editTextList);
        separatorEdit = (EditText)view.findViewById(R.id.editTextSeparator);
        numColsEdit = (EditText)view.findViewById(R.id.editTextNumCols);
        imageDimEdit = (EditText)view.findViewById(R.id.editTextImageDim);
        colorEdit = (EditText)view.findViewById(R.id.editTextColor);
        checkedListEdit = (EditText)view.findViewById(R.id.editTextListChecked);
        checkedItemsLayout = (LinearLayout)view.findViewById(R.id.checkedItemsLayout);
        listDataEdit = (EditText)view.findViewById(R.id.editTextListData);
        decoratorLayout = (LinearLayout)view.findViewById(R.id.decoratorLayout);
        decoratorsEdit = (EditText)view.findViewById(R.id.editTextDecorators);
        imgColorsEdit = (EditText)view.findViewById(R.id.editTextImgColors);
        imgColorLayout = (LinearLayout)view.findViewById(R.id.imgColorLayout);

        // Each picker button id maps to the request code that onActivityResult checks.
        // SparseIntArray.get returns 0 for an id with no entry.
        buttonRequestCodes = new SparseIntArray();
        buttonRequestCodes.put(R.id.imageButtonDecSearch, 10);
        buttonRequestCodes.put(R.id.imageButtonListSearch, 3);
        buttonRequestCodes.put(R.id.imageButtonListCheckedSearch, 7);
        buttonRequestCodes.put(R.id.imageButtonDecFile, 9);
        buttonRequestCodes.put(R.id.imageButtonListFile, 2);
        buttonRequestCodes.put(R.id.imageButtonListCheckedFile, 6);
        buttonRequestCodes.put(R.id.imageButtonDecApp, 11);
        buttonRequestCodes.put(R.id.imageButtonListApp, 4);
        buttonRequestCodes.put(R.id.imageButtonListCheckedApp, 8);

        // A spinner position and its ChoiceItem value are separate. Here they match (list 0, grid
        // 1), but item types start at 1 and run to 3.
        ChoiceItem [] listTypeChoices = new ChoiceItem[2];
        listTypeChoices[0] = new ChoiceItem(getString(R.string.list_type_list), 0);
        listTypeChoices[1] = new ChoiceItem(getString(R.string.list_type_grid), 1);
        ArrayAdapter<ChoiceItem> listTypeAdapter = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.simple_list_item_1, listTypeChoices);
        listTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        listTypeSpinner.setAdapter(listTypeAdapter);
        listTypeSpinner.setOnItemSelectedListener(this);

        ChoiceItem [] itemTypeChoices = new ChoiceItem[3];
        itemTypeChoices[0] = new ChoiceItem(getString(R.string.item_type_text), 1);
        itemTypeChoices[1] = new ChoiceItem(getString(R.string.item_type_image), 2);
        itemTypeChoices[2] = new ChoiceItem(getString(R.string.item_type_mixed), 3);
        ArrayAdapter<ChoiceItem> itemTypeAdapter = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.simple_list_item_1, itemTypeChoices);
        itemTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        itemTypeSpinner.setAdapter(itemTypeAdapter);
        itemTypeSpinner.setOnItemSelectedListener(this);

        // Selection values 0 to 3. Only 2 and 3 use the checked-items field.
        ChoiceItem[] choices = new ChoiceItem[4];
        choices[0] = new ChoiceItem(getString(R.string.selection_simple), 0);
        choices[1] = new ChoiceItem(getString(R.string.selection_simple_no_long), 1);
        choices[2] = new ChoiceItem(getString(R.string.selection_single), 2);
        choices[3] = new ChoiceItem(getString(R.string.selection_multiple), 3);
        ArrayAdapter<ChoiceItem> selectionTypeAdapter = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.simple_list_item_1, choices);
        selectionTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        selectionTypeSpinner.setAdapter(selectionTypeAdapter);
        selectionTypeSpinner.setOnItemSelectedListener(this);

        // Each variable button is paired with its EditText through linkButton, and its clicks
        // reach the default branch of onClick.
        ImageButton listImageButton = (ImageButton)view.findViewById(R.id.imageButtonListVar);
        linkButton(listImageButton, listEdit);
        listImageButton.setOnClickListener(this);
        ImageButton separatorButton = (ImageButton)view.findViewById(R.id.imageButtonSeparatorVar);
        linkButton(separatorButton, separatorEdit);
        separatorButton.setOnClickListener(this);
        ImageButton numColsButton = (ImageButton)view.findViewById(R.id.imageButtonNumColsVar);
        linkButton(numColsButton, numColsEdit);
        numColsButton.setOnClickListener(this);
        ImageButton colorButton = (ImageButton)view.findViewById(R.id.imageButtonMarkerColorVar);
        linkButton(colorButton, colorEdit);
        colorButton.setOnClickListener(this);
        ImageButton dimButton = (ImageButton)view.findViewById(R.id.imageButtonImageDimVar);
        linkButton(dimButton, imageDimEdit);
        dimButton.setOnClickListener(this);
        ImageButton checkedButton = (ImageButton)view.findViewById(R.id.imageButtonListCheckedVar);
        linkButton(checkedButton, checkedListEdit);
        checkedButton.setOnClickListener(this);
        ImageButton decoratorsButton = (ImageButton)view.findViewById(R.id.imageButtonDecVar);
        linkButton(decoratorsButton, decoratorsEdit);
        decoratorsButton.setOnClickListener(this);
        ImageButton listDataButton = (ImageButton)view.findViewById(R.id.imageButtonListDataVar);
        linkButton(listDataButton, listDataEdit);
        listDataButton.setOnClickListener(this);
        ImageButton imgColorsButton = (ImageButton)view.findViewById(R.id.imageButtonImgColorVar);
        linkButton(imgColorsButton, imgColorsEdit);
        imgColorsButton.setOnClickListener(this);

        // These buttons are handled by the explicit cases of onClick: image search, file and app
        // pickers for the three target fields, plus the two color pickers.
        ImageButton button = (ImageButton)view.findViewById(R.id.imageButtonListSearch);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonListFile);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonListApp);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonMarkerColor);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonListCheckedSearch);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonListCheckedFile);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonListCheckedApp);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonDecSearch);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonDecFile);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonDecApp);
        button.setOnClickListener(this);
        button = (ImageButton)view.findViewById(R.id.imageButtonImgColor);
        button.setOnClickListener(this);

        // The fields are filled from the argument only on first creation. When savedInstanceState
        // exists, the values restored into the views are not overwritten.
        if(builder!=null && savedInstanceState==null) {
            separatorEdit.setText(builder.getSeparator());
            imageDimEdit.setText(builder.getImgDim());
            // A stored value is turned into an adapter position through ChoiceItem.findPosition.
            // For example, item type 2 sits at position 1.
            itemTypeSpinner.setSelection(ChoiceItem.findPosition(itemTypeAdapter, builder.getItemType()));
            listTypeSpinner.setSelection(ChoiceItem.findPosition(listTypeAdapter, builder.getListType()));
            selectionTypeSpinner.setSelection(ChoiceItem.findPosition(selectionTypeAdapter, builder.getSelectionType()));
            numColsEdit.setText(builder.getNumCols());
            roundSwitch.setChecked(builder.isRoundImg());
            listEdit.setText(builder.getList());
            colorEdit.setText(builder.getMarkerColor());
            checkedListEdit.setText(builder.getChecked());
            listDataEdit.setText(builder.getListData());
            decoratorsEdit.setText(builder.getDecorators());
            imgColorsEdit.setText(builder.getImgColors());
        }

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId()==R.id.spinnerListType) {
            ChoiceItem item = (ChoiceItem)listTypeSpinner.getSelectedItem();
            // 0: plain list, no columns
            if(item.getValue()== 0) {
                // A plain list has no columns, so the column field is disabled. Its text stays as
                // it is, and fillBuilder does not read it for this type.
                numColsEdit.setEnabled(false);
            }
            else
                numColsEdit.setEnabled(true);
        }
       else if(parent.getId()==R.id.spinnerItemType) {
            ChoiceItem item = (ChoiceItem)itemTypeSpinner.getSelectedItem();
            // 1: text, 3: mixed, otherwise image
            if(item.getValue()==1) {
                // Text items need neither decorators nor image colors, and the rounding and image
                // dimension controls are disabled.
                decoratorLayout.setVisibility(View.GONE);
                imgColorLayout.setVisibility(View.GONE);
                roundSwitch.setEnabled(false);
                imageDimEdit.setEnabled(false);
            }
            else if(item.getValue()==3){
                decoratorLayout.setVisibility(View.VISIBLE);
                imgColorLayout.setVisibility(View.VISIBLE);
                roundSwitch.setEnabled(true);
                imageDimEdit.setEnabled(true);
            }
            else {
                // Image items (value 2) show the image color layout but hide decorators, which
                // only mixed items use.
                imgColorLayout.setVisibility(View.VISIBLE);
                decoratorLayout.setVisibility(View.GONE);
                roundSwitch.setEnabled(true);
                imageDimEdit.setEnabled(true);
            }
       }
       else if(parent.getId()==R.id.spinnerSelectionType) {
            // The checked-items layout is visible only for single (2) or multiple (3) selection.
            ChoiceItem item = (ChoiceItem)selectionTypeSpinner.getSelectedItem();
            // 2: single, 3: multiple
            if(item.getValue()==2 || item.getValue()==3)
                checkedItemsLayout.setVisibility(View.VISIBLE);
            else
                checkedItemsLayout.setVisibility(View.GONE);
       }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
