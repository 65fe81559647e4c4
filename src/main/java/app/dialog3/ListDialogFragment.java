/*
 * Runs a list dialog built by ListDialogBuilder and turns the user's choice into result keys.
 * createController stores the builder in controller, and every other method reads the list view
 * and adapter through it, so it must run first. Checkbox lists report through the positive button
 * in putResultData. In a list without selection, a tap or long tap stores the item and closes
 * through the base onClick with the code Integer.MAX_VALUE, which putResultData handles
 * separately.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.dialog2.ListDialogBuilder;
import app.dialog2.StyledDialogBuilder;

import com.zenrotro.uitask.ui.adapters.dialogs.DialogAdapterItem;

import java.util.ArrayList;

public class ListDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {

  private ListDialogBuilder controller;
  /**
   * Set by onItemClick or onItemLongClick just before the Integer.MAX_VALUE result is produced;
   * null until then.
   */
  private DialogAdapterItem selectedItem;
  /**
   * Reported as %utlongtap. Plain taps leave it false.
   */
  private boolean longTapped = false;

  /**
   * Returns null before the list view or adapter exists. Otherwise items come in ascending
   * position order, and positions stored as false are skipped.
   */
  private ArrayList<DialogAdapterItem> getCheckedItems() {
    AbsListView lv = controller.getListView();
    BaseAdapter ad = controller.getAdapter();
    if (lv == null || ad == null) {
      return null;
    }
    ArrayList<DialogAdapterItem> res = new ArrayList<>();
    SparseBooleanArray checked = lv.getCheckedItemPositions();
    if (checked != null) {
      // Iterates only the stored positions, not the whole list: with {0: true, 2: false, 3: true},
      // only the items at positions 0 and 3 are returned.
      for (int i = 0; i < checked.size(); i++) {
        if (checked.valueAt(i)) {
          res.add((DialogAdapterItem) lv.getItemAtPosition(checked.keyAt(i)));
        }
      }
    }
    return res;
  }

  @Override
  protected void putResultData(int which, Bundle result) {
    AbsListView lv = controller.getListView();
    switch (which) {
      case AlertDialog.BUTTON_POSITIVE:
        // Labels and data go into parallel lists, so index i in %utitems matches index i in
        // %utdata. An empty list is still written.
        if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
          ArrayList<DialogAdapterItem> list = getCheckedItems();
          if (list != null) {
            // For example, checked items A with data "a" and C with no data give %utitems [A, C]
            // and %utdata ["a", null].
            ArrayList<String> labels = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            for (DialogAdapterItem item : list) {
              labels.add(item.getLabel());
              data.add(item.getData());
            }
            result.putStringArrayList("%utitems", labels);
            result.putStringArrayList("%utdata", data);
          }
        } else if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
          ArrayList<DialogAdapterItem> list = getCheckedItems();
          // Only the first checked item is reported. If nothing is checked, nothing is added.
          if (list != null && list.size() > 0) {
            result.putString("%utitem", list.get(0).getLabel());
            result.putString("%utdata", list.get(0).getData());
          }
        }
        break;
      // Item tapped in a list without selection
      case Integer.MAX_VALUE:
        // Integer.MAX_VALUE is none of the AlertDialog button codes, so this case is reached only
        // from an item tap.
        result.putString("%utitem", selectedItem.getLabel());
        result.putString("%utdata", selectedItem.getData());
        result.putString("%utlongtap", Boolean.toString(longTapped));
        break;
    }
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    // The last listener is passed only when SELECTION_TYPE is 0, which is also the default when
    // the key is absent.
    controller =
        new ListDialogBuilder(context, fragment, this, this,
            bundle.getInt("com.zenrotro.uitask.extra.SELECTION_TYPE") == 0 ? this : null);
    return controller;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long which) {
    AbsListView lv = controller.getListView();
    BaseAdapter ad = controller.getAdapter();
    // Clicks that arrive before the list and the adapter exist are ignored.
    if (lv == null || ad == null) {
      return;
    }
    // Only in a list without checkboxes does a tap end the dialog. In single or multiple mode,
    // taps toggle checks and the positive button reports them.
    if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
      // Stored before the base onClick, since the Integer.MAX_VALUE case of putResultData reads it
      // to fill %utitem and %utdata.
      selectedItem = (DialogAdapterItem) parent.getItemAtPosition(position);
      super.onClick(getDialog(), Integer.MAX_VALUE);
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    AbsListView lv = controller.getListView();
    BaseAdapter ad = controller.getAdapter();
    if (lv == null || ad == null) {
      return false;
    }
    if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_NONE) {
      selectedItem = (DialogAdapterItem) parent.getItemAtPosition(position);
      // Set before closing, so putResultData reports %utlongtap as "true" for this pick.
      longTapped = true;
      super.onClick(getDialog(), Integer.MAX_VALUE);
    }

    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    AbsListView lv = controller.getListView();
    if (lv == null) {
      return;
    }
    // A list without selection has nothing checked to keep, so nothing is saved for it.
    if (lv.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE
        || lv.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
      ArrayList<DialogAdapterItem> checked = getCheckedItems();
      // Items compare by label, so the saved list can be matched back to entries with indexOf.
      if (checked != null) {
        // The checked items are saved as a parcelable list under "checked_items".
        outState.putParcelableArrayList("checked_items", checked);
      }
    }
  }
}
