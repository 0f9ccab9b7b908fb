package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Property editor for a pulldown choice list. Two sets of values are maintained: the internal values and the display
 * values. The display values are the ones that the user sees. The internal values are the ones that get stored and
 * understood by the bpmn application. An example would be a list of states: 
 * "Alabama", "Alaska", "Arkansas", etc. The list of values displayed to the user would be:   
 *     AL, AK, AR, etc.
 * 
 * If there are no keys, the display values are loaded into the combo and the text of the combo
 *    is used as the value. If the combo is editable, the user can also type a value that is not
 *    in the combo and that custom value is returned.  
 *      
 * Unpacking working parameters: 
 * comboDisplayValues are the values that will be displayed in the ComboBox 
 * comboDisplayKeys are optional values that match the comboDisplayValues.  These values are what 
 *   gets stored when this value is selected.  
 *   if comboKeys is not set, then the value will be the text directly selected by the user.
 */
public class ComboStringPropertyEditor extends LabelPropertyEditor
{
    private List comboDisplayValues = null;
    private List comboKeys = null;
    
    protected int defaultValue = 0;

    private Combo widget;
    
    /**
     * The content provider
     */
    private ComboEditorContentProvider contentProvider = null;

    /** If false, this combo cannot be edited directly */
    private boolean editable = false;
    
    public ComboStringPropertyEditor()
    {
        super();
    }
     
    @SuppressWarnings("unchecked")
    private void setupComboOptions(Map settings)
    { 
        // Only the string "true" turns on editing.
        if(settings.containsKey("editable") && settings.get("editable").equals("true"))
            editable = true;
            
        if(settings.containsKey("comboContentProviderClass"))            
        {
            try
            {
				Object contentProviderValue = settings.get("comboContentProviderClass");
				if (contentProviderValue instanceof ComboEditorContentProvider)
					this.contentProvider = (ComboEditorContentProvider)contentProviderValue;
				else
					this.contentProvider =  (ComboEditorContentProvider)this.getClass().getClassLoader().loadClass((String)contentProviderValue).newInstance();
				
                comboKeys    = this.contentProvider.getComboKeys();
                comboDisplayValues = this.contentProvider.getComboValues();
                defaultValue = this.contentProvider.getDefaultValue();
                
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        else
        {
            if(settings.get("comboDisplayValues") == null)
            {
                throw new RuntimeException("ComboPropertyEditor requires <comboDisplayValues> or <comboContentProviderClass> to be setup correctly.");
            }
            
            String cds = (String)settings.get("comboDisplayValues");
            StringTokenizer tk = new StringTokenizer(cds, ",");
            comboDisplayValues = new ArrayList();
            while (tk.hasMoreTokens()) 
            {
                comboDisplayValues.add(tk.nextElement());
            }
            
            // If present, load my list of keys
            String ckv = (String)settings.get("comboDisplayKeys");
            if (ckv != null)
            {
                tk = new StringTokenizer(ckv, ",");
                comboKeys = new ArrayList();
                
                while(tk.hasMoreTokens()) 
                {
                    // Keys stay as strings and are matched to display values by position.
                    comboKeys.add(tk.nextElement());
                }
            }
            else
                comboKeys = null;
           
        }
    }
    
    public List getKeys()
    {
    	return comboKeys;
    }
    
    public List getValues()
    {
    	return comboDisplayValues;
    }
    
    /**
     * Sets the displayable combo values and keys for the combo.
     * @param keys the keys
     * @param values the associated display values
     */
    public void updateDisplayValues(List keys, List values)
    {
        comboKeys = keys;
        comboDisplayValues = values;

		// This assumes the widget already exists and that values holds only strings.
		widget.setItems((String[])comboDisplayValues.toArray(new String[comboDisplayValues.size()]));
    }
    
    /**
     * Returns the combo widget.
     * @return the combo
     */
    public Combo getCombo()
    {
    	return widget;
    }
    
    protected void createEditorWidget(Composite parent, Map settings)
    {
        setupComboOptions(settings);
        
        int style = SWT.BORDER;
        if(!editable)
        {
            style = style | SWT.READ_ONLY;
        }
        
        editorWidget = toolkit.createCombo(parent, style);
        widget = (Combo)editorWidget;
                
        // createEditorWidget must not run unless setup produced display values; a provider failure
        // leaves them null.
        widget.setItems((String[])comboDisplayValues.toArray(new String[comboDisplayValues.size()]));
        if(widget.getItemCount() > 0)
        {
            widget.select(defaultValue);
        }
        
        widget.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateValue();
            }
            public void widgetDefaultSelected(SelectionEvent e)
            {                
            }
        });
        
        if(editable)
        {
            widget.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                        updateValue();
                }
            });
            
            widget.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    updateValue();
                }
            });
        }
                
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
    }
    
    public void updateValue()
    {
        int index = widget.getSelectionIndex();
        
        // when the combo is editable, index 0 only counts as selected if the text still equals the
        // first display value; otherwise the typed text is used as the value
        if(editable && index == 0 && comboKeys != null && !widget.getText().equals(comboDisplayValues.get(0)))
        {
            index = -1;
        }
        
        Object newValue;
        if(comboKeys != null && index != -1) 
        {
            // This relies on the keys being as long as the display values.
            newValue = comboKeys.get(index);
        }
        else
        {
            newValue = widget.getText();
        }
        valueChanged(newValue);
    }
    
    /**
     * This method is called when the value within the ComboBox needs to be set to match the value. 
     */
    public void setValue(Object value)
    {
    	// A null value is replaced by the default display value and reported as a change, but only
    	// once data is bound.
    	if(value == null && defaultValue >= 0 && comboDisplayValues != null && comboDisplayValues.size() > defaultValue && getData() != null)
    	{
    		// The key, if there are keys, otherwise the display value, is what gets stored here.
    		value = comboKeys != null ? comboKeys.get(defaultValue) : comboDisplayValues.get(defaultValue);
    		// report the default value as the new value
    		valueChanged(value);
    	}
        super.setValue(value);
        if (value == null)
        	return;
        
        // A known key selects its entry; otherwise the text is set directly, so the value appears even if it is not in the list.
        if (widget != null && !widget.isDisposed())
        {
        	int keyIndex = comboKeys != null ? comboKeys.indexOf(value) : -1;
        	if (keyIndex >= 0)
        		widget.select(keyIndex);
        	else
        		widget.setText(value.toString());
        }
    }
    
    protected boolean disableEditorWidgetIfReadOnly()
    {
        return true;
    }

}
