package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;

import java.util.List;

/**
 * Should be implemented by classes that capture the contents shown in a ComboEditor
 */
@UIThread
public interface ComboEditorContentProvider {

    /**
     * get the descriptions to be shown in the suggestions
     * 
     * @return a List of Strings to be shown in the combo
     */
    List getComboValues();

    /**
     * get the results to be sent to the object being modified. These should match up one for one with the values returned
     * by {@link #getComboValues()}, so that if the first choice is selected, the first string in this list will be stored.
     * 
     * @return Either <code>null</code> or a list of keys to use, which matches up to the values returned by {@link #getComboValues()}.
     * If <code>null</code> is returned, then the original values will be used.
     */
    List getComboKeys();

    /**
     * Tell the editor to select the value, that is at this index.
     * 
     * @return the index number that should be selected or -1 if nothing should be selected.
     */
    int getDefaultValue();
}
