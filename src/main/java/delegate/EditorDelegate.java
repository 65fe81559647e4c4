/*
 * Checks runtime permissions for one fragment or one activity and, when some are missing, shows
 * their reasons in a long toast and requests only the missing ones. The constructor sets exactly
 * one of the two fields. On the fragment path the request goes through the fragment, so the
 * fragment's own result callback gets the answer.
 */
package delegate;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions on behalf of a fragment or an activity, telling the user why.
 */
public class EditorDelegate implements EditorDelegateApi {

    private final Fragment fragment;
    private final Activity activity;

    public EditorDelegate(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public EditorDelegate(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public boolean checkPermissions(Map<String, Integer> permissions, int requestCode) {
        // The host activity does the check and supplies the reason strings, so a fragment must be
        // attached when this runs.
        Activity host = fragment != null ? fragment.getActivity() : activity;
        List<String> missing = new ArrayList<>();
        StringBuilder reasons = new StringBuilder();
        for (Map.Entry<String, Integer> entry : permissions.entrySet()) {
            if (host.checkSelfPermission(entry.getKey()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(entry.getKey());
                // Reasons are joined with newlines, e.g. two missing entries give "reason
                // one\nreason two".
                if (reasons.length() > 0) reasons.append('\n');
                reasons.append(host.getString(entry.getValue()));
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        Toast.makeText(host, reasons, Toast.LENGTH_LONG).show();
        String[] asked = missing.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(asked, requestCode);
        } else {
            host.requestPermissions(asked, requestCode);
        }
        // False tells the caller to wait for the permission result before going on.
        return false;
    }
}
