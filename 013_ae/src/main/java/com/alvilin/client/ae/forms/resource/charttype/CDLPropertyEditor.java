/*
 * Adds a Preview push button beside the label of a text-viewer property editor. Clicking it treats
 * the editor's current data as a Layout and hands it to ChartPreviewHelper, which shows the chart
 * over the active workbench window.
 */
package com.alvilin.client.ae.forms.resource.charttype;

import com.alvilin.client.ae.widgets.propertyeditors.common.TextViewerPropertyEditor;
import com.alvilin.client.persistence.Layout;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;

public class CDLPropertyEditor extends TextViewerPropertyEditor {

    private Button previewButton;

    @Override
	protected void createLabel(Composite parent, Map settings) {
        super.createLabel(parent, settings);
        // The button goes into the label wrapper that the superclass call above builds, so that
        // call must come first.
        previewButton = toolkit.createButton(getLabelWrapper(), "Preview", SWT.PUSH);
        previewButton.setLayoutData(new RowData());
        previewButton.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(final SelectionEvent e) {
                Shell shell = Workbench.getInstance().getActiveWorkbenchWindow().getShell();
                Layout layout = (Layout) getData();
                ChartPreviewHelper.showDialog(shell, layout);
            }
        });
    }

    @Override
	protected void updateControls(boolean enabled, boolean readOnly) {
    	super.updateControls(enabled, readOnly);
        // Only the enabled flag controls the button, so preview stays usable when readOnly is
        // true. This line dereferences previewButton, so createLabel must already have run.
        previewButton.setEnabled(enabled);
    }

}
