/*
 * Base for a plugin settings screen started by a host app. onCreate sets the title, checks the
 * incoming intent and its bundle, collects the variable names the host offers, and then passes the
 * bundle to setupContent. The options menu offers save and don't-save. Save and home go through
 * canSave, while don't-save sets a flag. finish then either returns RESULT_OK with the result
 * bundle, blurb, string keys, extra variables and timeout, or returns no result. The activity also
 * keeps its own button-to-field links, so a variable picker can insert names into its text fields.
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.relvevantVariables.RelevantVariable;

import java.util.ArrayList;
import java.util.List;

import helper.DialogHelper;
import plugin.HostSupport;
import app.dialog.request.DialogVerifier;
import app.dialog.request.IntentHelper;
import util.TitleHelper;

/**
 * Base class for plugin settings activities.  Handles some boilerplate and provides hooks for subclasses.
 */
public abstract class PluginActivity extends Activity implements DialogHelper.TextInsertListener {

    /**
     * Read only by isBundleValid.
     */
    private DialogVerifier bundleHelper;
    /**
     * Set only by the don't-save item; once it is true, finish adds no result.
     */
    private boolean discardRequested = false;
    /**
     * getVariables hands out this same list object, so a holder of the reference also sees entries
     * added to it later in onCreate.
     */
    private ArrayList<RelevantVariable> variables = new ArrayList<>();
    private SparseIntArray buttonToTextIds = new SparseIntArray();
    private SparseArray<EditText> textFields = new SparseArray<EditText>();

    public <T extends DialogVerifier> PluginActivity(Class<T> verifier) {
        // created through reflection, null if that fails
        try {
            // newInstance needs a public no-argument constructor; any exception leaves the field
            // null.
            bundleHelper = verifier.newInstance();
        } catch (Exception e) {
            bundleHelper = null;
        }
    }

    public abstract boolean canSave();

    protected abstract void setupContent(Bundle savedInstanceState, Bundle intentBundle);

    protected abstract String getBlurb();

    protected abstract Bundle buildResultBundle();

    /**
     * 0 means no timeout; finish sends a timeout only when this value is positive.
     */
    protected int getTimeoutMillis() {
        return 0;
    }

    /**
     * Null or an empty list means finish registers no string keys.
     */
    protected List<String> getDataKeys() {
        return null;
    }

    protected List<String> getExtraVariables() {
        return null;
    }

