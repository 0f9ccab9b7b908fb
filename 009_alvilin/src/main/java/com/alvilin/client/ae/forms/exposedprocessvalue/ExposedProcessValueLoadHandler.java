/*
 * Turns a loaded Epv into the editor model. It first stamps the Epv with a last-load date taken
 * from the server clock, or from the local clock if that call fails.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.Date;

import org.apache.log4j.Logger;

public class ExposedProcessValueLoadHandler extends
		LoadHandler<POType.Epv, Epv, ExposedProcessValueAEModel> {
    private static final Logger logger = Logger.getLogger(ExposedProcessValueLoadHandler.class);

	@Override
	protected ExposedProcessValueAEModel getModel(Epv epv) {
	    try {
			epv.setLastLoadDate(ClientServicesDelegateFactory.getInstance().newInstance().getServerTime()); 
        } catch (AlraNoException e) {
            // fall back to the local time
            logger.warn("Error getting time from server", e);
            // If the server time cannot be fetched, a warning is logged and the local time is
            // stored instead, so the Epv always gets a load date.
            epv.setLastLoadDate(new Date());
        }
		return new ExposedProcessValueAEModel (epv);
	} 

}
