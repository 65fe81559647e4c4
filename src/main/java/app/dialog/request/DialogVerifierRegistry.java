/*
 * Validates an incoming request bundle by routing it to the verifier registered for its operation.
 * The constructor fills a SparseArray keyed by each verifier's operation ordinal. validate checks
 * the version-code and operation keys itself, then hands the remaining key checks to that
 * verifier's matches. A bundle whose operation has no registered verifier is rejected.
 */
package app.dialog.request;

import android.os.Bundle;
import android.util.SparseArray;

import com.zenrotro.uitask.bundle.ColorDialogVerifier;
import com.zenrotro.uitask.bundle.FingerprintDialogVerifier;
import com.zenrotro.uitask.bundle.ImageDialogVerifier;
import com.zenrotro.uitask.bundle.InputDialogVerifier;
import com.zenrotro.uitask.bundle.ListDialogVerifier;
import com.zenrotro.uitask.bundle.MapDialogVerifier;
import com.zenrotro.uitask.bundle.ProgressDialogVerifier;
import com.zenrotro.uitask.bundle.SeekBarDialogVerifier;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

public final class DialogVerifierRegistry {

    /**
     * Keyed by DialogType ordinal; if two verifiers report the same operation, the later put
     * replaces the earlier one.
     */
    private SparseArray<DialogVerifier> verifiers = new SparseArray<>();

    /**
     * With full set, sixteen verifiers are registered. Without it, only the query verifier is
     * registered, so only bundles whose operation is QUERY_CUSTOM_TAB can then pass validate.
     */
    public DialogVerifierRegistry(boolean full) {
        if (full) {
            DialogVerifier simple = new SimpleDialogVerifier();
            verifiers.put(simple.getOperation().ordinal(), simple);
            DialogVerifier date = new DateDialogVerifier();
            verifiers.put(date.getOperation().ordinal(), date);
            DialogVerifier file = new FileDialogVerifier();
            verifiers.put(file.getOperation().ordinal(), file);
            DialogVerifier fingerprint = new FingerprintDialogVerifier();
            verifiers.put(fingerprint.getOperation().ordinal(), fingerprint);
            DialogVerifier image = new ImageDialogVerifier();
            verifiers.put(image.getOperation().ordinal(), image);
            DialogVerifier input = new InputDialogVerifier();
            verifiers.put(input.getOperation().ordinal(), input);
            DialogVerifier list = new ListDialogVerifier();
            verifiers.put(list.getOperation().ordinal(), list);
            DialogVerifier map = new MapDialogVerifier();
            verifiers.put(map.getOperation().ordinal(), map);
            DialogVerifier progress = new ProgressDialogVerifier();
            verifiers.put(progress.getOperation().ordinal(), progress);
            DialogVerifier seekBar = new SeekBarDialogVerifier();
            verifiers.put(seekBar.getOperation().ordinal(), seekBar);
            DialogVerifier time = new TimeDialogVerifier();
            verifiers.put(time.getOperation().ordinal(), time);
            DialogVerifier color = new ColorDialogVerifier();
            verifiers.put(color.getOperation().ordinal(), color);
            DialogVerifier customTab = new CustomTabVerifier();
            verifiers.put(customTab.getOperation().ordinal(), customTab);
            DialogVerifier close = new CloseDialogVerifier();
            verifiers.put(close.getOperation().ordinal(), close);
            DialogVerifier mapPicker = new MapPickerVerifier();
            verifiers.put(mapPicker.getOperation().ordinal(), mapPicker);
            DialogVerifier toast = new ToastVerifier();
            verifiers.put(toast.getOperation().ordinal(), toast);
        } else {
            DialogVerifier query = new QueryCustomTabVerifier();
            verifiers.put(query.getOperation().ordinal(), query);
        }
    }

    public boolean validate(Bundle bundle) {
        if (bundle == null) return false;
        // The version code must be present and stored as an int
        if (!bundle.containsKey("com.zenrotro.uitask.extra.INT_VERSION_CODE")) return false;
        // containsKey has passed, so both reads return the same stored int. If the value has
        // another type, getInt falls back to each default, 0 against 1, and the comparison fails.
        // Any int value passes this step.
        int clientApiCode = bundle.getInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 0);
        int serverApiCode = bundle.getInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 1);
        if (clientApiCode != serverApiCode) return false;
        // If the operation key is not there, then the bundle is wrong
        if (!bundle.containsKey("com.zenrotro.uitask.extra.OPERATION")) return false;
        // A value of another type yields -1 and is rejected; an operation actually stored as -1 is
        // rejected too.
        int operationOrdinal = bundle.getInt("com.zenrotro.uitask.extra.OPERATION", -1);
        if (operationOrdinal == -1)
            return false;
        // SparseArray.get returns null for an ordinal that was never registered, such as
        // SHOW_TOAST when full was false.
        DialogVerifier dialogVerifier = verifiers.get(operationOrdinal);
        if (dialogVerifier == null) return false;
        return dialogVerifier.matches(bundle);
    }
}
