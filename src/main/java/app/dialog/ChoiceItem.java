package app.dialog;

import android.widget.ArrayAdapter;

public class ChoiceItem {
    private String label;
    private int value;

    public ChoiceItem(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Returns the position of the first matching value. It falls back to 0, the first entry, when
     * none matches.
     */
    public static int findPosition(ArrayAdapter<ChoiceItem> items, int value) {

        for (int item = 0; item < items.getCount(); item++) {
            if (items.getItem(item).getValue() == value) {
                return item;
            }
        }

        return 0;
    }
}
