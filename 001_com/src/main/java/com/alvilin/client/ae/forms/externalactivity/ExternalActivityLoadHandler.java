package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.common.POType;

/**
 * the ae model load implementation for external activity entities.
 */
public class ExternalActivityLoadHandler
    extends LoadHandler<POType.ExternalActivity, ExternalActivity, ExternalActivityAEModel> {

  /**
   * the external activity model retriever.
   */
  @Override
  protected ExternalActivityAEModel getModel(ExternalActivity po) {
    // Every loaded ExternalActivity is wrapped in a new model; no model is reused between loads.
    return new ExternalActivityAEModel(po);
  }

}
