/*
 * Edits a Java class name as free text, with a Discover push button beside the field. The field
 * and button share one composite, which becomes the editor widget. Typing and changes to the
 * enabled or read-only state all go through textChanged, which enables the button only when the
 * editor is enabled and not read-only. Focus gain and loss register the field as the active one
 * and signal the end of editing.
 */
package com.alvilin.client.ae.forms.reflectionconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ReflectionConnectorClassDiscoveryPropertyEditor extends FreeTextPropertyEditor
{
    private Composite widget;
    private Button discoveryButton;


    public ReflectionConnectorClassDiscoveryPropertyEditor()
	{
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
    }

    
    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent);
        widget.setLayout(toolkit.createEditorGridLayout());
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
      
        // createWidget comes from the base class. textWidget must be assigned here, before the
        // listeners below are attached to it.
        textWidget = createWidget(widget, settings);
        textWidget.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        
        discoveryButton = toolkit.createButton(widget, "Discover", SWT.PUSH);
        discoveryButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        
        //When the user types text, update the discovery button
        textWidget.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent event)
            {
                textChanged();
            }
        });

        //Handle focus events for this text field so that we can fire editing started/ended notifications
        textWidget.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                registerActiveTextField(textWidget);
            }

            public void focusLost(FocusEvent e)
            {
                // Losing focus both clears the active field and fires editing ended, so every
                // focus-out counts as one finished edit.
                unregisterActiveTextField();
                fireEditingEnded();
            }
        });

        //Add the context menu manager to the text editor for cut/paste etc.
        addTextContextMenu(textWidget);
        // Run once at creation so the button starts in the correct enabled state before any
        // typing.
        textChanged();

        // Assigned only after the composite and its children are fully built.
        editorWidget = widget;
    }
    
    public Button getDiscoveryButton()
    {
    	return discoveryButton;
    }
    
    public String getJavaClass()
    {
    	return textWidget.getText();
    }
    
    /**
     * Both widgets are null-checked, so a call that arrives before createEditorWidget has built
     * them does nothing.
     */
    private void textChanged()
    {
        String text = null;
        if (textWidget != null)
        {
            text = textWidget.getText();
        }

        boolean hasText = text != null && text.length() > 0;
        
        if (discoveryButton != null)
        {
            // The button state depends only on the enabled and read-only flags, not on whether any
            // text has been typed.
            discoveryButton.setEnabled(isEnabled() && !isReadOnly());
        }
    }
    
    @Override
    public Object getValue()
    {
        // Reads straight from the text field, so the value is whatever is typed, an empty string
        // included.
        return textWidget.getText();
    }
    
    public void setClassname(String name)
    {
       textWidget.setText(name);
    }


    /**
     * Re-evaluates the button after the base class has applied the new enabled and read-only
     * state.
     */
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        
        textChanged();
    }
}
