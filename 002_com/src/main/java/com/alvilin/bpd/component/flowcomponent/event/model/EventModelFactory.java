package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelFactory;
import com.alvilin.core.config.common.BPDFlowComponentModelConfig;

/**
 * Factory that makes a new event model for each flow object of the "Event" component type. No
 * configuration is read, so setConfig ignores its argument.
 */
public class EventModelFactory extends BPDFlowComponentModelFactory {

	public void setConfig(BPDFlowComponentModelConfig config)
			throws BPDComponentException {

	}

	public BPDFlowComponentModel createModel() throws BPDComponentException {
		// Each call returns a new BPDEventImpl, so no two flow objects share a model.
		return new BPDEventImpl();
	}

}
