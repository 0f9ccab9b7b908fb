package com.alvilin.client.ae.widgets.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that asks the user to pick one of the given values from a read-only combo, like an
 * input dialog with a fixed set of answers. open() returns OK or CANCEL; after OK, getSelected()
 * gives the chosen value.
 */
public class ComboDialog extends Dialog
{
    private final String title;
    private final String message;
    private final String initialValue;
    private final String[] items;
    private Combo combo;
    private String selected;

    /**
     * @param initialValue the value selected at first; the first item when it is not among them
     */
    public ComboDialog(Shell parentShell, String title, String message, String initialValue, String[] items)
    {
        super(parentShell);
        this.title = title;
        this.message = message;
        this.initialValue = initialValue;
        this.items = items;
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        if (title != null)
        {
            shell.setText(title);
        }
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        if (message != null)
        {
            Label label = new Label(composite, SWT.WRAP);
            label.setText(message);
            GridData data = new GridData(GridData.FILL_HORIZONTAL);
            // Wraps the message at the standard minimum width instead of widening the dialog to
            // fit it.
            data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
            label.setLayoutData(data);
        }
        combo = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
        // SWT rejects a null array or a null item, so items and its elements must not be null.
        combo.setItems(items);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Combo.indexOf rejects null, hence the empty string.
        int index = combo.indexOf(initialValue == null ? "" : initialValue);
        // With no items, select(0) selects nothing and OK gives a null selection.
        combo.select(index >= 0 ? index : 0);
        applyDialogFont(composite);
        return composite;
    }

    protected void okPressed()
    {
        // Read before super.okPressed closes the dialog and disposes the combo.
        selected = (combo.getSelectionIndex() >= 0) ? combo.getItem(combo.getSelectionIndex()) : null;
        super.okPressed();
    }

    /**
     * The value chosen when the dialog was closed with OK, else null.
     */
    public String getSelected()
    {
        return selected;
    }
}
