/*
 * Shows a dialog built by a subclass's StyledDialogBuilder, reports the outcome to the caller's
 * result intent through HostSupport.ExtrasFlags.signalFinish, and then finishes the hosting
 * activity. create packs the caller's data, the result intent and the timeout into the fragment
 * arguments, and onCreateDialog reads them back. onShow starts a timer, and a button click,
 * cancel, dismiss or the timer each stop the timer, send a result and finish. The dismissed flag
 * is shared by these paths so that a later cancel or dismiss does not add a failure after a result
 * has gone out. handler is made in onCreate, so the show, click and cancel callbacks rely on
 * onCreate having run first.
 */
package app.dialog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import app.dialog2.StyledDialogBuilder;
import plugin.HostSupport;

import com.zenrotro.uitask.R;

public abstract class BaseDialogFragment extends DialogFragment implements
    DialogInterface.OnClickListener, DialogInterface.OnShowListener {

  /**
   * Created in onCreate on the thread that runs it, and used only to post and remove timeoutTask.
   */
  protected Handler handler;

  protected Intent resultIntent;
  /**
   * Replaced from the "timeout" argument on every onCreateDialog. A value of 0 or less starts no
   * timer.
   */
  protected int timeoutMillis = 5000;

  /**
   * Set true once a result is sent or about to be sent. onCancel and onDismiss send a failure only
   * while it is false.
   */
  protected boolean dismissed = false;

  /**
   * A single instance per fragment, so removeCallbacks finds the same runnable that onShow posted.
   */
  protected TimeoutTask timeoutTask = new TimeoutTask();

  /**
   * Instantiates the subclass reflectively, which needs a public no-argument constructor, and
   * returns null if that fails. "feedback" is stored only when resultIntent is non-null, so
   * sendResult later does nothing for a null intent.
   */
  public static <T extends BaseDialogFragment> T create(Bundle bundle, Intent resultIntent,
      int timeoutMillis, Class<T> dialogFragment) {
    Bundle args = new Bundle();
    T dialog;
    try {
      dialog = dialogFragment.newInstance();
    } catch (Exception e) {
      return null;
    }
    args.putBundle("data", bundle);
    if (resultIntent != null) {
      args.putParcelable("feedback", resultIntent);
    }
    args.putInt("timeout", timeoutMillis);
    dialog.setArguments(args);

    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    handler = new Handler();
    // Keeps this instance and its fields (handler, dismissed, the pending timer) across activity
    // recreation. onDestroyView depends on this.
    setRetainInstance(true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    // Arguments are read again on each creation, so any field values set earlier are overwritten
    // here.
    timeoutMillis = args.getInt("timeout");
    resultIntent = args.getParcelable("feedback");

    StyledDialogBuilder b;
    ContextThemeWrapper c;

    Bundle bundle = args.getBundle("data");
    if (bundle != null) {
      // Missing keys read as false, so the dialog is not cancelable unless ADV_CANCELABLE is set,
      // and the dark theme is the default.
      setCancelable(bundle.getBoolean("com.zenrotro.uitask.extra.ADV_CANCELABLE"));
      boolean light = bundle.getBoolean("com.zenrotro.uitask.extra.BASIC_THEME_LIGHT", false);
      if (light) {
        c = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
      } else {
        c = new ContextThemeWrapper(getActivity(), R.style.AppThemeDark);
      }
    } else {
      // Without data the activity itself serves as the themed context; Activity is a
      // ContextThemeWrapper subclass.
      c = (ContextThemeWrapper) getActivity();
    }

    // bundle may be null here and is passed to the subclass unchanged.
    b = createController(c, this, bundle);
    b.addOnShowListener(this);
    AlertDialog dialog = b.create(bundle);

    // Builder state is restored only when the dialog is recreated from a saved state, after create
    // has built it.
    if (savedInstanceState != null) {
      b.onPrepare(savedInstanceState);
    }

    return dialog;
  }

  @Override
  public void onDestroyView() {
    final Dialog dialog = getDialog();
    if (dialog != null && getRetainInstance()) {
      // For a retained instance, clearing the dismiss message keeps the view teardown from
      // dismissing the dialog and reaching onDismiss, which would report failure.
      dialog.setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (!dismissed) {
      // Set before dialog.dismiss(), so onDismiss does not send a second failure.
      dismissed = true;
      handler.removeCallbacks(timeoutTask);
      dialog.dismiss();
      sendResult(false, null, null);
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // A dismissal that no click, cancel or timeout came before is reported as a failure.
    if (!dismissed) {
      handler.removeCallbacks(timeoutTask);
      dialog.dismiss();
      sendResult(false, null, null);
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // A timeout of one hour is treated as no timeout
    if (timeoutMillis > 0
        && timeoutMillis != 3600000) {
      // The timer starts only once the dialog is visible. For example, 5000 fires timeoutTask five
      // seconds after showing.
      handler.postDelayed(timeoutTask, timeoutMillis);
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Set before dialog.dismiss() below, so the resulting onDismiss sends nothing.
    dismissed = true;
    handler.removeCallbacks(timeoutTask);

    Bundle result = new Bundle();
    Activity activity = getActivity();
    // "%utbutton" gets the localized label of the pressed button. Other which codes, or a missing
    // activity, leave it out.
    switch (which) {
      case AlertDialog.BUTTON_POSITIVE:
        if (activity != null) {
          result.putString("%utbutton", activity.getString(R.string.positive));
        }
        break;
      case AlertDialog.BUTTON_NEGATIVE:
        if (activity != null) {
          result.putString("%utbutton", activity.getString(R.string.negative));
        }
        break;
      case AlertDialog.BUTTON_NEUTRAL:
        if (activity != null) {
          result.putString("%utbutton", activity.getString(R.string.neutral));
        }
        break;
    }
    // Subclass values are added after the button label and before the result is sent.
    putResultData(which, result);

    dialog.dismiss();
    sendResult(true, null, result);
    if (activity != null) {
      getActivity().finish();
    }
  }

  /**
   * Override in subclasses to put result data e.g. from controller to result
   *
   * @param which the clicked button or another code passed by a subclass
   * @param result the result to put data
   */
  protected void putResultData(int which, Bundle result) {}

  /**
   * Returns the builder that onCreateDialog uses. Subclasses that replace onCreateDialog never
   * have it called.
   */
  protected abstract StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle);

  /**
   * @param success true if dialog returns success result
   * @param message the error message (used on failure, may be null)
   * @param result variables to send on success
   */
  protected void sendResult(boolean success, CharSequence message, Bundle result) {
    // With no result intent nothing is reported, but callers still dismiss and finish.
    if (resultIntent == null) {
      return;
    }
    // Success sends RESULT_OK with the result bundle. Failure sends code 2, adding "%errmsg" only
    // when a message is given.
    if (success) {
      Activity activity = getActivity();
      if (activity != null) {
        HostSupport.ExtrasFlags.signalFinish(activity, resultIntent, Activity.RESULT_OK,
            result);
      }
    } else {
      if (message != null) {
        Bundle errorCode = new Bundle();
        errorCode.putString("%errmsg", message.toString());
        Activity activity = getActivity();
        if (activity != null) {
          HostSupport.ExtrasFlags.signalFinish(activity, resultIntent, 2,
              errorCode);
        }
      } else {
        Activity activity = getActivity();
        if (activity != null) {
          HostSupport.ExtrasFlags.signalFinish(activity, resultIntent, 2,
              null);
        }
      }
    }
  }

  private class TimeoutTask implements Runnable {
    @Override
    public void run() {
      // Marked and reported before dismiss(), so the onDismiss it triggers sends no second
      // failure. Exceptions from dismiss are swallowed so the activity still finishes.
      dismissed = true;
      sendResult(false, null, null);
      try {
        dismiss();
      } catch (Exception e) {
        // ignore
      }
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

}
