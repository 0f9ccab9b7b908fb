// Stand-in for the KTable SWT table widget library: base of the in-place cell editors; only the members this project calls.
package de.kupzog.ktable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public abstract class KTableCellEditor {
    /** Activation signals: which user actions open the editor (a bit mask). */
    public static final int SINGLECLICK = 1;
    public static final int DOUBLECLICK = 2;
    public static final int KEY_ANY = 4;
    public static final int KEY_F2 = 8;
    public static final int KEY_RETURN_AND_SPACE = 16;

    protected KTable m_Table;
    protected KTableModel m_Model;
    protected int m_Col;
    protected int m_Row;
    protected Control m_Control;

    public int getActivationSignals() {
        return DOUBLECLICK | KEY_F2 | KEY_RETURN_AND_SPACE;
    }

    /** Opens the editor over the cell: makes its control, fills it with the cell content and focuses it. */
    public void open(KTable table, int col, int row, Rectangle rect) {
        m_Table = table;
        m_Model = table.getModel();
        m_Col = col;
        m_Row = row;
        m_Control = createControl();
        if (m_Control != null) {
            m_Control.setBounds(rect);
            setContent(m_Model.getContentAt(col, row));
            m_Control.setFocus();
        }
    }

    /** Closes the editor; the subclasses store their value in the model first when save is true. */
    public void close(boolean save) {
        Control control = m_Control;
        m_Control = null;
        if (control != null && !control.isDisposed()) {
            control.dispose();
        }
        if (m_Table != null && !m_Table.isDisposed()) {
            m_Table.editorClosed(this);
            m_Table.redraw();
            m_Table.setFocus();
        }
    }

    public boolean isOpen() {
        return m_Control != null;
    }

    protected abstract Control createControl();

    public abstract void setContent(Object content);

    /** Escape cancels, Return and Tab keep the value. */
    protected void onTraverse(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
            close(false);
            e.doit = false;
        } else if (e.detail == SWT.TRAVERSE_RETURN || e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
            close(true);
            e.doit = false;
        }
    }
}
