package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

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
 * comboDisplayKeys are optional Integer values that match the comboDisplayValues.  These values are what 
 *   gets stored when this value is selected.  
 * returnType (read together with comboContentProviderClass) is a way to convert the value returned.  IE, if
 *   it is "Integer", then the selected key is converted to a Java Integer when the value is returned
 *   (used for binding a field).  "BigDecimal", "Long" and "String" are supported as well.
 *   if comboKeys is not set, then the value will be the text directly selected by the user.
 */
public class ComboPropertyEditor extends LabelPropertyEditor
{
    private static final Logger logger = Logger.getLogger(ComboPropertyEditor.class);
    
    private static final int RETURN_TYPE_OBJECT      = 0;    // returns an object, no conversion
    private static final int RETURN_TYPE_INTEGER     = 1;    // returns an Integer
    private static final int RETURN_TYPE_BIGDECIMAL  = 2;    // returns a BigDecimal
    private static final int RETURN_TYPE_LONG        = 3;    // returns a Long
    private static final int RETURN_TYPE_STRING      = 4;    // returns a string
    
    private int returnType = RETURN_TYPE_OBJECT; 
    private List comboDisplayValues = null;
    private List comboKeys = null;
    
    protected int defaultValue = 0;

    private Combo widget;
    
    /**
     * The content provider
     */
    private ComboEditorContentProvider contentProvider = null;

    /** <code>true</code> if the content provider is specified */
    private boolean hasContentProviderClass = false;
    
    /** If false, this combo cannot be edited directly */
    private boolean editable = false;
    
    public ComboPropertyEditor()
    {
        super();
    }
    
    public ComboEditorContentProvider getContentProvider()
    {
        return contentProvider;
    }
    
    @SuppressWarnings("unchecked")
    private void setupComboOptions(Map settings)
    { 
        // The comparison is against the string "true", so a Boolean true in the settings map
        // leaves the combo read-only.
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
                    try{
                        // The editor's own class loader is tried first; on ClassNotFoundException
                        // the lookup falls back to Class.forName before the outer catch sees any
                        // failure.
                        this.contentProvider =  (ComboEditorContentProvider)this.getClass().getClassLoader().loadClass((String)contentProviderValue).newInstance();
                    }catch(ClassNotFoundException ecnf)
                    {
                        this.contentProvider =  (ComboEditorContentProvider)Class.forName((String)contentProviderValue ).newInstance();
                    }
                
                // Any exception while loading or querying the provider goes to the plugin's
                // handler, so the editor can be left with null keys and values and no provider
                // flag set.
                comboKeys    = this.contentProvider.getComboKeys();
                comboDisplayValues = this.contentProvider.getComboValues();
                defaultValue = this.contentProvider.getDefaultValue();
                hasContentProviderClass = true;
                
                // returnType is read only when a content provider supplies keys; with
                // comma-separated keys the type is instead inferred in setValue from the Number
                // subclass passed in.
                if(comboKeys != null && settings.containsKey("returnType"))
                {
                    Object returnTypeSetting = settings.get("returnType");
                    if("Integer".equals(returnTypeSetting))
                        returnType = RETURN_TYPE_INTEGER;
                    else if("BigDecimal".equals(returnTypeSetting))
                        returnType = RETURN_TYPE_BIGDECIMAL;
                    else if("Long".equals(returnTypeSetting))
                        returnType = RETURN_TYPE_LONG;
                    else if("String".equals(returnTypeSetting))
                    	returnType = RETURN_TYPE_STRING;
                }
            }
            catch(Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        else
        {
            // Without a provider, comboDisplayValues is mandatory; comboDisplayKeys is optional
            // and, when absent, the combo text itself becomes the value.
            if(settings.get("comboDisplayValues") == null)
            {
                throw new RuntimeException("ComboPropertyEditor requires <comboDisplayValues> or <comboContentProviderClass> to be setup correctly.");
            }
            
            String cds = (String)settings.get("comboDisplayValues");
            // StringTokenizer skips empty tokens and keeps surrounding spaces, so "A,,B" gives two
            // items and "A, B" gives "A" and " B".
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
                    try
                    {
                        // Each key must parse as an Integer, for example "1,2,3"; any other token
                        // aborts the whole setup with a RuntimeException. Keys are matched to
                        // display values by position only.
                        comboKeys.add(new Integer((String)tk.nextElement()));
                    }
                    catch(NumberFormatException nfe)
                    {
                        throw new RuntimeException("ComboPropertyEditor <comboDisplayKeys> requires Integer values.");
                    }
                }
            }
            else
                comboKeys = null;
           
