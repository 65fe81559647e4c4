/*
 * Shared base for broadcast receivers that check incoming bundles through a verifier registry,
 * built once for each receiver instance.
 */
package r0;

import android.content.BroadcastReceiver;

import app.dialog.request.DialogVerifierRegistry;

/**
 * Base of the host's receivers: it holds the registry that validates the bundles they get.
 */
public abstract class PluginReceiver extends BroadcastReceiver {

    protected final DialogVerifierRegistry verifierRegistry;

    /**
     * @param settings true for every setting, false for the custom-tab condition only
     */
    protected PluginReceiver(boolean settings) {
        // A subclass sets the registry's scope once, at construction; it cannot change afterwards.
        verifierRegistry = new DialogVerifierRegistry(settings);
    }
}
