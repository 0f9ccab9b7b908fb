package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Implements a widget to choose from a list of keys that stores the key as the property value rather than the
 * display value. While typing, the content provider is asked to update the suggested values.
 * 
 * The content provider provides a mapping of keys &lt;-&gt;
 * values which is set via the <code>&lt;comboContentProviderClass&gt;</code> tag.
 */
public class SuggestionStringPropertyEditor extends ComboStringPropertyEditor2
{
    /**
     * Supplies the key and display lists and receives every call for new suggestions; it stays
     * null when the keys come from the comboDisplayValues and comboDisplayKeys settings instead.
     */
    private ComboEditorSuggestionContentProvider contentProvider;

    /**
     * Process the XML tags so they can be displayed in the
     * combo. The <code>&lt;comboDisplayValues&gt;</code> is a comma separated list
     * of values to be displayed. If there are different values to store
     * you can use <code>&lt;comboDisplayKeys&gt;</code> which should have
     * an equal number of values in sequential order.
     */
    private void setupComboOptions(Map settings)
    {
        // Only the exact string "true" turns editing on; the key listener for suggestions and the
        // focus listener are only added to editable combos.
        if (settings.containsKey("editable") && settings.get("editable").equals("true"))
        {
            editable = true;
        }

        if (settings.containsKey("comboContentProviderClass"))
        {
            try
            {
                Object contentProviderValue = settings.get("comboContentProviderClass");
                if(contentProviderValue instanceof ComboEditorSuggestionContentProvider)
                {
                	contentProvider = (ComboEditorSuggestionContentProvider) contentProviderValue;
                }	
                else
                {
	                // A value that is not already a provider is treated as a class name and
	                // instantiated through its no-argument constructor; a failure is passed to the
	                // plugin handler, leaving the lists as they were.
	                contentProvider = (ComboEditorSuggestionContentProvider) getClass().getClassLoader().loadClass((String)contentProviderValue)
	                .newInstance();
                }	
                comboKeys = contentProvider.getComboKeys();
                comboDisplayValues = contentProvider.getComboValues();
                defaultValue = contentProvider.getDefaultValue();
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        else
        {
            // Without a content provider the display values are required, so a settings map that
            // has neither setting fails at creation time.
            if (settings.get("comboDisplayValues") == null) { throw new RuntimeException(
                "ComboPropertyEditor requires <comboDisplayValues> or <comboContentProviderClass> to be setup correctly."); }
            String cds = (String) settings.get("comboDisplayValues");
            // StringTokenizer skips empty tokens, so "a,,b" gives two entries, and keys given as
            // "1,2" stay Strings rather than numbers.
            StringTokenizer tk = new StringTokenizer(cds, ",");
            comboDisplayValues = new ArrayList();
            while (tk.hasMoreTokens())
                comboDisplayValues.add(tk.nextToken());

            // Keys pair up with display values by position, so both lists must hold the same
            // number of entries or updateValue and setValue can index past the end.
            String ckv = (String) settings.get("comboDisplayKeys");
            if (ckv != null)
            {
                tk = new StringTokenizer(ckv, ",");
                comboKeys = new ArrayList();
                while (tk.hasMoreTokens())
                    comboKeys.add(tk.nextElement());
            }
            else
                comboKeys = null;
        }
        
        // Set the default value
        if(settings.containsKey("initialValue") && contentProvider != null)
        {
            Object o = settings.get("initialValue");
            // Only the content provider can apply an initial value, so without the
            // comboContentProviderClass setting it is not applied.
            contentProvider.setDefault(o, this);
        }
        
    }
    
    /**
     * Updates the display values of the combo that is presented to the user
     * and updates the property value.
     */
    public void updateDisplayValues(List keys, List values)
    {
        updateDisplayValues(keys, values, false);
    }
    
    /**
     * Updates the display values of the combo that is presented to the user.
     * Can be set to update and display list
     */
    public void updateDisplayValues(List keys, List values, boolean showList)
    {
        // The new lists replace the current ones outright, so keys and values must stay aligned by
        // index.
        this.comboKeys = keys;
        this.comboDisplayValues = values;
        if(widget != null && !widget.isDisposed())
        {
            // setItems clears the text and the caret selection of the combo, so both are saved
            // here and restored afterwards, leaving the user's typing in place.
            String s = widget.getText();
            Point p = widget.getSelection();
            widget.setItems(comboDisplayValues.toArray(new String[comboDisplayValues.size()]));
            if(showList)
            {
                widget.setListVisible(true);
            }
            widget.setText(s);
            widget.setSelection(p);
            // Keeps the stored value unchanged while the suggestion list is open, so a half-typed
            // word is not written back.
            if(!showList)
            {
                updateValue();
            }
        }
    }
    

    protected void createEditorWidget(Composite parent, Map settings)
    {
        setupComboOptions(settings);
        int style = SWT.BORDER;
        if (!editable)
            style |= SWT.READ_ONLY;

        editorWidget = toolkit.createCombo(parent, style);
        widget = (Combo) editorWidget;
        widget.setItems(comboDisplayValues.toArray(new String[comboDisplayValues.size()]));
        // select() takes an index, so defaultValue is an item position here, not a key.
        if (widget.getItemCount() > 0)
            widget.select(defaultValue);

        if (editable)
        {
            widget.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
                    {
                        updateValue();
                    }
                    
                    // Suggestions are asked of the content provider, when there is one, only once
                    // the text has at least three characters, and never for navigation or Enter
                    // keys, so moving through the list does not reload it.
                    if (!widget.isDisposed() && widget.getText().length() > 2 && e.keyCode != SWT.ARROW_DOWN
                            && e.keyCode != SWT.ARROW_UP && e.keyCode != SWT.ARROW_RIGHT 
                            && e.keyCode != SWT.ARROW_LEFT && e.keyCode != SWT.CR
                            && e.keyCode != SWT.KEYPAD_CR && contentProvider != null)
                        contentProvider.updateValues(widget.getText(), SuggestionStringPropertyEditor.this);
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

    /**
     * Gets the key to the selected item in the combo, then calls valueChanged(Object) with this key.
     */

    public void updateValue()
    {
        // A typed text that matches no item gives -1, which leaves the stored value unchanged
        // unless exactly one suggestion remains.
        int index = widget.getSelectionIndex();
        if (comboKeys != null)
        {
            if (index != -1)
            {
                Object newValue = comboKeys.get(index);
                valueChanged(newValue);
            }
            else if(comboKeys.size() == 1)
            {
                // With a single suggestion left, it is taken even if nothing is selected, and the
                // text is replaced by its display value.
                valueChanged(comboKeys.get(0));
                if(widget != null && !widget.isDisposed())
                {
                    widget.setText(comboDisplayValues.get(0));
                }
            }
        }
        else if (index != -1)
        {
            valueChanged(comboDisplayValues.get(index));
        }

    }

    /**
     * Calls super.setValue(Object), then gets the selection index of the combo using the key passed in.
     */
    public void setValue(Object value)
    {
        super.setValue(value);

        if (comboKeys != null)
        {
            // Keys are found by equals first; the loop below also matches a String value against
            // each key's toString, so "3" finds an Integer key 3.
            int index = comboKeys.indexOf(value);
            
            //If there is no match for the value but it is a String,
            //do another check that will return a match if the String
            //matches the String of the key.
            if(index == -1 && value instanceof String)
            {
                boolean found = false;
                int i;
                for(i = 0; i < comboKeys.size(); i++)
                {
                    if(value.equals(comboKeys.get(i).toString()))
                    {
                        found = true;
                        break;
                    }
                }
                if(found)
                {
                    index = i;
                }    
            }
            if (index != -1)
            {
                // From here on value is the display text, not the key, so the widget shows the
                // label while super keeps the key.
                value = comboDisplayValues.get(index);
            }
        }

        if (value == null) return;

        if (widget != null && !widget.isDisposed())
        {
            widget.setText(value.toString());
        }
    }
}
