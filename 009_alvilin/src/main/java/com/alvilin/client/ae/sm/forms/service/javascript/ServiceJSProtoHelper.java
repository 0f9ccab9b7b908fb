package com.alvilin.client.ae.sm.forms.service.javascript;

import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;

import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

/**
 * Helpers for the JavaScript object model of a service's scripts.
 */
public final class ServiceJSProtoHelper {

    private ServiceJSProtoHelper() {
    }

    /**
     * Declares "tw" as the service class of the ServiceProtoCollection that the editor adds to the
     * same model, so that "tw.local" lists the service's variables.
     */
    public static void addTWServiceModel(JSObjectModel model) {
        // Only the variable declaration is added here; its type resolves only when a
        // ServiceProtoCollection is registered in the same model.
        JavaScriptProtoHelper.addToImportBlock(model,
            InternalModelBuilder.createDefinedVariable("tw", ServiceProtoCollection.SERVICE_CLASS_NAME)); //$NON-NLS-1$
    }
}
