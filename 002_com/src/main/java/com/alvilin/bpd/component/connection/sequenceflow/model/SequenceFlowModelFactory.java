package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModelFactory;
import com.alvilin.core.config.common.BPDConnectionModelConfig;

/**
 * Factory that makes a new sequence flow model for each flow of the "SequenceFlow" connection
 * type. No configuration is read, so setConfig ignores its argument.
 */
public class SequenceFlowModelFactory extends BPDConnectionModelFactory {

	public void setConfig(BPDConnectionModelConfig config)
			throws BPDComponentException {

	}

	public BPDConnectionModel createModel() throws BPDComponentException {
		// Each call returns a new model, so no two flows share one.
		return new BPDSequenceFlowImpl();
	}

}
