/*
 * Edits an image dialog's text, image reference, image dimension and a round-image switch.
 * onCreateView inflates the layout, keeps the fields, links a variable button to each text field,
 * and on first creation prefills them from the ImageDataBuilder in the arguments. The image button
 * asks permissionHelper about storage reading and, if it returns true, launches the system
 * document picker for images with request code 1. onActivityResult writes the returned URI as text
 * into the image field. fillBuilder, called through applyTo, copies the widgets into the builder
 * after onCreateView has set the fields.
 */
package app.dialog.sub;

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
import android.widget.Switch;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.ImageDialogVerifier;

import java.util.HashMap;
import java.util.Map;

public class ImageSubFragment
		extends BaseSubFragment<ImageDialogVerifier.ImageDataBuilder> implements View.OnClickListener {


	private EditText textField;
	private EditText imageField;
	private EditText imageDimField;
	private Switch roundSwitch;


	/**
	 * The bundle is kept under "dataBundle", which onCreateView reads; null means no prefill.
	 */
	public static ImageSubFragment newInstance(BasicDialogVerifier.BasicDataBundle initialData) {
		ImageSubFragment dialogSubFragment = new ImageSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		dialogSubFragment.setArguments(b);
		return dialogSubFragment;
	}




	/**
	 * applyTo casts the incoming bundle, so it must be an ImageDataBuilder or this call throws
	 * ClassCastException.
	 */
	@Override
	public void fillBuilder(ImageDialogVerifier.ImageDataBuilder dataBuilder) {
		dataBuilder.setText(this.textField.getText().toString());
		dataBuilder.setImg(this.imageField.getText().toString());
		dataBuilder.setImgDim(this.imageDimField.getText().toString());
		dataBuilder.setRoundImg(this.roundSwitch.isChecked());
	}


	/**
	 * Request code 1 matches the startActivityForResult call in onClick; other codes and cancelled
	 * results leave the image field alone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			Uri uri = resultData.getData();
			if (uri != null) {
				// The field holds the URI string itself, for example a content URI, not a file
				// path or the image data.
				this.imageField.setText(uri.toString());
			}

		}
		// Called for every result, including request code 1, so the parent class still sees all of
		// them.
		super.onActivityResult(requestCode, resultCode, resultData);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonImage:
				//check permissions before reading storage data
				Map<String, Integer> permissions = new HashMap<>();
				// The map pairs each needed permission with the string resource for its reason;
				// the same request code 1 is used for this check.
				permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.reason_read_storage);
				// The picker starts only when the check returns true.
				if(permissionHelper.checkPermissions(permissions, 1)) {
					Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
					// Limits the picker to image MIME types, and the openable category asks for
					// documents that can be opened as streams.
					chooseFile.setType("image/*");
					// Asks the picker to offer only documents already on the device.
					chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true);


					try {
						// If no activity can handle the intent, the exception is swallowed and the
						// click has no visible effect.
						startActivityForResult(chooseFile, 1);
					} catch (Exception e) {
						// ignored
					}
				}
				break;
			default:
				// Each variable button's id is passed along so showVariableDialog knows which
				// button was pressed.
				showVariableDialog(v.getId());
		}
	}


	//
	// LIFECYCLE
	//



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding the generic getParcelable result to ImageDataBuilder throws ClassCastException
		// if another bundle type was stored.
		final ImageDialogVerifier.ImageDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_image, container, false);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);
		this.imageField = (EditText) myFragmentView.findViewById(R.id.editTextImage);
		this.imageDimField = (EditText) myFragmentView.findViewById(R.id.editTextImageDim);
		this.roundSwitch = (Switch) myFragmentView.findViewById(R.id.switchRound);


		ImageButton textGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonTextVar);
		linkButton(textGetVarButton, this.textField);
		textGetVarButton.setOnClickListener(this);

		ImageButton imageGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonImageVar);
		linkButton(imageGetVarButton, this.imageField);
		imageGetVarButton.setOnClickListener(this);

		ImageButton imageDimGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonImageDimVar);
		linkButton(imageDimGetVarButton, this.imageDimField);
		imageDimGetVarButton.setOnClickListener(this);

		ImageButton imageButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonImage);
		imageButton.setOnClickListener(this);


		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// Prefill happens only on first creation so framework-restored edits survive
			// recreation.
			this.textField.setText(initialData.getText());
			this.imageField.setText(initialData.getImg());
			this.imageDimField.setText(initialData.getImgDim());
			this.roundSwitch.setChecked(initialData.isRoundImg());
		}

		return myFragmentView;
	}
}
