package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.TWConstants;

import java.util.Arrays;
import java.util.List;

/**
 * Provider for the subject option combo editor.  The value is the name of the option 
 * (prefix, postfix, replace).
 */
public class ModifyTaskSubjectOptionComboContentProvider implements ComboEditorContentProvider
{
    /**
     * Parallel to keys by index: prefix, postfix, replace.
     */
    private static final List values = Arrays.asList(new Object[] { "Prefix", "Postfix", "Replace" });
    private static final List keys = Arrays.asList(new Object[] { TWConstants.OPTION_SUBJECT_PREFIX,
            TWConstants.OPTION_SUBJECT_POSTFIX, TWConstants.OPTION_SUBJECT_REPLACE });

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
