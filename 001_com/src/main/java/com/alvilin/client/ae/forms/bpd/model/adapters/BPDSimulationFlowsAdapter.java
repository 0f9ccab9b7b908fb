/*
 * Model object that adds a "simulationFlows" property to the base class properties, built for one
 * flow object within one simulation scenario. Each time the property is read, it wraps every
 * outgoing flow of that object in a line adapter tied to the scenario.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BPDSimulationFlowsAdapter extends TWModelObjectImpl
{
    public static final String PROPERTY_SIMULATION_FLOWS = "simulationFlows";

    private BPDSimulationScenario scenario;
    private BPDFlowObjectImpl flowObject;

    public BPDSimulationFlowsAdapter(BPDSimulationScenario scenario, BPDFlowObjectImpl flowObject)
    {
        this.scenario = scenario;
        this.flowObject = flowObject;
    }

    /**
     * Only the simulationFlows name is handled here; every other name goes to the base class.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (PROPERTY_SIMULATION_FLOWS.equals(propertyName))
        {
            return getSimulationFlows();
        }
        return super.getPropertyValue(propertyName);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> rc = super.getPropertyNames();
        // The name is added to whatever collection the base class returns, after its own names.
        rc.add(PROPERTY_SIMULATION_FLOWS);
        return rc;
    }

    public List getSimulationFlows()
    {
        // With no flow object the property value is null, not an empty list.
        if (flowObject == null)
        {
            return null;
        }
        Iterator it = flowObject.getOutgoingFlows().iterator();
        List rc = new ArrayList();
        while (it.hasNext())
        {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            // One new adapter per outgoing flow, in the order the flows are returned, so each call
            // yields new adapter objects.
            rc.add(new BPDSimulationLineAdapter(scenario, flow));
        }
        return rc;
    }

    public BPDFlowObjectImpl getFlowObject()
    {
        return flowObject;
    }
}
