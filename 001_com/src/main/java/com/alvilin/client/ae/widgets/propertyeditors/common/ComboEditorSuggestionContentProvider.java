package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;

/**
 * This kind of content provider should be used with a SuggestionStringPropertyEditor.
 */
@UIThread
public interface ComboEditorSuggestionContentProvider extends ComboEditorContentProvider {

    /**
     * Restrict the contents of the suggestion list, ostensibly to match up with text typed by the user.
     * 
     * @param text
     *            - text whose contents should be used to restrict the list of value sets
     * @param sspe
     *            - SuggestionStringPropertyEditor to which we should report result of this suggestion.
     */
    public void updateValues(String text, SuggestionStringPropertyEditor sspe);

    /**
     * Enter the default value - this should be the modified value parameter passed in
     * {@link #updateValues(String, SuggestionStringPropertyEditor)}, and should always be the first choice shown.
     * 
     * @param defaultObject
     *            - Object to use as the default value.
     * @param sspe
     *            - SuggestionStringPropertyEditor whose changes are being tracked.
     */
    void setDefault(Object defaultObject, SuggestionStringPropertyEditor sspe);
}
