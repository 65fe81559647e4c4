/*
 * Edits a parcelable data bundle of type T through a stack of fragments swapped into
 * R.id.main_menu. setupContent builds the bundle from the incoming intent when the verifier
 * accepts it, from defaults otherwise, or reloads it from saved state, and shows the top-level
 * MenuFragment. Picking a menu entry pushes the matching editor fragment onto the back stack.
 * Going back makes the top fragment write its edits into the bundle before it is popped. When the
 * activity finishes, PluginActivity reads the result bundle, its text keys and the extra variables
 * from this same bundle.
 */
package app.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;

import java.util.ArrayList;
import java.util.List;

import app.dialog.request.DialogVerifier;
import app.dialog.sub.BaseSubFragment;
import app.picker.AdvancedSettingsFragment;
import app.picker.DataBundleApplier;
import app.picker.IconSettingsFragment;
import app.picker.MenuFragment;
import app.picker.PositionMenuFragment;
import app.picker.TextStyleDialog;
import app.picker.TitleStyleDialog;
import app.picker.WindowStyleDialog;

public abstract class BundleEditorActivity<T extends BasicDialogVerifier.BasicDataBundle>
        extends PluginActivity
        implements MenuFragment.MenuHost, FragmentManager.OnBackStackChangedListener, PositionMenuFragment.DataBundleHost {

    /**
     * Shared by every editor fragment and returned by getDataBundle, buildResultBundle and saved
     * state, so setupContent must set it before any of those run.
     */
    protected T builder;

    public <O extends DialogVerifier> BundleEditorActivity(Class<O> verifier) {
        super(verifier);
    }

    /**
     * Does nothing at the menu root; there, leaving the screen goes through the save or don't-save
     * menu items.
     */
    private void navigateBack() {
        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            // Each entry is named with the tag its fragment was added under (see
            // onMenuItemPicked), so the name finds the fragment on top.
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            // The cast assumes every fragment pushed here implements DataBundleApplier; applyTo
            // copies that screen's edits into builder before the screen is removed.
            DataBundleApplier applier = (DataBundleApplier) getFragmentManager().findFragmentByTag(entry.getName());

            if (applier != null) {
                applier.applyTo(builder);
            }

            // The immediate pop means the back stack count is already reduced when this method
            // returns.
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public BasicDialogVerifier.BasicDataBundle getDataBundle() {
        return builder;
    }

    @Override
    public void onMenuItemPicked(int id) {

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        String tag;

        // ids of the entries picked in MenuFragment
        switch (id) {
            case 1:
                tag = WindowStyleDialog.class.getName();
                transaction.replace(R.id.main_menu, WindowStyleDialog.newInstance(builder), tag);
                break;

            case 2:
                tag = TitleStyleDialog.class.getName();
                transaction.replace(R.id.main_menu, TitleStyleDialog.newInstance(builder), tag);
                break;

            case 3:
                tag = TextStyleDialog.class.getName();
                transaction.replace(R.id.main_menu, TextStyleDialog.newInstance(builder), tag);
                break;

            case 4:
                tag = PositionMenuFragment.class.getName();
                // Gets no builder argument; this activity instead serves it through getDataBundle,
                // the PositionMenuFragment.DataBundleHost method.
                transaction.replace(R.id.main_menu, new PositionMenuFragment(), tag);
                break;

            case 5:
                tag = IconSettingsFragment.class.getName();
                transaction.replace(R.id.main_menu, IconSettingsFragment.newInstance(builder), tag);
                break;

            case 7:
                tag = AdvancedSettingsFragment.class.getName();
                transaction.replace(R.id.main_menu, AdvancedSettingsFragment.newInstance(builder), tag);
                break;

            case 8:
                BaseSubFragment<T> fragment = createEditorFragment(builder);
                // The tag is the concrete subclass name, so navigateBack can find this fragment
                // again.
                tag = fragment.getClass().getName();
                transaction.replace(R.id.main_menu, fragment, tag);
                break;
            // Any other id, such as 6, returns before the commit, so no transaction is added to
            // the back stack.
            default:
                return;
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The back stack entry is named with the fragment's tag; navigateBack depends on this
        // pairing.
        transaction.addToBackStack(tag);
        transaction.commit();
        // Rebuilds the options menu; onBackStackChanged does so again once the pushed entry is on
        // the stack.
        invalidateOptionsMenu();
    }

    @Override
    protected Bundle buildResultBundle() {
        return builder.getBundle();
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onBackStackChanged() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in setupContent when the activity is recreated.
        outState.putParcelable("builder", builder);
    }

    @Override
    protected List<String> getExtraVariables() {

        List<String> variables = new ArrayList<>();

        // Offers the %utbutton variable only when at least one of the positive, negative or
        // neutral button texts is non-empty.
        if (!TextUtils.isEmpty(builder.getButtonText(DialogInterface.BUTTON_POSITIVE))
                || !TextUtils.isEmpty(builder.getButtonText(DialogInterface.BUTTON_NEGATIVE))
                || !TextUtils.isEmpty(builder.getButtonText(DialogInterface.BUTTON_NEUTRAL))) {
            // One entry holds the name, a title and a description, joined by newlines; the
            // description is filled with the three localized button names.
            variables.add("%utbutton"
                    + "\n" + getString(R.string.utbutton_title)
                    + "\n" + getString(R.string.utbutton_desc,
                    getString(R.string.positive),
                    getString(R.string.negative),
                    getString(R.string.neutral)));
        }

        return variables;
    }

    @Override
    protected List<String> getDataKeys() {

        Bundle data = builder.getBundle();
        ArrayList<String> keys = new ArrayList<>();

        // Only keys whose values are CharSequence are reported; a bundle holding a String title
        // and an int color yields just the title key.
        for (String key : data.keySet()) {
            try {
                Object val = data.get(key);

                if (val instanceof CharSequence) {
                    keys.add(key);
                }

            } catch (Exception e) {
                // ignore
            }
        }

        return keys;

    }

    @Override
    protected int getTimeoutMillis() {
        // 30 000 ms; PluginActivity.finish sends it only when the host asks for a timeout.
        return 30 * 1000;
    }

    @Override
    protected void inflateMenu(Menu menu) {
        // Inside an editor screen no save or don't-save items are shown, so the user has to go
        // back, which applies that screen's edits.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }

        super.inflateMenu(menu);
    }

    @Override
    protected void attemptFinish() {
        // Home pops one editor level instead of finishing.
        navigateBack();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle intent) {

        setContentView(R.layout.main_layout);
        // Registered before the first transaction, so every later push and pop refreshes the menu.
        getFragmentManager().addOnBackStackChangedListener(this);

        if (savedInstanceState == null) {

            // An intent bundle the verifier rejects is replaced by a default builder.
            if (isBundleValid(intent)) {
                builder = createBuilderFrom(intent);
            } else {
                builder = createDefaultBuilder();
            }

            // The flag is true when a new setting is being created rather than an existing one
            // edited.
            MenuFragment fragment = MenuFragment.newInstance(!isEditing());
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.replace(R.id.main_menu, fragment, MenuFragment.TAG);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else {
            // The framework restores the fragments itself, so only the builder is reloaded and no
            // second MenuFragment is added.
            builder = savedInstanceState.getParcelable("builder");
        }
    }

    protected abstract T createDefaultBuilder();

    protected abstract T createBuilderFrom(Bundle data);

    protected abstract BaseSubFragment<T> createEditorFragment(T builder);

    /**
     * Decides the flag passed to MenuFragment.newInstance.
     */
    protected abstract boolean isEditing();

    @Override
    public boolean canSave() {
        // Saving is always allowed here; no field is validated.
        return true;
    }
}
