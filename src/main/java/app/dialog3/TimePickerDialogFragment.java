/*
 * Time picker that replaces the base dialog with the framework TimePickerDialog, taking its theme,
 * starting time and clock format from the caller's data bundle. The base class still handles
 * cancel, dismiss and result sending, and a time set by the user goes through the base click path
 * as a positive press.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.widget.TimePicker;

import app.dialog2.StyledDialogBuilder;

import com.zenrotro.uitask.R;

import java.util.Calendar;

public class TimePickerDialogFragment extends BaseDialogFragment implements
    TimePickerDialog.OnTimeSetListener {

  /**
   * Stay -1 until onCreateDialog fills them. hour uses the 0–23 range of HOUR_OF_DAY.
   */
  private int hour = -1, minute = -1;

  @Override
  protected void putResultData(int which, Bundle result) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      result.putString("%uthour", Integer.toString(hour));
      result.putString("%utminutes", Integer.toString(minute));
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    timeoutMillis = args.getInt("timeout");
    resultIntent = args.getParcelable("feedback");

    boolean is24Hour;
    ContextThemeWrapper c;
    Bundle bundle = args.getBundle("data");
    if (bundle != null) {
      // A named style gets "_light" appended in a light theme, so "X" becomes "X_light". Without a
      // name, the app's own light or dark theme is used.
      String resName = bundle.getString("com.zenrotro.uitask.extra.COLOR");
      boolean light = bundle.getBoolean("com.zenrotro.uitask.extra.LIGHT_THEME");
      if (resName == null) {
        if (light) {
          c = new ContextThemeWrapper(getActivity(), R.style.AppThemeLight);
        } else {
          c = new ContextThemeWrapper(getActivity(), R.style.AppThemeDark);
        }
      } else {
        if (light) {
          resName = resName + "_light";
        }
        int id = getActivity().getResources().getIdentifier(resName, "style",
            getActivity().getPackageName());
        c = new ContextThemeWrapper(getActivity(), id);
      }
      try {
        // A missing value makes parseInt(null) throw too, so a missing or non-numeric hour uses
        // the current hour.
        hour = Integer.parseInt(bundle.getString("com.zenrotro.uitask.extra.HOUR"));
      } catch (NumberFormatException e) {
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
      }
      try {
        minute = Integer.parseInt(bundle.getString("com.zenrotro.uitask.extra.MINUTES"));
      } catch (NumberFormatException e) {
        minute = Calendar.getInstance().get(Calendar.MINUTE);
      }
      // With caller data, the 24-hour clock is used only if this key is true.
      is24Hour = bundle.getBoolean("com.zenrotro.uitask.extra.24H");
    } else {
      Calendar calendar = Calendar.getInstance();
      hour = calendar.get(Calendar.HOUR_OF_DAY);
      minute = calendar.get(Calendar.MINUTE);
      // Without caller data, the device's 12/24-hour setting decides.
      is24Hour = DateFormat.is24HourFormat(getActivity());
      c = (ContextThemeWrapper) getActivity();
    }

    return new TimePickerDialog(c, this, hour, minute, is24Hour);
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    return null;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    hour = hourOfDay;
    this.minute = minute;
    // Stores the picked time and then reuses the base positive-click path, which adds the time to
    // the result, sends it and finishes.
    onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
  }
}
