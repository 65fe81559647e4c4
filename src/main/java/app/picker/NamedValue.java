/*
 * Pairs an int value with a display label; toString returns the label, which list adapters
 * display.
 */
package app.picker;

public class NamedValue {
    private int value;
    private String label;

    public NamedValue(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
