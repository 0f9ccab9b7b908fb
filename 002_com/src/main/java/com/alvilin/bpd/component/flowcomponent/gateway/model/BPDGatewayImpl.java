/*
 * A diagram gateway that packs a split/join code and a gateway type into one number, maps the
 * gateway type to split and join codes, and manages an optional decision service next to the
 * inherited state. Output gates are built here with fresh ids from the diagram factory, while
 * input ports come from the superclass, and gates read back from XML are passed to add. Save
 * preparation, server sync, export, overlay, dependency search, dependency update and validation
 * each run the superclass step first and then forward to the decision service when one is present.
 * Every change to the decision service fires a "decisionService" property change with the old and
 * new values.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDGatewayImpl extends BPDGatewayImplAG implements BPDViewGateway, Serializable {
    /**
     * logger for this class
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    /**
     * Passed as the source class in each logp call below.
     */
    private static final String CLASS_NAME = BPDGatewayImpl.class.getName();

    /**
     * name of the xml element
     */
    public static final String ELEMENT_NAME = "Gateway";

    public static final String PROPERTY_GATEWAY_TYPE = "gatewayType";
    public static final String PROPERTY_SPLIT_JOIN_TYPE = "splitJoinType";

    /**
     * The default size is 48 by 48 and is shared by all instances.
     */
    private static final BPDViewSize DEFAULT_PREFERRED_SIZE = new BPDSizeImpl(48, 48);
    /**
     * Nothing in this class reassigns this field, so getPreferredSize returns the shared default
     * object.
     */
    private BPDViewSize preferredSize = DEFAULT_PREFERRED_SIZE;

    /**
     * New gateways show their name by default.
     */
    public BPDGatewayImpl() {
        setNameVisible(Boolean.TRUE);
    }

    @Override
    public void setBPDGatewayType(Integer type) throws BpmnException {
        // Splits the packed value: the thousands part is the split/join type and the remainder is
        // the gateway type. For example, 2003 gives split/join 2 and gateway type 3. A null
        // argument fails on unboxing.
        int oldSplitJoinType = type.intValue() / 1000;
        int oldGatewayType = type.intValue() % 1000;
        setSplitJoinType(oldSplitJoinType);
        setGatewayType(oldGatewayType);
    }

    @Override
    public Integer getBPDGatewayType() {
        // This is the inverse of setBPDGatewayType: split/join 2 and gateway type 3 give 2003. The
        // round trip is exact only while the gateway type stays between 0 and 999.
        return getSplitJoinType() * 1000 + getGatewayType();
    }


    @Override
    public String getComponentType() {
        return BPDConstants.COMPONENT_TYPE_GATEWAY;
    }

    @Override
    public String getElementName() { return ELEMENT_NAME; }

    @Override
    public void setGatewayType(int aGatewayType) {
        // Returns early when the value is unchanged, so the superclass setter runs only on a real
        // change.
        if (aGatewayType == getGatewayType())
            return;
        super.setGatewayType(aGatewayType);
    }

    @Override
    public BpmnGate getGate(BpmnObjectId id) {
        // Returns null when no gate is stored under this id.
        return (BpmnGate) gates.get(id);
    }

    @Override
    public BpmnGate getGateForPort(BpmnObjectId id) {
        // Scans every gate in turn and compares the id of its port. The first match wins, and null
        // is returned when none matches. Each stored value must be a BPDGateImpl with a port.
        for (Iterator itr = gates.values().iterator(); itr.hasNext(); ) {
            BPDGateImpl gate = (BPDGateImpl) itr.next();
            if (gate.getPort().getBpmnId().equals(id))
                return gate;
        }
        return null;
    }

    @Override
    public List getGates() {
        // Copies the gates into a snapshot, so later changes to the map do not show through it and
        // callers cannot modify it.
        return Collections.unmodifiableList(new ArrayList(gates.values()));
    }

    @Override
    public BPDViewPort createPort(boolean input) {
        // Input ports come from the superclass. An output port is a new gate bound to this flow
        // object with the next factory id, and unlike restored gates it is not passed to add here.
        if (input)
            return super.createPort(input);
        else
            return new BPDGateImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), input, getFlowObject());
    }

    @Override
    protected BPDGateImpl createForRestoreGate(BPDObjectIdImpl id, Element element) throws BpmnException {
        // The direction depends only on whether an "input" child element exists, whatever it
        // contains.
        boolean isInput = element.getChild("input") != null;
        BPDGateImpl gate = new BPDGateImpl(id, isInput, getFlowObject());
        add(gate);
        return gate;
    }

    @Override
    public int getSplitType() {
        // Gateway types 1 and 2 map to 3, types 3 and 4 map to 2, and type 5 maps to 1. Any other
        // value, 0 included, throws.
        switch (getGatewayType()) {
            case 1:
                return 3;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                throw new RuntimeException("Unknown gateway type: " + getGatewayType());
        }
    }

    @Override
    public int getJoinType() {
        // Same mapping as getSplitType, except that type 4 throws here.
        switch (getGatewayType()) {
            case 1:
                return 3;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                throw new RuntimeException("Not implemented yet, type: COMPLEX_GATEWAY_TYPE");
            case 5:
                return 1;
            default:
                throw new RuntimeException("Unknown gateway type: " + getGatewayType());
        }
    }

    @Override
    public void propertiesFromXML(Element aElement) throws BpmnException {
        // Parsing comes first. The element is turned into a string only when FINE logging is
        // enabled, so the cost is paid only then.
        super.propertiesFromXML(aElement);
        final String METHOD_NAME = "propertiesFromXML";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "propertiesFromXML() is invoked, element = " + XMLUtilities.getXMLAsString(aElement));
        }
    }

    @Override
    protected void gatewayTypeFromXML(Element aElement) throws BpmnException {
        super.gatewayTypeFromXML(aElement);
        final String METHOD_NAME = "gatewayTypeFromXML";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "gatewayTypeFromXML() is invoked, element = " + XMLUtilities.getXMLAsString(aElement));
        }
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Adds to the collection returned by the superclass, so that collection must accept
        // additions.
        Collection<String> names = super.getPropertyNames();
        names.add("bPDGatewayType");
        return names;
    }

    @Override
    public Object getPropertyValue(String s) {
        // "bPDGatewayType" gives the packed number from getBPDGatewayType. "decisionService" gives
        // the attached activity id rather than the object, or null when there is no decision
        // service.
        if ("bPDGatewayType".equals(s))
            return getBPDGatewayType();
        else if ("decisionService".equals(s)) {
            BPDGatewayImplementation impl = getDecisionService();
            return impl == null ? impl : ((BPDGatewayDecisionServiceImpl) impl).getAttachedActivityId();
        } else return super.getPropertyValue(s);
    }

    
    @Override
    public MultipleMetricSettings getMetricSettings() {
        // Gateways expose no metric settings.
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final String METHOD_NAME = "CloneNotSupportedException";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clone()");
        }
        BPDGatewayImpl clone = (BPDGatewayImpl) super.clone();
        //fixup the references in the decisionService
        if (clone.decisionService != null)
            clone.decisionService.setGateway(clone);
        return clone;
    }

    @Override
    public void prepareSave() {
        // The superclass prepares first, then the decision service, if any.
        super.prepareSave();
        if (decisionService != null) {
            decisionService.prepareSave();
        }
    }

    @Override
    public void syncWithServer(Map map) {
        // The same map is handed on to the decision service.
        super.syncWithServer(map);
        if (decisionService != null) {
            decisionService.syncWithServer(map);
        }
    }

    @Override
    public void export(Element element, ExportImportContext context) throws ExportImportException {
        // The decision service goes into its own "decisionService" child, added after the
        // superclass content. Overlay reads that same child back.
        super.export(element, context);
        if (decisionService != null) {
            Element child = new Element("decisionService");
            element.addContent(child);
            decisionService.export(child, context);
        }
    }

    @Override
    public void overlay(Element element, ExportImportContext context) throws ExportImportException {
        super.overlay(element, context);

        // When the child is missing, the current decisionService is left as it is. A BpmnException
        // is rethrown as an ExportImportException, so callers see one exception type.
        Element decisionServiceElement = element.getChild("decisionService");
        if (decisionServiceElement != null) {
            try {
                // Replaces decisionService with a fresh object, which fires a change, and then
                // fills it from the element.
                decisionService = (BPDGatewayImplementation) createForRestoreDecisionService(decisionServiceElement);
                decisionService.overlay(decisionServiceElement, context);
            } catch (BpmnException e) {
                throw ExportImportException.asExportImportException(e);
            }
        }
    }

    @Override
    protected BPDVisitorHost createForRestoreDecisionService(Element element) throws BpmnException {
        final String METHOD_NAME = "createForRestoreDecisionService";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreDecisionService(" + element + ")");
        }
        // The id comes from getOrCreateObjectId on the element. The new object is then returned
        // through the field.
        BPDObjectIdImpl id = getOrCreateObjectId(element);
        createDecisionService(id);
        return (BPDVisitorHost) decisionService;
    }

    /**
     * Always builds a BPDGatewayDecisionServiceImpl that links back to this gateway, replacing any
     * existing one, and reports the old and new values.
     */
    private void createDecisionService(BPDObjectIdImpl id) {
        BPDGatewayImplementation oldValue = getDecisionService();
        decisionService = new BPDGatewayDecisionServiceImpl(id, this);
        firePropertyChange("decisionService", oldValue, getDecisionService());
    }

    /**
     * Uses a fresh id from the diagram factory.
     */
    public void createDecisionService() {
        createDecisionService(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
    }

    public void removeDecisionService() {
        BPDGatewayImplementation oldValue = getDecisionService();
        decisionService = null;
        firePropertyChange("decisionService", oldValue, null);
    }

    /**
     * Stores the given implementation as is, null included, without linking it back to this
     * gateway.
     */
    public void setDecisionService(BPDGatewayImplementation impl) throws BpmnException {
        BPDGatewayImplementation oldValue = getDecisionService();
        decisionService = impl;
        firePropertyChange("decisionService", oldValue, impl);
    }

    @Override
    public void internalFindDependencies(ID sourceID, String sourceLocation, List<PODependency> dependencies) {
        super.internalFindDependencies(sourceID, sourceLocation, dependencies);
        if (decisionService != null) {
            // Decision service dependencies are reported under a sub path. For example, "gw/"
            // becomes "gw/implementation/".
            decisionService.internalFindDependencies(sourceID, sourceLocation + "implementation/", dependencies);
        }
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> changes) {
        boolean changed = super.updateExternalDependencies(changes);
        if (decisionService != null) {
            // The non short-circuit |= means the decision service is updated even when the
            // superclass already reported a change.
            changed |= decisionService.updateExternalDependencies(changes);
        }
        return changed;
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        // Decision service errors are appended to the same collection, after those of the
        // superclass.
        super.validate(validationErrors);
        if (getDecisionService() != null) {
            getDecisionService().validate(validationErrors);
        }

    }

    @Override
    public BPDViewSize getPreferredSize() {
        return preferredSize;
    }
}
