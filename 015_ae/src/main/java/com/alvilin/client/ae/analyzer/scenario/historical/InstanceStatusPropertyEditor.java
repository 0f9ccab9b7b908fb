/*
 * Edits the scenario's instance status with three radio buttons in a single row. Selecting a
 * button reports its HistoricalInstanceStatus through valueChanged. setValue pushes a model value
 * back by selecting only the matching button. updateControls enables the buttons only when the
 * editor is enabled and not read-only, and updateValue does nothing because every selection
 * reports its value at once.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.optimizer.scenario.HistoricalInstanceStatus;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * An editor to select the instance status of the scenario's instances.
 * 
 * The model contains:
 * - ALL
 * - IN_FLIGHT_ONLY
 * - COMPLETED_ONLY
 *
 */
public class InstanceStatusPropertyEditor extends LabelPropertyEditor
{
    private Button allButton;
    private Button inflightButton;
    private Button completedButton;
    
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite container = toolkit.createComposite(parent);
        // Three columns, not of equal width, place the three buttons side by side.
        container.setLayout(new GridLayout(3, false));
        
        allButton = toolkit.createButton(container, AEMessages.getString("instanceStatus.all", null), SWT.RADIO);
        allButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // SWT sends widgetSelected to the radio button being deselected as well as to the
                // one being selected, so this check makes only the newly selected button report a
                // value.
                if (allButton.getSelection())
                {
                    valueChanged(HistoricalInstanceStatus.ALL);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {}
        });
        allButton.setLayoutData(new GridData());
        
        inflightButton = toolkit.createButton(container, AEMessages.getString("instanceStatus.inFlightOnly", null), SWT.RADIO);
        inflightButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (inflightButton.getSelection())
                {
                    valueChanged(HistoricalInstanceStatus.IN_FLIGHT_ONLY);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {}
        });
        inflightButton.setLayoutData(new GridData());

        completedButton = toolkit.createButton(container, AEMessages.getString("instanceStatus.completedOnly", null), SWT.RADIO);
        completedButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (completedButton.getSelection())
                {
                    valueChanged(HistoricalInstanceStatus.COMPLETED_ONLY);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {}
        });
        completedButton.setLayoutData(new GridData());
        
        // The container, not a single button, becomes the editor widget, and its grid data comes
        // from the settings map.
        editorWidget = container;
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
    }    
    
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // A null value leaves the buttons as they were, after the base class has stored it.
        if (value == null)
        {
            return;
        }
        
        // A value that is not a HistoricalInstanceStatus throws ClassCastException here. Example:
        // IN_FLIGHT_ONLY clears all three buttons, then selects inflightButton only.
        HistoricalInstanceStatus status = (HistoricalInstanceStatus) value;
        // The other buttons are cleared first, then only the matching button is set to selected.
        allButton.setSelection(false);
        inflightButton.setSelection(false);
        completedButton.setSelection(false);
        switch (status)
        {
            case ALL: 
                allButton.setSelection(true);
                break;
            case IN_FLIGHT_ONLY: 
                inflightButton.setSelection(true);
                break;
            case COMPLETED_ONLY: 
                completedButton.setSelection(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateValue()
    {
        // Nothing to do.
    }
    
    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        
        // Example: enabled true with readOnly true gives false, so the buttons are disabled while
        // the rest of the base editor follows its own rules.
        enabled = enabled & !readOnly;
        // Only allButton's disposal is checked; if it is disposed, none of the three buttons is
        // touched.
        if (!allButton.isDisposed())
        {
            allButton.setEnabled(enabled);
            inflightButton.setEnabled(enabled);
            completedButton.setEnabled(enabled);
        }
    }
}
