/*
 * Event passed to property editor listeners; its source is the editor, and getEditor casts that
 * source back to TWPropertyEditor.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import java.util.EventObject;

public class PropertyEditorEvent extends EventObject {
    public PropertyEditorEvent(final TWPropertyEditor source) {
        super(source);
    }

    public TWPropertyEditor getEditor() {
        return (TWPropertyEditor) getSource();
    }
}