            // This flag decides which lookup setValue uses: key equality with a provider, Integer
            // comparison without one.
            hasContentProviderClass = false;
        }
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

        handleKeyAndValueChange();
    }

    /**
     * Refreshes the values for the keys and combos from the content provider.  This will
     * not work if the content provider is an instance of ComboEditorDynamicContentProvider.
     * Throws an exception if the content provider is null or is a ComboEditorDynamicContentProvider.
     */
    public void refreshKeysAndValues()
    {
        if (contentProvider == null || contentProvider instanceof ComboEditorDynamicContentProvider)
            throw new IllegalStateException("refreshKeysAndValues may only be called for a regular content provider");
        
        comboKeys = contentProvider.getComboKeys();
        comboDisplayValues = contentProvider.getComboValues();
        defaultValue = contentProvider.getDefaultValue();
        
        handleKeyAndValueChange();
    }

    /**
     * Call to do the right thing when one of the values in comboKeys or comboDisplayValues changes.
     */
    private void handleKeyAndValueChange()
    {
        // The lists may be replaced before the widget exists or after it is disposed;
        // createEditorWidget loads whatever lists are current at that time.
        if (widget == null || widget.isDisposed())
            return;
        
        // change in place, try to preserve the currently selected item
        String selectedItem = (widget.getSelectionIndex() > -1 && widget.getSelectionIndex() < widget.getItemCount()) ? 
        		widget.getItem(widget.getSelectionIndex()) : null;
        String[] stringValues = (String[])comboDisplayValues.toArray(new String[comboDisplayValues.size()]);
        widget.setItems(stringValues);
        // try to select the same item as before
        if(selectedItem != null)
        {
	        for (int i = 0; i < stringValues.length; i++)
			{
	        	if (stringValues[i].equals(selectedItem))
	        	{
	        		widget.select(i);
	        		return;
	        	}
			}
        }
        
        // When the previous text is gone from the new list, the provider's default index is
        // selected.
        widget.select(defaultValue);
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
        
        // Without the "editable" setting the combo is READ_ONLY, so its text is always one of the
        // items.
        int style = SWT.BORDER;
        if(!editable)
        {
            style = style | SWT.READ_ONLY;
        }
        
        editorWidget = toolkit.createCombo(parent, style);
        widget = (Combo)editorWidget;
                
        widget.setItems((String[])comboDisplayValues.toArray(new String[comboDisplayValues.size()]));
        // select is skipped on an empty list; a defaultValue beyond the item count leaves nothing
        // selected.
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
            // An editable combo fires no selection event for typed text, so Enter and loss of
            // focus commit the value instead.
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
        
        // A dynamic provider is released when the widget is disposed, and a change in its content
        // reloads the lists.
        if (contentProvider != null && contentProvider instanceof ComboEditorDynamicContentProvider)
        {
            editorWidget.addDisposeListener(new DisposeListener()
            {
                public void widgetDisposed(DisposeEvent e)
                {
                    ((ComboEditorDynamicContentProvider)contentProvider).dispose();
                }
            });
    
            ((ComboEditorDynamicContentProvider)contentProvider).addContentChangeListener(new ContentChangeListener() 
            {
                public void contentChanged() 
                {
                    // If my initial list is empty, then we know I have no value in the completion fields.  That means
                    // that there may be a value in the workflow element that couldn't be resolved because it
                    // was not selectable at that time.  So if that's the case, I will set the value after I
                    // repopulate my combo.
                    final boolean useSetValue = comboKeys.isEmpty();

                    // actually load the correct keys and values
                    comboKeys = contentProvider.getComboKeys();
                    comboDisplayValues = contentProvider.getComboValues();
                    defaultValue = contentProvider.getDefaultValue();
                    
                    // The notification may come from a non-UI thread; Display.getCurrent() is null
                    // there, so widget access is posted with asyncExec.
                    if (Display.getCurrent() != null)
                    {
                        // Clearing the selection first makes handleKeyAndValueChange fall back to
                        // defaultValue rather than keep an index that is now stale.
                        widget.deselectAll();
                        handleKeyAndValueChange();
    
                        if (useSetValue)
                            setValue(getValue());
                    }
                    else 
                    {
                        widget.getDisplay().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                if (!widget.isDisposed())
                                    widget.deselectAll();
                                handleKeyAndValueChange();
                        
                                if (useSetValue)
                                    setValue(getValue());
                            }
                        });
                    }
                }
            });
        }
    }
    
    public void updateValue()
    {
        Object newValue;
        
        if(comboKeys != null) 
        {
            if (widget.getSelectionIndex() != -1)
            {
                // The selection index is used directly as an index into comboKeys, so both lists
                // must have the same length and order.
                Object selectedValue = comboKeys.get(widget.getSelectionIndex());
                switch(returnType)
                {
                    case RETURN_TYPE_INTEGER:
                        // The key is converted through its string form; for example key Integer 5
                        // with returnType Long gives Long 5.
                        newValue = new Integer(selectedValue.toString());
                        break;
                    case RETURN_TYPE_BIGDECIMAL:
                        newValue = new BigDecimal(selectedValue.toString());
                        break;
                    case RETURN_TYPE_LONG:
                        newValue = new Long(selectedValue.toString());
                        break;
                    case RETURN_TYPE_STRING:
                    	// Only the STRING case allows a null key; every other conversion calls
                    	// toString on the key.
                    	newValue = selectedValue == null ? selectedValue : selectedValue.toString();
                    	break;
                    default:
                        newValue = comboKeys.get(widget.getSelectionIndex());    
                }
            }  // end of "not -1"
            else
            {
                // nothing selected: use the typed text, converted to the return type
                newValue = widget.getText();
                try
                {
                switch(returnType)
                {
                    case RETURN_TYPE_INTEGER:
                        newValue = new Integer(newValue.toString());
                        break;
                    case RETURN_TYPE_BIGDECIMAL:
                        newValue = new BigDecimal(newValue.toString());
                        break;
                    case RETURN_TYPE_LONG:
                        newValue = new Long(newValue.toString());
                        break;
                    case RETURN_TYPE_STRING:
                    	newValue = newValue.toString();
                    	break;
                    default:
                        break;
                }
                }
                catch(NumberFormatException nfe)
                {
                    // text that does not convert to the return type is not committed
                    return;
                }
            }
        }  // end if comboKeys 
        else
        {
            newValue = widget.getText();
        }
        valueChanged(newValue);
    }
    
    /**
     * This method is called when the value within the ComboBox needs to be set to match the value. The value can be be a
     * key of the key/display set, or just an ordinal.
     */
    public void setValue(Object value)
    {
        // The superclass is updated before the widget, and also for a null value that is not
        // shown.
        super.setValue(value);
        if (value == null && !hasContentProviderClass)
        {
        	// TODO can we show and alert if the parameters are missing a required one (but don't pop up the dialog since that can occur 
        	// when any line is added to the diagram
        	return;
        }

        if(comboKeys != null) 
        {
            if(hasContentProviderClass)
            {   
                // attempt to find the value in the current combo list by 
                // making the contentProvider responsible to see if the value is 
                // valid.
                boolean foundKey = false;
                for(int i = 0; i < comboKeys.size(); i++)
                {
                    Object key = comboKeys.get(i);
                    // The match uses equals, so the value must have the same type as the key;
                    // Integer 5 does not match Long 5.
                    if ((key == null && value == null) || (key != null && key.equals(value)))
                    {
                        foundKey = true;
                        if(!widget.isDisposed() && widget.getSelectionIndex() != i)
                        {
                            widget.select(i); 
                        }
                        break;
                    }
                }
                
                // if could not find the value, but it is editable 
                // then use what was sent in as the value to display
                if(editable && !foundKey)  
                {
                    if(value != null)
                    {
                        // For an editable combo, a value not found among the keys is shown as raw
                        // text, and a null value falls back to the default index.
                        widget.setText(value.toString());
                    }
                    else if(!widget.isDisposed())
                    {
                        widget.select(defaultValue);
                    }    
                }
                // else value not found and it was also not editable, just ignore this
            }
            else
            {  
                // search for a value in my list of keys, that equals the key passed in
                Integer key = null;
                // The key type seen here sets returnType, so later edits return the caller's type;
                // for example BigDecimal 3.7 selects key 3 and later returns BigDecimal.
                if (value instanceof Number)
                {
                    // if the value is a BigDecimal, Long or Integer, set the returnType
                    if (value instanceof BigDecimal)
                        returnType = RETURN_TYPE_BIGDECIMAL;
                    else if (value instanceof Long)
                        returnType = RETURN_TYPE_LONG;
                    else if (value instanceof Integer)
                        returnType = RETURN_TYPE_INTEGER;
                    
                    // intValue truncates the fraction, so 3.7 matches key 3.
                    key = new Integer(((Number)value).intValue());
                }
                else
                    key = new Integer(value.toString());

                for(int i = 0; i < comboKeys.size(); i++)
                {
                    if(comboKeys.get(i).equals(key))
                    {
                        if(!widget.isDisposed() && widget.getSelectionIndex() != i)
                            widget.select(i);
                        break;
                    }
                }
            }
        }  // end of if comboKeys
        else
        {
            // Without keys the value is the display text itself.
            if (value != null)
                widget.setText(value.toString());
        }
    }
    
    protected boolean disableEditorWidgetIfReadOnly()
    {
        return true;
    }

}
