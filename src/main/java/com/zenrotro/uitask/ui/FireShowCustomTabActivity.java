/*
 * Lets the user edit the options for showing a custom browser tab: URL, two toolbar colors, a
 * close icon, menu item and action button text, a separator, and three switches. setupContent
 * inflates the layout, wires every button to onClick, and on first creation fills the fields from
 * the stored bundle. onClick opens color pickers or image pickers, and their results come back
 * through onColorPicked and onActivityResult as text written into the matching fields. canSave
 * checks the URL and the action label and icon counts, and buildResultBundle then copies every
 * field unchanged into a CustomTabVerifier.CustomTabBuilder. The separator field is shared state:
 * validation splits on it and icon picking joins with it.
 */
package com.zenrotro.uitask.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.zenrotro.uitask.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import delegate.DelegateHost;
import delegate.EditorDelegateApi;
import delegate.EditorDelegate;
import util.ImageUris;
import app.picker.ColorPickerDialogFragment;
import app.dialog.PluginActivity;
import app.dialog.request.CustomTabVerifier;

/**
 * The activity is its own click listener, its own color picker listener, and the DelegateHost that
 * hands out permissionHelper for storage permission checks.
 */
public class FireShowCustomTabActivity
    extends PluginActivity
    implements View.OnClickListener, DelegateHost, ColorPickerDialogFragment.ColorPickerListener
{
    /**
     * Each of these six request codes pairs one target field (close icon or action icon) with one
     * image source (file chooser, image search, or app image), and onActivityResult dispatches on
     * that pair. The codes must stay distinct or one result would be written into the wrong field.
     */
    private static final int REQUEST_CLOSE_ICON_FILE = 2;
    private static final int REQUEST_APP_ICON_FILE = 3;
    private static final int REQUEST_CLOSE_ICON_WEB = 4;
    private static final int REQUEST_APP_ICON_WEB = 5;
    private static final int REQUEST_CLOSE_ICON_APP = 6;
    private static final int REQUEST_APP_ICON_APP = 7;

    /**
     * The result key has two forms: SelectImageActivity returns an int icon id under it, and
     * SelectAppImageActivity returns a Uri parcelable under it.
     */
    private static final String EXTRA_IMAGE_RESULT = "image_result";

    private EditText urlEdit;
    private EditText primaryColorEdit;
    private EditText secondaryColorEdit;
    private EditText closeIconEdit;
    private EditText menuItemEdit;
    private EditText menuItemDataEdit;
    private EditText actionLabelEdit;
    private EditText actionIconEdit;
    private EditText actionDataEdit;
    private EditText separatorEdit;
    private Switch   shareButtonSwitch;
    private Switch   barHidingSwitch;
    private Switch   showTitleSwitch;
    
    /**
     * This is created once per activity instance and returned unchanged by getDelegate.
     */
    private EditorDelegateApi permissionHelper = new EditorDelegate(this);

    public FireShowCustomTabActivity()
    {
        // CustomTabVerifier is also the class whose CustomTabBuilder produces the result bundle.
        super(CustomTabVerifier.class);
    }
    
    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * The order is: URL present, URL a network URL, at most 5 labels, at most 5 icons, then equal
     * label and icon counts. Fields are split with Pattern.quote, so a separator such as "|" or
     * "." is taken literally. String.split drops trailing empty pieces, so with separator "," the
     * value "a,b," counts as 2.
     */
    @Override
    public boolean canSave()
    {
        if (urlEdit.getText().toString().isEmpty())
        {
            Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (!URLUtil.isNetworkUrl(urlEdit.getText().toString()))
        {
            Toast.makeText(this, R.string.invalid_network_address, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        String[] actions = null;
        String separator = separator();
        if (!actionLabelEdit.getText().toString().isEmpty())
        {
            // An empty label field leaves actions null, which turns off the count comparison
            // below.
            actions = actionLabelEdit.getText().toString().split(Pattern.quote(separator));
            // Example: with separator ",", the labels "a,b,c,d,e,f" split into 6 items and are
            // rejected. Exactly 5 items pass.
            if (actions.length > 5)
            {
                Toast.makeText(this, getString(R.string.invalid_icon_number, 5), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        if (!actionIconEdit.getText().toString().isEmpty())
        {
            // The icon field is split with the same separator as the labels. When this field is
            // empty, no count comparison happens, even if labels are present.
            String[] icons = actionIconEdit.getText().toString().split(Pattern.quote(separator));
            if (icons.length > 5)
            {
                Toast.makeText(this, getString(R.string.invalid_icon_number, 5), Toast.LENGTH_SHORT).show();
                return false;
            }
            
            // item counts are only compared when neither field is a single variable reference
            if ((null != actions) && 
                !actionLabelEdit.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)") && 
                !actionIconEdit.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)") && 
                (actions.length != icons.length))
            {
                // The pattern matches a whole field of '%' plus a name of at least two word
                // characters that neither starts nor ends with '_', optionally followed by
                // "(digits)" or "(%name)". For example, "%icons", "%icons(2)" and "%icons(%i)" all
                // match and skip this check, while "%a" does not match. Labels "A,B" with icons
                // "x" reach this point with 2 against 1 and are rejected.
                Toast.makeText(this, R.string.invalid_items_number, Toast.LENGTH_LONG).show();
                return false;
            }
        }
    
        return true;
    }
    
    @Override
    public EditorDelegateApi getDelegate()
    {
        return permissionHelper;
    }
    
    /**
     * Ids 8 and 9 come from the color buttons in onClick, but any id other than 8 lands in the
     * secondary field. The color is written as eight lowercase hex digits, and negative ints print
     * as their unsigned bit pattern, so opaque red 0xFFFF0000 becomes "ffff0000".
     */
    @Override
    public void onColorPicked(int id, int color)
    {
        if (8 == id)
        {
            primaryColorEdit.requestFocus();
            primaryColorEdit.setText(String.format("%08x", color));
        }
        else
        {
            secondaryColorEdit.requestFocus();
            secondaryColorEdit.setText(String.format("%08x", color));
        }
    }
    
    @Override
    protected String getBlurb()
    {
        // This uses the raw URL text, not validated or trimmed.
        return getString(R.string.blurb_show_custom_tab, urlEdit.getText().toString());
    }
    
    @Override
    protected Bundle buildResultBundle()
    {
        // Every field is passed as typed. An empty separator is stored as empty; the "," default
        // from separator() applies only inside this activity.
        return new CustomTabVerifier.CustomTabBuilder()
                .setPrimaryColor(primaryColorEdit.getText().toString())
                .setSecondaryColor(secondaryColorEdit.getText().toString())
                .setCloseButton(closeIconEdit.getText().toString())
                .setMenuItemLabel(menuItemEdit.getText().toString())
                .setActionLabel(actionLabelEdit.getText().toString())
                .setActionIcon(actionIconEdit.getText().toString())
                .setActionItemData(actionDataEdit.getText().toString())
                .setMenuItemData(menuItemDataEdit.getText().toString())
                .setSeparator(separatorEdit.getText().toString())
                .setUrl(urlEdit.getText().toString())
                .setTitle(showTitleSwitch.isChecked())
                .setShareButton(shareButtonSwitch.isChecked())
                .setBarHiding(barHidingSwitch.isChecked())
                .build();
    }
    
    /**
     * The separator field, or "," when it is empty. Action labels and icons are split and joined
     * with it.
     */
    private String separator()
    {
        String separator = separatorEdit.getText().toString();
        return separator.isEmpty() ? "," : separator;
    }

    /**
     * Close icon results replace the field, while action icon results append to it. File picks
     * carry the Uri in getData(), app picks carry it as a parcelable extra, and search picks carry
     * an int id resolved through ImageUris.getUri. Any other request code, and any non-OK result
     * for these codes, goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results)
    {
        if (REQUEST_APP_ICON_FILE == requestCode && RESULT_OK == resultCode)
        {
            Uri imageUri = results.getData();
            if (null != imageUri)
            {
                if (actionIconEdit.getText().toString().isEmpty())
                    actionIconEdit.setText(imageUri.toString());
                else
                {
                    String icons = actionIconEdit.getText().toString() + separator() + imageUri.toString();
                    actionIconEdit.setText(icons);
                }
            }
        }
        else if (REQUEST_CLOSE_ICON_FILE == requestCode && RESULT_OK == resultCode)
        {
            Uri imageUri = results.getData();
            if (null != imageUri)
                closeIconEdit.setText(imageUri.toString());
        }
        else if (REQUEST_CLOSE_ICON_APP == requestCode && RESULT_OK == resultCode)
        {
            Uri imageUri = results.getParcelableExtra(EXTRA_IMAGE_RESULT);
            if (null != imageUri)
                closeIconEdit.setText(imageUri.toString());
        }
        else if (REQUEST_CLOSE_ICON_WEB == requestCode && RESULT_OK == resultCode)
        {
            // A missing extra reads as 0, and only positive ids are resolved. An id that yields a
            // null Uri leaves the field unchanged.
            int iconId = results.getIntExtra(EXTRA_IMAGE_RESULT, 0);
            if (iconId > 0)
            {
                Uri imageUri = ImageUris.getUri(this, iconId);
                if (null != imageUri)
                    closeIconEdit.setText(imageUri.toString());
            }
        }
        else if (REQUEST_APP_ICON_WEB == requestCode && RESULT_OK == resultCode)
        {
            int iconId = results.getIntExtra(EXTRA_IMAGE_RESULT, 0);
            if (iconId > 0)
            {
                Uri imageUri = ImageUris.getUri(this, iconId);
                if (null != imageUri)
                {
                    if (actionIconEdit.getText().toString().isEmpty())
                        actionIconEdit.setText(imageUri.toString());
                    else
                    {
                        // Appending can push the icon count past 5 or away from the label count.
                        // That is caught only later, by canSave.
                        String icons = actionIconEdit.getText().toString() + separator() + imageUri.toString();
                        actionIconEdit.setText(icons);
                    }
                }
            }
        }
        else if(REQUEST_APP_ICON_APP == requestCode && RESULT_OK == resultCode)
        {
            Uri imageUri = results.getParcelableExtra(EXTRA_IMAGE_RESULT);
            if (null != imageUri)
            {
                if (actionIconEdit.getText().toString().isEmpty())
                    actionIconEdit.setText(imageUri.toString());
                else
                {
                    String icons = actionIconEdit.getText().toString() + separator() + imageUri.toString();
                    actionIconEdit.setText(icons);
                }
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, results);
    }
    
    @Override
    public void onClick(View view)
    {
        // A fresh map is built on each click and filled only by the two file branches. If
        // checkPermissions returns false, nothing is launched from this click.
        Map<String, Integer> permissions = new HashMap<>();
        
        switch (view.getId())
        {
            case R.id.imageButtonPrimaryColor:
                // The ids 8 and 9 passed here are what onColorPicked uses to pick the target
                // field.
                ColorPickerDialogFragment.show(this, 8);
                break;
            case R.id.imageButtonSecondaryColor:
                ColorPickerDialogFragment.show(this, 9);
                break;
            case R.id.imageButtonCloseIconSearch:
                startActivityForResult(new Intent(this, SelectImageActivity.class), REQUEST_CLOSE_ICON_WEB);
                break;
            case R.id.imageButtonCloseIconFile:
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                if (permissionHelper.checkPermissions(permissions, 1))
                {
                    // A GET_CONTENT intent for any image type, limited to local content. The
                    // chosen Uri returns in getData() under REQUEST_CLOSE_ICON_FILE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    try
                    {
                        startActivityForResult(intent, REQUEST_CLOSE_ICON_FILE);
                    }
                    catch(Exception ex)
                    {
                        // no activity available to pick an image
                    }
                }
                break;
            case R.id.imageButtonCloseIconApp:
                startActivityForResult(new Intent(this, SelectAppImageActivity.class), REQUEST_CLOSE_ICON_APP);
                break;
            case R.id.imageButtonActionButtonIconSearch:
                startActivityForResult(new Intent(this, SelectImageActivity.class), REQUEST_APP_ICON_WEB);
                break;
            case R.id.imageButtonActionButtonIconFile:
                permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                if (permissionHelper.checkPermissions(permissions, 1))
                {
                    // This is the same chooser as for the close icon, but the result code sends
                    // the Uri to the action icon field, where it is appended.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    try
                    {
                        startActivityForResult(intent, REQUEST_APP_ICON_FILE);
                    }
                    catch(Exception ex)
                    {
                        // no activity available to pick an image
                    }
                }
                break;
            case R.id.imageButtonActionButtonIconApp:
                startActivityForResult(new Intent(this, SelectAppImageActivity.class), REQUEST_APP_ICON_APP);
                break;
            // Every variable button registered in setupContent has no case of its own, so each
            // reaches this default with its own view id.
            default:
                showVariableDialog(view.getId());
                break;
        }
    }

    @Override
    protected void setupContent(Bundle savedState, Bundle data)
    {
        // The fields must be looked up before any other method here runs, since all of them read
        // these views without null checks.
        setContentView(R.layout.fire_show_custom_tab);

        urlEdit = findViewById(R.id.editTextUrl);
        primaryColorEdit = findViewById(R.id.editTextPrimaryColor);
        secondaryColorEdit = findViewById(R.id.editTextSecondaryColor);
        closeIconEdit = findViewById(R.id.editTextCloseIcon);
        menuItemEdit = findViewById(R.id.editTextMenuItem);
        menuItemDataEdit = findViewById(R.id.editTextMenuItemData);
        actionLabelEdit = findViewById(R.id.editTextActionButtonLabel);
        actionIconEdit = findViewById(R.id.editTextActionButtonIcon);
        actionDataEdit = findViewById(R.id.editTextActionButtonData);
        shareButtonSwitch = findViewById(R.id.switchShareButton);
        barHidingSwitch = findViewById(R.id.switchBarHiding);
        showTitleSwitch = findViewById(R.id.switchShowTitle);
        separatorEdit = findViewById(R.id.editTextSeparator);

        // Each variable button is linked to its edit field and routed to onClick, which handles it
        // in the default branch.
        ImageButton urlVarButton = findViewById(R.id.imageButtonUrlVar);
        linkButton(urlVarButton, urlEdit);
        urlVarButton.setOnClickListener(this);
        ImageButton primaryVarButton = findViewById(R.id.imageButtonPrimaryColorVar);
        linkButton(primaryVarButton, primaryColorEdit);
        primaryVarButton.setOnClickListener(this);
        ImageButton separatorVarButton = findViewById(R.id.imageButtonSeparatorVar);
        linkButton(separatorVarButton, separatorEdit);
        separatorVarButton.setOnClickListener(this);
        ImageButton secondaryVarButton = findViewById(R.id.imageButtonSecondaryColorVar);
        linkButton(secondaryVarButton, secondaryColorEdit);
        secondaryVarButton.setOnClickListener(this);
        ImageButton closeIconVarButton = findViewById(R.id.imageButtonCloseIconVar);
        linkButton(closeIconVarButton, closeIconEdit);
        closeIconVarButton.setOnClickListener(this);
        ImageButton menuItemVarButton = findViewById(R.id.imageButtonMenuItemVar);
        linkButton(menuItemVarButton, menuItemEdit);
        menuItemVarButton.setOnClickListener(this);
        ImageButton menuItemDataVarButton = findViewById(R.id.imageButtonMenuItemDataVar);
        linkButton(menuItemDataVarButton, menuItemDataEdit);
        menuItemDataVarButton.setOnClickListener(this);
        ImageButton actionLabelVarButton = findViewById(R.id.imageButtonActionButtonVar);
        linkButton(actionLabelVarButton, actionLabelEdit);
        actionLabelVarButton.setOnClickListener(this);
        ImageButton actionIconVarButton = findViewById(R.id.imageButtonActionButtonIconVar);
        linkButton(actionIconVarButton, actionIconEdit);
        actionIconVarButton.setOnClickListener(this);
        ImageButton actionDataVarButton = findViewById(R.id.imageButtonActionButtonDataVar);
        linkButton(actionDataVarButton, actionDataEdit);
        actionDataVarButton.setOnClickListener(this);
        
        ((ImageButton)findViewById(R.id.imageButtonCloseIconSearch)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonCloseIconFile)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonCloseIconApp)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonActionButtonIconSearch)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonActionButtonIconFile)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonActionButtonIconApp)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonPrimaryColor)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageButtonSecondaryColor)).setOnClickListener(this);
        
        // Stored values are loaded only on first creation. A recreated activity keeps the text its
        // views restored instead of reloading the stored values. A missing boolean key reads as
        // false from Bundle.getBoolean.
        if ((null == savedState) && isBundleValid(data))
        {
            // These keys mirror the builder's setters in buildResultBundle, one per field.
            urlEdit.setText(data.getString("com.zenrotro.uitask.extra.URL"));
            separatorEdit.setText(data.getString("com.zenrotro.uitask.extra.SEPARATOR"));
            primaryColorEdit.setText(data.getString("com.zenrotro.uitask.extra.PRIMARY_COLOR"));
            secondaryColorEdit.setText(data.getString("com.zenrotro.uitask.extra.SECONDARY_COLOR"));
            closeIconEdit.setText(data.getString("com.zenrotro.uitask.extra.CLOSE_BUTTON"));
            menuItemEdit.setText(data.getString("com.zenrotro.uitask.extra.MENU_ITEM_LABEL"));
            menuItemDataEdit.setText(data.getString("com.zenrotro.uitask.extra.MENU_ITEM_DATA"));
            actionLabelEdit.setText(data.getString("com.zenrotro.uitask.extra.ACTION_LABEL"));
            actionIconEdit.setText(data.getString("com.zenrotro.uitask.extra.ACTION_ICON"));
            actionDataEdit.setText(data.getString("com.zenrotro.uitask.extra.ACTION_ITEM_DATA"));
            shareButtonSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.SHARE_BUTTON"));
            barHidingSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.BAR_HIDING"));
            showTitleSwitch.setChecked(data.getBoolean("com.zenrotro.uitask.extra.TITLE"));
        }
    }
}
