/*
 * Turns a loaded web service into its editor model through LoadHandler's getModel hook. Each call
 * builds a fresh WebServiceAEModel around the given object, so no model is shared between calls.
 */
package com.alvilin.client.ae.forms.webservice;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * This is the handler for when a WebService gets loaded.
 */
public class WebServiceLoadHandler extends LoadHandler
                                   <POType.WebService, WebService, WebServiceAEModel> {

  protected WebServiceAEModel getModel(WebService po) throws AlraNoException {
    return new WebServiceAEModel(po);
  }

}
