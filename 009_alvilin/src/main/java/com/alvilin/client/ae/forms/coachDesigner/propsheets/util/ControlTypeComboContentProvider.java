/*
 * Offers the fixed list of control type names for a combo, keyed by position: key i is the Integer
 * i and pairs with the i-th name, and the first type is the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.List;

public class ControlTypeComboContentProvider implements ComboEditorContentProvider
{
    public List getComboKeys()
    {
        List rc = CollectionsFactory.newArrayList(ControlTypeConstants.CONTROL_TYPES.size());
        for(int i=0; i < ControlTypeConstants.CONTROL_TYPES.size(); i++)
            rc.add(Integer.valueOf(i));
        return rc;
    }

    public List getComboValues()
    {
        // The shared constant list is returned directly, not a copy.
        return ControlTypeConstants.CONTROL_TYPES;
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
