// Stand-in for the KTable SWT table widget library: in-place editable combo box; only the members this project calls.
package de.kupzog.ktable.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Control;

import de.kupzog.ktable.KTableCellEditor;

public class KTableCellEditorComboText extends KTableCellEditor {
    private CCombo combo;
    private String[] items = new String[0];

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items.clone();
        if (combo != null && !combo.isDisposed()) {
            combo.setItems(this.items);
        }
    }

    protected Control createControl() {
        combo = new CCombo(m_Table, SWT.NONE);
        combo.setItems(items);
        combo.addTraverseListener(e -> onTraverse(e));
        combo.addListener(SWT.DefaultSelection, e -> close(true));
        return combo;
    }

    public void setContent(Object content) {
        combo.setText(content == null ? "" : content.toString());
    }

    public void close(boolean save) {
        if (save && combo != null && !combo.isDisposed()) {
            m_Model.setContentAt(m_Col, m_Row, combo.getText());
        }
        combo = null;
        super.close(save);
    }
}
