/*
 * Plugs gateways into the flow-component factory scheme, and each createAE call returns a new
 * GatewayAE bound to the given diagram model.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAEFactory;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.core.config.common.BPDFlowComponentAEConfig;

public class GatewayAEFactory extends BPDFlowComponentAEFactory
{

    public GatewayAEFactory()
    {
    }

    /**
     * The configuration is accepted and ignored, since this factory has no settings.
     */
    public void setConfig(BPDFlowComponentAEConfig config) throws BPDComponentException
    {
    }

    public BPDFlowComponentAE createAE(TWBPDAEModel bpdaemodel) throws BPDComponentException
    {
        return new GatewayAE(bpdaemodel);
    }
}
