package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModelFactory;
import com.alvilin.core.config.common.BPDFlowComponentModelConfig;

/**
 * Factory that makes a new gateway model for each flow object of the "Gateway" component type. No
 * configuration is read, so setConfig ignores its argument.
 */
public class GatewayModelFactory extends BPDFlowComponentModelFactory {

	/**
	 * Nothing is kept from the config.
	 */
	public void setConfig(BPDFlowComponentModelConfig config)
			throws BPDComponentException {

	}

	/**
	 * Each call returns a new BPDGatewayImpl, so no two flow objects share a model.
	 */
	public BPDFlowComponentModel createModel() throws BPDComponentException {
		return new BPDGatewayImpl();
	}

}
