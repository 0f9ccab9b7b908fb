// Stand-in for the KTable SWT table widget library: in-place text editor; only the members this project calls.
package de.kupzog.ktable.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import de.kupzog.ktable.KTableCellEditor;

public class KTableCellEditorText extends KTableCellEditor {
    private Text text;

    protected Control createControl() {
        text = new Text(m_Table, SWT.SINGLE);
        text.addTraverseListener(e -> onTraverse(e));
        text.addListener(SWT.FocusOut, e -> {
            if (isOpen()) {
                close(true);
            }
        });
        return text;
    }

    public void setContent(Object content) {
        text.setText(content == null ? "" : content.toString());
        text.selectAll();
    }

    public void close(boolean save) {
        if (save && text != null && !text.isDisposed()) {
            m_Model.setContentAt(m_Col, m_Row, text.getText());
        }
        text = null;
        super.close(save);
    }
}
