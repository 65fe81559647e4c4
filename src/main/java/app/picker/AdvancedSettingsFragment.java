/*
 * Edits four on/off options of a BasicDataBundle. newInstance stores the bundle in the arguments,
 * onCreateView inflates the layout and loads the switches from that bundle, and applyTo writes the
 * switch states into whichever bundle it is given. applyTo reads the switch fields, so it works
 * only after onCreateView has run.
 */
package app.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import app.dialog.BaseEditFragment;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier.BasicDataBundle;

public class AdvancedSettingsFragment extends BaseEditFragment {

    private Switch cancellableSwitch;
    private Switch turnScreenOnSwitch;
    private Switch keepScreenOnSwitch;
    private Switch dismissKeyguardSwitch;

    public static AdvancedSettingsFragment newInstance(BasicDataBundle bundle) {
        AdvancedSettingsFragment fragment = new AdvancedSettingsFragment();
        Bundle args = new Bundle();
        // The key "dataBundle" is read back in onCreateView, so both places must use the same
        // string.
        args.putParcelable("dataBundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyTo(BasicDataBundle bundle) {
        // Each switch maps to one setter, so the bundle ends up holding exactly what the switches
        // show at call time.
        bundle.setAdvCancelable(cancellableSwitch.isChecked());
        bundle.setAdvScreenOn(turnScreenOnSwitch.isChecked());
        bundle.setAdvKeepOn(keepScreenOnSwitch.isChecked());
        bundle.setAdvDismissKeyguard(dismissKeyguardSwitch.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        BasicDataBundle data = getArguments().getParcelable("dataBundle");
        View layout = inflater.inflate(R.layout.sub_layout_advanced, container, false);

        cancellableSwitch = layout.findViewById(R.id.switchCancellable);
        turnScreenOnSwitch = layout.findViewById(R.id.switchTurnScreenOn);
        keepScreenOnSwitch = layout.findViewById(R.id.switchKeepScreenOn);
        dismissKeyguardSwitch = layout.findViewById(R.id.switchDismissKeyguard);


        // Switches are set from the arguments only on first creation. After recreation the
        // framework has already restored the states the user changed, and loading the bundle again
        // would overwrite them.
        if (data != null && savedInstanceState == null) {
            cancellableSwitch.setChecked(data.isAdvCancelable());
            turnScreenOnSwitch.setChecked(data.isAdvScreenOn());
            keepScreenOnSwitch.setChecked(data.isAdvKeepOn());
            dismissKeyguardSwitch.setChecked(data.isAdvDismissKeyguard());
        }
        return layout;
    }
}
