/*
 * Keeps the editor title in step with the diagram's name. On construction it registers a listener
 * on the model's diagram, cast to BPDViewObject. Each property change named "name" passes its new
 * value, cast to String, to editor.setTitle, and other properties are ignored.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class listens for model changes: workflow name.
 *
 */
public class BPDEditorModelListener {
    private TWBPDAEModel model;
    private BPDEditor editor;

    BPDEditorModelListener(TWBPDAEModel model, BPDEditor editor) {
        this.model = model;
        this.editor = editor;
        init();
    }

    private void init() {
        ((BPDViewObject) model.getDiagram()).addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                if ("name".equals(event.getPropertyName())) {
                    editor.setTitle((String) event.getNewValue());
                }
            }
        });
    }

}
