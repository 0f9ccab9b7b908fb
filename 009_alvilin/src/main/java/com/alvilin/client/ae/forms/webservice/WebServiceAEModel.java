/*
 * Editor model that wraps one WebService object. It reports the fixed model type "WebService" and
 * exposes the same object both as a generic TWModelObject and as a WebService. It uses the
 * object's id as its identity.
 */
package com.alvilin.client.ae.forms.webservice;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

public class WebServiceAEModel implements AEEditorModel<POType.WebService> {
    private static Category logger = Category.getInstance(WebServiceAEModel.class);

    public static final String WEB_SERVICE_MODEL_TYPE = "WebService";

    /** The Web Service object */
    private WebService webService;

    public WebServiceAEModel(WebService theWebService) {
        webService = theWebService;
    }

    public String getModelType() {
        return WEB_SERVICE_MODEL_TYPE;
    }

    public TWModelObject getModelObject() {
        return webService;
    }

    public Object getId() {
        // When getId() returns null, the web service object itself stands in as the identity.
        return webService.getId() != null ? webService.getId() : webService;
    }

    public WebService getWebService() {
        return webService;
    }

    public void setWebService(WebService webService) {
        this.webService = webService;
    }

    public String getName() {
        return webService.getName();
    }

    public void setModelObject(TWModelObject theModelObject) {
        // Any model object other than a WebService fails this cast with ClassCastException.
        webService = (WebService) theModelObject;
    }

    public String toString() {
        return super.toString() + "[webService=" + webService + "]";
    }
}
