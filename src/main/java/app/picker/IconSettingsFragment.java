/*
 * Edits the icon part of a BasicDataBundle: colour, image and size, each as text. The image can
 * come from three sources, each tagged with its own request code in onActivityResult: a local file
 * picker (1), SelectImageActivity returning a resource id (4), or SelectAppImageActivity returning
 * a URI (5). Each source turns its result into a URI string in the image field. Colour picks come
 * back through onColorPicked, and applyTo copies the three fields into a bundle.
 */
package app.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import app.dialog.BaseEditFragment;
import util.ImageUris;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier.BasicDataBundle;
import com.zenrotro.uitask.ui.SelectAppImageActivity;
import com.zenrotro.uitask.ui.SelectImageActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IconSettingsFragment extends BaseEditFragment implements View.OnClickListener,
        ColorPickerDialogFragment.ColorPickerListener {

    private EditText iconColorEdit;
    private EditText iconImageEdit;
    private EditText iconSizeEdit;

    public static IconSettingsFragment newInstance(BasicDataBundle bundle) {
        IconSettingsFragment fragment = new IconSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("dataBundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyTo(BasicDataBundle bundle) {
        // Raw text is stored as typed; an empty field is written as an empty string.
        bundle.setIconColor(iconColorEdit.getText().toString());
        bundle.setIcon(iconImageEdit.getText().toString());
        bundle.setIconSize(iconSizeEdit.getText().toString());
    }

    @Override
    public void onColorPicked(int prefId, int color) {
        // Only the icon colour picker sets request code 2, so any other prefId is ignored.
        // 0xff00ff00 (opaque green) becomes "ff00ff00".
        String hex = String.format(Locale.US, "%08x", color);
        if (prefId == 2) {
            iconColorEdit.setText(hex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the local file picker. A result without data URI leaves the field as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                iconImageEdit.setText(uri.toString());
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // A missing extra gives 0, and only positive ids are turned into a URI by
            // ImageUris.getUri. A null URI leaves the field unchanged.
            int resId = data.getIntExtra("image_result", 0);
            if (resId > 0) {
                Uri uri = ImageUris.getUri(getActivity(), resId);
                if (uri != null) {
                    iconImageEdit.setText(uri.toString());
                }
            }
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // This activity returns a Uri rather than a resource id under the same "image_result"
            // key.
            Uri uri = data.getParcelableExtra("image_result");
            if (uri != null) {
                iconImageEdit.setText(uri.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButtonIconColor:
                ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
                fragment.setTargetFragment(this, 2);
                fragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
                break;
            case R.id.imageButtonIconImageFile:
                Map<String, Integer> map = new HashMap<>();
                map.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
                // The permission request uses code 3, while the picker itself reports under code
                // 1.
                if (permissionHelper.checkPermissions(map, 3)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    try {
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.imageButtonIconImageSearch:
                // The request codes 4 and 5 must match the branches in onActivityResult that read
                // each activity's result.
                startActivityForResult(new Intent(getActivity(), SelectImageActivity.class), 4);
                break;
            case R.id.imageButtonIconImageApp:
                startActivityForResult(new Intent(getActivity(), SelectAppImageActivity.class), 5);
                break;
            default:
                // All remaining registered buttons are variable buttons for one of the three
                // fields.
                showVariableDialog(v.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        BasicDataBundle data = getArguments().getParcelable("dataBundle");

        View layout = inflater.inflate(R.layout.sub_layout_icon, container, false);
        iconColorEdit = layout.findViewById(R.id.editTextIconColor);
        iconImageEdit = layout.findViewById(R.id.editTextIconImage);
        iconSizeEdit = layout.findViewById(R.id.editTextIconSize);

        ImageButton button = layout.findViewById(R.id.imageButtonIconColorVar);
        linkButton(button, iconColorEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconImageVar);
        linkButton(button, iconImageEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconSizeVar);
        linkButton(button, iconSizeEdit);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconColor);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconImageSearch);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconImageApp);
        button.setOnClickListener(this);

        button = layout.findViewById(R.id.imageButtonIconImageFile);
        button.setOnClickListener(this);

        // Loaded from the bundle only on first creation, so restored text is kept after
        // recreation.
        if (data != null && savedInstanceState == null) {
            iconColorEdit.setText(data.getIconColor());
            iconImageEdit.setText(data.getIcon());
            iconSizeEdit.setText(data.getIconSize());
        }
        return layout;
    }

}
