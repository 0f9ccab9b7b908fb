// Stand-in for the KTable SWT table widget library: listener on cell selection; only the members this project calls.
package de.kupzog.ktable;

public interface KTableCellSelectionListener {
    void cellSelected(int col, int row, int statemask);

    void fixedCellSelected(int col, int row, int statemask);
}
