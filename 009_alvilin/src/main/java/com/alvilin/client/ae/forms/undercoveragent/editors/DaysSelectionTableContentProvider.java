package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentProperties;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Iterator;

/**
 * Provides content to feed the selection table editor for repeat durations sub-fields.
 * 
 */
public class DaysSelectionTableContentProvider implements ComboEditorContentProvider
{
    /**
     * Keys are copied once, in iteration order, so each key's index matches the value at the same
     * index in VALUES.
     */
    private static final java.util.List KEYS = new java.util.ArrayList(); 
    private static final java.util.List VALUES;
    
    // used to populate the selection table editors with the keys and values from the UnderCoverAgentProperties
    static
    {
        for (Iterator keysIter = UnderCoverAgentProperties.days.keys(); keysIter.hasNext();)
            KEYS.add(keysIter.next());
    
        // The values are copied once at class load; later changes to the days table are not seen
        // here.
        VALUES = new java.util.ArrayList(UnderCoverAgentProperties.days.values());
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
        // Index zero selects the first day entry when the current property value matches no key.
        return 0;
    }
}
