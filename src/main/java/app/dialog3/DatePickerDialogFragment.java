/*
 * Date picker that replaces the base dialog with the framework DatePickerDialog, taking its theme
 * and starting date from the caller's data bundle. The base class still handles cancel, dismiss
 * and result sending, and a date set by the user goes through the base click path as a positive
 * press.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import app.dialog2.StyledDialogBuilder;

import com.zenrotro.uitask.R;

import java.util.Calendar;

public class DatePickerDialogFragment extends BaseDialogFragment implements
    DatePickerDialog.OnDateSetListener {

  /**
   * Stay -1 until onCreateDialog fills them. month is zero-based, as Calendar and DatePickerDialog
   * use.
   */
  private int day = -1, month = -1, year = -1;

  @Override
  protected void putResultData(int which, Bundle result) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      result.putString("%uiday", Integer.toString(day));
      // Converts back to one-based, so a stored 2 is sent as "3".
      result.putString("%uimonth", Integer.toString(month + 1));
      result.putString("%uiyear", Integer.toString(year));
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();

    timeoutMillis = args.getInt("timeout");
    resultIntent = args.getParcelable("feedback");

    ContextThemeWrapper c;
    Bundle bundle = args.getBundle("data");
    if (bundle != null) {
      // COLOR names a style resource looked up by name. In a light theme "_light" is appended, so
      // "X" becomes "X_light". An unknown name makes getIdentifier return 0.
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
        // A missing value makes parseInt(null) throw NumberFormatException as well, so a missing
        // or non-numeric day falls back to today.
        day = Integer.parseInt(bundle.getString("com.zenrotro.uitask.extra.DAY"));
      } catch (NumberFormatException e) {
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
      }
      try {
        month = Integer.parseInt(bundle.getString("com.zenrotro.uitask.extra.MONTH"));
        // The incoming month is one-based: "3" becomes 2. A value of 0 or less is kept as given.
        if (month > 0) {
          month--;
        }
      } catch (NumberFormatException e) {
        month = Calendar.getInstance().get(Calendar.MONTH);
      }
      try {
        year = Integer.parseInt(bundle.getString("com.zenrotro.uitask.extra.YEAR"));
      } catch (NumberFormatException e) {
        year = Calendar.getInstance().get(Calendar.YEAR);
      }
    } else {
      Calendar calendar = Calendar.getInstance();
      day = calendar.get(Calendar.DAY_OF_MONTH);
      month = calendar.get(Calendar.MONTH);
      year = calendar.get(Calendar.YEAR);
      c = (ContextThemeWrapper) getActivity();
    }
    // The framework dialog is returned directly, so createController is not used and returns null.
    return new DatePickerDialog(c, this, year, month, day);
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    return null;
  }

  @Override
  public void onDateSet(DatePicker view, int y, int m, int d) {
    day = d;
    month = m;
    year = y;
    // Stores the picked values and then reuses the base positive-click path, which adds them to
    // the result, sends it and finishes.
    onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
  }
}
