/*
 * Gives an empty body to every PropertyEditorEventListener callback, so a listener can extend it
 * and override only the events it needs.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

public class PropertyEditorEventAdapter implements PropertyEditorEventListener {

    public void startedEditing(final PropertyEditorEvent event) {};

    public void endedEditing(final PropertyEditorEvent event) {};

    public void inputRejected(final InputRejectedPropertyEditorEvent event) {}
    
    public void propertyEditorFocusLost(final PropertyEditorEvent event) {}
    
    public void propertyEditorResized(final PropertyEditorEvent event) {}
}
