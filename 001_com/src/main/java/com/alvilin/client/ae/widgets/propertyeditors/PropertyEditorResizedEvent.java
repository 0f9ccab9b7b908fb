/*
 * Resize-specific event type that adds nothing to PropertyEditorEvent beyond a type listeners can
 * test for.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

public class PropertyEditorResizedEvent extends PropertyEditorEvent {
    
    public PropertyEditorResizedEvent(final TWPropertyEditor source) {
        super(source);
    }
}
