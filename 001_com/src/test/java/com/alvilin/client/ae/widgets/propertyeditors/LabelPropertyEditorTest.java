/*
 * Fills a three-column GridLayout with three hidden number editors in its first row. The second
 * row holds a label, an empty label and a time composite. After a layout at 600 pixels wide, the
 * test checks that the time composite is wider than 400 pixels. The three Text widgets and the
 * time composite all grab horizontal space, so the check passes only if the hidden editors leave
 * their width to the shown controls.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * A KPI's threshold rows of a time unit: the minimum/expected/maximum number editors are hidden, and
 * the time editor of the row below gets the free width of the grid for its fields.
 */
public class LabelPropertyEditorTest
{
    @Test
    public void hiddenEditorsLeaveTheirWidthToTheShownOnes()
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        try
        {
            Composite rows = new Composite(shell, SWT.NONE);
            rows.setLayout(new GridLayout(3, false));
            for (int i = 0; i < 3; i++)
            {
                SimpleBigDecimalPropertyEditor number = new SimpleBigDecimalPropertyEditor();
                number.editorWidget = new Text(rows, SWT.BORDER);
                number.editorWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
                // Hiding goes through the editor rather than the Text itself; the three texts make
                // up the grid's first row.
                number.setVisible(false);
            }
            new Label(rows, SWT.NONE).setText("Minimum:");
            new Label(rows, SWT.NONE);
            // In the second row, the two labels take columns one and two, which leaves the third
            // column to the time composite.
            Composite time = new Composite(rows, SWT.NONE);
            time.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

            rows.setSize(600, 100);
            rows.layout();
            // A width over 400 of 600 pixels means the other two columns together got less than
            // 200.
            assertTrue(time.getSize().x > 400);
        }
        finally
        {
            shell.dispose();
        }
    }
}
