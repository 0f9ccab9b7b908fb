/*
 * Factory that builds a new EventAE for the given diagram model on each createAE call; the
 * configuration passed to setConfig is accepted but not stored or used.
 */
package com.alvilin.bpd.component.flowcomponent.event.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAEFactory;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.core.config.common.BPDFlowComponentAEConfig;

public class EventAEFactory extends BPDFlowComponentAEFactory {

	public EventAEFactory() {

	}

	public void setConfig(BPDFlowComponentAEConfig config)
			throws BPDComponentException {

	}

	public BPDFlowComponentAE createAE(TWBPDAEModel aeDiagram)
			throws BPDComponentException {
		return new EventAE(aeDiagram);
	}

}
