package com.alvilin.client.ae.widgets.propertyeditors.common;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.AETestPlugin;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The calendar reports its date again after a rebuild (a smart folder's date rule builds its editor
 * anew for each change); the report of the date already shown is no change.
 */
public class DatePropertyEditorTest
{
    @Test
    public void theShownDateReportedAgainIsNoChange() throws Exception
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        try
        {
            DatePropertyEditor editor = new DatePropertyEditor();
            editor.root = new Composite(shell, SWT.NONE);
            editor.datePicker = new DateTime(editor.root, SWT.DROP_DOWN | SWT.DATE | SWT.MEDIUM | SWT.BORDER);
            // The months of both DateTime.setDate and GregorianCalendar are zero-based, so 1 is
            // February in both.
            editor.datePicker.setDate(2020, 1, 2);
            final List<PropertyChangeEvent> changes = new ArrayList<PropertyChangeEvent>();
            editor.addPropertyChangeListener(changes::add);

            editor.updateValue();
            // The pause puts the second report in a later millisecond. The two reports match only
            // if the time of day plays no part in the value.
            Thread.sleep(5);
            editor.updateValue();
            // Reporting the date already shown fires no second event.
            assertEquals(1, changes.size());
            assertEquals(new GregorianCalendar(2020, 1, 2).getTime(), changes.get(0).getNewValue());
        }
        finally
        {
            shell.dispose();
        }
    }
}
