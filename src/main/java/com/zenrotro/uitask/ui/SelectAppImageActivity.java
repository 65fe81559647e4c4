/*
 * Lists installed apps that have an icon and returns the icon of the app picked. onCreate collects
 * labels and package names into AppData, sorts them, and shows each with its icon. onListItemClick
 * looks the package up again, builds the resource Uri through ImageUris and finishes with
 * RESULT_OK, or with RESULT_CANCELED when the app or its icon can no longer be found.
 */
package com.zenrotro.uitask.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.core.AppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.ImageUris;

/**
 * The installed apps, sorted by label; a pick returns the app's icon as an android.resource Uri of
 * that package (package/type/name) in the Parcelable extra image_result.
 */
public class SelectAppImageActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager pm = getPackageManager();
        List<AppData> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // An icon id of 0 means there is no icon resource, so such an app could give no image
            // and is left out.
            if (info.icon != 0) {
                AppData app = new AppData();
                app.setLabel(pm.getApplicationLabel(info));
                app.setIdentifier(info.packageName);
                apps.add(app);
            }
        }
        // Case-insensitive, so "alpha" and "Beta" sort as alpha, then Beta, not by character code.
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.defaultTitleIconSize);
        setListAdapter(new ArrayAdapter<AppData>(this, android.R.layout.simple_list_item_1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                AppData app = getItem(position);
                row.setText(app.getLabel());
                try {
                    Drawable icon = pm.getApplicationIcon(app.getIdentifier());
                    // setCompoundDrawables draws with the drawable's own bounds, so these must
                    // first be set to the square icon size.
                    icon.setBounds(0, 0, iconSize, iconSize);
                    row.setCompoundDrawables(icon, null, null, null);
                } catch (PackageManager.NameNotFoundException e) {
                    // Rows are recycled, so the icon must be cleared here, or the previous app's
                    // icon would stay.
                    row.setCompoundDrawables(null, null, null, null);
                }
                return row;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        AppData app = (AppData) l.getItemAtPosition(position);
        try {
            PackageManager pm = getPackageManager();
            // Looked up again at pick time because the app may have been removed since the list
            // was built.
            ApplicationInfo info = pm.getApplicationInfo(app.getIdentifier(), 0);
            Uri icon = ImageUris.getUri(pm.getResourcesForApplication(info), info.packageName, info.icon);
            setResult(RESULT_OK, new Intent().putExtra("image_result", icon));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
