/*
 * Presents one sequence flow as seen from one simulation scenario, forwarding most BPDFlow calls
 * to the wrapped flow and adding a computed "percentage" property. getPropertyValue routes that
 * property to getPercentage, which inspects the flow's source gateway and the wrapped flow's
 * per-scenario config. setPercentage writes to that same config, so a value written there is what
 * getPercentage later reads for a non-default flow. Documentation getters, XML and dependency
 * methods answer null, false or nothing instead of forwarding, and clone copies both the scenario
 * and the flow.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BPDSimulationLineAdapter extends TWModelObjectImpl implements BPDFlow, Cloneable {

    public static final String PROPERTY_PERCENTAGE = "percentage"; //$NON-NLS-1$

    /**
     * The scenario that selects which simulation config of the flow is read and written.
     */
    private BPDSimulationScenario scenario;
    /**
     * The wrapped flow; every forwarding method and the percentage logic act on it.
     */
    private BPDFlow flow;

    public BPDSimulationLineAdapter(BPDSimulationScenario scenario, BPDFlow flow) {
        this.scenario = scenario;
        this.flow = flow;
    }

    public Collection<String> getPropertyNames() {
        return flow.getPropertyNames();
    }

    public Object getPropertyValue(String propertyName) {
        // Only this one name is answered here; every other property name is looked up on the
        // wrapped flow.
        if(PROPERTY_PERCENTAGE.equals(propertyName)) {
            return getPercentage();
        }
        return flow.getPropertyValue(propertyName);
    }

    /**
     * Returns the configured percentage of the flow, or a display text when the
     * source gateway gives the flow no configurable percentage.
     */
    public Object getPercentage() {
        // Stays as it is, and is returned, when the source is missing, is not a gateway, or has a
        // gateway type outside the cases below.
        String message = "";
        Integer num = null;
        // The source must be a BPDFlowObjectImpl for the cast to succeed; a null source skips all
        // checks.
        if (flow.getSource() != null && ((BPDFlowObjectImpl) flow.getSource()).getComponent() instanceof BPDViewGateway) {
            BPDViewGateway gateway = (BPDViewGateway) ((BPDFlowObjectImpl) flow.getSource()).getComponent();
            // Split/join type 2 yields "100" without looking at the gateway type.
            if (gateway.getSplitJoinType() == 2) {
               message = "100";
            }
            else {
            switch (gateway.getGatewayType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Needs the flow to be a BPDFlowImpl whose connection model is a
                    // BPDSequenceFlow; a default flow shows "(default)" instead of a number.
                    if (((BPDSequenceFlow) ((BPDFlowImpl) flow).getConnectionModel()).isDefault()) {
                            message = "(default)";
                        } else {
                            // The number comes from this flow's config for this scenario, so
                            // different scenarios can hold different values.
                            num = ((BPDFlowImpl) flow).getSimulationScenarioConfig(this.scenario).getPercentage();
                        }
                        break;
                case 5:
                    message = "100";
                        break;
                    default:
                    break;
            }
            }
        }
        // For example, gateway type 3, a non-default flow and a stored percentage of 40 return
        // Integer 40; if the stored percentage is null, the still-empty message is returned.
        return (num != null) ? num : message;
    }

    /**
     * Writes into the wrapped flow's config for this scenario, the same place getPercentage reads
     * from.
     */
    public void setPercentage(Integer units) {
        ((BPDFlowImpl) flow).getSimulationScenarioConfig(this.scenario).setPercentage(units);
    }

    public void setSource(BPDPort source) throws BpmnException {
        flow.setSource(source);
    }

    public BPDPort getSourcePort() {
        return flow.getSourcePort();
    }

    public void setTarget(BPDPort target) throws BpmnException {
        flow.setTarget(target);
    }

    public BPDPort getTargetPort() {
        return flow.getTargetPort();
    }

    public BPDConnectionModel getConnectionModel() {
        return flow.getConnectionModel();
    }

    public void setConnectionModel(BPDConnectionModel connection) throws BpmnException {
        flow.setConnectionModel(connection);
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return flow.getDiagram();
    }

    public BpmnFlowObject getSource() {
        return flow.getSource();
    }

    public void setSource(BpmnFlowObject sourcePort) throws BpmnException {
        flow.setSource(sourcePort);
    }

    public BpmnFlowObject getTarget() {
        return flow.getTarget();
    }

    public void setTarget(BpmnFlowObject target) throws BpmnException {
        flow.setTarget(target);
    }

    public void remove() throws BpmnException {
        flow.remove();
    }

    public String getName() {
        return flow.getName();
    }

    public void setName(String name) throws BpmnException {
        flow.setName(name);
    }

    /**
     * Reading documentation through the adapter always gives null, while setDocumentation below
     * still writes to the wrapped flow.
     */
    public String getDocumentation() {
        return null;
    }

    public String getRichDocumentation() {
        return null;
    }

    public String getDocumentation(RichTextFormatter textFormatter) {
        return null;
    }

    public void setDocumentation(String documentation) throws BpmnException {
        flow.setDocumentation(documentation);
    }

    /**
     * Reports no dependencies, and the next method reports that nothing was updated.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    public BpmnObjectId getBpmnId() {
        return flow.getBpmnId();
    }

    /**
     * The XML methods build nothing: both element factories return null and propertiesToXML leaves
     * the element unchanged.
     */
    public Element createElement(String elementName) {
        return null;
    }

    public void propertiesToXML(Element element) {
    }

    public Element toXML() throws BpmnException {
        return null;
    }

    public String getTrackingId() {
        return flow.getTrackingId();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The scenario must be a BPDSimulationScenarioImpl or the cast fails; the scenario and the
        // flow are each cloned, so the copy does not share them with the original.
        final BPDSimulationLineAdapter clone = (BPDSimulationLineAdapter) super.clone();
        clone.scenario = (BPDSimulationScenario) ((BPDSimulationScenarioImpl) this.scenario).clone();
        clone.flow = (BPDFlow) this.flow.clone();
        return clone;
    }

}
