package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentProperties;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Iterator;

/**
 * Provides content to feed the selection table editor for repeat duration sub-fields.
 * 
 */
public class HoursSelectionTableContentProvider implements ComboEditorContentProvider
{
    /**
     * Filled once at class load; callers get this shared list, so it must not be changed through
     * the getter.
     */
    private static final java.util.List KEYS = new java.util.ArrayList(); 
    private static final java.util.List VALUES;
    
    // used to populate the selection table editors with the keys and values from the UnderCoverAgentProperties
    static
    {
        for (Iterator keysIter = UnderCoverAgentProperties.hours.keys(); keysIter.hasNext();)
            KEYS.add(keysIter.next());
    
        // Relies on the hours table yielding values in the same order as its keys, keeping index
        // pairs aligned.
        VALUES = new java.util.ArrayList(UnderCoverAgentProperties.hours.values());
    }
    
    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboKeys()
     */
    public java.util.List getComboKeys()
    {
        return KEYS;
    }
    
    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboValues()
     */
    public java.util.List getComboValues()
    {
        return VALUES;
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getDefaultValue()
     */
    public int getDefaultValue()
    {
        // Index zero selects the first hours entry when no key matches the current value.
        return 0;
    }
}
