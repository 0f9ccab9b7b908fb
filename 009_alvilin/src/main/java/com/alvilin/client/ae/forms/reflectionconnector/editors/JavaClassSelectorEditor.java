package com.alvilin.client.ae.forms.reflectionconnector.editors;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class JavaClassSelectorEditor extends LabelPropertyEditor
{
    private Composite widget;
    protected ImageHyperlink formText;
    protected Button select;
    /**
     * Loaded once for the class from the service modeler plugin and shared by every instance.
     */
    private static Image connectorImage = ServiceModelerPlugin.getServiceModelerPlugin().getImage(
                                                               SMConstants.IMAGE_REFLECTION_CONNECTOR_16x16);

    public void updateValue()
    {
    }

    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent, SWT.NONE);
        editorWidget = widget;
        editorWidget.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1));

        GridLayout gridLayout = toolkit.createEditorGridLayout();
        gridLayout.numColumns = 3;
        widget.setLayout(gridLayout);
        
        formText = toolkit.createImageHyperlink(widget, SWT.CENTER);
        GridData editorGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        formText.setLayoutData(editorGridData);
        formText.setText("<none>");
       
        select = toolkit.createButton(widget,"Select...", SWT.NONE);
        select.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));

        widget.layout();
    }
    
    public ImageHyperlink getFormText()
    {
    	return formText;
    }

    public Button getSelect()
    {
        return select;
    }
    
    public String getJavaClass()
    {
    	return formText.getText();
    }
	
	//This can re-enter - when perform is called the value of the property is changed
	//this will cause this to re-enter without value changing from previous invocation
	//hence from the test below it will be filtered out, doing nothing
	@Override
	public void setValue(Object value)
	{
		super.setValue(value);
		
		// A value can arrive after the widget is disposed, so the display is touched only while
		// the widget is alive.
		if (!formText.isDisposed())
		{
			if (value!=null)
			{
				// Skipping a value equal to the current text is what lets the re-entrant call
				// described above do nothing.
				if (!value.equals(formText.getText())) 
				{
					// The cast assumes a String value; any other type throws ClassCastException
					// here.
					formText.setText((String)value);
					
					if (!"".equals((String)value))
					{
						formText.setImage(connectorImage);
					}
					else
					{
						formText.setImage(null);
						formText.setText("<none>");
					}
				}
			}
			else if (!"".equals(formText.getText()))
			{
					formText.setText("<none>");
					formText.setImage(null);
			}
		}
	}
	
	/**
	 * Writes the link directly without going through setValue, so the base property value is left
	 * unchanged and the icon appears even for an empty name.
	 */
	public void setClassName(String className)
	{
	    getFormText().setText(className);
	    getFormText().setImage(connectorImage);
	}
	
	public void showValidationError(ValidationError error) 
	{
		super.showValidationError(error);
	}
}
