/*
 * Keeps the service model and its editor together, calling an init step right after both are
 * stored.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;

public class ServiceEditorModelListener {

    private TWServiceModel model;
    private  ServiceEditor editor;

    ServiceEditorModelListener(TWServiceModel model, ServiceEditor editor) {
        this.model=model;
        this.editor=editor;
        init();
    }

    private void init() {
    }
}
