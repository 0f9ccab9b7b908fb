package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.TWConstants;

import java.util.Arrays;
import java.util.List;

/**
 * Provider for the narrative option combo editor.  The value is the name of the option 
 * (prefix, replace).
 */
public class ModifyTaskNarrativeOptionComboContentProvider implements ComboEditorContentProvider
{
    /**
     * Values are declared before keys here, but the pairing is still by index: "Prefix" goes with
     * the prefix key.
     */
    private static final List values = Arrays.asList(new Object[] { "Prefix", "Replace" });
    private static final List keys = Arrays.asList(new Object[] { TWConstants.OPTION_NARRATIVE_PREFIX,
            TWConstants.OPTION_NARRATIVE_REPLACE });

    /**
     * NarrativeModification finds a label by looking up the key's index in this list.
     */
    public List getComboKeys() {
        return keys;
    }

    public List getComboValues() {
        return values;
    }

    /**
     * Defaults to the prefix option.
     */
    public int getDefaultValue() {
        return 0;
    }
}
