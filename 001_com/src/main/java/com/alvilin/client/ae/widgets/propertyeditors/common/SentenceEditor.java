/*
 * Wraps a SentenceWidget as a property editor. createControl must run before any other call,
 * because it creates the widget that every other method uses. setContent must come before setValue
 * with a TWModelObject, since setValue hands that object to the bound content, which then
 * refreshes what the sentence shows. updateValue is empty, so this editor never reports a new
 * value through this path.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SentenceEditor extends AbstractPropertyEditor {

    private SentenceWidget sentence;
    private TWModelObjectBoundContent content;

    public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        super.createControl(parent, toolkit, settings);
        sentence = new SentenceWidget(parent, 0);
        // Spans three grid columns and takes extra horizontal space, but no extra vertical space.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1);
        sentence.setLayoutData(gd);
    }

    public void setContent(TWModelObjectBoundContent content) {
        this.content = content;
        sentence.setContent(content);
    }

    public Control getControl() {
        return sentence;
    }


    protected void updateControls(boolean enabled, boolean readOnly) {
        sentence.setEnabled(enabled);
        sentence.setReadOnly(readOnly);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        sentence.setVisible(visible);
    }

    public void updateValue() {
    }

    public void refresh() {
        sentence.refresh();
    }

    public void setValue(Object value) {
        super.setValue(value);
        // Any other value type is only stored by the superclass, and the bound content keeps its
        // previous model object.
        if (value instanceof TWModelObject)
            content.setModelObject((TWModelObject) value);
    }
}
