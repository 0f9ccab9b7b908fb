package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;

/**
 * Load handler that builds the service editor model from a loaded process.
 */
public class ServiceLoadHandler extends LoadHandler<POType.TWProcess, TWProcess, TWServiceModel> {

    /**
     * Gets the specific model.
     *
     * @param po the persistence object that was loaded.
     * @return the concrete model created from the persistence object in memory
     */
    @Override protected TWServiceModel getModel(TWProcess po) {
        // Each call builds a new service model around the loaded process.
        return new TWServiceModel(po);
    }
}
