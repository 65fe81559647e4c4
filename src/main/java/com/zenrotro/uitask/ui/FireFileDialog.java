package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.ui.uifragments.ListDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.PluginActivity;
import app.dialog.request.FileDialogVerifier;

public class FireFileDialog extends PluginActivity implements ListDialogFragment.OnItemSelectedListener, View.OnClickListener {

    private EditText mimeField;

    public FireFileDialog() {
        super(FileDialogVerifier.class);
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState, Bundle b) {
        setContentView(R.layout.fire_dialog_file);
        mimeField = (EditText) findViewById(R.id.editTextMime);

        ImageButton mimeVar = (ImageButton) findViewById(R.id.imageButtonMimeVar);
        linkButton(mimeVar, mimeField);
        mimeVar.setOnClickListener(this);

        ((ImageButton) findViewById(R.id.imageButtonMime)).setOnClickListener(this);

        // Filled from the bundle only on a first start.
        if (savedInstanceState == null && isBundleValid(b)) {
            mimeField.setText(b.getString("com.zenrotro.uitask.extra.MIME"));
        }
    }

    @Override
    protected int getTimeoutMillis() {
        return 30_000;
    }

    /**
     * Offers 14 fixed MIME types in this order, with request code 1 and the "mime" title; the
     * selection arrives in onItemSelected.
     */
    private void showMimeTypes() {
        ArrayList<ListDialogFragment.ListItem> items = new ArrayList<>();
        items.add(new ListDialogFragment.ListItem("*/*"));
        items.add(new ListDialogFragment.ListItem("application/*"));
        items.add(new ListDialogFragment.ListItem("application/octet-stream"));
        items.add(new ListDialogFragment.ListItem("application/x-www-form-urlencoded"));
        items.add(new ListDialogFragment.ListItem("application/zip"));
        items.add(new ListDialogFragment.ListItem("audio/*"));
        items.add(new ListDialogFragment.ListItem("image/*"));
        items.add(new ListDialogFragment.ListItem("image/jpeg"));
        items.add(new ListDialogFragment.ListItem("image/png"));
        items.add(new ListDialogFragment.ListItem("text/*"));
        items.add(new ListDialogFragment.ListItem("text/plain"));
        items.add(new ListDialogFragment.ListItem("text/html"));
        items.add(new ListDialogFragment.ListItem("text/xml"));
        items.add(new ListDialogFragment.ListItem("video/*"));

        ListDialogFragment.newInstance(items, 1, getString(R.string.mime)).show(getFragmentManager(), ListDialogFragment.TAG);
    }

    @Override
    public void onItemSelected(ListDialogFragment.ListItem item, int index) {
        // The index is ignored; the chosen value replaces the field text.
        mimeField.setText(item.getValue());
    }

    @Override
    protected String getBlurb() {
        if (mimeField.getText().toString().isEmpty())
            return getString(R.string.blurb_file, "*/*");
        else return getString(R.string.blurb_file, mimeField.getText().toString());
    }

    @Override
    protected Bundle buildResultBundle() {
        // The text is passed even when it is empty.
        return FileDialogVerifier.buildFileBundle(mimeField.getText().toString());
    }

    @Override
    public void onClick(View view) {
        // Any button other than the MIME list is a variable button.
        if (view.getId() != R.id.imageButtonMime) {
            showVariableDialog(view.getId());
        } else {
            showMimeTypes();
        }
    }

    @Override
    protected List<String> getExtraVariables() {
        List<String> extras = new ArrayList<>();
        extras.add("%utfile\n" + getString(R.string.utfile_title) + "\n");
        return extras;
    }

    @Override
    protected List<String> getDataKeys() {
        List<String> keys = new ArrayList<>();

        // The MIME key is listed only when the field has text.
        if (!mimeField.getText().toString().isEmpty()) {
            keys.add("com.zenrotro.uitask.extra.MIME");
        }

        return keys;
    }
}
