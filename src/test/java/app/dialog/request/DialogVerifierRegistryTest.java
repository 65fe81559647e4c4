/*
 * Robolectric tests of DialogVerifierRegistry. Every bundle builder must produce a bundle that the
 * full registry accepts and that fails once its required key is removed. Version and operation
 * extras are enforced, and the condition registry accepts only the custom-tab query.
 */
package app.dialog.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zenrotro.uitask.bundle.ColorDialogVerifier;
import com.zenrotro.uitask.bundle.DialogType;
import com.zenrotro.uitask.bundle.FingerprintDialogVerifier;
import com.zenrotro.uitask.bundle.ImageDialogVerifier;
import com.zenrotro.uitask.bundle.InputDialogVerifier;
import com.zenrotro.uitask.bundle.ListDialogVerifier;
import com.zenrotro.uitask.bundle.MapDialogVerifier;
import com.zenrotro.uitask.bundle.ProgressDialogVerifier;
import com.zenrotro.uitask.bundle.SeekBarDialogVerifier;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner gives these tests working Bundle objects.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogVerifierRegistryTest {

    /**
     * The settings-mode registry shared by the tests; the condition test builds its own.
     */
    private final DialogVerifierRegistry full = new DialogVerifierRegistry(true);

    /** Each builder's bundle, with its required key, and that key's name. */
    private Object[][] settings() {
        // Builders get just enough values to pass, e.g. a two-item list and a progress of 1 out of
        // 5.
        ListDialogVerifier.ListDataBuilder list = new ListDialogVerifier.ListDataBuilder();
        list.setListType(0);
        list.setItemType(1);
        list.setSelectionType(0);
        list.setList("a,b");
        SeekBarDialogVerifier.SeekBarDataBuilder seek = new SeekBarDialogVerifier.SeekBarDataBuilder();
        seek.setCurrentProgress("1");
        seek.setMaxProgress("5");
        ProgressDialogVerifier.ProgressDataBuilder progress = new ProgressDialogVerifier.ProgressDataBuilder();
        progress.setSpinnerType(0);
        InputDialogVerifier.InputDataBuilder input = new InputDialogVerifier.InputDataBuilder();
        input.setInputType(1);
        ImageDialogVerifier.ImageDataBuilder image = new ImageDialogVerifier.ImageDataBuilder();
        image.setImg("android.resource://p/drawable/x");
        MapDialogVerifier.MapDataBuilder map = new MapDialogVerifier.MapDataBuilder();
        map.setLat("1");
        map.setLon("2");
        ColorDialogVerifier.ColorDataBuilder color = new ColorDialogVerifier.ColorDataBuilder();
        color.setAlpha(true);
        color.setHex(false);
        // Each row pairs a bundle with the key whose removal must make it fail; null marks bundles
        // for which no single key is checked.
        return new Object[][]{
                {list.getBundle(), "com.zenrotro.uitask.extra.ITEM_TYPE"},
                {seek.getBundle(), "com.zenrotro.uitask.extra.MAX_PROGRESS"},
                {progress.getBundle(), "com.zenrotro.uitask.extra.SPINNER_TYPE"},
                {input.getBundle(), "com.zenrotro.uitask.extra.INPUT_TYPE"},
                {image.getBundle(), "com.zenrotro.uitask.extra.IMG"},
                {map.getBundle(), "com.zenrotro.uitask.extra.LAT"},
                {color.getBundle(), "com.zenrotro.uitask.extra.HEX"},
                {new FingerprintDialogVerifier.FingerprintDataBuilder().getBundle(), null},
                {new SimpleDialogVerifier.SimpleDataBuilder().getBundle(), null},
                {DateDialogVerifier.buildDateBundle("1", "2", "2020", null, true), "com.zenrotro.uitask.extra.LIGHT_THEME"},
                {TimeDialogVerifier.buildTimeBundle("1", "2", true, null, false), "com.zenrotro.uitask.extra.24H"},
                {FileDialogVerifier.buildFileBundle("image/*"), null},
                {MapPickerVerifier.buildMapBundle(1, "1", "2", "3"), "com.zenrotro.uitask.extra.MAP_TYPE"},
                {CloseDialogVerifier.buildCloseBundle(), null},
                {new ToastVerifier.ToastBuilder().setText("hi").build(), "com.zenrotro.uitask.extra.TEXT"},
                {new CustomTabVerifier.CustomTabBuilder().setUrl("https://a.b").setTitle(true)
                        .setShareButton(false).setBarHiding(false).build(), "com.zenrotro.uitask.extra.URL"},
        };
    }

    @Test
    public void everyBuilderPassesAndLosesItsRequiredKey() {
        for (Object[] setting : settings()) {
            Bundle bundle = (Bundle) setting[0];
            // The bundle's text is the failure message, so a failing row shows its contents.
            assertTrue(bundle.toString(), full.validate(bundle));
            if (setting[1] != null) {
                // Removal changes the same bundle, so the check that must pass has to come first.
                bundle.remove((String) setting[1]);
                assertFalse(bundle.toString(), full.validate(bundle));
            }
        }
    }

    @Test
    public void versionAndOperationRules() {
        Bundle bundle = FileDialogVerifier.buildFileBundle("*/*");
        // Replacing the version code with a String value must fail validation.
        bundle.putString("com.zenrotro.uitask.extra.INT_VERSION_CODE", "33");
        assertFalse(full.validate(bundle));

        bundle = FileDialogVerifier.buildFileBundle("*/*");
        // A bundle with no version code at all is rejected too.
        bundle.remove("com.zenrotro.uitask.extra.INT_VERSION_CODE");
        assertFalse(full.validate(bundle));

        bundle = FileDialogVerifier.buildFileBundle("*/*");
        // An operation that names another dialog type, the place picker, makes the file bundle
        // invalid.
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_PLACE_PICKER_DIALOG.ordinal());
        assertFalse(full.validate(bundle));
        // An unmatched operation number, a missing operation and a null bundle are all rejected.
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", 99);
        assertFalse(full.validate(bundle));
        bundle.remove("com.zenrotro.uitask.extra.OPERATION");
        assertFalse(full.validate(bundle));
        assertFalse(full.validate(null));
    }

    @Test
    public void conditionRegistryTakesOnlyTheQuery() {
        // The false flag gives the registry used for condition queries.
        DialogVerifierRegistry query = new DialogVerifierRegistry(false);
        assertTrue(query.validate(QueryCustomTabVerifier.buildQueryBundle(2)));
        // It rejects a settings bundle, and the settings registry in turn rejects the query
        // bundle.
        assertFalse(query.validate(CloseDialogVerifier.buildCloseBundle()));
        assertFalse(full.validate(QueryCustomTabVerifier.buildQueryBundle(2)));
    }
}
