/*
 * A condition editor hosted by PluginActivity, which is given QueryCustomTabVerifier. setupContent
 * builds the button-type spinner and, on first creation with a valid bundle, selects the stored
 * BUTTON_TYPE. getBlurb and buildResultBundle both read the current spinner choice.
 * getExtraVariables lists the variables the condition provides.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zenrotro.uitask.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ChoiceItem;
import app.dialog.PluginActivity;
import app.dialog.request.QueryCustomTabVerifier;

/**
 * Condition editor: which custom-tab button satisfies the condition (0 a menu item, 1 an action
 * button, 2 any).
 */
public class QueryCustomTabActivity extends PluginActivity {

    private Spinner buttonTypeSpinner;

    public QueryCustomTabActivity() {
        super(QueryCustomTabVerifier.class);
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle data) {
        setContentView(R.layout.query_custom_tab);
        buttonTypeSpinner = findViewById(R.id.spinnerButtonType);
        ChoiceItem[] items = {
                new ChoiceItem(getString(R.string.type_menu_item), 0),
                new ChoiceItem(getString(R.string.type_action_button), 1),
                new ChoiceItem(getString(R.string.button_type_any), 2)};
        ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        buttonTypeSpinner.setAdapter(adapter);
        // Saved state restores the spinner on its own, so the stored type is applied only on first
        // creation.
        if (savedInstanceState == null && isBundleValid(data)) {
            buttonTypeSpinner.setSelection(ChoiceItem.findPosition(adapter, data.getInt("com.zenrotro.uitask.BUTTON_TYPE")));
        }
    }

    private ChoiceItem selected() {
        return (ChoiceItem) buttonTypeSpinner.getSelectedItem();
    }

    @Override
    protected String getBlurb() {
        return getString(R.string.blurb_query_custom_tab, selected().getLabel());
    }

    @Override
    protected Bundle buildResultBundle() {
        // The bundle gets the numeric value 0, 1 or 2, not the label.
        return QueryCustomTabVerifier.buildQueryBundle(selected().getValue());
    }

    @Override
    protected List<String> getExtraVariables() {
        List<String> vars = new ArrayList<>();
        // Each entry is the variable name, a newline, its title and a trailing newline.
        vars.add("%utaction\n" + getString(R.string.utaction_title) + "\n");
        vars.add("%utmenuitem\n" + getString(R.string.utmenuitem_title) + "\n");
        vars.add("%uturi\n" + getString(R.string.uturi_title) + "\n");
        vars.add("%utactionbutton\n" + getString(R.string.utactionbutton_title) + "\n");
        vars.add("%utdata\n" + getString(R.string.utdata_title) + "\n");
        return vars;
    }
}