    /**
     * Cuts the blurb to the resource's maximum length; if the limit were 60, a 75-character blurb
     * would keep its first 60 characters.
     */
    static String abbreviateBlurb(final Context context, final String blurb) {
        final int maxBlurbLength = context.getResources().getInteger(
                R.integer.twofortyfouram_locale_maximum_blurb_length);

        if (blurb.length() > maxBlurbLength) {
            return blurb.substring(0, maxBlurbLength);
        }

        return blurb;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateSubtitle() {
        ActionBar bar = getActionBar();

        if (bar != null) {
            // The subtitle is built by TitleHelper from the launching intent and the app name.
            String subtitle = TitleHelper.buildSubtitle(getApplicationContext(), getIntent(), getString(R.string.app_name));
            bar.setSubtitle(subtitle);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupHomeIcon() {
        ActionBar bar = getActionBar();

        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        try {
            // If the calling package can't be found, the action bar keeps its default icon.
            if (bar != null)
                bar.setIcon(getPackageManager().getApplicationIcon(getCallingPackage()));
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAppLabelTitle() {

        CharSequence label = null;

        try {
            // Uses the label of the app that started this activity; if the lookup fails, the
            // activity keeps its default title.
            final ApplicationInfo info = getPackageManager().getApplicationInfo(getCallingPackage(), 0);
            label = getPackageManager().getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        if (label != null) {
            setTitle(label);
        }
    }

    /**
     * Unlike the fragment version, this shows the dialog on the activity's own fragment manager
     * and sets no target fragment.
     */
    protected void showVariableDialog(int buttonId) {
        int textId = buttonToTextIds.get(buttonId);

        if (textId != 0) {
            DialogFragment fragment = DialogHelper.newVariableDialog(textId, variables);
            fragment.show(getFragmentManager(), DialogHelper.TAG);
        }
    }

    @Override
    public void finish() {
        // On discard all result work is skipped, so the result stays whatever was set before,
        // which by default is RESULT_CANCELED.
        if (!isDiscardRequested()) {
            final String blurb = getBlurb();
            final Intent intent = new Intent();
            final Bundle resultBundle = buildResultBundle();

            // A null result bundle finishes without setting any result.
            if (resultBundle == null) {
                super.finish();
                return;
            }

            intent.putExtra(
                    "com.twofortyfouram.locale.intent.extra.BUNDLE",
                    resultBundle);

            String finalblurb = abbreviateBlurb(this, blurb);

            // Key names are stored in the result bundle only if the host asked for string extras
            // and the subclass reports at least one key.
            if (HostSupport.ExtrasFlags.isStringExtraRequested(this)) {

                // registering the keys of the text values of the result bundle
                List<String> keys = getDataKeys();
                if (keys != null && keys.size() > 0) {
                    HostSupport.ExtrasFlags.putStrings(resultBundle, keys.toArray(new String[keys.size()]));
                }
            }

            // Variables are added to the result intent only when the launching intent carried
            // variable extras.
            if (HostSupport.hasVariableExtras(getIntent().getExtras())) {

                // adding the variables of this setting
                List<String> variables = getExtraVariables();
                if (variables != null && variables.size() > 0) {
                    HostSupport.putVariableExtras(intent, variables.toArray(new String[variables.size()]));
                }
            }

            if (HostSupport.ExtrasFlags.isTimeoutRequested(getIntent().getExtras())) {
                final int timeout = getTimeoutMillis();

                if (timeout > 0) {
                    HostSupport.ExtrasFlags.putTimeout(intent, timeout);
                }
            }

            intent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", finalblurb);

            // The result is set only on this path; the early return above and discard both skip
            // it.
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    protected boolean isBundleValid(Bundle bundle) {
        // Delegates to the verifier created in the constructor.
        return bundleHelper.matches(bundle);
    }

    protected boolean handleBaseMenuItem(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty, so the system back button does nothing unless a subclass overrides this method.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setup title of screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setAppLabelTitle();
        } else {
            setTitle(TitleHelper.buildSubtitle(getApplicationContext(), getIntent(), getString(R.string.app_name)));
        }

        IntentHelper.checkIntent(getIntent());
        final Bundle intentBundle = getIntent().getBundleExtra(
                "com.twofortyfouram.locale.intent.extra.BUNDLE");
        IntentHelper.checkBundle(intentBundle);

        // Host variables come first and global variables from resources follow; each name is
        // passed as both constructor arguments. Globals are added only when the host sent variable
        // extras.
        if (HostSupport.hasVariableExtras(getIntent().getExtras())) {

            String[] vars = HostSupport.getVariableNames(getIntent().getExtras());

            if (vars != null) {
                for (String variable : vars) {
                    variables.add(new RelevantVariable(variable, variable));
                }
            }

            // adding the global variables
            vars = getResources().getStringArray(R.array.global_variables);

            for (String variable : vars) {
                variables.add(new RelevantVariable(variable, variable));
            }
        }

        // Called last, so subclasses find the title, the checked bundle and the variable list
        // already in place.
        setupContent(savedInstanceState, intentBundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The inflateMenu hook lets subclasses hide the default items, as BundleEditorActivity
        // does inside editor screens.
        inflateMenu(menu);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updateSubtitle();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setupHomeIcon();
        }

        return true;
    }

    protected void inflateMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.twofortyfouram_locale_help_save_dontsave, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        final int id = item.getItemId();

        // Home goes through attemptFinish, which subclasses may override; the save item checks
        // canSave directly.
        if (android.R.id.home == id) {
            attemptFinish();
            return true;
        } else if (R.id.twofortyfouram_locale_menu_dontsave == id) {
            // The flag is set before finish is called, so finish skips building the result.
            discardRequested = true;
            finish();
            return true;
        } else if (R.id.twofortyfouram_locale_menu_save == id) {
            if (!canSave()) {
                // The click is consumed even when saving is refused, so the screen stays open.
                return true;
            }

            finish();
            return true;
        } else {
            return handleBaseMenuItem(item);
        }
    }

    protected boolean isDiscardRequested() {
        return discardRequested;
    }

    protected void attemptFinish() {
        // With canSave false, home leaves the screen open.
        if (!canSave()) {
            return;
        }

        finish();
    }

    /**
     * Package-private; BaseEditFragment reads the list through this method.
     */
    ArrayList<RelevantVariable> getVariables() {
        return variables;
    }

    protected void linkButton(ImageButton button, EditText toEdit) {
        buttonToTextIds.put(button.getId(), toEdit.getId());
        textFields.put(toEdit.getId(), toEdit);
    }

    @Override
    public void insertText(int fieldId, String toInsert) {
        EditText text = textFields.get(fieldId);

        if (text != null) {
            // With no cursor the selection start is negative, so the text is inserted at position
            // 0.
            text.getText().insert(Math.max(text.getSelectionStart(), 0), toInsert);
        }
    }
}
