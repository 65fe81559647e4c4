/*
 * Alert dialog that shows a string resource with web addresses and email addresses turned into
 * tappable links. newInstance stores the title and message resource ids. onCreateDialog builds the
 * linked text, and onStart makes the links react once the dialog's views exist.
 */
package app.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class LinkifyDialogFragment extends DialogFragment {

    /**
     * title and msg are string resource ids, not text.
     */
    public static LinkifyDialogFragment newInstance(int title, int msg) {
        LinkifyDialogFragment fragment = new LinkifyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        int msg = getArguments().getInt("msg");
        // Linkify spans need a Spannable, so the resource string is wrapped before links are
        // added.
        SpannableString message = new SpannableString(getResources().getString(msg));
        Linkify.addLinks(message, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view exists once the dialog is shown; without a movement method its links
        // do not react to taps.
        ((TextView) getDialog().findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

}
