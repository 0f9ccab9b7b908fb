// Stand-in for the KTable SWT table widget library: check box cell editor that flips a Boolean cell when activated; only the members this project calls.
package de.kupzog.ktable.editors;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

import de.kupzog.ktable.KTable;
import de.kupzog.ktable.KTableCellEditor;

public class KTableCellEditorCheckbox extends KTableCellEditor {
    public int getActivationSignals() {
        return SINGLECLICK | DOUBLECLICK | KEY_RETURN_AND_SPACE;
    }

    /** Flips the cell's Boolean value at once; no control is shown. */
    public void open(KTable table, int col, int row, Rectangle rect) {
        super.open(table, col, row, rect);
        Object content = m_Model.getContentAt(col, row);
        m_Model.setContentAt(col, row, Boolean.valueOf(!Boolean.TRUE.equals(content)));
        close(false);
    }

    protected Control createControl() {
        return null;
    }

    public void setContent(Object content) {
    }
}
