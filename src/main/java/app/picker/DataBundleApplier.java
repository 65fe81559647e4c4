/*
 * Single method that writes a screen's current values into the given BasicDataBundle.
 */
package app.picker;

import com.zenrotro.uitask.bundle.BasicDialogVerifier.BasicDataBundle;

public interface DataBundleApplier {
    void applyTo(BasicDataBundle bundle);
}
