/*
 * Supplies a combo editor with two lists matched by position, stored keys and the labels shown for
 * them, plus a default value of 0.
 */
package com.alvilin.client.ae.forms.timinginterval.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

public class TimingIntervalBoundContentProvider implements ComboEditorContentProvider
{
    private static final List values =  Arrays.asList("Calculate from earliest point",
                                                      "Calculate from latest point");
    /**
     * Entry i here pairs with entry i of values; both keys are returned exactly as written, spaces
     * included.
     */
    private static final List keys   = Arrays.asList("earliest","latest  ");
    
    public List getComboKeys()
    {
        return keys;
    }

    public List getComboValues()
    {
        return values;
    }

    public int getDefaultValue()
    {
        return 0;
    }

}
