package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentProperties;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Iterator;

/**
 * Provides content to feed the selection table editor for frequency value.
 * 
 */
public class FrequencySelectionTableContentProvider implements ComboEditorContentProvider
{
    /**
     * Filled once in the static block below; the same list instance is shared by every provider
     * instance.
     */
    private static final java.util.List KEYS = new java.util.ArrayList(); 
    private static final java.util.List VALUES;
    
    // used to populate the selection table editors with the keys and values from the UnderCoverAgentProperties
    static
    {
        for (Iterator keysIter = UnderCoverAgentProperties.frequency.keys(); keysIter.hasNext();)
            KEYS.add(keysIter.next());
    
        // Built after the keys so both lists come from the same frequency table and stay aligned
        // by index.
        VALUES = new java.util.ArrayList(UnderCoverAgentProperties.frequency.values());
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
        // Index zero selects the first frequency entry when no key matches the current value.
        return 0;
    }
}
